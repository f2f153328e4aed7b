/*
 * Gives requests a shared xUtils3 callback that reads the JSON head of each successful response
 * and shows server messages or network errors as short toasts. Cancellation and completion do
 * nothing.
 */
package com.melriza.cxgjj.common.Net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.common.Util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 网络请求的通用回调方法
 */

public class NetCommonCallBack<T> implements Callback.CommonCallback<T> {
    @Override
    public void onSuccess(T result) {
        Log.i("RESULT================","received");
        JsonParser parser = new JsonParser();  //创建JSON解析器
        // Parses the string form of result as a JSON object. The body must hold a "head" object
        // with a string "particular_code", or Gson or a null dereference throws here or on the
        // next two lines.
        JsonObject jsonObj=parser.parse(result.toString()).getAsJsonObject();
        JsonObject jsonObjHead=jsonObj.get("head").getAsJsonObject();
        String particular_code=jsonObjHead.get("particular_code").getAsString();
        // Any code other than "0000" counts as a server-side failure. A non-empty
        // "particular_info" is then shown as a toast, and an empty one shows nothing.
        if (!"0000".equals(particular_code)){//如果后台返回错误提示则显示
            String particular_info=jsonObjHead.get("particular_info").getAsString();
            if (!TextUtils.isEmpty(particular_info))
                ToastUtils.showShort(x.app(), particular_info);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("callBack", "onError:" + ex.toString());
        // Matching is done on the text of ex.toString(), so errors without these two names are
        // only logged.
        if (ex.toString().indexOf("ConnectException") > -1) {
            ToastUtils.showShort(x.app(), "请检查网络设置!");
        } else if (ex.toString().indexOf("SocketTimeoutException") > -1) {
            ToastUtils.showShort(x.app(), "请求服务器超时!");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
