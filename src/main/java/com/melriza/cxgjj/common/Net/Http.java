/*
 * Wraps the xUtils3 HTTP client in a static GET helper that passes the request parameters and the
 * typed callback straight through to it.
 */
package com.melriza.cxgjj.common.Net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Http {
    /**
     * get获取网络请求的数据（xUtils3封装的方法）
     *
     * @param params   请求的参数对象
     * @param callback 请求后的回调方法
     */
    public static <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        x.http().get(params, callback);
    }
}
