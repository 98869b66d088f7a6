/*
 * A FrameLayout that stacks its children vertically and scrolls itself, so that two scrolling
 * children, the first view (child 0 unless set) and child 1, act as one column.
 * onInterceptTouchEvent takes a vertical drag when the child under the finger cannot scroll
 * further that way and this view can. onTouchEvent then scrolls with the finger and flings on
 * release. Drags and animation frames pass through clampScrollDelta, which keeps scrollY between 0
 * and child 1's top. lastY, dragging and the velocity tracker are shared by both touch methods.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * <p>
 * 本类实现当ScrollView嵌套ScrollView时, 不封锁触摸事件.
 * <p/>
 */
public class PairScrollView extends FrameLayout {

    /**
     * Interface definition for a callback to be invoked when the scroll
     * position of a view changes.
     */
    public interface OnScrollListener {

        /**
         * This is called in response to a scroll in this view.
         *
         * @param l    Current horizontal scroll origin.
         * @param t    Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * These are signs for View.canScrollVertically: positive asks whether the content can move
     * further down, negative whether it can move back up.
     */
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP   = -1;

    private static final String TAG = PairScrollView.class.getSimpleName();
    private Scroller            scroller;
    private int                 touchSlop;
    private int                 minFlingVelocity;
    private int                 maxFlingVelocity;

    private VelocityTracker     velocityTracker;
    /**
     * True while this view, rather than a child, owns the drag; onInterceptTouchEvent returns it
     * to take over the gesture.
     */
    private boolean             dragging;

    private int                 lastY;//上一次touch的y

    private OnScrollListener    scrollListener;

    public PairScrollView(Context context) {
        super(context);
        init();
    }

    public PairScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PairScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        scroller = new Scroller(getContext());

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 使滚动条回到顶部.
     */
    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public void scrollToChildBottom() {
        // This runs only when child 1 extends below the viewport. The delta equals child 1's top
        // and is clamped, so scrollY ends at min(top, bottom - height). Example: top 800, bottom
        // 2000, height 1000 and scrollY 200 give a delta of 600 and a scrollY of 800.
        View child = getChildAt(1);
        if (child != null && child.getBottom() > getHeight()) {
            scrollBy(0, clampScrollDelta(child.getTop()));
        }
    }

    public void smoothScrollPage(int duration) {
        View child = getChildAt(1);
        if (child != null) {
            // Animates one viewport height down from the current scrollY. computeScroll is called
            // once directly to start the frame loop, and its clamping stops the page at child 1's
            // top.
            scroller.startScroll(0, getScrollY(), 0, getHeight(), duration);
            computeScroll();
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();

        int childLeft = parentLeft;
        int childTop = parentTop;

        // Stacks visible children down from the top padding, adding each child's top margin after
        // the previous child's bottom margin. The left padding plus the left margin sets x;
        // gravity and right-side spacing are ignored. Example: with padding 0 and child 0 500 high
        // with bottom margin 20, child 1 with top margin 10 starts at y 530.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                //把child的绘制坐标x, y 与父view的padding 相应结合.
                childLeft = parentLeft + lp.leftMargin;
                childTop = childTop + lp.topMargin;

                child.layout(childLeft, childTop, childLeft + width, childTop + height);
                //设置下一个子view的绘制y
                childTop = childTop + height + lp.bottomMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Each child is measured with this view's height spec and no height used.
            // super.onMeasure then measures again as a FrameLayout and sets this view's own size.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void computeScroll() {
        // On each animation frame the view moves to the scroller's position, clamped by
        // clampScrollDelta. A clamp of 0 means an edge was reached, so the scroller is stopped
        // instead of being left running. A redraw is requested when awakenScrollBars did not
        // already invalidate, which keeps the frames coming.
        if (scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                int delta = y - oldY;
                delta = clampScrollDelta(delta);
                if (delta != 0) {
                    scrollBy(x - oldX, delta);
                } else {
                    scroller.forceFinished(true);
                }
            }
            if (!awakenScrollBars()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        super.computeScroll();
    }

    @Override
    protected int computeVerticalScrollRange() {
        // The scroll range ends at child 1's bottom. canScrollVertically and fling use this as
        // their lower bound; with fewer than two children the FrameLayout range applies.
        View child = getChildAt(1);
        if (child != null) {
            return child.getBottom();
        } else {
            return super.computeVerticalScrollRange();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        // Always returns true, so once events reach this method the rest of the gesture stays
        // here.
        boolean isHandled = true;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A down during a fling catches it: the animation stops and the following moves
                // drag at once. A down with no fling leaves dragging false, so moves only scroll
                // after interception has set it.
                dragging = !scroller.isFinished();//正在滚动就拖动
                if (!scroller.isFinished()) {//中断
                    scroller.abortAnimation();
                }
                lastY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    break;
                }
                int y = (int) ev.getY(0);//TODO multiTouch?
                //手指上划,内容向上滚动. scroll向下滚动i.
                int deltaY = lastY - y;
                deltaY = clampScrollDelta(deltaY);
                if (deltaY != 0) {
                    scrollBy(0, deltaY);
                }
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                releaseVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {//不加此判断,fling()将在点击事件时无缘无故调用.
                    // Velocity is in pixels per second, capped at the system maximum; a fling
                    // starts only above the minimum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initVelocity = (int) velocityTracker.getYVelocity(0);
                    if (Math.abs(initVelocity) > minFlingVelocity) {
                        //手指上划,内容向上滚动. scroll向下滚动.但是fling的方向与用户手势方向相反.所以加个负号.
                        fling(-initVelocity);//fling方向与scroller一致.(与手势反向)
                    }
                    releaseVelocityTracker();
                }
                break;
            }
        }
        return isHandled;
    }

