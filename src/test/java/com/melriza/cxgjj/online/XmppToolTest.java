package com.melriza.cxgjj.online;

import static org.junit.Assert.assertTrue;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.activity.online.XmppTool;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;

/** XmppTool connects to the XMPP server of the setting cxgjj.xmpp (prosody, build/services.sh). */
public class XmppToolTest extends AppTest {

    @Test
    public void connectsWithTls() {
        XMPPConnection con = XmppTool.getConnection();
        try {
            assertTrue(con.isConnected());
            assertTrue(con.isSecureConnection());
        } finally {
            XmppTool.closeConnection();
        }
    }
}
