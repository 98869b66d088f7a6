/*
 * Title bar variant that adds a second right-hand icon, with optional XML sizes for that icon and
 * for the base bar's right image, and keeps the centre view horizontally centred. Base-class hooks
 * do the work: inflateLayout supplies the layout, onInit binds the fields, and
 * setupMeasureListeners registers two pre-draw listeners. Those listeners store the measured
 * widths of the left view and the right wrapper in leftWidth and rightWidth, which are shared with
 * the base class. Once both widths are known, the centre view gets equal left and right margins
 * set to the wider side.
 */
package com.pelnelia.szr.uilibs.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.ViewUtil;

public class TitleBarRightTwoIcon extends BaseTitleBar{

    @Bind(R.id.titleImgRight2)
    ImageView titleImgRight2;

    @Bind(R.id.titleLayoutRight2)
    FrameLayout titleLayoutRight2;

    View wrapperLayout;

    public TitleBarRightTwoIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by raw index 1 and 2, so these indices must match the attribute
        // order in the TitleBarRightTwoIcon styleable. titleImgRight2 is used right after
        // super(...), so it must already be bound by then.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarRightTwoIcon);

        // getDimension returns pixels as a float and the cast truncates, so 23.7 becomes 23. The
        // default of -1 marks an unset attribute, and in that case the view keeps its layout size.
        int titleSize = (int) a.getDimension(1, -1);
        if (titleSize != -1) {
            ViewUtil.setSize(titleImgRight2, titleSize, titleSize);
        }

        int imageSize = (int)a.getDimension(2, -1);
        if (imageSize != -1) {
            ViewUtil.setSize(rightImage, imageSize, imageSize);
        }

        a.recycle();
    }

    @Override
    protected void setupMeasureListeners() {
        // Runs before every draw but measures only while leftWidth is still 0. If the right side
        // is already measured, the margin is the larger width: a left of 120 and a right of 80
        // give margins of 120 on both sides, so the centre view stays centred.
        ViewTreeObserver vto = leftView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (leftWidth == 0) {
                    leftWidth = leftView.getMeasuredWidth();
                    if (rightWidth != 0) {
                        int margin;
                        if (leftWidth > rightWidth) {
                            margin = leftWidth;
                        }else {
                            margin = rightWidth;
                        }

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                        if (params.leftMargin == margin && params.rightMargin == margin) {
                            // Already applied: a side that measures 0 must not relayout every draw.
                            return true;
                        }
                        params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
                        // Setting the params requests a new layout, which is why this step is
                        // skipped when the margins already match.
                        centerView.setLayoutParams(params);
                    }
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });

        wrapperLayout = findViewById(R.id.titleRightLayoutWrapperLayout);
        // Mirror of the left-side listener. Whichever side is measured second is the one that
        // applies the margins.
        ViewTreeObserver vto1 = wrapperLayout.getViewTreeObserver();
        vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (rightWidth == 0) {
                    rightWidth = wrapperLayout.getMeasuredWidth();
                    if (leftWidth != 0) {
                        int margin;
                        if (leftWidth > rightWidth) {
                            margin = leftWidth;
                        }else {
                            margin = rightWidth;
                        }

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                        if (params.leftMargin == margin && params.rightMargin == margin) {
                            // Already applied: a side that measures 0 must not relayout every draw.
                            return true;
                        }
                        params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
                        centerView.setLayoutParams(params);
                    }
                }

                return true;
            }
        });
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uilib_title_bar_right_two_icon, null);
    }

    @Override
    protected void onInit() {
        // Binds titleImgRight2 and titleLayoutRight2 from rootView through the generated
        // ViewBinder.
        ButterKnife.bind(this, rootView);
    }

    public void setOnRightLayout2ClickListener(DebouncedClickListener listener) {
        titleLayoutRight2.setOnClickListener(listener);
    }

    public void setRightBtn2Enable(boolean has) {
        // GONE rather than INVISIBLE, so the frame takes no space. rightWidth is not re-measured
        // once it is non-zero, though.
        titleLayoutRight2.setVisibility(has ? View.VISIBLE : View.GONE);
    }

}