    private View firstScrollView;

    public View getFirstScrollView() {
        // Hit tests use this view, so a scrolling view nested deeper than the first child can be
        // named here; child 1 always serves as the second.
        return firstScrollView == null ? getChildAt(0) : firstScrollView;
    }

    public void setFirstScrollView(View firstScrollView) {
        this.firstScrollView = firstScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {//只有一个scrollView,不拦截.
            return false;
        }
        View firstScrollView = getFirstScrollView();
        View secondScrollView = getChildAt(1);
        if (!isTouchInside(firstScrollView, ev) &&
                !isTouchInside(secondScrollView, ev)) {//点击位置不在两个scrollView里面. 不拦截事件
            return false;
        }
        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = (int) ev.getY();
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                dragging = !scroller.isFinished();//正在滚动就拖动
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int y = (int) ev.getY();//TODO multiTouch?
                int deltaY = y - lastY;
                // Moves within touchSlop of lastY are ignored and do not update lastY, so small
                // moves add up until one of them passes the threshold.
                if (Math.abs(deltaY) > touchSlop) {
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);

                    // When the finger moves up inside the first view, this view takes over only
                    // once that view is at its bottom. Inside child 1 it takes over whenever it
                    // can still scroll down, so child 1 scrolls its own content only after this
                    // view reaches its limit.
                    if (deltaY < 0) {// move up
                        if (isTouchInside(firstScrollView, ev)) {//第一个scrollView手势
                            if (!firstScrollView.canScrollVertically(DIRECTION_DOWN)
                                    && canScrollVertically(DIRECTION_DOWN)) {
                                //第一个scrollview 滚动到了底部, 并且自身可以向下滚动. 交给自身滚动处理.
                                lastY = (int) ev.getY();
                                dragging = true;
                            }
                        } else if (isTouchInside(secondScrollView, ev)) {//第二个scrollView手势.
                            if (canScrollVertically(DIRECTION_DOWN)) {//scrollView自身可以向下滚动
                                lastY = y;
                                dragging = true;//交给自身处理
                            }
                        } else {//touch在两个列表之间, 不处理
                            dragging = false;
                            lastY = y;
                            break;
                        }
                    } else if (deltaY > 0) {// move down
                        if (isTouchInside(firstScrollView, ev)) {//第一个scrollView手势
                            if (canScrollVertically(DIRECTION_UP)) {
                                //自身可以向上滚动. 交给自身滚动处理.
                                dragging = true;
                            }
                        } else if (isTouchInside(secondScrollView, ev)) {//第二个scrollView手势.
                            if (!secondScrollView.canScrollVertically(DIRECTION_UP)
                                    && canScrollVertically(DIRECTION_UP)) {
                                //第二个scrollView 滚动到顶部, 并且自身可以向上滚动. 交给自身滚动处理.
                                lastY = y;
                                dragging = true;
                            }
                        } else {//touch在两个列表之间, 不处理
                            dragging = false;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                releaseVelocityTracker();
                break;
            }
        }
        // Returning true makes the framework send a cancel to the child and deliver the rest of
        // the gesture to onTouchEvent.
        return dragging;
    }

    /**
     * 处理Range值,滚动边界检查
     *
     * @param delta
     * @return
     */
    private int clampScrollDelta(int delta) {
        // Returns the part of delta that can be applied, keeping its sign. Going down, it is
        // limited by the distance to child 1's top and by child 1's bottom meeting the viewport
        // bottom: top 800, bottom 2000, height 1000, scrollY 700 and delta 300 give min(100, 300,
        // 300) = 100. Going up, it is limited to scrollY. With no child 1, or a delta of 0, it
        // returns 0.
        int result = 0;
        int absDelta = Math.abs(delta);
        if (delta > 0) {//想要向下滚动.
            View child = getChildAt(1);
            if (child != null) {
                int top = child.getTop();
                int bottom = child.getBottom();
                int currentScrollY = getScrollY();
                //delta的截取值, 与需要滚动的最小delta 和 绝对值delta
                result = Math.min(Math.min(top - currentScrollY, bottom - currentScrollY - getHeight()), absDelta);
            }
        } else if (delta < 0) {// 想要向上滚动
            int currentScrollY = getScrollY();
            result = -Math.min(absDelta, currentScrollY);
        }
        return result;
    }


    //---上拉fling到子view
    private void fling(int velocityY) {
        // The bounds run from 0 to the horizontal and vertical scroll ranges; computeScroll clamps
        // each frame further, so a fling stops at child 1's top.
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, computeHorizontalScrollRange(), 0, computeVerticalScrollRange());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 判断触摸点是否在View内
     *
     * @param view
     * @param event
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        int x = (int) event.getX();
        // Event y is relative to the visible area while child bounds are in content coordinates,
        // so scrollY is added: scrollY 300 and a touch at y 100 test content y 400.
        int y = (int) event.getY() + getScrollY();
        return y >= view.getTop()
                && y < view.getBottom()
                && x >= view.getLeft()
                && x < view.getRight();
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child's request only releases the tracker. It is not passed to super, so this view
        // keeps intercepting and its parents are not asked to stop.
        if (disallowIntercept) {
            releaseVelocityTracker();
        }
    }
}
