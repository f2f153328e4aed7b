/*
 * Base screen for the app: onCreate sets a shared layout with a title bar, inflates the subclass
 * layout into its content area, then calls findView and initParams in that order. Subclasses drive
 * the title bar through showBackwardView, showForwardView and setTitle, and override onBackward
 * and onForward for its buttons. Permission requests go through requestPermission, and a granted
 * result is routed by request code to one of four overridable hooks.
 */
package com.melriza.cxgjj.common.Base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Net.NetApi;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

/**
 * Activity封装：标题栏（返回、标题、前进），网络接口，等待框，权限
 */
public abstract class BaseActivity extends AppCompatActivity implements GlobalParams {

    /**
     * Each screen gets its own NetApi and Gson, created when the activity object is built, before
     * onCreate runs.
     */
    protected NetApi api = new NetApi();
    protected Gson gson = new Gson();
    /**
     * Nothing in this class assigns it, so it is null until a subclass sets it; dialogdismiss
     * checks for that.
     */
    protected ProgressHUD mprogressHUD;
    private View backward, forward;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set first, because the title views and base_content are looked
        // up in it next.
        setContentView(R.layout.activity_base);
        backward = findViewById(R.id.title_backward);
        forward = findViewById(R.id.title_forward);
        title = (TextView) findViewById(R.id.title_text);
        backward.setOnClickListener(v -> onBackward(v));
        forward.setOnClickListener(v -> onForward(v));
        // With attachToRoot true, the subclass layout is added straight into base_content, so
        // findView can reach its views through findViewById.
        LayoutInflater.from(this).inflate(getLayout(), (ViewGroup) findViewById(R.id.base_content), true);
        // findView must come after the inflate, and initParams after findView, so that data
        // filling can rely on bound views.
        findView();
        initParams();
    }

    /**
     * 获取布局文件的id
     */
    protected abstract int getLayout();

    /**
     * 绑定控件
     */
    protected abstract void findView();

    /**
     * 填充数据
     */
    protected abstract void initParams();

    public void showBackwardView(boolean show) {
        backward.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showForwardView(boolean show) {
        forward.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Both setTitle overrides write to the custom title view, not the action bar; calling them
     * before onCreate has found the view would hit a null title.
     */
    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    protected void onBackward(View v) {
        finish();
    }

    protected void onForward(View v) {
    }

    /**
     * 关闭等待框
     */
    public void dialogdismiss() {
        if (mprogressHUD != null && mprogressHUD.isShowing())
            mprogressHUD.dismiss();
    }

    /**
     * 提示后跳转到登录界面
     */
    public void toLogin(Context context, String msg) {
        ToastUtils.showShort(context, msg);
        // The Intent carries only the LOGIN action string, so the target is resolved by intent
        // filter; this screen is not finished and stays on the stack.
        startActivity(new Intent(LOGIN));
    }

    public void requestPermission(int requestCode, String... permissionGroup) {
        // Runtime requests exist only from Android M; on older releases nothing is requested, and
        // no result callback comes from this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionGroup, requestCode);
        }
    }

    public boolean hasPermission(String... permissions) {
        // Returns true only if every listed permission is granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 供子类重写
     */
    public void selectPicture() {
    }

    public void takeCameraPhoto() {
    }

    public void doReadPhoneState() {
    }

    public void doAccessLocation() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is looked at. An empty result, as after an interrupted
        // request, skips every hook, and codes outside the four cases do nothing.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Request codes as in GlobalParams: 1 storage (album), 2 camera, 3 phone state, 4 location.
        switch (requestCode) {
            case WRITE_READ_EXTERNAL_CODE:
                selectPicture();
                break;
            case HARDWEAR_CAMERA_CODE:
                takeCameraPhoto();
                break;
            case READ_PHONE_CODE:
                doReadPhoneState();
                break;
            case LOCATION_CODE:
                doAccessLocation();
                break;
        }
    }
}
