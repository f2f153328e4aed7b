/*
 * Turns a phone shake into one of two lookups, chosen by a mode saved in the "spn_set"
 * preferences. With "QAQ" set, it fetches tips from the server and opens the first one in
 * GjjStipsActivity. With "WDCX" set, it gets a fix from the Baidu LocationClient and opens
 * YyyZjwdActivity with the coordinates. Each shake plays an animation and a sound, and the lookup
 * starts only when the animation ends. Location runs through the handler: message 3 starts the
 * client, and message 1 stops it and navigates. The first fix ever received is also kept in
 * positionx and positiony for reuse by later shakes.
 */
package com.melriza.cxgjj.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.wdcx.YyyZjwdActivity;
import com.melriza.cxgjj.bean.GjjTipsBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class ShakeActivity extends BaseActivity {
    public static final String TAG = "ShakeActivity";

    private MyBDLocationListener mBDLocationListener;

    /**
     * onResume, onStop and onDestroy call this without a null check, so it must be assigned in
     * initParams before the activity first resumes.
     */
    ShakeListener mShakeListener = null;
    private RadioGroup mRadioGroup;
    private ImageView mImgrotate;
    private SoundPool soundPool;
    private List<GjjTipsBean> mList;
    public SharedPreferences spn_set;
    public SharedPreferences.Editor editor_set;


    public LocationClient mLocationClient = null;

    public boolean isStart = false;
    private RadioButton btn_qaq, btn_wdcx;
    /**
     * Longitude and latitude of the latest fix as text, rewritten on every location callback.
     */
    public String positionX, positionY;
    /**
     * The location callback acts only while this is 0. Message 3 resets it, so each start of the
     * client leads to one navigation at most; message 1 then stops the client.
     */
    private int getXYtimes = 0;
    /**
     * Without this flag set, a shake in WDCX mode only shows a toast asking for permission.
     */
    private boolean hasLoactionPermission= false;
    /**
     * True while a tips request is pending, so further shakes start no second request until a
     * callback of that request clears it.
     */
    private boolean hastips= false;
    private boolean islocationSuc = false;//定位是否成功
    /**
     * Copy of the first fix ever received, set once and never refreshed, so later shakes in WDCX
     * mode navigate to that spot without waiting for a new fix.
     */
    private String positionx,positiony;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.yyy);

        mLocationClient = new LocationClient(getApplicationContext());
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        // Puts the options on the client now; message 3 starts it later, so the options are in
        // place before any fix arrives.
        getLongitdue();
        spn_set = getSharedPreferences("spn_set", Context.MODE_PRIVATE);
        editor_set = spn_set.edit();
        // The buttons are checked before the change listener is attached below, so restoring the
        // saved mode fires no callback that would reach the still-null mShakeListener.
        btn_qaq.setChecked(spn_set.getBoolean("QAQ", true));
        btn_wdcx.setChecked(spn_set.getBoolean("WDCX", false));
        // Writes both keys so that exactly one is true from here on; on a first run "QAQ" is
        // absent and defaults to true, so QAQ=true and WDCX=false are stored.
        if (spn_set.getBoolean("QAQ", true)) {
            editor_set.putBoolean("QAQ", true);
            editor_set.putBoolean("WDCX", false);
            editor_set.apply();
        } else {
            editor_set.putBoolean("QAQ", false);
            editor_set.putBoolean("WDCX", true);
            editor_set.apply();
        }
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_stips:
                    editor_set.putBoolean("QAQ", true);
                    editor_set.putBoolean("WDCX", false);
                    break;
                case R.id.btn_zjwd:
                    editor_set.putBoolean("QAQ", false);
                    editor_set.putBoolean("WDCX", true);
                    break;
                default:
                    break;
            }
            // apply updates the in-memory preferences at once, so the next shake already reads the
            // new mode in startAnim.
            editor_set.apply();
            mShakeListener.start();
        });

        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(() -> {
            startAnim();
            playsound();
        });
        mShakeListener.start();
        // Without permission a request is made, and hasLoactionPermission stays false until
        // doAccessLocation sets it.
        if(hasPermission(LOCATION_STATE_PERMISSON)){
            //有定位授权
            hasLoactionPermission = true;
        }else{
            requestPermission(LOCATION_CODE,LOCATION_STATE_PERMISSON);
        }
    }

    @Override
    public void doAccessLocation() {
        // Marks location as permitted and sends message 3, so a fix is requested as soon as this
        // runs instead of waiting for the next shake.
        hasLoactionPermission = true;
        handler.sendEmptyMessage(3);
        super.doAccessLocation();
    }

    @Override
    protected void findView() {
        mImgrotate = (ImageView) findViewById(R.id.activity_shake_img_rotate);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_qaq = (RadioButton) findViewById(R.id.btn_stips);
        btn_wdcx = (RadioButton) findViewById(R.id.btn_zjwd);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shake;
    }

    private void playsound() {
        // A new SoundPool is made per shake; the previous one is released first so pools do not
        // pile up across shakes.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        final int load = soundPool.load(this, R.raw.shake_sound_male, 1);
        // Loading is asynchronous, so playback waits for the load-complete callback; the lambda's
        // soundPool parameter is the pool that finished, and it plays the sample once (loop 0) at
        // normal rate (1).
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> soundPool.play(load, 2, 2, 0, 0, 1));
    }


    /**
     * Passes longitude as "positionX" and latitude as "positionY", both as strings.
     */
    public void toZjwd(String positionX, String positionY){
        Intent intent = new Intent(ShakeActivity.this, YyyZjwdActivity.class);
        intent.putExtra("positionX", positionX);
        intent.putExtra("positionY", positionY);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 摇一摇震动动画
     */
    public void startAnim() {
        Animation rotate = AnimationUtils.loadAnimation(ShakeActivity.this, R.anim.shock);
        mImgrotate.startAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The lookup is posted to the main thread's queue rather than run inside the
                // animation callback itself.
                new Handler().post(() -> {
                    // initParams stores both keys with exactly one true, so one of the two
                    // branches below runs per shake.
                    if (spn_set.getBoolean("QAQ", false)) {
                        httpRequest();
                    }
                    if (spn_set.getBoolean("WDCX", false)) {
                        if(hasLoactionPermission){
                            //有定位授权
                            if(islocationSuc && positionx!=null){
                                //有缓存的定位
                                toZjwd(positionx, positiony);
                            }else {
                                // No cached fix yet, so message 3 re-arms the gate and starts the
                                // client; the first fix then navigates through message 1.
                                handler.sendEmptyMessage(3);
                            }
                        }else{
                            ToastUtils.showShort(ShakeActivity.this, "请授权后再试!");
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onResume() {
        isStart = false;
        // Pairs with the stop in onStop, so shakes are detected only between resume and stop.
        mShakeListener.start();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mShakeListener.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the client in case a fix was requested but message 1 never arrived to stop it.
        mLocationClient.stop();
        mShakeListener.stop();
        super.onDestroy();
    }

    /**
     * Message codes: 1 stops location and navigates with the latest fix, 3 re-arms the one-shot
     * gate and starts location, and LOADDATA opens the first tip.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stopping ends the 5-second repeat set in getLongitdue, so a later lookup
                    // needs message 3 to start the client again.
                    mLocationClient.stop();
                    // Uses positionX and positionY, the fix that just arrived, not the cached
                    // copy.
                    toZjwd(positionX, positionY);
                    break;
                case 3:
                    getXYtimes = 0;
                    mLocationClient.start();
                    break;
                // As a case label LOADDATA must be a constant other than 1 and 3; only the first
                // tip in the list is opened, and a null or empty list shows the no-data toast.
                case LOADDATA:
                    if(mList!=null && mList.size() != 0){
                        Intent intent = new Intent();
                        intent.setClass(ShakeActivity.this, GjjStipsActivity.class);
                        intent.putExtra("title",mList.get(0).getTitle());
                        intent.putExtra("content",mList.get(0).getContent());
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }else{
                        Toast.makeText(ShakeActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            positionX = String.valueOf(bdLocation.getLongitude());
            positionY = String.valueOf(bdLocation.getLatitude());
            if (positionX != null && !"".equals(positionX)) {
                // A fix that comes before message 1 has stopped the client still refreshes
                // positionX and positionY but triggers no navigation.
                if (getXYtimes == 0) {
                    getXYtimes++;
                    // Only the first successful fix is copied into positionx and positiony; later
                    // fixes update positionX and positionY only.
                    if(!islocationSuc){
                        islocationSuc = true;
                        positionx = positionX;
                        positiony = positionY;
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        }
        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {}
    }

    public void getLongitdue() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the bd09ll system, which is what positionX and positionY hold
        // and what YyyZjwdActivity receives.
        option.setCoorType("bd09ll");
        // A 5000 ms span makes the client report a fix every 5 seconds while started; the
        // getXYtimes gate turns that stream into one navigation per start.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 请求公积金小贴士
     */
    private void httpRequest() {
        // mList is replaced with an empty list on every call, including calls that return early
        // because a request is pending.
        mList = new ArrayList<>();
        if(hastips){
            return;
        }
        hastips = true;
        mList = new ArrayList<>();
        api.getSmallTips(new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "---------公积金小贴士--------->" + result);
                hastips = false;
                try {
                    JSONObject jo = new JSONObject(result);
                    String recode=null,msg=null;
                    if(jo.has("recode")){
                        recode=jo.getString("recode");
                        if(jo.has("msg")){
                            msg=jo.getString("msg");
                        }
                        // The code treats recode "000000" as success; if that response has no
                        // "result" key, nothing is shown.
                        if (recode.equals("000000")) {
                            if(jo.has("result")){
                                mList = GjjTipsBean.arrayGjjTipsBeanFromData(jo.getString("result"));
                                // The list is assigned before LOADDATA is sent, so the handler
                                // reads the fresh result.
                                handler.sendEmptyMessage(LOADDATA);
                            }
                        }else if("280001".equals(recode)){
                            // Recode "280001" gets the same no-data toast that the handler shows
                            // for an empty list.
                            Toast.makeText(ShakeActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other recode shows the server's msg, which stays null if the
                            // response has no "msg" key.
                            Toast.makeText(ShakeActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // A response without recode, or one that fails to parse and lands in the
                        // catch below, gets the same failure toast.
                        Toast.makeText(ShakeActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ShakeActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hastips = false;
                // Errors are told apart only by the exception's text, so any kind other than these
                // two shows nothing; the toasts use the application context from x.app().
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(),"请求服务器超时!", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFinished() {
                // hastips is cleared in onSuccess, onError and here, so the guard is released
                // however the request ends.
                hastips = false;
                super.onFinished();
            }
        });
    }


}
