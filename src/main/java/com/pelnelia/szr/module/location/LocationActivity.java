/*
 * Shows an AMap 2D map with a list of nearby points of interest, lets the user drag the map, tap a
 * row or search by keyword to choose one, and then either returns the choice or posts it to the
 * server. EXTRA_ACTION sets the mode. View mode shows a fixed marker and hides the search box and
 * list; the two select actions give the choice back through setResult; other actions save through
 * saveLocation. The shared state is currentLocation, which every camera move and POI search
 * overwrites, poiItems, which the adapter renders, and the adapter's selectedIndex.
 * onTitleRightClick and handleBack combine these three into a LocationBean.
 */
package com.pelnelia.szr.module.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.login.LoginActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppState;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.location.LocationManager;
import com.pelnelia.szr.utils.location.PoiSearcher;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements LocationSource so the map calls activate once setMyLocationEnabled(true) turns on its
 * location layer.
 */
public class LocationActivity extends BackTitleBarActivity implements
		LocationSource {

	@Bind(R.id.tvSearch)
	TextView tvSearch;
	@Bind(R.id.titleBar)
	BaseTitleBar titleBar;
	@Bind(R.id.layoutSearch)
	RelativeLayout layoutSearch;
	@Bind(R.id.tvLocation)
	TextView tvLocation;
	@Bind(R.id.layoutList)
	FrameLayout layoutList;
	@Bind(R.id.imgMarker)
	ImageView imgMarker;
	@Bind(R.id.map)
	MapView map;
	@Bind(R.id.flWrapMap)
	FrameLayout flWrapMap;
	@Bind(R.id.etSearch)
	EditText etSearch;
	@Bind(R.id.listView)
	ListView listView;
	@Bind(R.id.tvMsg)
	TextView tvMsg;

	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
	public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
	public static final String EXTRA_ACTION = "EXTRA_ACTION";

	/**
	 * Values for EXTRA_ACTION. A missing extra reads as ACTION_NORMAL everywhere in this class.
	 */
	public static final int ACTION_NORMAL = 0;
	public static final int ACTION_CURRENT = 1;
	public static final int ACTION_SELECT_PLACE = 2;
	/**
	 * Counts as pick mode and also as confirm mode. Confirm mode only changes the last argument
	 * given to PoiSearcher.searchPois, which becomes false.
	 */
	public static final int ACTION_SELECT_AND_SAVE = 3;
	public static final int ACTION_VIEW = 4;
	/**
	 * Used with startActivityForResult for the two select actions. The result carries "location",
	 * "latitude" and "longitude" extras.
	 */
	public static final int REQUEST_CODE_LOCATION = 0X7c;

	public static void start(Context context, double latitude, double longitude, int action) {
		startWithTitle(context, latitude, longitude, null, action);
	}

	/**
	 * A zero in either coordinate replaces both with the default pair, so for example (22.5, 0)
	 * becomes (DEFAULT_LATITUDE, DEFAULT_LONGITUDE). For the select actions, context is cast to
	 * Activity so the result returns to it, which means a non-Activity context fails the cast.
	 */
	public static void startWithTitle(Context context, double latitude, double longitude, String title, int action) {
		if (longitude == 0 || latitude == 0) {
			longitude = DEFAULT_LONGITUDE;
			latitude = DEFAULT_LATITUDE;
		}
		Intent intent = new Intent(context, LocationActivity.class);
		intent.putExtra(EXTRA_LATITUDE, latitude);
		intent.putExtra(EXTRA_LONGITUDE, longitude);
		intent.putExtra(EXTRA_ACTION, action);
		if (title != null) {
			intent.putExtra(EXTRA_TITLE, title);
		}
		if (action == ACTION_SELECT_PLACE || action == ACTION_SELECT_AND_SAVE) {
			Activity act = (Activity) context;
			act.startActivityForResult(intent, REQUEST_CODE_LOCATION);
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * Falls back to 0, 0 when no pre-registration position is stored, and startWithTitle turns
	 * that into the default pair. The stored coordinate strings are parsed with Double.valueOf,
	 * which throws NumberFormatException on non-numeric text.
	 */
	public static void startWithCurrent(Activity activity) {
		double latitude = 0;
		double longitude = 0;
		if (CommonPrefs.getPositionBeforeRegister() != null) {
			latitude = Double.valueOf(CommonPrefs.getPositionBeforeRegister().getLatitude());
			longitude = Double.valueOf(CommonPrefs.getPositionBeforeRegister().getLongitude());
		}
		start(activity, latitude, longitude, ACTION_CURRENT);
	}

	private boolean isPickMode() {
		int action = getIntent().getIntExtra(EXTRA_ACTION, ACTION_NORMAL);
		return action == ACTION_SELECT_PLACE || action == ACTION_SELECT_AND_SAVE;
	}

	private boolean isConfirmMode() {
		int action = getIntent().getIntExtra(EXTRA_ACTION, ACTION_NORMAL);
		return action == ACTION_SELECT_AND_SAVE;
	}


	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		// ButterKnife.bind must follow setContentView, because the views it looks up come from
		// that layout.
		setContentView(R.layout.location_activity);
		ButterKnife.bind(this);

		// Coordinates within isDefaultLocation's tolerance of the defaults are treated as no real
		// position. They are replaced by LocationManager's last fix when one exists.
		double latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, DEFAULT_LATITUDE);
		double longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, DEFAULT_LONGITUDE);
		if (isDefaultLocation(latitude, longitude)) {
			AMapLocation defaultLocation = LocationManager.getLastLocation();
			if (defaultLocation != null) {
				latitude = defaultLocation.getLatitude();
				longitude = defaultLocation.getLongitude();
			}
		}

		// The MapView needs onCreate before getMap and before any use of aMap below.
		map.onCreate(savedInstanceState);
		aMap = map.getMap();

		if (isPickMode()) {
			etSearch.setHint("请输入您具体的活动地点或者商家名称");
			titleBar.setRightText("确定");
			titleBar.setCenterText("活动地点");
		} else {
			// View mode hides the search bar, the list and imgMarker, and instead places a fixed
			// pin marker at the given point.
			if (getIntent().getIntExtra(EXTRA_ACTION, ACTION_NORMAL) == ACTION_VIEW) {
				titleBar.setCenterText("活动地点");
				titleBar.setRightBtnEnable(false);
				layoutSearch.setVisibility(View.GONE);
				layoutList.setVisibility(View.GONE);
				imgMarker.setVisibility(View.GONE);
				BitmapDescriptor dis = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_pin);
				aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(dis));
			}
		}
		// An explicit title overrides the centre text chosen above.
		if (getIntent().hasExtra(EXTRA_TITLE)) {
			titleBar.setCenterText(getIntent().getStringExtra(EXTRA_TITLE));
		}

		// With real coordinates, currentLocation becomes a new AMapLocation holding only those
		// coordinates. Later camera moves and searches change this same object in place.
		if (0 == latitude || 0 == longitude) {
			currentLocation = LocationManager.getLastLocation();
		} else {
			currentLocation = new AMapLocation("");//获取地址信息 自己填
			currentLocation.setLatitude(latitude);
			currentLocation.setLongitude(longitude);
		}
		// Runs the first nearby POI search. reverseGeocode skips it in view mode.
		reverseGeocode(currentLocation.getLatitude(), currentLocation.getLongitude());

		// Registering this activity as the location source and enabling the location layer makes
		// the map call activate.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(DEFAULT_ZOOM);
		aMap.moveCamera(cameraUpdate);

		// The built-in location dot is drawn with an empty image and a transparent, zero-width
		// circle, so it does not show on the map.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.empty_png));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				// On finger release the camera target, which is the map centre, is searched again,
				// so dragging the map refreshes the POI list around the new centre.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					CameraPosition position = aMap.getCameraPosition();
					reverseGeocode(position.target.latitude, position.target.longitude);
				}
			}
		});
		aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Info-window clicks only act after a keyword search has created poiOverlay. The
				// marker's PoiItem is passed so it can be put first in the nearby list.
				if (poiOverlay != null) {
					moveToLocation(marker.getPosition().latitude,
							marker.getPosition().longitude);
					searchPois(marker.getPosition().latitude,
							marker.getPosition().longitude, poiOverlay.findItem(marker));
				}
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				// Every editor action, including the keyboard's search key, runs the keyword
				// search. Returning true consumes the event.
				searchPlace();
				return true;
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// tvSearch is highlighted and clickable only while the box holds text.
				if (!TextUtils.isEmpty(s)) {
					tvSearch.setTextColor(ResourceUtils.getColor(R.color.aquamarine));
					tvSearch.setClickable(true);
				} else {
					tvSearch.setTextColor(ResourceUtils.getColor(R.color.black30));
					tvSearch.setClickable(false);
				}
			}
		});
		tvSearch.setOnClickListener(searchClickListener);
		adapter = new LocationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Moves to the tapped POI, or to currentLocation when the POI has no point.
				// moveToLocation also writes those coordinates into currentLocation, which the
				// saved bean later uses.
				if (adapter.getItem(position) != null) {
					PoiItem poiItem = (PoiItem) adapter.getItem(position);
					if (poiItem.getLatLonPoint() != null) {
						moveToLocation(poiItem.getLatLonPoint().getLatitude(),
								poiItem.getLatLonPoint().getLongitude());
					} else {
						moveToLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
					}
				}
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sends tvSearch clicks to the same keyword search as the keyboard action.
	 */
	private DebouncedClickListener searchClickListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View v) {
			searchPlace();
		}
	};

	/**
	 * 逆地理编码搜索周边
	 */
	private void reverseGeocode(double latitude, double longitude) {
		// View mode never fetches POIs, so poiItems stays null there.
		if (getIntent().getIntExtra(LocationActivity.EXTRA_ACTION, LocationActivity.ACTION_NORMAL) != ACTION_VIEW) {
			searchPois(latitude, longitude, null);
		}
	}

	/**
	 * 逆地理编码
	 */
	private void searchPois(double latitude, double longitude, @Nullable final PoiItem ext) {
		// The searched centre is stored before the asynchronous call, so toLocationBean uses these
		// coordinates.
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);
		PoiSearcher.searchPois(this, new LatLonPoint(latitude, longitude),
				new PoiSearcher.PoiSearchListener() {
					@Override
					public void onSearchSuccess(List<PoiItem> poiItems) {
						// With a keyword, POIs whose title contains it move to the front. Each
						// match is inserted at index 0, so matches end up in reverse order: [A,
						// B*, C, D*] becomes [D, B, A, C].
						String keyword = etSearch.getText().toString();
						boolean has = false;
						if (!TextUtils.isEmpty(keyword)) {
							List<PoiItem> tempItems = new ArrayList<>();
							for (PoiItem poiItem : poiItems) {
								if (!TextUtils.isEmpty(poiItem.getTitle()) && poiItem.getTitle().contains(keyword)) {
									tempItems.add(0, poiItem);
									has = true;
								} else {
									tempItems.add(poiItem);
								}
							}
							poiItems = tempItems;
						}
						// The clicked marker's item is prepended only when no title matched the
						// keyword.
						if (!has && ext != null) {
							poiItems.add(0, ext);
						}
						listView.setVisibility(View.VISIBLE);
						LocationActivity.this.poiItems = poiItems;
						// A fresh result always selects the first row.
						adapter.setSelectedIndex(0);
						adapter.notifyDataSetChanged();
						listView.setSelection(0);
					}

					@Override
					public void onSearchError(String msg, int rCode) {
						// On failure the message goes to tvMsg and the list is hidden.
						// selectedIndex becomes -1, so onTitleRightClick refuses to save, while
						// the older poiItems is kept.
						tvMsg.setText(msg);
						adapter.setSelectedIndex(-1);
						listView.setVisibility(View.INVISIBLE);
					}
				}, !isConfirmMode());
	}

	private void searchPlace() {
		String locationName = etSearch.getText().toString();
		if (!TextUtils.isEmpty(locationName)) {
			// A keyword search with no centre point, passing the box text as the query.
			PoiSearcher.searchPois(getBaseActivity(), null,
					new PoiSearcher.PoiSearchListener() {

						@Override
						public void onSearchSuccess(List<PoiItem> poiItems) {
							// Clearing the map removes earlier markers before the new overlay is
							// added. The overlay is replaced so that info-window clicks look items
							// up in the latest results.
							aMap.clear();
							poiOverlay = new MarkerPoiOverlay(
									aMap, poiItems);
							poiOverlay.removeFromMap();
							poiOverlay.addToMap();
							poiOverlay.zoomToSpan();
							// Jumps to the first result, which also writes its coordinates into
							// currentLocation.
							moveToLocation(poiItems.get(0).getLatLonPoint()
									.getLatitude(), poiItems.get(0)
									.getLatLonPoint().getLongitude());
							LocationActivity.this.poiItems = poiItems;
							adapter.setSelectedIndex(0);
							adapter.notifyDataSetChanged();
							listView.setSelection(0);
							ResourceUtils.toggleSoftInput(false, LocationActivity.this, etSearch);
						}

						@Override
						public void onSearchError(String msg, int rCode) {
							// Result code -123 gets a fixed message; any other code shows the
							// searcher's own text.
							if (rCode == -123) {
								UiHelper.showShortToast("您搜索的地点不存在");
							} else {
								UiHelper.showShortToast(msg);
							}
						}
					}, etSearch.getText().toString(), !isConfirmMode());
		}
	}

	private AMap aMap;
	/**
	 * Mutable point that saving, returning and the back check read. It is replaced outright only
	 * by a new fix in activate.
	 */
	private AMapLocation currentLocation;
	/**
	 * Null until the first keyword search succeeds.
	 */
	MarkerPoiOverlay poiOverlay;
	/**
	 * Read directly by the adapter. It is null until a search succeeds.
	 */
	List<PoiItem> poiItems;

	public static final int DEFAULT_ZOOM = 18;//缩放比例
	//默认经纬度，深圳
	public static final float DEFAULT_LATITUDE = 22.543528f;
	public static final float DEFAULT_LONGITUDE = 114.05794f;

	/**
	 * 判断是否缺省位置
	 */
	private boolean isDefaultLocation(double latitude, double longitude) {
		// Tolerance of 0.0005 degrees on each axis, measured against the float defaults. For
		// example, latitude 22.5438 differs by about 0.00027 and counts as default, while 22.5445
		// differs by about 0.00097 and does not.
		return (Math.abs(latitude - DEFAULT_LATITUDE) < 0.0005) &&
				(Math.abs(longitude - DEFAULT_LONGITUDE) < 0.0005);
	}

	/**
	 * 判断是否正常情况下位置管理
	 */
	private static boolean isNormalAction(Activity activity) {
		return activity.getIntent().getIntExtra(EXTRA_ACTION, ACTION_NORMAL) == ACTION_NORMAL;
	}


	/**
	 * 保存定位信息
	 */
	public static void saveLocation(final LocationBean locationBean, @Nullable final Activity activity, @Nullable final Runnable onSaved) {
		// Posts uid, token and the nine location fields to "user/location". Without an activity,
		// the request has no activity and no loading text, and nothing is finished afterwards.
		RequestParams params = new RequestParams();
		params.addParam("uid", CommonPrefs.getUserId());
		params.addParam("token", CommonPrefs.getBlankString());
		fillRequestParams(params, locationBean);
		RequestConfig requestConfig;
		if (activity == null) {
			requestConfig = new RequestConfig(null);
		} else { // 正常信息保存
			requestConfig = new RequestConfig(activity);
			requestConfig.setLoadingText("正在保存");
		}
		NetworkClient.post2(ApiUrls.apiUrl("user/location"), params,
				new NetworkResponseHandler(requestConfig) {
					@Override
					public void handleData(String data, String content)
							throws JSONException, JsonSyntaxException {
						// On success the callback runs first. In normal mode the app state is then
						// initialised and login screens are closed. Next the cached user's address
						// and coordinates are updated and the bean is stored as the
						// pre-registration position. Finally the activity is finished.
						if (onSaved != null) {
							onSaved.run();
						}
						if (activity != null && LocationActivity.isNormalAction(activity)) {
							// 表明这个是第一次从登陆界面进去的
							CommonPrefs.initAppState(activity);
							AppState.getInstance().finishActivitiesOfClass(LoginActivity.class);
						}
						UserBean userBean = CommonPrefs.getLastUser();
						if (userBean != null) {
							// The user's address is taken from the bean's street, and the string
							// coordinates are converted with parseFloat.
							userBean.setAddress(locationBean.getStreet());
							userBean.setLatitude(ResourceUtils.parseFloat(locationBean.getLatitude()));
							userBean.setLongitude(ResourceUtils.parseFloat(locationBean.getLongitude()));
							CommonPrefs.setLastUser(userBean);
						}
						CommonPrefs.setPositionBeforeRegister(locationBean);
						if (activity != null) {
							activity.finish();
						}
					}
				});
	}

	@Override
	public void onTitleRightClick(View v) {
		//提交位置信息给服务器
		if (poiItems == null) {
			UiHelper.showShortToast("无位置信息");
			return;//服务器搜索没加载完
		}

		if (isNormalAction(getBaseActivity()) && isDefaultLocation(currentLocation.getLatitude(), currentLocation.getLongitude())) {
			UiHelper.showShortToast("请将坐标移动到你的所在地");
			return;
		}

		if (adapter.getSelectedIndex() < 0) {
			UiHelper.showShortToast("请选择您的位置");
			return;//没有选择任何当前位置
		}

		// Coordinates come from currentLocation, and the place names come from the selected POI.
		final LocationBean locationBean = toLocationBean(currentLocation, poiItems.get(adapter.getSelectedIndex()));
		if (isPickMode()) {
			// Pick mode returns the POI title and the coordinate strings to the caller instead of
			// saving them.
			Intent intent = new Intent();
			intent.putExtra("location", locationBean.getBuilding());
			intent.putExtra("latitude", locationBean.getLatitude());
			intent.putExtra("longitude", locationBean.getLongitude());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			saveLocation(locationBean, this, null);
		}

	}


	/**
	 * Coordinates become strings by concatenation, so 22.5 becomes "22.5". Country falls back to
	 * the literal when empty, district comes from getAdName, township from the location's street
	 * and building from the POI title.
	 */
	public static LocationBean toLocationBean(AMapLocation location, PoiItem item) {
		LocationBean locationBean = new LocationBean();
		locationBean.setLatitude("" + location.getLatitude());
		locationBean.setLongitude("" + location.getLongitude());
		locationBean.setCountry(TextUtils.isEmpty(location.getCountry()) ? "中国" : location.getCountry());
		locationBean.setProvince(item.getProvinceName());
		locationBean.setCity(item.getCityName());
		locationBean.setDistrict(item.getAdName());
		locationBean.setTownship(location.getStreet());
		locationBean.setBuilding(item.getTitle());
		return locationBean;
	}


	/**
	 * Adds the nine location fields and returns the same params object.
	 */
	public static RequestParams fillRequestParams(RequestParams params, LocationBean locationBean) {
		params.addParam("latitude", locationBean.getLatitude());
		params.addParam("longitude", locationBean.getLongitude());
		params.addParam("address", locationBean.getAddress());
		params.addParam("country", locationBean.getCountry());
		params.addParam("province", locationBean.getProvince());
		params.addParam("city", locationBean.getCity());
		params.addParam("district", locationBean.getDistrict());
		params.addParam("township", locationBean.getTownship());
		params.addParam("building", locationBean.getBuilding());
		return params;
	}


	@Override
	public void onTitleCenterClick() {
		super.onTitleCenterClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs these lifecycle calls forwarded to stay in step with the activity.
		map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the base class tears down the activity.
		map.onDestroy();
		super.onDestroy();
	}

	private LocationAdapter adapter;

	/**
	 * 移动到指定地址
	 */
	private void moveToLocation(double latitude, double longitude) {
		// Centres on the point and then resets the zoom to DEFAULT_ZOOM, so any zoom the user set
		// is lost on every move.
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);
		aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(DEFAULT_ZOOM);
		aMap.moveCamera(cameraUpdate);
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		// First recentres on the point already known. Then, in normal or pick mode, it asks for a
		// fresh fix; a successful fix replaces currentLocation, recentres the map and searches
		// nearby.
		if (currentLocation != null) {
			moveToLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
		}
		if (isNormalAction(getBaseActivity()) || isPickMode()) {
			LocationManager.getInstance().startLocation(new LocationManager.LocationListener() {
				@Override
				public void onLocationSuccess(AMapLocation location) {
					currentLocation = location;
					moveToLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
					reverseGeocode(currentLocation.getLatitude(), currentLocation.getLongitude());
				}

				@Override
				public void onLocationFailed() {

				}
			});
		}

	}

	@Override
	public void deactivate() {

	}

	@Override
	protected boolean isSwipeBackEnabled() {
		// Normal mode turns off swipe-back, in line with handleBack, which in that mode only shows
		// a notice.
		return isNormalAction(getBaseActivity()) ? false : super.isSwipeBackEnabled();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onTitleLeftClick() {
		handleBack();
	}

	private void handleBack() {
		// View mode leaves at once, and normal mode never leaves. Otherwise, with a row selected,
		// it leaves quietly when the selected address equals the stored one and asks for
		// confirmation when it differs. With no row selected it leaves.
		if (getIntent().getIntExtra(EXTRA_ACTION, ACTION_NORMAL) == ACTION_VIEW) {
			super.onTitleLeftClick();
		} else if (isNormalAction(getBaseActivity())) { // 缺省模式 注册或者登陆修改地址
			UiHelper.showNoticeDialog(this, "请标注您所在的位置");
		} else if (adapter.getSelectedIndex() >= 0) {
			LocationBean bean = toLocationBean(currentLocation, poiItems.get(adapter.getSelectedIndex()));
			// 标识没有改变
			if (CommonPrefs.isLoggedIn()) {
				if (TextUtils.equals(bean.getAddress(), CommonPrefs.getLastUser().getAddress())) {
					super.onTitleLeftClick();
					return;
				}
			} else if (CommonPrefs.getPositionBeforeRegister() != null && TextUtils.equals(bean.getAddress(),
					CommonPrefs.getPositionBeforeRegister().getAddress())) {
				super.onTitleLeftClick();
				return;
			}
			UiHelper.showNoticeDialog(this, "当前位置未保存,确定要返回吗?", new MessageDialog.ButtonClickListener() {
				@Override
				public void onClick2(MessageDialog dialog) {
					dialog.dismiss();
					// Uses the base class's handler, because this class's override would call
					// handleBack again.
					LocationActivity.super.onTitleLeftClick();
				}
			}, true);
		} else {
			super.onTitleLeftClick();
		}
	}


	/**
	 * Renders the outer poiItems. selectedIndex -1 means no row is chosen, and onTitleRightClick
	 * then refuses to save.
	 */
	class LocationAdapter extends BaseAdapter {

		private int selectedIndex = -1;

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		@Override
		public int getCount() {
			return poiItems == null ? 0 : poiItems.size();
		}

		@Override
		public Object getItem(int i) {
			return poiItems == null ? null : poiItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// The mode is fixed for the activity's lifetime, so a recycled view always comes from
			// the same layout. Pick-mode rows also show an address built as city + district +
			// township + building.
			if (isPickMode()) {
				if (view == null) {
					view = LayoutInflater.from(LocationActivity.this).inflate(R.layout.location_list_item_two, null);
				}
				TextView tvLocationName = (TextView) view.findViewById(R.id.tvLocationName);
				tvLocationName.setText(poiItems.get(position).getTitle());
				TextView tvAddress = (TextView) view.findViewById(R.id.tvLocationAddress);
				LocationBean locationBean = toLocationBean(currentLocation, poiItems.get(position));
				tvAddress.setText(locationBean.getCity() + locationBean.getDistrict() + locationBean.getTownship() + locationBean.getBuilding());
				// Visibility is set in both branches because a recycled row may still show the
				// previous row's check mark.
				if (selectedIndex == position) {
					view.findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);
				}
			} else {
				if (view == null) {
					view = LayoutInflater.from(LocationActivity.this).inflate(R.layout.location_list_item, null);
				}
				TextView tvLocationName = (TextView) view.findViewById(R.id.tvLocationName);
				tvLocationName.setText(poiItems.get(position).getTitle());
				if (selectedIndex == position) {
					view.findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);
				}
			}
			return view;
		}
	}
}
