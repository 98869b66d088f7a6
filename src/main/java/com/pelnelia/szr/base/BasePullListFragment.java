/*
 * A lazy fragment showing a pull-to-refresh list filled from a paged network request. initData,
 * run once the content view exists, sets up the adapter, footer and listeners, then shows cached
 * JSON or starts a refresh. A refresh replaces dataList through onRefreshDataGot, while loadMore
 * appends to it through onLoadMoreDataGot; both recompute hasMore with the subclass's checkHasMore
 * and set the footer's status from the result. Subclasses supply the URL, request params, parser
 * and adapter, and every new request first runs cancelRequests on both call handles.
 */
package com.pelnelia.szr.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.logger.Logger;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.dialog.BaseDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.pulltorefresh.LoadMoreFooter;
import com.pelnelia.szr.uilibs.pulltorefresh.MyPullToRefreshListView;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestHandle;
import com.pelnelia.szr.module.common.reply.BaseReplyInputFragment;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;

public abstract class BasePullListFragment<T> extends BaseLazyFragment
		implements PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Uses the concrete subclass's simple name, so a subclass FooFragment logs under
	 * FooFragment_TS.
	 */
	private final String logTag = this.getClass().getSimpleName() + "_TS";
	protected MyPullToRefreshListView listView;
	protected LoadMoreFooter footerView;
	protected BaseListAdapter<T> adapter;
	protected boolean loadOnInit = true;
	/**
	 * When true, initData tries cached JSON before the network, and the flag is also passed to
	 * postWithCacheOption.
	 */
	protected boolean useCache = false;
	/**
	 * Matters only after cached JSON was shown: a refresh then follows 500 ms later through
	 * refreshSoon.
	 */
	protected boolean reloadAfterCache = false;
	/**
	 * This only enables error display in createRefreshConfig; the loading indicator is off either
	 * way.
	 */
	protected boolean showLoading = false;
	protected LayoutInflater inflater;

	private RequestHandle refreshCall;
	private RequestHandle loadMoreCall;
	/**
	 * Shared by reference with the adapter: a refresh replaces it, and a load-more appends to it
	 * in place. It survives onDestroyView, so a recreated view shows the old rows at once.
	 */
	private ArrayList<T> dataList;
	/**
	 * Starts true; it gates automatic load-more on scroll and picks between STATUS_LOAD_MORE and
	 * STATUS_HIDDEN.
	 */
	private boolean hasMore = true;

	/**
	 * Built once in initData and reused for every refresh and as the load-more handler's config,
	 * so loadMore needs initData to have run.
	 */
	private RequestConfig refreshParams;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Later network callbacks check adapter for null, so rows are not pushed into a view that
		// is gone; initData finds the adapter again from the list.
		adapter = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		return view;
	}

	@Override
	protected View createContentView() {
		View view = super.createContentView();
		listView = (MyPullToRefreshListView) view
				.findViewById(getListViewId());

		View footer = createFooter();
		// initData finds the footer again by R.id.listFooter, so this id must stay.
		footer.setId(R.id.listFooter);
		listView.addFooterView(footer);

		if (getActivity() instanceof BackTitleBarActivity) {
			BackTitleBarActivity activity = (BackTitleBarActivity) getActivity();
			if (activity != null) {
				// Backing out of a BackTitleBarActivity cancels pending list requests; one
				// listener is added for each content view created.
				activity.addBackPressListener(new BaseActivity.BackPressListener() {
					@Override
					public boolean interceptBack() {
						cancelRequests();
						return false;
					}
				});

			}
		}

		return view;
	}

	protected RequestConfig createRefreshConfig() {
		/**
		 *刷新网络参数配置
		 */
		RequestConfig params = new RequestConfig(getActivity());
		params.setShowLoading(false);
		if (showLoading) {
			params.setShowError(true);
		}
		return params;
	}

	@Override
	protected void initData() {
		Log.i(logTag, "init start");
		if (refreshParams == null) {
			refreshParams = createRefreshConfig();
		}
		listView = (MyPullToRefreshListView) rootView
				.findViewById(getListViewId());
		footerView = (LoadMoreFooter) listView.findViewById(R.id.listFooter);
		if (footerView != null) {
			footerView.setStatus(LoadMoreFooter.STATUS_HIDDEN);
			footerView.setLoadMoreOnClickListener(footerClickListener);
		}

		// A first run creates the adapter. If the list already has one, it is reused after being
		// unwrapped from the HeaderViewListAdapter that footers bring. Either way it must be a
		// BaseListAdapter<T>, or the cast fails.
		if (listView.getRefreshableView().getAdapter() == null) {
			adapter = createAdapter();
			listView.setAdapter(adapter);
		} else {
			if (listView.getRefreshableView().getAdapter() instanceof HeaderViewListAdapter) {
				adapter = (BaseListAdapter<T>) ((HeaderViewListAdapter) listView
						.getRefreshableView().getAdapter()).getWrappedAdapter();
			} else {
				adapter = (BaseListAdapter<T>) listView
						.getRefreshableView().getAdapter();
			}
		}
		// Giving the adapter the surviving dataList shows earlier rows before any new load
		// finishes.
		listView.getRefreshableView().setSelection(0);
		adapter.setItems(dataList);
		adapter.notifyDataSetChanged();

		// 下拉时关闭侧滑返回，复位后重新开启
		listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
									PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				FragmentActivity activity = getActivity();
				if (activity instanceof me.imid.swipebacklayout.lib.a.a_2) {
					if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
						((me.imid.swipebacklayout.lib.a.a_2) activity).f(false);
					} else if (state == PullToRefreshBase.State.RESET) {
						((me.imid.swipebacklayout.lib.a.a_2) activity).f(true);
					}
				}
				// The served PullToRefresh tells the refresh listener only of a finger's pull, so a
				// refresh started by setRefreshing (refreshData) is started here.
				if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
					onRefresh(refreshView);
				}
			}
		});

		listView.setOnRefreshListener(this);

		// 滑动到底自动加载
		listView.setOnScrollListener(internalScrollListener);
		// On the cache path, an empty or missing cache goes straight to the network. Cache that
		// fails to parse shows a debug toast and also falls back to the network. Cache that parses
		// is shown and, with reloadAfterCache, refreshed 500 ms later.
		if (loadOnInit) {
			String cachedJson = null;
			if (useCache) {
				cachedJson = getCachedJson();
			}
			if (TextUtils.isEmpty(cachedJson)) {
				startRefresh(refreshParams);
			} else {
				try {
					onRefreshDataGot(cachedJson, false);
					if (reloadAfterCache) {
						refreshSoon();
					}

				} catch (Exception e) {
					MessageDialogs.showDebugToast(AppUtils
							.getStringById(R.string.json_pars_error));

					startRefresh(refreshParams);
				}
			}

			Log.i(logTag, "init end");
		}
	}

	public void refreshSoon() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData(false);
			}
		}, 500);
	}

	public void refreshAfter(int delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData(false);
			}
		}, delay);
	}


	/**
	 * Ignores refreshView; every refresh uses the shared refreshParams and the first-page request
	 * params.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		startRefresh(refreshParams);
	}


	private AbsListView.OnScrollListener scrollListener;

	public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public boolean isRefreshing() {
		return listView != null && listView.isRefreshing();
	}

	public void scrollToTop() {
		if (listView != null) {
			listView.getRefreshableView()
					.smoothScrollToPosition(0);
		}
	}

	/**
	 * With force true, this only redisplays cached JSON, never starts a request, and returns true
	 * when a cache was shown. With force false, it returns false: a list with header content is
	 * put into refreshing state, which leads to onRefresh, and otherwise startRefresh runs
	 * directly. Any exception, such as a null listView before initData, is printed and yields
	 * false.
	 */
	public boolean refreshData(boolean force) {
		boolean hasData = false;
		try {
			cancelRequests();
			listView.onRefreshComplete();
			if (force) {
				String cachedJson = getCachedJson();
				if (!TextUtils.isEmpty(cachedJson)) {
					onRefreshDataGot(cachedJson, false);
					hasData = true;
				}
			} else {
				if (!listView.isHeaderEmpty()) {
					footerView.setStatus(LoadMoreFooter.STATUS_HIDDEN);
					listView.setRefreshing();
				} else {
					startRefresh(refreshParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}

	/**
	 * Parses JSON obtained elsewhere as a network refresh; a parse failure shows a notice dialog
	 * instead of throwing.
	 */
	public void parseResponse(String str) {
		try {
			onRefreshDataGot(str, true);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e(AppUtils.getStringById(R.string.json_pars_error));
			MessageDialogs.showNoticeDialog((Context) getActivity(),
					AppUtils.getStringById(R.string.json_pars_error));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Logger.e(AppUtils.getStringById(R.string.json_pars_error));
			MessageDialogs.showNoticeDialog((Context) getActivity(),
					AppUtils.getStringById(R.string.json_pars_error));
		}
	}

	protected LoadMoreFooter createFooter() {
		return new LoadMoreFooter(getActivity());
	}

	protected void startRefresh(RequestConfig params) {
		fetchRefresh(params, buildParams(false));
	}

	protected void fetchRefresh(RequestConfig params,
								RequestParams requestParams) {
		Log.i(logTag, "refreshListFromNet, params:" + requestParams.toString());
		cancelRequests();
		// Runs with the caller's RequestConfig, and with the fragment's useCache flag as the cache
		// option.
		refreshCall = NetworkClient.postWithCacheOption(getRequestUrl(false), requestParams,
				useCache, new NetworkResponseHandler(params) {
					@Override
					public void onStart() {
						Log.i(logTag, "refreshListFromNet, myOnStart");
						// STATUS_LOADING is used only while the list has no header content; otherwise
						// STATUS_HIDDEN.
						if (footerView != null) {
							if (listView.isHeaderEmpty()) {
								footerView.setStatus(LoadMoreFooter.STATUS_LOADING);
							} else {
								footerView.setStatus(LoadMoreFooter.STATUS_HIDDEN);
							}
						}
					}

					@Override
					public void onFinish2() {
						Log.i(logTag, "refreshListFromNet, myOnEnd");
						super.onFinish2();
						// Ends the pull header's refreshing state after the base handler's own
						// finish work.
						listView.onRefreshComplete();
					}

					@Override
					protected void onCancelRequest() {
						Log.i(logTag, "refreshListFromNet, myOnCancel");
						super.onCancelRequest();
					}

					@Override
					public boolean shouldIntercept(int errorCode,
												   String errorMsg, String url) {
						Log.i(logTag, "refreshListFromNet, myOnFailure, code="
								+ errorCode + ", msg" + errorMsg);
						if (footerView != null) {
							// A failed refresh shows the error footer, whose click triggers
							// loadMore through footerClickListener.
							footerView.setStatus(LoadMoreFooter.STATUS_ERROR);
						}
						return false;
					}

					@Override
					public void handleData(String data, String content)
							throws JSONException, JsonSyntaxException {
						Log.i(logTag, "refreshListFromNet, myOnSuccess start");
						// Passes the raw content because onRefreshDataGot runs extractData itself.
						onRefreshDataGot(content, true);
						Log.i(logTag, "refreshListFromNet, myOnSuccess end");
					}
				});
	}

	protected void loadMore() {
		// Triggered by the footer click and by scrolling to the bottom while hasMore is true.
		cancelRequests();
		RequestParams params = buildParams(true);
		Log.i(logTag, "loadMoreFromNet, params:" + params.toString());
		loadMoreCall = NetworkClient.post2(getRequestUrl(true), params,
				new NetworkResponseHandler(refreshParams) {
					@Override
					public void onStart() {
						config.setEnabled(false);
						if (footerView != null) {
							footerView.setStatus(LoadMoreFooter.STATUS_LOADING);
						}
					}

					@Override
					public void onFinish2() {
						super.onFinish2();
						listView.onRefreshComplete();
					}

					@Override
					public boolean shouldIntercept(int errorCode,
												   String errorMsg, String url) {
						// On failure, the footer is recomputed from what is already shown rather
						// than set to an error state. With 20 rows and hasMore true it becomes
						// STATUS_LOAD_MORE, so scrolling or tapping can retry.
						updateFooterStatus(adapter != null ? adapter.getItems() : null);
						return false;
					}

					@Override
					public void handleData(String data, String content)
							throws JSONException, JsonSyntaxException {
						// parseList gets data here with loadMore true, whereas refresh passes
						// data already run through extractData.
						onLoadMoreDataGot(data);
					}
				});
	}

	/**
	 * For an empty or null list: STATUS_NO_MORE if the adapter already shows rows, else
	 * STATUS_EMPTY. For a non-empty list: STATUS_HIDDEN when hasMore is false, else
	 * STATUS_LOAD_MORE. For example, a load-more returning 0 rows while 20 are shown gives
	 * STATUS_NO_MORE.
	 */
	protected void updateFooterStatus(ArrayList<T> list) {
		if (footerView != null) {
			if (AppUtils.isListEmpty(list)) {
				if (adapter != null && adapter.getCount() > 0) {
					footerView.setStatus(LoadMoreFooter.STATUS_NO_MORE);
				} else {
					footerView.setStatus(LoadMoreFooter.STATUS_EMPTY);
				}
			} else {
				if (!hasMore) {
					footerView.setStatus(LoadMoreFooter.STATUS_HIDDEN);
				} else {
					footerView.setStatus(LoadMoreFooter.STATUS_LOAD_MORE);
				}
			}
		}
	}

	private LoadMoreFooter.LoadMoreListener footerClickListener = new LoadMoreFooter.LoadMoreListener() {
		@Override
		public void onLoadMore(LoadMoreFooter footerView) {
			loadMore();
		}
	};

	private AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}

			// Auto load-more needs all three conditions: scrolling has stopped, the last position
			// of the list's adapter (footer included) is visible, and hasMore is still true.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& hasMore) {
				loadMore();
			}

			// Image loading pauses during a fling and resumes once idle; a touch scroll leaves it
			// as it is.
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					ImageLoader.getInstance().resume();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					ImageLoader.getInstance().pause();
					break;
				default:
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			if (scrollListener != null) {
				scrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}

		}
	};

	/**
	 * Handles that are null or already canceled are skipped. This runs before each new request, on
	 * back press, and from a bound dialog's back.
	 */
	protected void cancelRequests() {
		if (refreshCall != null && !refreshCall.isCanceled()) {
			refreshCall.execute();
		}
		if (loadMoreCall != null && !loadMoreCall.isCanceled()) {
			loadMoreCall.execute();
		}
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Clears the rows with a fresh list; hasMore and the footer are left unchanged.
	 */
	protected void resetData() {
		dataList = new ArrayList<T>();
		if (adapter != null) {
			adapter.setItems(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With loadMore false, the text has already been through extractData; with loadMore true, it
	 * is the handler's data value. fromNet is false for cached JSON, and the result may be null.
	 */
	protected abstract ArrayList<T> parseList(String jsonData,
											  boolean loadMore, boolean fromNet) throws JsonSyntaxException,
			JSONException;

	protected abstract boolean checkHasMore(ArrayList<T> beans,
											String jsonData, boolean loadMore, boolean fromNet)
			throws JsonSyntaxException, JSONException;

	protected abstract String getRequestUrl(boolean loadMore);

	protected abstract RequestParams buildParams(boolean loadMore);

	protected abstract BaseListAdapter<T> createAdapter();

	/**
	 * Appends the page in order to the existing list, so 20 shown rows plus 10 parsed give 30; if
	 * no list exists yet, the parsed list, possibly null, becomes dataList.
	 */
	protected void onLoadMoreDataGot(String jsonData)
			throws JsonSyntaxException, JSONException {
		ArrayList<T> beans = parseList(jsonData, true, true);

		Log.i(logTag, "onLoadMoreDataGeted, beans.size:"
				+ (beans != null ? beans.size() : 0));

		if (dataList != null) {
			if (beans != null) {
				for (T bean : beans) {
					dataList.add(dataList.size(), bean);
				}
			}
		} else {
			dataList = beans;
		}
		if (adapter != null) {
			adapter.setItems(dataList);
			adapter.notifyDataSetChanged();
		}

		hasMore = checkHasMore(beans, jsonData, true, true);
		updateFooterStatus(beans);
	}

	/**
	 * Replaces rather than appends, so earlier load-more pages are dropped. dataList is never null
	 * afterwards, and the footer is judged on the whole list: an empty refresh gives STATUS_EMPTY,
	 * since the adapter, if present, then counts 0 rows.
	 */
	protected void onRefreshDataGot(String jsonData, boolean fromNet)
			throws JsonSyntaxException, JSONException {
		jsonData = NetworkResponseHandler.extractData(jsonData);
		// checkHasMore receives the parsed list as is, possibly null
		ArrayList<T> beans = dataList = parseList(jsonData, false, fromNet);
		if (dataList == null) {
			dataList = new ArrayList<T>();
		}
		Log.i(logTag,
				"onRefreshDataGet, size:" + dataList.size() + ",mAdapter:"
						+ (adapter == null));
		if (adapter != null) {
			adapter.setItems(dataList);
			adapter.notifyDataSetChanged();
		}
		hasMore = checkHasMore(beans, jsonData, false, fromNet);
		updateFooterStatus(dataList);
	}

	protected BaseListAdapter<T> getAdapter() {
		return adapter;
	}

	/**
	 * Hands the reply input this list as its send listener.
	 */
	public void setReplyInputFragment(BaseReplyInputFragment fragment) {
		// The concrete subclass must implement BaseReplyInputFragment.SendListener, or this cast
		// throws ClassCastException.
		fragment.setSendListener((BaseReplyInputFragment.SendListener) this);
	}

	protected void addReplyInput(BaseReplyInputFragment fragment) {
		setReplyInputFragment(fragment);
	}

	protected BaseListAdapter<T> getAdapter2() {
		return adapter;
	}

	/**
	 * Backing out of the dialog both dismisses it and cancels the list's requests.
	 */
	protected void bindDialog(final ProgressDialog dialog) {
		if (dialog != null) {
			dialog.setBackListener(new BaseDialog.BackListener() {
				@Override
				public void onBack(BaseDialog baseDialog) {
					dialog.dismiss();
					cancelRequests();
				}
			});
		}
	}

	/**
	 * Looks up the same URL and params as the first-page refresh, so only the first page is ever
	 * read from cache.
	 */
	protected String getCachedJson() {
		return NetworkClient.getCachedResponse(getRequestUrl(false),
				buildParams(false));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.uilib_base_pull_to_refresh_fragment;
	}

	/**
	 * Layouts that override getLayoutId must contain a MyPullToRefreshListView with this id, or
	 * override this method too.
	 */
	protected int getListViewId() {
		return R.id.pullToRefreshListView;
	}

}
