/*
 * Keeps the Context passed to its constructor in mContext and defines nothing else.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;

/**
 * 版本更新（版本信息页只创建它）
 */
public class UpdateManager {

    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }
}
