/*
 * Finds the device's position with the Baidu LocationClient, requests nearby branches for that
 * longitude and latitude, and lists them. The first location fix posts message 1, which stops the
 * client and calls getZiwd. getXYtimes keeps later fixes from starting another request until the
 * current one finishes or fails. A successful reply is parsed into mList and posted as message 2,
 * which shows it. Tapping a branch row hands its ResultBean in a Bundle to the OnJumpListener.
 */
package com.melriza.cxgjj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.YyylistAdapter;
import com.melriza.cxgjj.bean.ResultBean;
import com.melriza.cxgjj.common.Base.BaseFragment;
import com.melriza.cxgjj.common.Net.NetApi;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ZjwdFragment extends BaseFragment {
    public static final String TAG = "ZjwdFragment";
    private ListView mListView;
    private NetApi netapi;
    public ProgressHUD mprogresssHUD;
    private YyylistAdapter mAdapter;
    private List<ResultBean> mList;

    private boolean isViewCreated;
    private boolean isShowed;

    /**
     * Created in initParams, so onResume and onDestroy assume that initParams has already run.
     */
    public LocationClient mLocationClient = null;
    public String positionX;//得到的经度
    public String positionY;//得到的纬度

    private OnJumpListener listener;

    /**
     * 0 means a fix may start a request. The first fix sets it to 1, and onFinished and onError
     * set it back to 0.
     */
    private int getXYtimes = 0;
    /**
     * Set either by the permission check in initParams or by the grant callback doAccessLocation.
     * initParams starts the client only when this is already true.
     */
    private boolean hasLoactionPermission = false;

    public ZjwdFragment() {
        netapi = new NetApi();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) isShowed = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setOnJumpListener(OnJumpListener listener) {
        this.listener = listener;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stopping here ends the fixes that arrive every 3000 ms. onResume starts the
                    // client again only while either coordinate is still null or empty.
                    mLocationClient.stop();
                    getZiwd();   //自助网点查询
                    break;
                case 2:
                    // An empty or missing result keeps whatever adapter was already set, and a
                    // fragment that has left its screen shows nothing.
                    if (isAdded() && mList != null && mList.size() != 0) {
                        mAdapter = new YyylistAdapter(getActivity(), mList);
                        mListView.setAdapter(mAdapter);
                    }
                    break;
            }
        }

    };

    @Override
    public void onResume() {
        // Once a fix has set both coordinates, coming back to this screen does not restart
        // location.
        if (positionX == null || positionX.equals("") || positionY == null || positionY.equals("")) {
            mLocationClient.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    protected void initParams() {
        isViewCreated = true;
        mLocationClient = new LocationClient(getActivity());
        //声明LocationClient类
        mLocationClient.registerLocationListener(new MyLocationListenner());
        //注册监听函数
        init();
        //调用初始化
        if (hasPermission(LOCATION_STATE_PERMISSON)) {
            hasLoactionPermission = true;
        } else {
            // When permission has to be requested, the flag stays false and the start below is
            // skipped. doAccessLocation sets the flag when permission is granted, and onResume can
            // start the client later because both coordinates are still empty.
            requestPermission(LOCATION_CODE, LOCATION_STATE_PERMISSON);
        }
        if (hasLoactionPermission) {
            mLocationClient.start(); //开始定位
        }
    }

    @Override
    public void doAccessLocation() {
        hasLoactionPermission = true;
        super.doAccessLocation();
    }

    @Override
    protected void findView(View view) {
        mListView = (ListView) view.findViewById(R.id.listview_common);
        // mList is read at tap time, so a row position matches the list last installed by message
        // 2.
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
                    // The notice footer of addNotice is no branch.
                    if (listener != null && position < mList.size()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", mList.get(position));
                        listener.onJumpto(bundle);
                    }
                }
        );
    }

    /**
     * The footer sits after all rows at position mList.size(), which the click listener filters
     * out.
     */
    public void addNotice() {
        View view = View.inflate(getActivity(), R.layout.layout_notice, null);
        mListView.addFooterView(view);
    }

    private void init() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setOpenGps(true);//使用gps
        option.setCoorType("bd09ll");//返回bd09ll坐标系的定位结果
        // Fixes keep arriving at this span while the client runs, so the getXYtimes guard is what
        // stops a new request on every fix.
        int span = 3000;
        option.setScanSpan(span);//每3000ms发起一次定位请求
        option.setPriority(1);
        option.disableCache(true);//禁止启用缓存定位
        mLocationClient.setLocOption(option);
    }


    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            // Longitude goes into positionX and latitude into positionY. String.valueOf never
            // returns null or an empty string here, so only getXYtimes decides whether a request
            // starts.
            positionX = String.valueOf(location.getLongitude());
            positionY = String.valueOf(location.getLatitude());
            if (positionX != null && !"".equals(positionX) && getXYtimes == 0) {
                getXYtimes = 1;
                //网络请求和UI刷新
                handler.sendEmptyMessage(1);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                return;
            }
            // Only refreshes the stored coordinates and starts no request.
            positionX = String.valueOf(poiLocation.getLongitude());
            positionY = String.valueOf(poiLocation.getLatitude());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


    private void getZiwd() {

        mprogresssHUD = ProgressHUD.show(getActivity(), "加载中...", 3000, null);

        netapi.getFjwd(
                positionX,
                positionY,
                new NetCommonCallBack<String>() {

                    @Override
                    public void onFinished() {
                        // Resetting here, and in onError, lets a later fix start a new request.
                        getXYtimes = 0;
                        if (mprogresssHUD.isShowing()) {
                            mprogresssHUD.dismiss();
                        }
                        super.onFinished();
                    }

                    @Override
                    public void onError(Throwable e, boolean b) {
                        getXYtimes = 0;
                        if (mprogresssHUD.isShowing()) {
                            mprogresssHUD.dismiss();
                        }

                        if (e.toString().contains("ConnectException")) {
                            ToastUtils.showShort(x.app(), "请检查网络设置!");
                        } else if (e.toString().contains("SocketTimeoutException")) {
                            ToastUtils.showShort(x.app(), "请求服务器超时!");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (mprogresssHUD.isShowing()) {
                            mprogresssHUD.dismiss();
                        }
                        JsonParser parser = new JsonParser();//解析json数据的解析类
                        JsonObject obj = parser.parse(result).getAsJsonObject();//获取json中所有的元素
                        String recode = obj.get("recode").getAsString();
                        String message = obj.get("msg").getAsString();
                        // On any other code mList keeps its old value and only the server's msg
                        // text is shown.
                        if ("000000".equals(recode)) {
                            Gson gson = new Gson();
                            mList = gson.fromJson(obj.get("result"), new TypeToken<ArrayList<ResultBean>>() {
                            }.getType());
                            handler.sendEmptyMessage(2);
                        } else {
                            ToastUtils.showShort(getActivity(), message);
                        }
                        super.onSuccess(result);
                    }
                });
    }

    /**
     * The Bundle carries the tapped ResultBean under the key "bean", the same key that
     * ZjwdDetailFragment.setParams reads.
     */
    public interface OnJumpListener {
        void onJumpto(Bundle bundle);
    }
}
