/*
 * Title bar with left, right and center areas taken from an inflated layout. Taps on each area go
 * through one debounced listener to an overridable hook and then to an optional TitleBarListener.
 * Construction runs in a fixed order: inflateLayout builds the root view, initViews attaches it,
 * binds the three areas and finds the text and image views. The attribute constructor then applies
 * XML values, and onInit runs last for subclasses. Pre-draw listeners measure the side areas once
 * and give the center area equal side margins, so its content stays centred.
 */
package com.pelnelia.szr.uilibs.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;

public class BaseTitleBar extends FrameLayout {

    public interface  TitleBarListener{
        void onTitleRightClick(View view);
        void onTitleLeftClick();
        void onTitleCenterClick();
    }

    protected Context context;
    private TitleBarListener listener;

    private TextView centerText;
    private TextView leftText = null;
    private TextView rightText = null;
    protected ImageView leftImage = null;
    protected ImageView rightImage = null;
    protected View leftView, rightView;
    protected View centerView;
    protected View rootView;

    /**
     * Measured widths of the side areas, 0 until the pre-draw listeners record them. They are not
     * refreshed once a nonzero value is stored.
     */
    protected int leftWidth = 0;
    protected int rightWidth = 0;

    /**
     * Dispatches by identity against the three bound area views: the protected hook runs first,
     * then the external listener if one is set. Clicks from other views do nothing.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (leftView == v) {
                onLeftClick(v);
                if (listener != null)
                    listener.onTitleLeftClick();
            } else if (rightView == v) {
                onRightClick(v);
                if (listener != null)
                    listener.onTitleRightClick(v);
            } else if (centerView == v) {
                onCenterClick(v);
                if (listener != null)
                    listener.onTitleCenterClick();
            }
        }
    };

    public BaseTitleBar(Context context) {
        super(context);
        this.context = context;
        /**
         * 如果需要重构布局，重写inflateLayout()
         * 布局中必须要有titleLayoutLeft、titleLayoutRight、titleLayoutCenter三个视图
         * onInit()会在构造函数中为子view执行初始化工作
         */
        rootView = inflateLayout(LayoutInflater.from(context));
        // inflateLayout is called from the constructor, so a subclass override runs before that
        // subclass's own field initializers and must not depend on them.
        initViews();
        onInit();
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        rootView = inflateLayout(LayoutInflater.from(context));
        initViews();

        // Attributes are read by position in R.styleable.BaseTitleBar, so the indices below follow
        // that styleable's declaration order. Reordering it changes which value each index
        // returns.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);

        String centerTitle = array.getString(0);
        String leftTitle = array.getString(1);
        String rightTitle = array.getString(2);

        // These setters turn null into an empty string and make the text view visible, so all
        // three texts become visible even when an attribute is absent.
        setLeftText(leftTitle);
        setRightText(rightTitle);
        setCenterText(centerTitle);

        // -1 marks a missing image resource. Without one the image view is hidden, so images show
        // only when set in XML or later through the setters.
        int leftImgResId = array.getResourceId(7, -1);
        int rightImgResId = array.getResourceId(8, -1);

        if (leftImgResId != -1 && leftImage != null) {
            leftImage.setImageResource(leftImgResId);
            leftImage.setVisibility(VISIBLE);
        } else {
            if (leftImage != null) {
                leftImage.setVisibility(GONE);
            }
        }

        if (rightImgResId != -1 && rightImage != null) {
            rightImage.setImageResource(rightImgResId);
            rightImage.setVisibility(VISIBLE);
        } else {
            if (rightImage != null) {
                rightImage.setVisibility(GONE);
            }
        }


        final float leftPadding = array.getDimension(9, 0);
        final float rightPadding = array.getDimension(10, 0);
        // The left padding goes on the left area's inner (right) edge and the right padding on the
        // right area's inner (left) edge, so both widen the gap toward the center. Both side areas
        // must exist here since they are used unchecked.
        leftView.setPadding(leftView.getPaddingLeft(), leftView.getPaddingTop(), (int) leftPadding, leftView.getPaddingBottom());
        rightView.setPadding((int) rightPadding, rightView.getPaddingTop(), rightView.getPaddingRight(), rightView.getPaddingBottom());


