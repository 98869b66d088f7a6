/*
 * Footer view for a paged list that shows one of six statuses as text, plus an optional progress
 * bar and divider from an inflated layout. A debounced click in the load-more status switches to
 * loading and calls the LoadMoreListener. The caller then reports the outcome through setStatus,
 * which resets visibility, clickability and divider state before applying the new status.
 */
package com.pelnelia.szr.uilibs.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

import java.util.ArrayList;

public class LoadMoreFooter extends FrameLayout {

    /* 正在加载 */
    public static final int STATUS_LOADING = 0;
    /* 加载更多 */
    public static final int STATUS_LOAD_MORE = STATUS_LOADING + 1;
    /* 到底了 */
    public static final int STATUS_NO_MORE = STATUS_LOAD_MORE + 1;
    /* 隐藏 */
    public static final int STATUS_HIDDEN = STATUS_NO_MORE + 1;
    /* 没有内容 */
    public static final int STATUS_EMPTY = STATUS_HIDDEN + 1;
    /* 加载失败 */
    public static final int STATUS_ERROR = STATUS_EMPTY + 1;

    private android.widget.ProgressBar progressBar;
    private View dividerView;
    protected View footerView;

    // 用来记录当前状态
    public int status = STATUS_LOAD_MORE;

    // 为true时隐藏divider
    private boolean showDivider = false;

    // 下边是定义的5个状态变量
    private String loadingText = "正在加载";
    private String loadMoreText = "加载更多";
    private String noMoreText = "到底啦";
    private String emptyText = "没有内容";
    private String errorText = "加载失败";

    /**
     * Statuses for which setStatus makes the divider INVISIBLE. Duplicates are kept, so a status
     * added twice must be removed twice.
     */
    private ArrayList<Integer> hideDividerStatuses = new ArrayList<Integer>();

    private LoadMoreListener loadMoreListener;

    /**
     * Acts only in STATUS_LOAD_MORE with a listener set. Switching to loading first also makes the
     * footer unclickable, so repeated taps cannot start a second load before the caller calls
     * setStatus again.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (loadMoreListener != null && status == STATUS_LOAD_MORE) {
                setStatus(STATUS_LOADING);
                loadMoreListener.onLoadMore(LoadMoreFooter.this);
            }
        }
    };

    public LoadMoreFooter(Context context) {
        super(context);
        // Inflated with no parent, so the layout root's own layout params are ignored and
        // FrameLayout defaults apply on addView. The layout must contain tvLoadMore, while
        // progressBar and dividerView may be absent.
        footerView = LayoutInflater.from(context).inflate(R.layout.uilib_base_load_more_list_footer, null);
        initViews();
    }

    /**
     * Same as the default constructor but with a caller-supplied layout, which must also provide
     * tvLoadMore because setStatus looks it up unchecked.
     */
    public LoadMoreFooter(Context context, int layoutResId) {
        super(context);
        footerView = LayoutInflater.from(context).inflate(layoutResId, null);
        initViews();
    }

    private void initViews() {
        addView(footerView);
        // The click listener sits on this FrameLayout, not on footerView, so the whole footer area
        // is the tap target.
        setOnClickListener(clickListener);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        dividerView = footerView.findViewById(R.id.dividerView);
    }

    /**
     * Passing true hides the divider with GONE and false shows it; a missing dividerView is
     * ignored.
     */
    private void setDividerViewGoneOrNot(boolean show) {
        if (show) {
            if (dividerView != null) {
                dividerView.setVisibility(GONE);
            }
        } else {
            if (dividerView != null) {
                dividerView.setVisibility(VISIBLE);
            }
        }
    }

    public void setLoadingString(String loadingString) {
        loadingText = loadingString;
    }

    public void setLoadMoreString(String loadMoreString) {
        loadMoreText = loadMoreString;
    }

    public void setNoMoreString(String noMoreString) {
        noMoreText = noMoreString;
    }

    public void setEmptyString(String emptyString) {
        emptyText = emptyString;
    }

    public void addHideDividerStatus(int status) {
        hideDividerStatuses.add(Integer.valueOf(status));
    }

    public void removeHideDividerStatus(int status) {
        if (hideDividerStatuses != null && hideDividerStatuses.contains(status)) {
            // Integer.valueOf selects ArrayList.remove(Object), which removes the first matching
            // entry; passing the raw int would remove by index instead.
            hideDividerStatuses.remove(Integer.valueOf(status));
        }
    }

    /**
     * Each call starts from a visible, clickable footer and then applies the status, so any status
     * can follow any other. A value outside the six constants only gets this reset and keeps the
     * previous text.
     */
    public void setStatus(int status) {
        this.status = status;
        footerView.setVisibility(VISIBLE);
        if (showDivider) {
            setDividerViewGoneOrNot(showDivider);
        } else if (dividerView != null && dividerView.getVisibility() == INVISIBLE) {
            dividerView.setVisibility(VISIBLE);
        }
        setClickable(true);
        if (hideDividerStatuses.contains(status) && dividerView != null && !this.showDivider) {
            dividerView.setVisibility(INVISIBLE);
        }
        switch (status) {
            case STATUS_LOADING:
                ((TextView) footerView.findViewById(R.id.tvLoadMore)).setText(loadingText);
                setProgressBarVisible(VISIBLE);
                setClickable(false);
                break;
            case STATUS_LOAD_MORE:
                ((TextView) footerView.findViewById(R.id.tvLoadMore)).setText(loadMoreText);
                setProgressBarVisible(GONE);
                break;
            case STATUS_NO_MORE:
                ((TextView) footerView.findViewById(R.id.tvLoadMore)).setText(noMoreText);
                // NO_MORE and HIDDEN hide only the inflated footerView; this FrameLayout itself
                // stays in the list.
                footerView.setVisibility(GONE);
                setProgressBarVisible(GONE);
                break;
            case STATUS_HIDDEN:
                footerView.setVisibility(GONE);
                break;
            case STATUS_EMPTY:
                ((TextView) footerView.findViewById(R.id.tvLoadMore)).setText(emptyText);
                setProgressBarVisible(GONE);
                break;
            case STATUS_ERROR:
                ((TextView) footerView.findViewById(R.id.tvLoadMore)).setText(errorText);
                setProgressBarVisible(GONE);
            default:
                break;
        }
    }

    private void setProgressBarVisible(int show) {
        if (progressBar != null) {
            progressBar.setVisibility(show);
        }
    }

    public void setLoadMoreOnClickListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 加载更多的点击事件回调监听
     */
    public static interface LoadMoreListener {
        public void onLoadMore(LoadMoreFooter loadMoreFooter);
    }
}
