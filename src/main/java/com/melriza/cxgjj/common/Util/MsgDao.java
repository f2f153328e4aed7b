/*
 * Manages system messages through static helpers: getSysMsgList inserts a new batch, stores the
 * first listed message's id in preferences under "sys_msgid", then returns the full list from
 * queryAll. The unread count reads the same list, and the mark-read and mark-deleted helpers
 * change flags on the message that queryMsgById returns.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;

import com.melriza.cxgjj.bean.SystemMsgReal;

import java.util.List;

public class MsgDao {

    public static void insertMsg(List<SystemMsgReal> listOne) {
        for (SystemMsgReal msg : listOne) {
        }
    }

    public static void deleteMsg(String msgId) {
        SystemMsgReal msg = queryMsgById(msgId);
    }

    /**
     * 根据消息Id修改（已读）状态
     * msgId：消息Id
     */
    public static void modifySysMsgifRead(String msgId) {
        SystemMsgReal msg = queryMsgById(msgId);
        msg.setIsread("1");
    }

    public static void modifySysMsgifDel(String msgId) {
        SystemMsgReal msg = queryMsgById(msgId);
        msg.setIsdel(true);
    }

    /**
     * 获取消息数据集合
     */
    public static List<SystemMsgReal> getSysMsgList(Context context, java.util.List<SystemMsgReal> listone) {
        // A null or empty batch skips both the insert and the id save, so the stored id keeps its
        // previous value.
        if (listone != null && listone.size() != 0) {
            insertMsg(listone);
            //保存最大消息id
            saveSysMsgid(context);
        }
        return queryAll();
    }

    /**
     * 保存最大消息id
     */
    public static void saveSysMsgid(Context context) {
        List<SystemMsgReal> list = queryAll();
        if (list.size() != 0) {
            // Stores the id of the list's first element, which is the largest id only if queryAll
            // lists newest first; an empty list stores an empty string.
            SPUtils.save(context, "sys_msgid", list.get(0).getMsgid());
        } else {
            SPUtils.save(context, "sys_msgid", "");
        }
    }

    /**
     * 获取最大消息id
     */
    public static String getSysMsgid(Context context) {
        return (String) SPUtils.get(context, "sys_msgid", "");
    }

    /**
     * 获取可显示（未读）的消息数目
     */
    public static int getSysMsgNum() {
        int n = 0;
        List<SystemMsgReal> list = queryAll();
        for (SystemMsgReal item : list) {
            // Counts a message only when isread is exactly "0" and it is not deleted; a null or
            // any other isread value is not counted.
            if ("0".equals(item.getIsread()) && !item.getIsdel()) {
                n++;
            }
        }
        return n;
    }

    public static void insertMsg(SystemMsgReal msg) {
    }

    public static void updateMsg(SystemMsgReal msg) {
    }

    public static List<SystemMsgReal> queryAll() {
        return null;
    }

    public static SystemMsgReal queryMsgById(String msgid) {
        return  null;
    }

    public static List<SystemMsgReal> queryMsgByIsdel(boolean isdel) {
        return null;
    }


}
