/*
 * Runs the carpool home screen: a map that takes one location fix and can search for nearby demand
 * orders, a swipeable strip of those results tied to map markers, an ad carousel, and the user's
 * current orders for the driver or passenger role. Lifecycle callbacks set up the map and start
 * network requests whose subscribers fill shared fields (profile, location, result lists) that
 * later clicks and timers read. Timer threads only post messages to the handler, which sends the
 * map search and draws markers one by one. The profile reply and the location fix may arrive in
 * either order, and the own-location marker is drawn as soon as both exist.
 */
package com.pelveria.ui.activity.carpool;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.DensityUtils;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.entity.AdImgReqEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.carpool.CpIndexDemandReqEntity;
import com.pelveria.entity.carpool.CpIndexDemandResEntity;
import com.pelveria.entity.carpool.CpMineInfoResEntity;
import com.pelveria.entity.carpool.PsgDemandOrderListResEntity;
import com.pelveria.enums.AdPostionEnum;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CarPoolService;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileEntity;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileResult;
import com.pelveria.ui.activity.carpool.entities.CarPoolIndexSearchEntity;
import com.pelveria.ui.activity.carpool.entities.CarPoolIndexSearchResult;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoEntity;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoResult;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingResult;
import com.pelveria.ui.adapter.CapPoolMapMarkersAdapter;
import com.pelveria.ui.views.CpGuidePopWindow;
import com.pelveria.ui.views.MapContainer;
import com.pelveria.utils.PicassoLoader;
import com.fancycoverlibary.FancyCoverFlow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own ad page-click listener, location-client listener and map location
 * source, so the map asks it to start and stop locating and every fix comes back to
 * onLocationChanged.
 */
