/*
 * Lets the user pick a shop location on a Baidu map and returns it to the caller. The start point
 * comes from lat/lng extras when both are positive; otherwise it comes from a device location fix,
 * after which the client is stopped. Each time a map move ends, the map centre is reverse
 * geocoded, and the nearby POIs that come back replace the list contents. Tapping a list entry
 * sends its coordinates, name and address back with RESULT_OK. The geocoder, location client,
 * suggestion search and map view are set up in initView and released in onDestroy.
 */
package com.alvivia.alvivia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.adapter.ChoiceAddrAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店 选点
 */
public class AddressPointActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    private ChoiceAddrAdapter adapter;
    /**
     * Overwritten by the location, geocode and reverse geocode callbacks, so it holds the address
     * from whichever result came last.
     */
    private String addr;
    String address;
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.addressList)
    ListView addressList;

    BaiduMap baiduMap;

    private Context context;
    GeoCoder mSearch = null;    // 搜索模块
    private ArrayAdapter<String> sugAdapter = null;

    private SuggestionSearch mSuggestionSearch = null;

    LocationClient mLocationClient = null;
    /**
     * Created at field initialisation so initView can register it and onDestroy can unregister the
     * very same instance.
     */
    BDLocationListener myListener = new MyLocationListener();
    /**
     * Set true after a forward geocode succeeds and false after one fails.
     */
    private boolean isLoca = false;
    private String latlng;
    /**
     * lat/lng follow the current map centre or fix; lats/lngs hold the start point passed in by
     * the caller.
     */
    private double lat;
    private double lng;
    private double lats;
    private double lngs;
    Intent intent;
    private String[] mTextArray = {"全部", "写字楼", "小区", "学校"};

    private List<String> suggest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_choice);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        showGiveUpLable();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Built on the application context, so the client does not hold a reference to this
        // activity.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        lats = getIntent().getDoubleExtra("lat", 0.0);
        lngs = getIntent().getDoubleExtra("lng", 0.0);
        address = getIntent().getStringExtra("name");
        initLocation();
        baiduMap = mapView.getMap();
        // Zoom 18 is applied before any recentring, so the later moves keep this close zoom.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Log.i("tags", "initView1111: ");
                LatLng target = mapStatus.target;
                AddressPointActivity.this.lat = target.latitude;
                AddressPointActivity.this.lng = target.longitude;
                // Example: a centre at 39.9, 116.4 gives the string "39.9,116.4".
                latlng = target.latitude + "," + target.longitude;
                // 根据地图中心点查找附近地址
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(target));
            }
        });
        // list is already non-null here because field initialisers run before onCreate, even
        // though it is declared further down; the adapter keeps this same list, which is later
        // refilled in place.
        adapter = new ChoiceAddrAdapter(this, list);

        addressList.setAdapter(adapter);//addressList是ListView
        addressList.setOnItemClickListener(onItemClickListener);
        // Both values must be positive: the 0.0 default, or any negative value such as a western
        // longitude, falls through to locating the device.
        if (lats > 0 && lngs > 0) {
            Log.i("tags", "initView1000: ");
            LatLng latlngs = new LatLng(lats, lngs);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlngs));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlngs));  // 根据坐标获取地址
        } else {
            // Starting the client delivers a fix to MyLocationListener, which recentres the map
            // and then stops the client.
            mLocationClient.start();    // 获取地址，并定位到当前位置
            mLocationClient.requestLocation();
        }
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    /**
     * 地址监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The cast holds because the adapter's backing list is filled only from reverse
            // geocode POI lists.
            PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
            Intent in = new Intent();
            in.putExtra("lat", poiInfo.location.latitude);
            in.putExtra("lng", poiInfo.location.longitude);
            in.putExtra("name", poiInfo.name);
            in.putExtra("address", poiInfo.address);
            // Keys sent back are lat, lng, name and address; onActivityResult below relays a
            // child's result under latitude and longitude instead.
            setResult(RESULT_OK, in);
            finish();
        }

    };
    /**
     * Backing data for adapter, cleared and refilled on each reverse geocode result.
     */
    ArrayList<PoiInfo> list = new ArrayList<>();


    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // A 1000 ms span asks for a fix every second, but the listener stops the client after the
        // first fix it receives.
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔，需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        option.setProdName("www.dingwei.com.tianma");
        mLocationClient.setLocOption(option);
    }

    /**
     * On failure this falls back to a device fix; on success it moves the map to the found point
     * and reverse geocodes it for nearby places.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // 获取地理编码结果

        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            isLoca = false;
            mLocationClient.start();    // 获取地址，并定位到当前位置
            mLocationClient.requestLocation();
            Log.i("tags", "initView33333: ");
            return;
        } else {
            Log.i("tags", "initView444444: ");
            // 经纬度
            this.lat = geoCodeResult.getLocation().latitude;
            this.lng = geoCodeResult.getLocation().longitude;
            latlng = lat + "," + lng;
            isLoca = true;
            //  获取地址
            addr = geoCodeResult.getAddress();
            // 根据查询地址移到
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
            // 根据经纬度查找附近地址
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(geoCodeResult.getLocation()));

        }
    }

    /**
     * 获取反向地理编码结果回调接口
     *
     * @param reverseGeoCodeResult 反向地理编码结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        Log.i("tags", "initView55555: ");
        addr = reverseGeoCodeResult.getAddress();
        // Clearing first makes the list show only POIs near the latest point; when the result has
        // no POI list, the list ends up empty.
        list.clear();
        if (reverseGeoCodeResult.getPoiList() != null)
            list.addAll(reverseGeoCodeResult.getPoiList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            addr = location.getAddress().address;
            lat = location.getLatitude();
            lng = location.getLongitude();
            LatLng latlng = new LatLng(lat, lng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng));

            // The city goes into the private "city" preferences under "cityName" only when
            // non-empty, so a fix with no city keeps any value saved earlier.
            if (!TextUtils.isEmpty(location.getCity()))
                getSharedPreferences("city", Context.MODE_PRIVATE).edit().putString("cityName", location.getCity()).commit();
            // Stopping here after the first fix makes device locating one-shot, despite the
            // one-second scan span set in initLocation.
            if (mLocationClient != null) {
                // 定位成功后停止定位
                if (mLocationClient.isStarted())
                    mLocationClient.stop();
                Log.i("tags", "initView66666: ");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Search objects are destroyed, locating is stopped, its listener unregistered and the map view
     * destroyed before super, so no callback reaches a torn-down map.
     */
    @Override
    protected void onDestroy() {
        // 退出时释放资源
        mSearch.destroy();
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(myListener);
        mSuggestionSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is relayed, and its extras are renamed from lat/lng to
        // latitude/longitude; any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            Intent in = new Intent();
            in.putExtra("latitude", data.getDoubleExtra("lat", 0));
            in.putExtra("longitude", data.getDoubleExtra("lng", 0));
            in.putExtra("name", data.getStringExtra("name"));
            in.putExtra("address", data.getStringExtra("address"));
            setResult(RESULT_OK, in);
            finish();
        }
    }
}
