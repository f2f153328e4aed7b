/*
 * Checks that the version screen shows "1.0" and reports it as current, and that the push-channel
 * screen toggles its APP and WeChat checkboxes with a toast on each change.
 */
package com.melriza.cxgjj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.setting.MsgChannelSetActivity;
import com.melriza.cxgjj.activity.setting.VersionInfoActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VersionAndChannelTest extends AppTest {

    @Test
    public void versionInfoShowsTheAppsVersion() {
        VersionInfoActivity a = start(VersionInfoActivity.class, new Intent(GlobalParams.BBXX));
        assertEquals("1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
        HorizontalTitleValue update = a.findViewById(R.id.about_version_info);
        assertEquals("当前已是最新版本！", update.getValue());
    }

    @Test
    public void pushChannelsToggle() {
        MsgChannelSetActivity a = start(MsgChannelSetActivity.class, new Intent(app(), MsgChannelSetActivity.class));
        CheckBox app = a.findViewById(R.id.msg_channel_set_cb_app);
        CheckBox wx = a.findViewById(R.id.msg_channel_set_cb_wx);

        // Tapping the APP row layout toggles its checkbox, and each change posts an on or off
        // toast.
        a.findViewById(R.id.msg_channel_set_rlayout_app).performClick();
        assertTrue(app.isChecked());
        assertEquals("APP渠道开通", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.msg_channel_set_rlayout_app).performClick();
        assertFalse(app.isChecked());
        assertEquals("APP渠道关闭", ShadowToast.getTextOfLatestToast());

        // The WeChat checkbox is clicked directly, and changing it leaves the APP box as it was.
        wx.performClick();
        assertTrue(wx.isChecked());
        assertEquals("微信渠道开通", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isChecked());
    }
}
