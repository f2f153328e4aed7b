/*
 * Abstract support-library Fragment that subclasses complete by naming a layout, binding views and
 * loading data, with shared helpers for dismissing a progress dialog and for runtime permissions.
 * onCreateView inflates getLayout, then calls findView and initParams in that order. Permission
 * requests go through requestPermission, and onRequestPermissionsResult routes a granted result
 * for one of four GlobalParams request codes to a matching do* hook that subclasses override.
 */
package com.melriza.cxgjj.common.Base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.view.ProgressHUD;

/**
 * Fragment封装
 * 用于封装基础方法，初始化的操作
 *
 */
public abstract class BaseFragment extends Fragment implements GlobalParams{

    /**
     * Set in onAttach, which runs before onCreateView, so findView and initParams can use it.
     */
    protected Context mContext;
    /**
     * Not assigned here; subclasses create it, and dialogDismiss tolerates it being null.
     */
    protected ProgressHUD mprogressHud;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * 获取布局文件的id，子FragmentView
     */
    protected abstract int getLayout();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false applies the container's layout params without adding the view; the
        // fragment manager attaches it.
        View view = inflater.inflate(getLayout(), container, false);
        injected = true;
        // findView runs before initParams so the data-loading step can use the bound views.
        findView(view);
        initParams();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 子类实现这个方法完成数据的填充
     */
    protected abstract void initParams();

    /**
     * 通过findView操作绑定控件
     */
    protected abstract void findView(View view);

    /**
     * 用于子类切换条件
     */
    public void onChange() {

    }
    /**
     *
     * 关闭dialog
     */
    public void dialogDismiss() {
        if (mprogressHud != null && mprogressHud.isShowing())
            mprogressHud.dismiss();
    }

    /**
     * 6.0权限控制
     * @param permissionGroup
     *          permission to be requested
     * @param requestCode
     *          request code
     */
    public void requestPermission(int requestCode,String... permissionGroup){
        // Below Android 6.0 nothing is requested and onRequestPermissionsResult never fires, so
        // the do* hooks are not reached from this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionGroup,requestCode);
        }
    }

    public boolean hasPermission(String... permissions) {
        for (String permission:permissions){
            // Needs an attached activity, since getActivity supplies the context; the loop stops
            // at the first permission not granted, and an empty argument list returns true.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    permission) == PackageManager.PERMISSION_GRANTED){

            } else {
                return false;
            }
        }

        return true;
    }
    /**
     * 供子类重写
     */
    public void doReadPhoneState(){

    }

    /**
     * 供子类重写
     */
    public void doWriteSDCard() {

    }

    /**
     * 供子类重写
     */
    public void doOpenCamera(){

    }
    /**
     * 供子类重写
     */
    public void doAccessLocation(){

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes not listed here are ignored.
        switch(requestCode){
            case HARDWEAR_CAMERA_CODE:
                // Only the first grant result is checked, so when several permissions share one
                // code the first one decides; an empty result array, as when the request is
                // cancelled, calls no hook.
                if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    doOpenCamera();

                }
                break;
            case WRITE_READ_EXTERNAL_CODE:
                if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    doWriteSDCard();

                }
                break;
            case READ_PHONE_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doReadPhoneState();
                }
                break;
            }
            case LOCATION_CODE:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doAccessLocation();
                }
                break;
            }

        }
    }
}
