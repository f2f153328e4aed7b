/*
 * Keeps one static Smack XMPPConnection shared by the whole process. getConnection opens it lazily
 * on the first call, or after closeConnection has disconnected it and cleared the field. The ip
 * field and its accessors stand apart from this: the connection always uses IP_ZXZX from
 * GlobalParams on port 5222.
 */
package com.melriza.cxgjj.activity.online;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melriza.cxgjj.common.Util.GlobalParams;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * xmpp 连接工具类
 * 
 * 
 */
public class XmppTool implements GlobalParams {

	static String ip="";
	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		XmppTool.ip = ip;
	}

	private static XMPPConnection con;

	/**
	 * 单例模式，获取Connection
	 */
	private static void openConnection() {
		try {
			ConnectionConfiguration config = new ConnectionConfiguration(
					IP_ZXZX, 5222);
			config.setSASLAuthenticationEnabled(false);
			config.setDebuggerEnabled(true);

			config.setReconnectionAllowed(true);
			// 要求加密
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
			config.setSendPresence(true);
			config.setRosterLoadedAtLogin(false);
			con = new XMPPConnection(config);
			con.connect();
		} catch (XMPPException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e){
		}
	}

	public static XMPPConnection getConnection() {
		if (con == null) {
			openConnection(); // 开启和服务器的连接
		}
		return con;
	}
	/**
	 * Must follow a getConnection that set con; with con null, the disconnect call throws a
	 * NullPointerException.
	 */
	public static void closeConnection(){
		con.disconnect();
		con=null;
	}
	
}