        int leftBackground = array.getResourceId(3, -1);
        int rightBackground = array.getResourceId(4, -1);

        if (leftBackground != -1) {
            leftView.setBackgroundResource(leftBackground);
        }
        if (rightBackground != -1) {
            rightView.setBackgroundResource(rightBackground);
        }
        // A side area is hidden with GONE only when its attribute is explicitly false; otherwise
        // it keeps the layout's visibility.
        boolean leftVisiable = array.getBoolean(5, true);
        if (!leftVisiable) {
            leftView.setVisibility(GONE);
        }

        boolean rightVisiable = array.getBoolean(6, true);
        if (!rightVisiable) {
            rightView.setVisibility(GONE);
        }

        // All reads happen before recycle; onInit then runs with the views already configured.
        array.recycle();
        onInit();
    }

    /**
     * Moves the content below the status bar with a top margin equal to the status bar height.
     * When this bar has a fixed height, it grows that height by the same amount; for example, a
     * 144px bar with a 72px status bar becomes 216px. WRAP_CONTENT and MATCH_PARENT are negative
     * and stay unchanged. This view needs layout params, and each call adds the height again.
     */
    public void applyStatusBarPadding(){
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        FrameLayout.LayoutParams rootViewLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        rootViewLayoutParams.topMargin = statusBarHeight;
        rootView.setLayoutParams(rootViewLayoutParams);
        if(getLayoutParams().height >= 0) {
            ViewGroup.LayoutParams titleLayoutParams = getLayoutParams();
            titleLayoutParams.height += statusBarHeight;
            setLayoutParams(titleLayoutParams);
        }
        // Copies the backLayout background onto this view so the area behind the status bar
        // matches the bar; the layout must contain backLayout.
        setBackgroundDrawable(findViewById(R.id.backLayout).getBackground());
    }

    /**
     * Shows or hides the right area with GONE; it does not change the view's enabled state.
     */
    public void setRightBtnEnable(boolean enabled){
        if (!enabled)
            rightView.setVisibility(GONE);
        else
            rightView.setVisibility(VISIBLE);
    }

    public void setLeftBtnEnable(boolean enabled){
        if (!enabled)
            leftView.setVisibility(GONE);
        else
            leftView.setVisibility(VISIBLE);
    }

    /**
     * Override to supply another layout. Its center area's parent must be a RelativeLayout,
     * because the measure listeners cast the center's layout params.
     */
    protected View inflateLayout(LayoutInflater layoutInflater){
        return layoutInflater.inflate(R.layout.uilib_title_bar_base, null);
    }

    /**
     * Each listener stores its side's measured width the first time it is nonzero. Once both sides
     * are known, it sets the center's left and right margins to the larger width; for example,
     * left 120px and right 80px give 120px on both sides. Returning true lets every draw continue,
     * and the listeners are never removed.
     */
    protected void setupMeasureListeners(){
        ViewTreeObserver leftObserver = leftView.getViewTreeObserver();
        leftObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (leftWidth == 0) {
                    leftWidth = leftView.getMeasuredWidth();
                    if (rightWidth != 0) {
                        int max;
                        if (leftWidth > rightWidth)
                            max = leftWidth;
                        else
                            max = rightWidth;

                        RelativeLayout.LayoutParams centerLayParam = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                        if (centerLayParam.leftMargin == max && centerLayParam.rightMargin == max) {
                            // Already applied: a side that measures 0 must not relayout every draw.
                            return true;
                        }
                        centerLayParam.setMargins(max, centerLayParam.topMargin, max, centerLayParam.bottomMargin);

                        centerView.setLayoutParams(centerLayParam);
                    }
                }
                return true;
            }
        });

        ViewTreeObserver rightObserver = rightView.getViewTreeObserver();
        rightObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (rightWidth == 0) {
                    rightWidth = rightView.getMeasuredWidth();
                    if (leftWidth != 0) {
                        int max;
                        if (leftWidth > rightWidth)
                            max = leftWidth;
                        else
                            max = rightWidth;

                        RelativeLayout.LayoutParams centerLayParam = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                        if (centerLayParam.leftMargin == max && centerLayParam.rightMargin == max) {
                            // Already applied: a side that measures 0 must not relayout every draw.
                            return true;
                        }
                        centerLayParam.setMargins(max, centerLayParam.topMargin, max, centerLayParam.bottomMargin);
                        centerView.setLayoutParams(centerLayParam);
                    }
                }
                return true;
            }
        });
    }

    /**
     * bindViews must run before setupMeasureListeners, which reads leftView, rightView and
     * centerView.
     */
    private void initViews() {
        addView(rootView);
        bindViews((ViewGroup) rootView.findViewById(R.id.titleLayoutLeft),
                (ViewGroup) rootView.findViewById(R.id.titleLayoutRight),
                (ViewGroup) rootView.findViewById(R.id.titleLayoutCenter));

        centerText = (TextView) rootView.findViewById(R.id.titleTvCenter);
        leftText = (TextView) rootView.findViewById(R.id.titleTvLeft);
        rightText = (TextView) rootView.findViewById(R.id.titleTvRight);
        leftImage = (ImageView) rootView.findViewById(R.id.titleImgLeft);
        rightImage = (ImageView) rootView.findViewById(R.id.titleImgRight);

        setupMeasureListeners();
    }

    protected void onInit(){

    }

    public void setLeftText(final String text) {
        final String ltext = text != null ? text : "";
        if (leftText != null) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(ltext);
        }
    }

    public void setRightText(final String text) {
        final String ltext = text != null ? text : "";
        if (rightText != null) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(ltext);
        }
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public ImageView getLeftImageView() {
        return leftImage;
    }

    /**
     * Loads the image from the URL through ImageHelper and shows the view; without a right image
     * view this does nothing.
     */
    public void setRightImg(String url) {
        if (rightImage != null) {
            rightImage.setVisibility(VISIBLE);
            ImageHelper.display(url, rightImage);
        }
    }

    public void setRightImgResource(int resId){
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(resId);
    }

    public void hideRightImage(){
        rightImage.setVisibility(GONE);
    }

    public void setCenterText(final String text) {
        final String ltext = text != null ? text : "";
        if (centerText != null) {
            centerText.setVisibility(VISIBLE);
            centerText.setText(ltext);
        }
    }

    public void setCenterText(final int textId) {
        if (centerText != null) {
            centerText.setVisibility(VISIBLE);
            centerText.setText(textId);
        }
    }

    /**
     * Returns an empty string while the center text view is INVISIBLE or GONE, even if it still
     * holds text.
     */
    public String getCenterText() {
        if (centerText != null && centerText.getVisibility() != INVISIBLE && centerText.getVisibility() != GONE)
            return centerText.getText().toString();
        else
            return "";
    }

    /**
     * Protected so a subclass can bind other views as the three areas; only views bound here reach
     * the click dispatch.
     */
    protected void bindViews(final View titleLeft, final View titleRight, final View titleCenter) {
        leftView = titleLeft;
        rightView = titleRight;
        centerView = titleCenter;
        if (leftView != null)
            leftView.setOnClickListener(clickListener);
        if (rightView != null)
            rightView.setOnClickListener(clickListener);
        if (centerView != null)
            centerView.setOnClickListener(clickListener);
    }

    public void setTitleOnClickListener(TitleBarListener listener) {
        this.listener = listener;
    }

    protected void onLeftClick(View v){

    }

    protected void onCenterClick(View v){

    }

    protected void onRightClick(View v){

    }

    /**
     * No-op implementation so callers can override just the callbacks they need.
     */
    public static class TitleBarListenerAdapter implements TitleBarListener {

        @Override
        public void onTitleLeftClick() {

        }

        @Override
        public void onTitleRightClick(View view) {

        }

        @Override
        public void onTitleCenterClick() {

        }
    }
}