public class CpIndexFragment extends Fragment implements OnPageClickListener, AMapLocationListener,
        LocationSource
{
    /**
     * Made visible by handleMapInfoResult once a search returns results; its click empties the map
     * and repeats the search.
     */
    @ViewInject(R.id.cp_index_search_route_refresh_img)
    FontIconView cpIndexSearchRouteRefreshImg;
    /**
     * Hidden while a search runs, and shown again when the search fails, errors or finds nothing.
     */
    @ViewInject(R.id.cp_index_search_route_btn)
    Button        cpIndexSearchBtn;
    @ViewInject(R.id.cp_index_scrollowView)
    ScrollView        cpIndexScrollowView;
    @ViewInject(R.id.cp_index_map_container)
    MapContainer      cpIndexMapContainer;
    /**
     * Shows the wave animation while a search waits on its timer; markerSpreadAnim is taken from
     * this view's background.
     */
    @ViewInject(R.id.cp_index_map_animation_img)
    ImageView cpIndexMapAnimationImg;
    /**
     * Strip of search results backed by mapMarkersAdapter over mMapMarkerDate; its selected index
     * is kept in step with the enlarged marker on the map.
     */
    @ViewInject(R.id.cp_index_map_marker_layout)
    FancyCoverFlow
            mapMarkersLayout;
    @ViewInject(R.id.cp_complete_info_tv)
    TextView cpIndexCompleteInfoTv;
    @ViewInject(R.id.cp_index_nickname_tv)
    TextView cp_index_nickname_tv;
    /**
     * Hidden by handleMineInfoResult once the profile has both a nickname and goodareas filled in.
     */
    @ViewInject(R.id.cp_index_mine_info_layout)
    RelativeLayout cpIndexMineInfoLayout;
    @ViewInject(R.id.cp_index_start_work_book_car_icon)
    TextView start_work_book_car_icon;
    @ViewInject(R.id.cp_index_start_work_book_car_tv)
    TextView
            start_work_book_car_tv;
    @ViewInject(R.id.cp_index_end_work_book_car_icon)
    TextView end_work_book_car_icon;
    @ViewInject(R.id.cp_index_end_work_book_car_tv)
    TextView
            end_work_book_car_tv;
    /**
     * Exactly one of this layout and the recent-route layout is shown after a latest-route reply;
     * LasterRouteSubscriber chooses.
     */
    @ViewInject(R.id.cp_index_publish_route_ll)
    LinearLayout cp_index_publish_route_ll;
    @ViewInject(R.id.car_owner_head_pic)
    CircleImageView  car_owner_head_pic;
    @ViewInject(R.id.cp_index_route_recently_date)
    TextView cpIndexRouteRecentlyDate;
    @ViewInject(R.id.cp_index_route_recently_start_addr)
    TextView cpIndexRouteRecentlyStartAddr;
    @ViewInject(R.id.cp_index_route_recently_end_addr)
    TextView cpIndexRouteRecentlyEndAddr;
    @ViewInject(R.id.cp_index_recently_route_layout)
    LinearLayout cpIndexRecentlyRouteLayout;
    @ViewInject(R.id.cp_index_passenger_order_Listview)
    ListView                 cpIndexPassengerOrderListView;
    @ViewInject(R.id.cp_index_owner_order_Listview)
    ListView                 cpIndexOwnerOrderListView;
    /**
     * Shown in place of both order lists when the current role has no orders to list.
     */
    @ViewInject(R.id.cp_index_find_route_layout)
    RelativeLayout
            cpIndexFindRouteLayout;
    @ViewInject(R.id.cp_index_circle_pic)
    InfiniteIndicator infiniteIndicator;
    /**
     * Found by id instead of injected; it must get onCreate, onResume, onPause and onDestroy from
     * the matching fragment callbacks.
     */
    MapView mMapView;
    /**
     * View of the own-location marker, replaced on each locationSuccessMarkerSearch call; that
     * method's image callback reads this field when it fires, not when it was created.
     */
    View view;
    private AMap aMap;
    private AMapOptions aMapOptions   = null;
    /**
     * True for the to-work direction and false for going home; passed as the ifStart extra to both
     * publish screens.
     */
    private boolean     ifStart        = true;
    /**
     * Current role from the radio group, true for driver; it picks which order list and which
     * latest-route type is fetched and which publish screen opens.
     */
    private boolean     ifDriver       = true;
    /**
     * Result index whose marker is drawn large; it starts at 0 because the handler draws result 0
     * with the big layout.
     */
    private int         oldPosition    = 0;
    /**
     * AddMarkTask increments this before posting it, so starting at -1 makes the first tick draw
     * result 0; refresh resets it to -1.
     */
    private int         addMarkerPosition = -1;
    /**
     * Map callback that draws the location dot; set in activate and cleared in deactivate.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient        mlocationClient;
    private AMapLocationClientOption  mLocationOption;
    private Resources                 res;
    /**
     * Created from the animation view's background on the first search click and reused
     * afterwards; refresh only restarts it when it already exists.
     */
    private AnimationDrawable markerSpreadAnim = null;
    private UserInfoEntity        userInfo;
    /**
     * Last successful fix; the search request and the own marker read it, so the search button
     * will not start a search without it.
     */
    private AMapLocation          mLocation;
    /**
     * Latest route reply, passed to the publish screens as RecentlyRouteInfo when the recent-route
     * layout is tapped.
     */
    private LatestOrderInfoResult latestOrderInfo;
    private Timer                 timerSearch;
    private Timer                 timerMarker;
    private XutilsImageLoader imageLoader;
    /**
     * Both order lists are handed to their adapters as these same objects and refilled in place,
     * so notifyDataSetChanged is enough after a reload.
     */
    private List<OwnerOrderResult.ResultBean> mOwnerOrderDatas = new ArrayList<>();
    private List<CpIndexDemandResEntity.ResultEntity> mPassengerOrderDatas = new ArrayList<>();
    private CommonAdapter<OwnerOrderResult.ResultBean> mOwnerAdapter;
    /**
     * User profile; null until the first successful mine-info reply, and that null guards the
     * search button, the driver publish path and the own-location marker.
     */
    private CpMineInfoResEntity cpMineInfoResEntity;
    /**
     * Search results shared by the gallery adapter and the marker code; gallery index,
     * mMarkersList key and marker snippet all refer to positions in this list.
     */
    private List<PsgDemandOrderListResEntity.ResultBean> mMapMarkerDate; //地图上覆盖物数据
    private CommonAdapter<CpIndexDemandResEntity.ResultEntity> mPassengerAdapter;
    /**
     * Maps a result index to its marker, so the previously enlarged marker can be found and shrunk
     * when another is chosen.
     */
    private Map<Integer, Marker>                               mMarkersList; //覆盖物
    private CapPoolMapMarkersAdapter
                                        mapMarkersAdapter;
    /**
     * Built once in setValues with the user's phone and reused by every order-list request.
     */
    private CpIndexDemandReqEntity cpIndexDemandReqEntity;
    /**
     * Bound to the looper of the thread that builds the fragment; timer tasks post here so the
     * search request and marker drawing run on that thread. what 0 means the search delay has
     * passed; any other what draws the marker for result arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Cancelling on the first tick makes SearchTask run once per search, though it was
                // scheduled to repeat.
                CpIndexFragment.this.timerSearch.cancel();
                CpIndexFragment.this.markerSpreadAnim.stop();
                CpIndexFragment.this.cpIndexMapAnimationImg.setVisibility(View.GONE);
                // The search uses the current time as departure time and the last fix's
                // coordinates, city and address; sex comes from the profile, which the search
                // click required to be loaded.
                CarPoolIndexSearchEntity carPoolIndexSearchEntity = new CarPoolIndexSearchEntity();
                carPoolIndexSearchEntity.setUserPhone(CpIndexFragment.this.userInfo.getPhone());
                carPoolIndexSearchEntity.setSex(CpIndexFragment.this.cpMineInfoResEntity.getResult().getUserInfo().getSex());
                carPoolIndexSearchEntity.setDepartureTime(DateCommonMethod.getSimpleDateFormat(DateCommonMethod.getToday(), "yyyy-MM-dd HH:mm:ss"));
                carPoolIndexSearchEntity.setFlng(""+mLocation.getLongitude());
                carPoolIndexSearchEntity.setFlat(""+mLocation.getLatitude() );
                carPoolIndexSearchEntity.setCityName(CpIndexFragment.this.mLocation.getCity());
                carPoolIndexSearchEntity.setStartAddress(mLocation.getAddress());
                //地图查询
                CarPoolService.CpGetMapLocationService(carPoolIndexSearchEntity,new CPMapLocationInfoSubscriber());
            } else {
                // Once arg1 passes the last result the marker timer stops; with three results,
                // ticks 0, 1 and 2 draw markers and tick 3 cancels the timer.
                if (msg.arg1 < CpIndexFragment.this.mMapMarkerDate.size()) {
                    final int position=msg.arg1;
                    // Result 0 uses the big layout to match oldPosition 0, the strip's first
                    // selection.
                    if (msg.arg1 == 0) { //第一个时不一样
                        final View view = LayoutInflater.from(CpIndexFragment.this.getActivity())
                                .inflate(R.layout.cp_index_map_marker_big_layout, null);
                        CircleImageView passengerHeadImg = (CircleImageView) view
                                .findViewById(R.id.cp_map_marker_big_head_img);
                        // The marker is added from the image callback so its bitmap includes the
                        // head picture; on failure it is still added with whatever the image view
                        // holds. Markers therefore appear in load order, not strictly by index.
                        CpIndexFragment.this.imageLoader.display(passengerHeadImg,
                                "http://app.carpool.example/upload_files/" + CpUtils.getImageName(CpIndexFragment.this
                                        .mMapMarkerDate.get(msg.arg1).getImage()),
                                new BitmapLoadCallBack<ImageView>() {
                                    @Override
                                    public void onLoadCompleted(ImageView imageView, String url,
                                                                Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                        imageView.setImageBitmap(bitmap);
                                        View markerView = view;
                                        CpIndexFragment.this.addMarkerOptions(markerView, 0);
                                    }

                                    @Override
                                    public void onLoadFailed(ImageView imageView, String url,
                                                             Drawable drawable) {
                                        CpIndexFragment.this.addMarkerOptions(view, 0);
                                    }
                                });
                    } else {
                        // Other results use the small layout; position is copied to a final local
                        // so the callbacks do not read msg, which the looper reuses after
                        // handleMessage returns.
                        final View view = LayoutInflater.from(CpIndexFragment.this.getActivity())
                                .inflate(R.layout.cp_index_map_marker_layout, null);
                        CircleImageView passengerHeadImg = (CircleImageView) view
                                .findViewById(R.id.cp_map_marker_head_img);
                        CpIndexFragment.this.imageLoader.display(passengerHeadImg,
                                "http://app.carpool.example/upload_files/" + CpUtils.getImageName(CpIndexFragment.this
                                        .mMapMarkerDate.get(msg.arg1).getImage()),
                                new BitmapLoadCallBack<ImageView>() {
                                    @Override
                                    public void onLoadCompleted(ImageView imageView, String url,
                                                                Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                        imageView.setImageBitmap(bitmap);
                                        View markerView = view;
                                        CpIndexFragment.this.addMarkerOptions(markerView, position);
                                    }
                                    @Override
                                    public void onLoadFailed(ImageView imageView, String url,
                                                             Drawable drawable) {
                                        CpIndexFragment.this.addMarkerOptions(view, position);
                                    }
                                });
                    }
                } else {
                    // Index past the end: every result has had its marker requested, so the marker
                    // timer is stopped.
                    CpIndexFragment.this.timerMarker.cancel();
                }
            }
        }
    };
    List<AdImageEntity.ResultEntity> urlList = new ArrayList<>();
    List<Page> imgPages = new ArrayList<>();

    /**
     * Attaches an empty arguments bundle; nothing is read from it.
     */
    public static CpIndexFragment newInstance() {
        CpIndexFragment fragment = new CpIndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each return to the fragment asks again for the profile and for the current role's orders, so
     * changes made on the opened screens are fetched.
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
        CarPoolService.CpMineInfoService(getActivity(), new MineInfoSubscriber(getActivity()));
        getPsgOrDriverOrder(this.ifDriver);
    }

    /**
     * Runs after onCreateView, so aMap already exists when setMapMarkerEventOpt installs the
     * marker click listener; setValues comes first because setStartOrEndLayout in setViews reads
     * colours from res.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setValues();
        setViews();
        this.cpIndexMapContainer.setScrollView(this.cpIndexScrollowView);
    }

    /**
     * Injection must happen before any annotated field is used, and mMapView.onCreate must run
     * before init calls getMap; init then switches on location, which leads the map to call
     * activate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cp_index, container, false);
        ViewUtils.inject(this, view);
        mMapView = (MapView) view.findViewById(R.id.cp_index_map_location);
        mMapView.onCreate(savedInstanceState);
        init();
        return view;
    }

    /**
     * Loads the logged-in user from preferences, starts the first profile request and builds the
     * reusable order request with the user's phone.
     */
    private void setValues() {
        this.res = getActivity().getResources();
        this.userInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity()).getUserInfo();
        CarPoolService.CpMineInfoService(getActivity(), new MineInfoSubscriber(getActivity()));
        cpIndexDemandReqEntity = new CpIndexDemandReqEntity();
        cpIndexDemandReqEntity.setUserPhone(userInfo.getPhone());
    }

    /**
     * setMapMarkerEventOpt creates imageLoader, which the profile reply, the order rows and all
     * marker drawing use.
     */
    private void setViews() {
        setStartOrEndLayout(this.ifStart);
        loadAdImgs();
        showGuideView();
        this.setHorizationGalleryattr();
        this.setMapMarkerEventOpt();
    }

    /**
     * Turns off the cover-flow rotation, scaling, alpha, saturation and reflection so each item
     * shows flat, then creates the result list and marker map and binds the adapter to that same
     * list.
     */
    private void setHorizationGalleryattr() {
        this.mapMarkersLayout.setSpacing(5);
        this.mapMarkersLayout.setMaxRotation(0);
        this.mapMarkersLayout.setScaleDownGravity(0.0f);
        this.mapMarkersLayout.setUnselectedScale(1.0f);
        this.mapMarkersLayout.setUnselectedAlpha(1.0f);
        this.mapMarkersLayout.setUnselectedSaturation(1.0f);
        this.mapMarkersLayout.setReflectionEnabled(false);
        this.mapMarkersLayout.setActionDistance(Integer.MAX_VALUE);
        this.mMapMarkerDate = new ArrayList();
        this.mMarkersList = new HashMap();
        this.mapMarkersAdapter = new CapPoolMapMarkersAdapter(this.getActivity(),
                this.mMapMarkerDate);
        this.mapMarkersLayout.setAdapter(this.mapMarkersAdapter);
    }

    /**
     * Creates the image loader and installs two listeners that move the enlarged marker: selecting
     * in the strip and tapping a marker. Each shrinks the old marker, enlarges the new one,
     * recentres the map and records the new index.
     */
    private void setMapMarkerEventOpt() {
        this.imageLoader = new XutilsImageLoader(getActivity(), R.drawable.head_mine_bg,
                R.drawable.head_mine_bg);
        this.mapMarkersLayout
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position,
                                               long id) {
                        // Reselecting the item that is already enlarged does nothing.
                        if (position != CpIndexFragment.this.oldPosition) {
                            // The old marker is looked up now; it can be null if its image never
                            // finished loading, which is why both callbacks check it before
                            // setting the icon.
                            final Marker marker1 = CpIndexFragment.this.mMarkersList
                                    .get(CpIndexFragment.this.oldPosition);//重新设置上一次的大头针大小
                            final View markerViewOld =
                                    LayoutInflater.from(CpIndexFragment.this.getActivity()).inflate(
                                            R.layout.cp_index_map_marker_layout, null);
                            CircleImageView passengerHeadImgOld = (CircleImageView)
                                    markerViewOld.findViewById(R.id.cp_map_marker_head_img);
                            CpIndexFragment.this.imageLoader.display(passengerHeadImgOld,
                                    "http://app.carpool.example/upload_files/" + CpUtils.getImageName(
                                            CpIndexFragment.this.mMapMarkerDate.get(
                                                    CpIndexFragment.this.oldPosition).getImage()),
                                    new BitmapLoadCallBack<ImageView>() {
                                        @Override
                                        public void onLoadCompleted(ImageView imageView,
                                                                    String url, Bitmap bitmap, BitmapDisplayConfig config,
                                                                    BitmapLoadFrom from) {
                                            imageView.setImageBitmap(bitmap);
                                            Bitmap marker = CpIndexFragment
                                                    .convertViewToBitmap(markerViewOld);
                                            if (marker1 != null) {
                                                marker1.setIcon(BitmapDescriptorFactory
                                                        .fromBitmap(marker));
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(ImageView imageView, String url,
                                                                 Drawable drawable) {
                                            Bitmap marker = CpIndexFragment
                                                    .convertViewToBitmap(markerViewOld);
                                            if (marker1 != null) {
                                                marker1.setIcon(BitmapDescriptorFactory
                                                        .fromBitmap(marker));
                                            }
                                        }
                                    });
                            PsgDemandOrderListResEntity.ResultBean psgOrderInfo =
                                    CpIndexFragment.this.mMapMarkerDate.get(position);
                            // In this path the new result's marker is removed and replaced by a
                            // fresh big one, unlike the tap path, which keeps the marker and only
                            // swaps its icon.
                            final Marker marker = CpIndexFragment.this.mMarkersList.get(position);
                            if (marker != null) {
                                marker.remove();
                            }
                            final View markerView = LayoutInflater.from(
                                    CpIndexFragment.this.getActivity()).inflate(
                                    R.layout.cp_index_map_marker_big_layout, null);
                            CircleImageView passengerHeadImg = (CircleImageView) markerView
                                    .findViewById(R.id.cp_map_marker_big_head_img);
                            CpIndexFragment.this.imageLoader.display(passengerHeadImg,
                                    "http://app.carpool.example/upload_files/" + CpUtils.getImageName(psgOrderInfo.getImage
                                            ()),
                                    new BitmapLoadCallBack<ImageView>() {
                                        @Override
                                        public void onLoadCompleted(ImageView imageView, String
                                                url, Bitmap bitmap, BitmapDisplayConfig config,
                                                                    BitmapLoadFrom from) {
                                            imageView.setImageBitmap(bitmap);
                                            // Coordinates are parsed from the result's string
                                            // fields; a value that is not a number throws
                                            // NumberFormatException here.
                                            double lat = Double.parseDouble(
                                                    CpIndexFragment.this.mMapMarkerDate.get(position)
                                                            .getFlat());
                                            double lng = Double.parseDouble(
                                                    CpIndexFragment.this.mMapMarkerDate.get(position)
                                                            .getFlng());
                                            LatLng latLng = new LatLng(lat, lng);
                                            Marker marker2 = CpIndexFragment.this.reDrawMarkerOnMap(
                                                    latLng, CpIndexFragment.convertViewToBitmap
                                                            (markerView), position);
                                            CpIndexFragment.this.mMarkersList.put(position,
                                                    marker2);
                                            CpIndexFragment.this.moveMapTo(
                                                    marker2.getPosition().latitude,
                                                    marker2.getPosition().longitude);
                                            // oldPosition changes only when the image callback
                                            // runs, so a second selection before then still
                                            // shrinks the marker chosen earlier.
                                            CpIndexFragment.this.oldPosition = position;
                                        }

                                        @Override
                                        public void onLoadFailed(ImageView imageView, String url,
                                                                 Drawable drawable) {
                                            double lat = Double.parseDouble(
                                                    CpIndexFragment.this.mMapMarkerDate.get(position)
                                                            .getFlat());
                                            double lng = Double.parseDouble(
                                                    CpIndexFragment.this.mMapMarkerDate.get(position)
                                                            .getFlng());
                                            LatLng latLng = new LatLng(lat, lng);
                                            Marker marker2 = CpIndexFragment.this.reDrawMarkerOnMap(
                                                    latLng, CpIndexFragment.convertViewToBitmap
                                                            (markerView), position);
                                            CpIndexFragment.this.mMarkersList.put(position,
                                                    marker2);
                                            CpIndexFragment.this.moveMapTo(
                                                    marker2.getPosition().latitude,
                                                    marker2.getPosition().longitude);
                                            CpIndexFragment.this.oldPosition = position;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // Marker taps are handled here; the marker's snippet is how a tap is matched back to its
        // result index.
        this.aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                marker.hideInfoWindow();
                // drawMarkerOnMap and reDrawMarkerOnMap store the index in the snippet; 100 is the
                // snippet of the own-location marker.
                final int position = Integer.parseInt(marker.getSnippet());
                // Tapping the own marker or the already enlarged one changes nothing; returning
                // true consumes the tap so the map's default tap handling is skipped.
                if (position == 100 || position == CpIndexFragment.this.oldPosition) {
                    return true;
                } else {
                    final Marker marker1 = CpIndexFragment.this.mMarkersList
                            .get(CpIndexFragment.this.oldPosition);//重新设置上一次的大头针大小
                    final View markerViewOld =
                            LayoutInflater.from(CpIndexFragment.this.getActivity()).inflate(
                                    R.layout.cp_index_map_marker_layout, null);
                    CircleImageView passengerHeadImgOld = (CircleImageView) markerViewOld
                            .findViewById(R.id.cp_map_marker_head_img);
                    CpIndexFragment.this.imageLoader.display(passengerHeadImgOld,
                            "http://app.carpool.example/upload_files/" + CpUtils.getImageName(
                                    CpIndexFragment.this.mMapMarkerDate.get(
                                            CpIndexFragment.this.oldPosition).getImage()),
                            new BitmapLoadCallBack<ImageView>() {
                                @Override
                                public void onLoadCompleted(ImageView imageView, String url,
                                                            Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                    imageView.setImageBitmap(bitmap);
                                    Bitmap marker = CpIndexFragment
                                            .convertViewToBitmap(markerViewOld);
                                    if (marker1 != null) {
                                        marker1.setIcon(BitmapDescriptorFactory.fromBitmap(marker));
                                    }
                                }

                                @Override
                                public void onLoadFailed(ImageView imageView, String url,
                                                         Drawable drawable) {
                                    Bitmap marker = CpIndexFragment
                                            .convertViewToBitmap(markerViewOld);
                                    if (marker1 != null) {
                                        marker1.setIcon(BitmapDescriptorFactory.fromBitmap(marker));
                                    }
                                }
                            });
                    final View markerView = LayoutInflater.from(CpIndexFragment.this.getActivity())
                            .inflate(R.layout.cp_index_map_marker_big_layout, null);
                    CircleImageView passengerHeadImg = (CircleImageView) markerView
                            .findViewById(R.id.cp_map_marker_big_head_img);
                    CpIndexFragment.this.imageLoader.display(passengerHeadImg,
                            "http://app.carpool.example/upload_files/" + CpUtils.getImageName(CpIndexFragment.this
                                    .mMapMarkerDate.get(position).getImage()),
                            new BitmapLoadCallBack<ImageView>() {
                                @Override
                                public void onLoadCompleted(ImageView imageView, String url,
                                                            Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                    imageView.setImageBitmap(bitmap);
                                    View markerView1 = markerView;
                                    Bitmap markerBitmap = CpIndexFragment
                                            .convertViewToBitmap(markerView1);
                                    // The tapped marker keeps its object and only its icon
                                    // changes; afterwards the strip is moved to the same index so
                                    // both views agree.
                                    marker.setIcon(BitmapDescriptorFactory
                                            .fromBitmap(markerBitmap));
                                    CpIndexFragment.this.moveMapTo(marker.getPosition().latitude,
                                            marker.getPosition().longitude);
                                    CpIndexFragment.this.mapMarkersLayout.setSelection(position);
                                    CpIndexFragment.this.oldPosition = position;
                                }

                                @Override
                                public void onLoadFailed(ImageView imageView, String url,
                                                         Drawable drawable) {
                                    View markerView1 = markerView;
                                    Bitmap markerBitmap = CpIndexFragment
                                            .convertViewToBitmap(markerView1);
                                    marker.setIcon(BitmapDescriptorFactory
                                            .fromBitmap(markerBitmap));
                                    CpIndexFragment.this.moveMapTo(marker.getPosition().latitude,
                                            marker.getPosition().longitude);
                                    CpIndexFragment.this.mapMarkersLayout.setSelection(position);
                                    CpIndexFragment.this.oldPosition = position;
                                }
                            });
                }
                return true;
            }
        });
    }

    /**
     * 显示指导页
     */
    private void showGuideView() {
        // The popup is anchored to a view looked up in the activity, so the activity's layout must
        // contain that id.
        CpGuidePopWindow.showWindow(getActivity(), R.drawable.cp_guide2,
                getActivity().findViewById(R.id.activity_cp_index));
    }

    /**
     * Opens the profile screen, passing the loaded profile as mineInfo when there is one.
     */
    @OnClick({R.id.cp_complete_info_tv})
    private void onCompleteInfoClick(View view) {
        Intent intent = new Intent(getActivity(), CpMineInfoActivity.class);
        if (this.cpMineInfoResEntity != null) {
            intent.putExtra("mineInfo", this.cpMineInfoResEntity);
        }
        startActivity(intent);
    }

    /**
     * Marks the to-work direction, then opens the publish screen without a previous route.
     */
    @OnClick({R.id.cp_index_start_work_book_car_ll})
    private void startWorkClick(View view) {
        setStartOrEndLayout(true);
        publishRoute(false);
    }

    /**
     * Marks the going-home direction, then opens the publish screen without a previous route.
     */
    @OnClick({R.id.cp_index_end_work_book_car_ll})
    private void endWorkClick(View view) {
        setStartOrEndLayout(false);
        publishRoute(false);
    }

    /**
     * The chosen direction's icon and label get textColor26 and the other pair textColor2; the
     * stored flag is what publishRoute sends.
     */
    private void setStartOrEndLayout(boolean ifStart) {
        this.ifStart = ifStart;
        if (ifStart) {
            this.start_work_book_car_icon
                    .setTextColor(this.res.getColor(R.color.textColor26));
            this.start_work_book_car_tv
                    .setTextColor(this.res.getColor(R.color.textColor26));
            this.end_work_book_car_icon.setTextColor(this.res.getColor(R.color.textColor2));
            this.end_work_book_car_tv.setTextColor(this.res.getColor(R.color.textColor2));
        } else {
            this.start_work_book_car_icon.setTextColor(this.res.getColor(R.color.textColor2));
            this.start_work_book_car_tv.setTextColor(this.res.getColor(R.color.textColor2));
            this.end_work_book_car_icon
                    .setTextColor(this.res.getColor(R.color.textColor26));
            this.end_work_book_car_tv
                    .setTextColor(this.res.getColor(R.color.textColor26));
        }
    }

    /**
     * Switching role relabels the two direction buttons and reloads the order list for the new
     * role.
     */
    @OnRadioGroupCheckedChange({R.id.cp_index_driver_psg_change_rg})
    void onRadioGroupCheckChange(RadioGroup view, int checkId) {
        switch (checkId) {
            case R.id.driverRB:
                this.start_work_book_car_tv.setText("上班接单");
                this.end_work_book_car_tv.setText("下班接单");
                this.ifDriver = true;
                getPsgOrDriverOrder(ifDriver);
                break;
            case R.id.psgRB:
                this.start_work_book_car_tv.setText("上班约车");
                this.end_work_book_car_tv.setText("下班约车");
                this.ifDriver = false;
                getPsgOrDriverOrder(ifDriver);
                break;
        }
    }

    @OnClick({R.id.cp_index_map_recently_route_refresh_ll, R.id.cp_index_map_recently_route_refresh_img})
    private void cpIndexMapReplaceClick(View view) {
    }

    /**
     * Renders the view to a bitmap, places it at that result's parsed coordinates with the index
     * as snippet, and records the marker under the same index.
     */
    private void addMarkerOptions(View view, int position) {
        Bitmap bitmap = convertViewToBitmap(view);
        double lat = Double.parseDouble(mMapMarkerDate.get(position).getFlat());
        double lng = Double.parseDouble(mMapMarkerDate.get(position).getFlng());
        LatLng latLng = new LatLng(lat, lng);
        Marker marker = drawMarkerOnMap(latLng, bitmap, position);
        mMarkersList.put(position, marker);
    }
    /**
     * Starts a search only with both a fix and a profile; a fix without a profile gets a retry
     * message, and no fix gets a message about location permission or network.
     */
    @OnClick({R.id.cp_index_search_route_btn})
    private void mapSearchRouteClick(View view) {
        if(mLocation!=null && cpMineInfoResEntity!=null){
            cpIndexMapAnimationImg.setVisibility(View.VISIBLE);
            cpIndexSearchBtn.setVisibility(View.GONE);
            cpIndexMapAnimationImg.setBackgroundResource(R.drawable.cp_index_wave_anim);
            if (this.markerSpreadAnim == null) {
                this.markerSpreadAnim = (AnimationDrawable) this.cpIndexMapAnimationImg.getBackground();
            }
            this.markerSpreadAnim.start();
            timerSearch = new Timer();
            // The first tick comes after five seconds while the wave animation plays; the handler
            // cancels the timer on that tick.
            timerSearch.schedule(new SearchTask(), 5000, 5000);
        }else if (mLocation != null) {
            ToastHelper.showToast(getActivity(), "请稍后重试");
        }else {
            ToastHelper.showToast(getActivity(),"定位失败，请检查定位权限或网络");
        }
    }
    /**
     * Clears the map, the results and the marker map, resets both indexes, then searches again
     * from the same fix.
     */
    @OnClick({R.id.cp_index_search_route_refresh_img})
    private void mapSearchRouteRefushClick(View view) {
        aMap.clear();
        oldPosition = 0;
        addMarkerPosition = -1;
        mMapMarkerDate.clear();
        mMarkersList.clear();
        mapMarkersAdapter.notifyDataSetChanged();
        // One-shot camera listener: the camera move started by locationSuccessMarkerSearch ends
        // here, which restarts the wave animation, then the listener removes itself.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (CpIndexFragment.this.markerSpreadAnim != null) {
                    CpIndexFragment.this.cpIndexMapAnimationImg.setVisibility(View.VISIBLE);
                    CpIndexFragment.this.markerSpreadAnim.start();
                }
                aMap.setOnCameraChangeListener(null);
            }
        });
        // Redraws the own marker that aMap.clear removed and recentres the map; the refresh icon
        // only shows after a successful search, so mLocation and the profile are both set.
        locationSuccessMarkerSearch();
        if (timerSearch != null) {
            timerSearch.cancel();
        }
        timerSearch = new Timer();
        // Any running search timer is cancelled first; the repeat search fires after three seconds
        // instead of five.
        timerSearch.schedule(new SearchTask(), 3000, 3000);

    }

    @OnClick({R.id.cp_index_route_recently_date, R.id.cp_index_route_recently_start_addr})
    private void cpIndexRecentlyRouteClick(View view) {
        publishRoute(true);
    }

    /**
     * An empty or missing result list only brings back the search button; otherwise the map is
     * cleared, gestures are enabled and markers are drawn one per 700 ms tick.
     */
    private void handleMapInfoResult(CarPoolIndexSearchResult carPoolIndexSearchResult) {
        if (carPoolIndexSearchResult == null || carPoolIndexSearchResult.getResult() == null
                || carPoolIndexSearchResult.getResult().size() <= 0) {
            ToastHelper.showToast(getActivity(), "您附近暂无需求订单");
            cpIndexSearchBtn.setVisibility(View.VISIBLE);
        } else {
            aMap.clear();
            cpIndexSearchRouteRefreshImg.setVisibility(View.VISIBLE);
            cpIndexSearchBtn.setVisibility(View.GONE);
            LogUtils.d("请求成功:" + carPoolIndexSearchResult.getResult().toString());
            this.aMap.getUiSettings().setAllGesturesEnabled(true);
            this.aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            // Results are appended to the shared list, which refresh empties before a new search;
            // the adapter then shows them in the strip.
            mMapMarkerDate.addAll(carPoolIndexSearchResult.getResult());
            mapMarkersAdapter.notifyDataSetChanged();
            timerMarker = new Timer();
            timerMarker.schedule(new AddMarkTask(), 0, 700);
        }
    }

    /**
     * Each tick advances the shared index and posts it as arg1 with what 1; the handler checks it
     * against the list size.
     */
    class AddMarkTask extends TimerTask {
        @Override
        public void run() {
            addMarkerPosition++;
            Message mes = new Message();
            mes.arg1 = addMarkerPosition;
            mes.what = 1;
            handler.sendMessage(mes);
        }
    }

    /**
     * Only posts what 0; the search itself is built and sent by the handler.
     */
    class SearchTask extends TimerTask {
        @Override
        public void run() {
            Message mes = new Message();
            mes.what = 0;
            handler.sendMessage(mes);
        }
    }

    /**
     * A network error or a failed reply hides the wave animation and brings back the search button
     * so the user can try again.
     */
    class CPMapLocationInfoSubscriber extends DefaultSubscriber<CarPoolIndexSearchResult> {

        @Override
        public void error() {
            cpIndexMapAnimationImg.setVisibility(View.GONE);
            cpIndexSearchBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void next(CarPoolIndexSearchResult carPoolIndexSearchResult) {
            if (SuccessHelper.success(carPoolIndexSearchResult)) {
                handleMapInfoResult(carPoolIndexSearchResult);
            } else {
                ToastHelper.showToast(getActivity(), carPoolIndexSearchResult.getMsg());
                cpIndexMapAnimationImg.setVisibility(View.GONE);
                cpIndexSearchBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Measures the detached view with unspecified specs so it takes its natural size, lays it out
     * at that size and returns its drawing cache, which belongs to the view.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap viewBitmap = view.getDrawingCache();
        return viewBitmap;
    }

    /**
     * Returns null when there is no map or no point; otherwise adds a fixed marker whose snippet
     * is the position, the value onMarkerClick parses back.
     */
    private Marker reDrawMarkerOnMap(LatLng point, Bitmap markerIcon, int position) {
        Marker marker = null;
        if (aMap != null) {
            if (point == null) {
                return marker;
            }
            marker = aMap.addMarker(new MarkerOptions().position(point)
                    .draggable(false).snippet("" + position)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
            marker.hideInfoWindow();
        }
        return marker;
    }

    /**
     * Builds the same marker options as reDrawMarkerOnMap; used for the first drawing of each
     * result and for the own marker with snippet 100.
     */
    private Marker drawMarkerOnMap(LatLng point, Bitmap markerIcon, int position) {
        Marker marker = null;
        if (aMap != null) {
            if (point == null) {
                return marker;
            }
            marker = aMap.addMarker(new MarkerOptions().position(point)
                    .draggable(false).snippet("" + position)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
            marker.hideInfoWindow();
        }
        return marker;
    }

    /**
     * 加载广告图
     */
    private void loadAdImgs() {

        // Requests carousel images for the carpool position on a new thread and handles the reply
        // on the main thread; an error leaves the carousel as it was.
        API.AdImageService adImageService = CmpApplication.getInstence().createApi(API
                .AdImageService.class);
        AdImgReqEntity adImgReqEntity = new AdImgReqEntity();
        adImgReqEntity.setTargetTo(AdPostionEnum.CARPOOL.getType());
        Observable<AdImageEntity> adImageObserver = adImageService.getAdImageUrl(adImgReqEntity);
        adImageObserver.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AdImageEntity>() {
                    @Override
                    public void next(AdImageEntity adUrls) {
                        // Both lists are cleared first because showAdImgs appends to imgPages, so
                        // a repeated load would otherwise add pages twice.
                        urlList.clear();
                        imgPages.clear();
                        urlList.addAll(adUrls.getResult());
                        showAdImgs(urlList);
                    }

                    @Override
                    public void error() {

                    }
                });
    }

    /**
     * 显示广告图
     */
    private void showAdImgs(List<AdImageEntity.ResultEntity> list) {

        // Each page carries its link as data and this fragment as listener, so onPageClick
        // receives that link.
        for (AdImageEntity.ResultEntity s : list) {
            imgPages.add(new Page(s.getLinkurl(), "http://app.carpool.example/upload_files/" + s.getImgurl(), this));
        }
        infiniteIndicator.setImageLoader(new PicassoLoader());
        infiniteIndicator.addPages(imgPages);
        infiniteIndicator.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
    }

    @Override
    public void onPageClick(int position, Page page) {
        // An empty link does nothing; one fixed link value opens the recharge screen, and any
        // other link is passed to AdActivity as the url extra.
        if (!TextUtils.isEmpty(page.data)) {
            if (page.data.equals("http://recharge")) {
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), AdActivity.class);
                intent.putExtra("url", page.data);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the publish screen for the current role and direction, without a previous route.
     */
    @OnClick({R.id.cp_orders_pop_sure_btn})
    private void onPsgDetailClick(View view) {
        publishRoute(false);
    }

    /**
     * Fetches the current state of the tapped request and opens the passenger order screen from
     * that reply.
     */
    @OnItemClick({R.id.cp_index_passenger_order_Listview})
    private void onPassengerOrderItemClick(AdapterView<?> parent, View view, int position, long id) {
        CpIndexDemandResEntity.ResultEntity
                driverResultEntity = mPassengerOrderDatas.get(position);
        loadPassengerPollingResult(driverResultEntity.getRequestId());
    }

    @OnItemClick({R.id.cp_index_owner_order_Listview})
    private void onOwnerOrderItemClick(AdapterView<?> parent, View view, int position, long id) {
        OwnerOrderResult.ResultBean psgResultEntity = mOwnerOrderDatas.get(position);
        // Statuses 310, 240 and 300 first fetch the full order detail; any other status opens the
        // unfinished-order screen with the row's own data.
        if (psgResultEntity.getStatus().equals("310") || psgResultEntity.getStatus().equals("240") || psgResultEntity.getStatus().equals("300")) {
            getOrderDetaileData(psgResultEntity.getDriverOrderId());
        } else {
            Intent intent = new Intent(getActivity(), CpCarOwnerOrderUnFinishActivity.class);
            intent.putExtra("CarOwnerInfo", psgResultEntity);
            startActivity(intent);
        }
    }

    /**
     * Opens the driver or passenger publish screen with the current direction; is_recently_route
     * adds the latest route as RecentlyRouteInfo.
     */
    private void publishRoute(boolean is_recently_route) {
        Intent intent = new Intent();
        if (this.ifDriver) { //兼职车主
            if ((this.cpMineInfoResEntity) != null) {
                // Driver publishing needs applystatus equal to 1; an empty sex is sent as 0.
                if (((this.cpMineInfoResEntity.getResult().getUserInfo()
                        .getApplystatus())).equals("1")) {
                    intent.setClass(getActivity(), CpDriverPublishRouteActivity.class);
                    intent.putExtra("sex",
                            TextUtils.isEmpty(
                                    this.cpMineInfoResEntity.getResult().getUserInfo().getSex())
                                    ? "0" : this.cpMineInfoResEntity.getResult().getUserInfo()
                                    .getSex());
                    intent.putExtra("ifStart", this.ifStart);
                    // latestOrderInfo is set by a successful latest-route reply, which is also
                    // what shows the recent-route layout whose click passes true.
                    if (is_recently_route) {
                        intent.putExtra("RecentlyRouteInfo", this.latestOrderInfo.getResult()); //带有上一次行程
                    }
                    startActivity(intent);
                } else {
                    ToastHelper.showToast(getActivity(), "请进行车主认证");
                }
            } else {
                ToastHelper.showToast(getActivity(), "请稍后重试");
            }
        } else { //乘客拼车
            // The passenger path needs no profile, so it works before the mine-info reply arrives.
            intent.setClass(getActivity(), CpPsgPublishRouteActivity.class);
            intent.putExtra("ifStart", this.ifStart);
            if (is_recently_route) {
                intent.putExtra("RecentlyRouteInfo", this.latestOrderInfo.getResult()); //带有上一次行程
            }
            startActivity(intent);
        }
    }

    /**
     * false loads the passenger order list and true the driver list; each reply handler then asks
     * for the latest route.
     */
    private void getPsgOrDriverOrder(boolean b) {
        if (!b) {
            CarPoolService.CpIndexPsgDemandService(cpIndexDemandReqEntity, new
                    ServiceDemandSubscriber
                    (getActivity()));
        } else {
            CarPoolService.CpIndexDriverDemandService(cpIndexDemandReqEntity, new
                    DriverServiceDemandSubscriber(getActivity()));
        }
    }

    /**
     * Type 0 asks for the passenger's latest route and type 1 for the driver's; both replies go to
     * LasterRouteSubscriber.
     */
    private void getPsgOrDriverOrderRoute(boolean b) {
        LatestOrderInfoEntity latestOrderInfoEntity = new LatestOrderInfoEntity();
        latestOrderInfoEntity.setUserPhone(userInfo.getPhone());
        if (!b) {
            latestOrderInfoEntity.setType("0");
            CarPoolService.CpGetLasterRouteService(latestOrderInfoEntity, new
                    LasterRouteSubscriber());
        } else {
            latestOrderInfoEntity.setType("1");
            CarPoolService.CpGetLasterRouteService(latestOrderInfoEntity, new
                    LasterRouteSubscriber());
        }
    }

    /**
     * Stored first so publishRoute, the search handler and the info screen can all use it; the
     * own-location marker is drawn here when the fix came before the first profile.
     */
    private void handleMineInfoResult(CpMineInfoResEntity cpMineInfoResEntity) {
        // The test is taken before the field is set, since afterwards a null check could no longer
        // tell a first profile from a later refresh.
        boolean fixCameFirst = this.cpMineInfoResEntity == null && mLocation != null;
        this.cpMineInfoResEntity = cpMineInfoResEntity;
        if (fixCameFirst) {
            locationSuccessMarkerSearch();
        }
        CpMineInfoResEntity.ResultEntity cpResult = cpMineInfoResEntity.getResult();
        CpMineInfoResEntity.ResultEntity.UserInfoEntity userEntity = cpResult.getUserInfo();
        // With a nickname the greeting is prefixed with it; without one the bare greeting is
        // shown.
        cp_index_nickname_tv.setText(
                TextUtils.isEmpty(userEntity.getNickname()) ? "欢迎回来!" : (userEntity.getNickname
                        () + ",欢迎回来!"));
        imageLoader.display(car_owner_head_pic, "http://app.carpool.example/upload_files/" + CpUtils.getImageName(
                "http://app.carpool.example/upload_files/" + CpUtils.getImageName(userEntity.getHeadportrait())));
        // The completion prompt is hidden only when nickname and goodareas are both non-empty;
        // otherwise it keeps its current visibility.
        if (!StringUtil.isNullOrEmpty(cpResult.getUserInfo().getNickname()) && !StringUtil
                .isNullOrEmpty(cpResult.getUserInfo().getGoodareas())) {
            this.cpIndexMineInfoLayout.setVisibility(View.GONE);
        }
    }

    private void handlePsgDemandService(CpIndexDemandResEntity cpIndexDemandResEntity) {
        // The passenger list is shown only when the first order has a driver id; a list whose
        // first entry lacks one is treated like an empty list.
        if (cpIndexDemandResEntity.getResult() != null && cpIndexDemandResEntity.getResult().size
                () > 0 && cpIndexDemandResEntity.getResult().get(0).getDriverId() != null) {
            cpIndexPassengerOrderListView.setVisibility(View.VISIBLE);
            cpIndexOwnerOrderListView.setVisibility(View.GONE);
            cpIndexFindRouteLayout.setVisibility(View.GONE);
            mPassengerOrderDatas.clear();
            mPassengerOrderDatas.addAll(cpIndexDemandResEntity.getResult());
            setServiceDemandLayout(mPassengerOrderDatas);
        } else {
            cpIndexPassengerOrderListView.setVisibility(View.GONE);
            cpIndexOwnerOrderListView.setVisibility(View.GONE);
            cpIndexFindRouteLayout.setVisibility(View.VISIBLE);
        }
        // The latest route is fetched after every successful order reply, using the role selected
        // at that moment.
        getPsgOrDriverOrderRoute(ifDriver);
    }

    private void handleDriverDemand(OwnerOrderResult cpIndexDriverDemandResEntity) {
        // Any non-empty driver order list is shown; otherwise the find-route layout takes its
        // place.
        if (cpIndexDriverDemandResEntity.getResult() != null && cpIndexDriverDemandResEntity
                .getResult().size() > 0) {
            cpIndexOwnerOrderListView.setVisibility(View.VISIBLE);
            cpIndexPassengerOrderListView.setVisibility(View.GONE);
            cpIndexFindRouteLayout.setVisibility(View.GONE);
            mOwnerOrderDatas.clear();
            mOwnerOrderDatas.addAll(cpIndexDriverDemandResEntity.getResult());
            setDriverServiceDemandLayout(mOwnerOrderDatas);
        } else {
            cpIndexOwnerOrderListView.setVisibility(View.GONE);
            cpIndexPassengerOrderListView.setVisibility(View.GONE);
            cpIndexFindRouteLayout.setVisibility(View.VISIBLE);
        }
        getPsgOrDriverOrderRoute(ifDriver);
    }

    /**
     * The adapter is built once over mOwnerOrderDatas; later calls only notify it. The list is
     * then sized to its rows by the helper, given 30 dp in pixels, and the page is scrolled near
     * its top.
     */
    private void setDriverServiceDemandLayout(List<OwnerOrderResult.ResultBean> ownerOrders) {
        if (mOwnerAdapter == null) {
            mOwnerAdapter = new CommonAdapter<OwnerOrderResult.ResultBean>(getActivity(),
                    ownerOrders, R.layout.cp_orders_layout_item) {
                @Override
                public void convert(ViewHolder helper, OwnerOrderResult.ResultBean resultBean) {
                    ImageView orders_layout_item_order_state = helper
                            .getView(R.id.orders_layout_item_order_state);
                    // 500, 400 and 230 each get their own icon, 240, 300 and 310 share one, and
                    // every other status gets the default icon.
                    if (resultBean.getStatus().equals("500")) {
                        orders_layout_item_order_state.setImageResource(R.drawable.yiwanc);
                    } else if (resultBean.getStatus().equals("400")) {
                        orders_layout_item_order_state.setImageResource(R.drawable.yiquxiao);
                    } else if (resultBean.getStatus().equals("230")) {
                        orders_layout_item_order_state.setImageResource(R.drawable.fuwuzhong);
                    } else if (resultBean.getStatus().equals("240") || resultBean.getStatus()
                            .equals("300") || resultBean.getStatus().equals("310")) {
                        orders_layout_item_order_state.setImageResource(R.drawable.daizhifu);
                    } else {
                        orders_layout_item_order_state.setImageResource(R.drawable.daifuwu);
                    }
                    CircleImageView passenger_info_head_img = (CircleImageView) helper
                            .getView(R.id.passenger_info_head_img);
                    imageLoader.display(passenger_info_head_img, "http://app.carpool.example/upload_files/" + CpUtils
                            .getImageName(resultBean.getImage()));
                    helper.setText(R.id.cp_order_item_name, resultBean.getPassengerName());
                    TextView cp_order_item_sex = helper.getView(R.id.cp_order_item_sex);
                    // Sex 1 gets the male icon and textColor4; any other value gets the female
                    // icon and textColor5.
                    cp_order_item_sex.setText(resultBean.getSex().equals("1") ? getResources()
                            .getString(R.string.cp_mine_info_sex_male_icon) : getResources()
                            .getString(R.string.cp_mine_info_sex_female_icon));

                    cp_order_item_sex.setTextColor(resultBean.getSex().equals("1") ? getResources()
                            .getColor(R.color.textColor4) : getResources().getColor(R.color
                            .textColor5));
                    helper.setText(R.id.cp_order_item_date, DateCommonMethod.getFormatDate
                            (resultBean.getDepartureTime()));
                    TextView cp_order_item_start_addr = helper
                            .getView(R.id.cp_order_item_start_addr);
                    cp_order_item_start_addr.setText(Html.fromHtml(resultBean.getStartAddress()));
                    TextView cp_order_item_end_addr = helper.getView(R.id.cp_order_item_end_addr);
                    // The end name is appended in grey after three spaces through HTML font
                    // markup, so both parts share one TextView.
                    cp_order_item_end_addr.setText(Html.fromHtml(resultBean.getEndAddress()
                            + "   <font color=\"#989999\">" +
                            resultBean.getEndName() + "</font>"));
                    helper.setText(R.id.cp_order_item_money, resultBean.getReward());
                }
            };
            cpIndexOwnerOrderListView.setAdapter(mOwnerAdapter);
        } else {
            mOwnerAdapter.notifyDataSetChanged();
        }
        CommonMethods.setListViewHeightBasedOnChildren(cpIndexOwnerOrderListView, DensityUtils
                .dip2px(getActivity(), 30));
        cpIndexScrollowView.scrollTo(10, 10);
    }

    /**
     * Same pattern as the driver list, built once over mPassengerOrderDatas and showing the
     * driver's name, picture and sex for each order.
     */
    private void setServiceDemandLayout(List<CpIndexDemandResEntity.ResultEntity> passengerOrders) {
        if (mPassengerAdapter == null) {
            mPassengerAdapter = new
                    CommonAdapter<CpIndexDemandResEntity.ResultEntity>(getActivity(),
                    passengerOrders, R.layout.cp_orders_layout_item) {
                        @Override
                        public void convert(ViewHolder helper, CpIndexDemandResEntity
                                .ResultEntity resultEntity) {
                            ImageView orders_layout_item_order_state = helper.getView(R.id
                                    .orders_layout_item_order_state);
                            // Uses the same icons as the driver list, plus its own icon for status
                            // 200.
                            if (resultEntity.getStatusCode().equals("500")) {
                                orders_layout_item_order_state.setImageResource(R.drawable
                                        .yiwanc);
                            } else if (resultEntity.getStatusCode().equals("400")) {
                                orders_layout_item_order_state.setImageResource(R.drawable
                                        .yiquxiao);
                            } else if (resultEntity.getStatusCode().equals("230")) {
                                orders_layout_item_order_state.setImageResource(R.drawable
                                        .fuwuzhong);
                            } else if (resultEntity.getStatusCode().equals("240") ||
                                    resultEntity.getStatusCode().equals("300") || resultEntity
                                    .getStatusCode().equals("310")) {
                                orders_layout_item_order_state.setImageResource(R.drawable
                                        .daizhifu);
                            } else if (resultEntity.getStatusCode().equals("200")) {
                                orders_layout_item_order_state.setImageResource(R.drawable
                                        .daiyingda);
                            } else {
                                orders_layout_item_order_state.setImageResource(R.drawable
                                        .daifuwu);
                            }
                            CircleImageView passenger_info_head_img = (CircleImageView) helper
                                    .getView(R.id.passenger_info_head_img);
                            imageLoader.display(passenger_info_head_img, "http://app.carpool.example/upload_files/" +
                                    CpUtils.getImageName(resultEntity.getDriverImage()));
                            helper.setText(R.id.cp_order_item_name, resultEntity.getDriverName());
                            TextView cp_order_item_sex = helper.getView(R.id.cp_order_item_sex);
                            cp_order_item_sex.setText(resultEntity.getDriverSex().equals("1") ?
                                    getResources().getString(R.string
                                            .cp_mine_info_sex_male_icon) : getResources()
                                    .getString(
                                            R.string.cp_mine_info_sex_female_icon));
                            cp_order_item_sex.setTextColor(resultEntity.getDriverSex().equals("1")
                                    ? getResources().getColor(R
                                    .color.textColor4) : getResources()
                                    .getColor(R.color
                                            .textColor5));
                            helper.setText(R.id.cp_order_item_date, DateCommonMethod
                                    .getFormatDate(resultEntity
                                            .getDepartureTime()));
                            TextView cp_order_item_start_addr = helper.getView(R.id
                                    .cp_order_item_start_addr);
                            cp_order_item_start_addr.setText(Html.fromHtml(resultEntity
                                    .getStartAddress()));
                            TextView cp_order_item_end_addr = helper.getView(R.id
                                    .cp_order_item_end_addr);
                            cp_order_item_end_addr.setText(Html.fromHtml(resultEntity
                                    .getEndAddress() + "   <font color=\"#989999\">" +
                                    resultEntity.getEndName() + "</font>"));
                            helper.setText(R.id.cp_order_item_money, resultEntity.getReward());
                        }
                    };
            cpIndexPassengerOrderListView.setAdapter(mPassengerAdapter);
        } else {
            mPassengerAdapter.notifyDataSetChanged();
        }
        CommonMethods.setListViewHeightBasedOnChildren(cpIndexPassengerOrderListView, DensityUtils
                .dip2px(getActivity(), 30));
        cpIndexScrollowView.scrollTo(10, 10);
    }

    //embarked carOwner order detaile data；
    public void getOrderDetaileData(String orderId) {
        CarOwnerOrderDetaileEntity carOwnerOrderDetaileEntity = new CarOwnerOrderDetaileEntity();
        carOwnerOrderDetaileEntity.setOrderId(orderId);
        API.CarOwnerOrderDetaileService carOwnerOrderDetaileService = CmpApplication.getInstence()
                .createApi(API.CarOwnerOrderDetaileService.class);
        Observable<CarOwnerOrderDetaileResult> ownerOrderResultObserver = carOwnerOrderDetaileService.getCarOwnerOrderDetaile
                (carOwnerOrderDetaileEntity);
        ownerOrderResultObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers
                .mainThread())
                .subscribe(new DefaultSubscriber<CarOwnerOrderDetaileResult>(getActivity()) {
                    @Override
                    public void next(CarOwnerOrderDetaileResult carOwnerOrderDetaileResult) {
                        if (SuccessHelper.success(carOwnerOrderDetaileResult)) {
                            Intent intent = new Intent(getActivity(), CpCarOwnerOrderFinishActivity
                                    .class);
                            intent.putExtra("passenger_data", carOwnerOrderDetaileResult
                                    .getResult().getPassengerOrder());
                            intent.putExtra("request_id", carOwnerOrderDetaileResult.getResult()
                                    .getCarOwnerOrder().getRequestId());
                            intent.putExtra("order_id", carOwnerOrderDetaileResult.getResult()
                                    .getCarOwnerOrder().getOrderId());
                            startActivity(intent);
                        } else {
                            ToastHelper.showToast(getActivity(), "请求订单详情失败:" +
                                    carOwnerOrderDetaileResult.getMsg());
                        }
                    }

                    @Override
                    public void error() {
                        ToastHelper.showToast(getActivity(), "请求订单详情失败,请重试");
                    }
                });
    }

    //embarked polling  driver's state data；
    public void loadPassengerPollingResult(String mRequestId) {
        // Reads the login user from preferences again for its phone instead of using the userInfo
        // field.
        PassengerOrderPollingEntity passengerOrderPollingEntity = new PassengerOrderPollingEntity();
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper
                .GetLoginUserInfo(getActivity());
        passengerOrderPollingEntity.setUserPhone(userInfo.getUserInfo().getPhone());
        passengerOrderPollingEntity.setRequestId(mRequestId);
        API.CarPoolPollingCarStateService carPoolPollingCarStateService = CmpApplication
                .getInstence()
                .createApi(API.CarPoolPollingCarStateService.class);
        Observable<PassengerOrderPollingResult> ownerOrderResultObserver =
                carPoolPollingCarStateService
                        .pollingCarStateResult(passengerOrderPollingEntity);
        ownerOrderResultObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DefaultSubscriber<PassengerOrderPollingResult>
                (getActivity()) {
            @Override
            public void next(PassengerOrderPollingResult result) {
                if (SuccessHelper.success(result)) {
                    Intent intent = new Intent(getActivity(), CpPassengerOrderActivity.class);
                    intent.putExtra("PassengerInfo", result.getResult());
                    startActivity(intent);
                } else {
                    ToastHelper.showToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void error() {
                ToastHelper.showToast(getActivity(), "网络错误");
            }
        });
    }

    /**
     * A failed reply shows the server message; a network error is ignored and leaves the lists as
     * they were.
     */
    class ServiceDemandSubscriber extends DefaultSubscriber<CpIndexDemandResEntity> {

        public ServiceDemandSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {

        }

        @Override
        public void next(CpIndexDemandResEntity cpIndexDemandResEntity) {
            if (SuccessHelper.success(cpIndexDemandResEntity)) {
                handlePsgDemandService(cpIndexDemandResEntity);
            } else {
                ToastHelper.showToast(getActivity(), cpIndexDemandResEntity.getMsg());
            }
        }
    }

    /**
     * A failed reply shows the server message; a network error is ignored and leaves the lists as
     * they were.
     */
    class DriverServiceDemandSubscriber extends DefaultSubscriber<OwnerOrderResult> {

        public DriverServiceDemandSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {

        }

        @Override
        public void next(OwnerOrderResult cpIndexDriverDemandResEntity) {
            if (SuccessHelper.success(cpIndexDriverDemandResEntity)) {
                handleDriverDemand(cpIndexDriverDemandResEntity);
            } else {
                ToastHelper.showToast(getActivity(), cpIndexDriverDemandResEntity.getMsg());
            }
        }
    }

    /**
     * A successful reply goes to handleMineInfoResult; a failed one shows the server message and
     * leaves cpMineInfoResEntity unchanged.
     */
    class MineInfoSubscriber extends DefaultSubscriber<CpMineInfoResEntity> {

        public MineInfoSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {

        }

        @Override
        public void next(CpMineInfoResEntity cpMineInfoResEntity) {
            if (SuccessHelper.success(cpMineInfoResEntity)) {
                handleMineInfoResult(cpMineInfoResEntity);
            } else {
                ToastHelper.showToast(getActivity(), cpMineInfoResEntity.getMsg());
            }
        }
    }

    /**
     * A success with a non-empty start latitude shows the recent route; a success without one, or
     * a failed reply, shows the publish layout.
     */
    class LasterRouteSubscriber extends DefaultSubscriber<LatestOrderInfoResult> {

        @Override
        public void error() {
        }

        @Override
        public void next(LatestOrderInfoResult latestOrderInfoResult) {
            if (SuccessHelper.success(latestOrderInfoResult)) {
                CpIndexFragment.this.latestOrderInfo = latestOrderInfoResult;
                if (latestOrderInfoResult.getResult() != null && !StringUtil
                        .isNullOrEmpty(latestOrderInfoResult.getResult().getFlat())) {
                    cp_index_publish_route_ll.setVisibility(View.GONE);
                    cpIndexRecentlyRouteLayout.setVisibility(View.VISIBLE);
                    // Keeps only hours and minutes: a departure time whose part after the space is
                    // 08:30:00 is shown as 08:30. The value must contain a space and a colon, or
                    // the split indexes throw.
                    String time = latestOrderInfoResult.getResult().getDepartureTime().split(" ")[1];
                    cpIndexRouteRecentlyDate.setText(time.split(":")[0] + ":" + time.split(":")
                            [1]);
                    cpIndexRouteRecentlyStartAddr.setText(latestOrderInfoResult.getResult()
                            .getStartName());
                    cpIndexRouteRecentlyEndAddr.setText(latestOrderInfoResult.getResult()
                            .getEndName());
                } else {
                    cpIndexRecentlyRouteLayout.setVisibility(View.GONE);
                    cp_index_publish_route_ll.setVisibility(View.VISIBLE);
                }
            } else {
                cp_index_publish_route_ll.setVisibility(View.VISIBLE);
                cpIndexRecentlyRouteLayout.setVisibility(View.GONE);
                ToastHelper.showToast(getActivity(), latestOrderInfoResult.getMsg());
            }
        }
    }

    /**
     * The map is taken only once; setUpMap runs with it and switches on location.
     */
    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        if (aMapOptions == null) {
            aMapOptions = new AMapOptions();
        }
    }

    /**
     * Gestures are off until a search returns results, so the map stays fixed on the user's
     * location at zoom 17.
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.mark_location));// 设置小蓝点的图标
        myLocationStyle.strokeColor(0);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // Location is switched on after the source is set, so the map calls activate on this
        // fragment.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }


    /**
     * A non-zero error code is only logged, leaving mLocation as it was, so the search button
     * still refuses without a fix.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(amapLocation);
            mLocation = amapLocation;
            // 定位成功回调信息，设置相关消息
            StringBuilder sb = new StringBuilder();
            sb.append("(纬度=").append(String.valueOf(amapLocation.getLatitude()));
            sb.append(",经度=").append(amapLocation.getLongitude());
            sb.append(",精度=").append(amapLocation.getAccuracy());
            sb.append("), 来源=").append(amapLocation.getProvider());
            sb.append(", 地址=").append(amapLocation.getAddress() + "--" + amapLocation.getPoiName());
            LogUtils.d(amapLocation.getAddress() + "--" + amapLocation.getCity() + "---" +
                    amapLocation.getStreet());
            // Draws the own-location marker, which needs cpMineInfoResEntity; when the mine-info
            // request has not answered yet, handleMineInfoResult draws it.
            if (cpMineInfoResEntity != null) {
                locationSuccessMarkerSearch();
            }
        } else {
            LogUtils.d("定位失败"+amapLocation.getErrorCode());
        }
    }

    /**
     * Callers reach this only when mLocation and the profile are both set. The marker gets snippet
     * 100 and is not stored in mMarkersList, so taps and the result indexes leave it alone.
     */
    private void locationSuccessMarkerSearch() {
        moveMapTo(mLocation.getLatitude(), mLocation.getLongitude());
        view = LayoutInflater.from(getActivity()).inflate(R.layout
                .cp_index_map_marker_big_layout, null);
        CircleImageView passengerHeadImg = (CircleImageView) view
                .findViewById(R.id.cp_map_marker_big_head_img);
        imageLoader.display(passengerHeadImg, "http://app.carpool.example/upload_files/" + CpUtils.getImageName
                (cpMineInfoResEntity.getResult().getUserInfo().getHeadportrait()), new
                BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                imageView.setImageBitmap(bitmap);
                Bitmap bitmapMarker = convertViewToBitmap(view);
                drawMarkerOnMap(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), bitmapMarker,
                        100);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
                Bitmap bitmapMarker = convertViewToBitmap(view);
                drawMarkerOnMap(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), bitmapMarker,
                        100);
            }
        });
    }

    /**
     * Animates over 800 ms to the point while keeping the current zoom.
     */
    private void moveMapTo(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 800, null);
    }

    /**
     * The client is created only when none exists and is set to one high-accuracy fix, which
     * arrives in onLocationChanged.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode
                    .Hight_Accuracy);
            mLocationOption.setInterval(5000);
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and drops it, so the next activate creates a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Location is stopped after the map pauses, so no fix is delivered while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
        deactivate();
    }

    /**
     * Timers are cancelled and queued handler messages dropped before the map is destroyed, so no
     * pending search or marker step runs against a destroyed map.
     */
    @Override
    public void onDestroy() {
        if (timerSearch != null) {
            timerSearch.cancel();
        }
        if (timerMarker != null) {
            timerMarker.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
        super.onDestroy();
    }
}
