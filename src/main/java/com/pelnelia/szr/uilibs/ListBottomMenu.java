/*
 * Bottom bar with two sort options that slides out of view when the list scrolls down and back in
 * when it scrolls up. The scroll callbacks record the wanted state in transitionReady, and a
 * transition asked for within 500 ms of the last one is parked in pendingState. onAnimationEnd
 * then plays the parked transition if it differs from the animation that just ended. hide and show
 * bypass this by turning the bar off or on outright.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.component.ScrollDirectionListener;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;

/**
 * 底部列表菜单
 *
 */
public class ListBottomMenu extends FrameLayout
        implements Animation.AnimationListener, ScrollDirectionListener.ScrollDirectionCallback{


    public static final int SORT_BY_TIME = 0;
    public static final int SORT_BY_REPLY = 1;
    public static final int ANIMATION_DURATION = 500;
    /**
     * Each view has its own pair of animations, so two menus never re-point one listener.
     */
    public TranslateAnimation slideInAnimation;
    public TranslateAnimation slideOutAnimation;

    {
        // Slide-in starts one full own height below the bar's place and ends at it; slide-out does
        // the reverse. This block runs before the constructor body.
        slideInAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slideInAnimation.setDuration(ANIMATION_DURATION);
        slideOutAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slideOutAnimation.setDuration(ANIMATION_DURATION);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_SHOW = 1;
    private static final int STATE_HIDE = 2;

    /**
     * False after hide(); scroll callbacks are then ignored, and a finishing animation leaves the
     * bar GONE.
     */
    private boolean enabled = true;
    /**
     * True when the bar is meant to be shown: scrolling down acts only while it is true and clears
     * it, and scrolling up acts only while it is false and sets it.
     */
    private boolean transitionReady = true;
    private int pendingState = STATE_NONE;
    private long lastShowTime = 0;
    private long lastHideTime = 0;

    @Bind(R.id.tvSortByTime)
    TextView tvSortByTime;

    @Bind(R.id.tvSortByReply)
    TextView tvSortByReply;

    private OnSortSelectedListener menuClickListener;


    public ListBottomMenu(Context context) {
        super(context);
        init(context);
    }

    public ListBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        // sortClickListener is already assigned here, since field initializers run before the
        // constructor body. ButterKnife.bind must come before the listeners are set, because the
        // label fields are null until it runs.
        View view = LayoutInflater.from(context).inflate(R.layout.main_bottom_menu, null);
        addView(view);
        ButterKnife.bind(this);
        tvSortByTime.setOnClickListener(sortClickListener);
        tvSortByReply.setOnClickListener(sortClickListener);
    }

    public void setOnMenuClickListener(OnSortSelectedListener listener){
        this.menuClickListener = listener;
    }

    public int sortBy = SORT_BY_TIME;

    private DebouncedClickListener sortClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Highlights the chosen label in blue, greys the other, stores the choice and then
            // notifies the listener, if any.
            if (view.equals(tvSortByTime)) {
                sortBy = SORT_BY_TIME;
                tvSortByTime.setTextColor(AppUtils.getColorById(R.color.blue_45a4ff));
                tvSortByReply.setTextColor(AppUtils.getColorById(R.color.black30));
                if (menuClickListener != null) {
                    menuClickListener.onSortSelected(SORT_BY_TIME);
                }
            } else if (view.equals(tvSortByReply)) {
                sortBy = SORT_BY_REPLY;
                tvSortByReply.setTextColor(AppUtils.getColorById(R.color.blue_45a4ff));
                tvSortByTime.setTextColor(AppUtils.getColorById(R.color.black30));
                if (menuClickListener != null) {
                    menuClickListener.onSortSelected(SORT_BY_REPLY);
                }
            }
        }
    };


    public int getCurrentSortBy(){
        return sortBy;
    }

    @Override
    public void onScrollUp() {
        if (!enabled || transitionReady) return;
        transitionReady = true;
        if (isInCooldown()) {
            // Ensure 500ms interval between transitions
            pendingState = STATE_SHOW;
        } else {
            animate(true);
        }
    }

    public void hide() {
        enabled = false;
        transitionReady = false;
        setVisibility(GONE);
    }

    public void show() {
        enabled = true;
        transitionReady = true;
        setVisibility(VISIBLE);
    }



    private void animate(boolean toShow) {
        if (toShow) {
            // Clears any running animation before starting, so this view's animation never drives
            // two transitions at once.
            clearAnimation();
            slideInAnimation.setAnimationListener(this);
            slideInAnimation.start();
            setAnimation(slideInAnimation);
            // Made visible because a finished slide-out leaves the bar GONE.
            setVisibility(VISIBLE);
            lastShowTime = DateTimeUtils.now();
        } else {
            clearAnimation();
            slideOutAnimation.setAnimationListener(this);
            slideOutAnimation.start();
            setAnimation(slideOutAnimation);
            lastHideTime = DateTimeUtils.now();
        }
    }

    @Override
    public void onScrollDown() {
        if (!enabled || !transitionReady) return;
        transitionReady = false;
        // If the bar was shown at t=1000 ms and the list scrolls down at t=1300, the cooldown
        // holds, so HIDE is parked and plays when the slide-in ends.
        if (isInCooldown()) {
            pendingState = STATE_HIDE;
        } else {
            animate(false);
        }
    }

    private boolean isInCooldown() {
        // True within 500 ms of the start of either the last slide-in or the last slide-out.
        return DateTimeUtils.now() - lastShowTime < ANIMATION_DURATION ||
                DateTimeUtils.now() - lastHideTime < ANIMATION_DURATION;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!enabled) {
            setVisibility(GONE);
            return;
        }

        // A TranslateAnimation does not move the view for good, so after sliding out the bar is
        // hidden with GONE. This is skipped if a scroll up already wants the bar shown.
        if (animation == slideOutAnimation && !transitionReady) {
            setVisibility(GONE);
        }

        // A parked state is replayed only if it differs from the animation that just ended, and it
        // is cleared either way.
        if (pendingState != STATE_NONE) {
            if (pendingState == STATE_SHOW && animation != slideInAnimation) {
                animate(true);
            } else if (pendingState == STATE_HIDE && animation != slideOutAnimation) {
                animate(false);
            }

            pendingState = STATE_NONE;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public interface OnSortSelectedListener{
        void onSortSelected(int sortBy);
    }
}
