/*
 * Tests the online-interaction menu and the chat against the test server and a real MQTT broker.
 * The broker is reached through an MqttService built here and handed to the activity's
 * bindService. openChat logs in, creates the service, registers its binder for the service's
 * component, records every connection-state broadcast in connectStates and opens the chat through
 * the menu; disconnect undoes the connection after each test. rows reads the chat back from its
 * adapter and tells the user's rows from the desk's by their gravity. Broker trouble is produced
 * by a ProxySelector that sends only the broker's port through a SOCKS address the test chooses.
 */
package com.melriza.cxgjj.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.IMqttService;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.online.MqttService;
import com.melriza.cxgjj.activity.online.ZxhdActivity;
import com.melriza.cxgjj.activity.online.ZxkfActivity;
import com.melriza.cxgjj.server.ChatApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** 在线互动 and 在线咨询: the chat over the server stand-in and mosquitto. */
public class ChatTest extends AppTest {

    /**
     * The binder of the service openChat built; it stays null in tests that never open the chat,
     * which disconnect checks.
     */
    private IBinder binder;
    private ServiceController<MqttService> service;
    /**
     * The "type" extra of each connection-state broadcast, in order of arrival; tests wait for 100
     * and count 101.
     */
    private final List<Integer> connectStates = new ArrayList<>();

    @After
    public void disconnect() throws Exception {
        // Runs only after openChat: disconnects over the service interface first, then destroys
        // the service.
        if (binder != null) {
            IMqttService.Stub.asInterface(binder).disconnect();
            service.destroy();
        }
    }

    @Test
    public void menuOpensChatForLoggedInUserAndLoginOtherwise() {
        ZxhdActivity menu = start(ZxhdActivity.class, new Intent("com.cx.gjj.app.ZXHD"));
        ListView list = menu.findViewById(R.id.listview_common);
        assertTrue(screen(menu), screen(menu).contains("在线咨询|投诉建议"));
        // Without a login, tapping 在线咨询 starts the login action instead of the chat.
        shadowOf(list).performItemClick(0);
        assertEquals("com.cx.gjj.app.LOGIN", shadowOf(menu).getNextStartedActivity().getAction());

        loginAs("u1001");
        shadowOf(list).performItemClick(0);
        assertEquals("com.cx.gjj.app.ZXKF", shadowOf(menu).getNextStartedActivity().getAction());
        shadowOf(list).performItemClick(1);
        assertEquals("com.cx.gjj.app.TSJY", shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void historyShowsAndTypedMessageIsSent() {
        ZxkfActivity chat = openChat();
        // The server history holds four rows; the forwarding row is not drawn, which leaves three.
        waitFor(() -> rows(chat).size() == 3);
        // the forwarding row is skipped, the score request gets its fixed text
        assertEquals(Arrays.asList("me: 你好，请问公积金怎么提取？", "desk: 您好，请问您要办理哪一种提取？",
                "desk: 请您对我的服务做出评价"), rows(chat));

        // An empty field is refused with a toast before anything is sent.
        chat.findViewById(R.id.zxzx_formclient_btsend).performClick();
        assertEquals("发送消息不能为空!", ShadowToast.getTextOfLatestToast());

        EditText text = chat.findViewById(R.id.formclient_text);
        text.requestFocus();
        shadowOf(chat).setCurrentFocus(text); // Robolectric's activity reports focus only when told
        text.setText("我想提取住房公积金");
        chat.findViewById(R.id.zxzx_formclient_btsend).performClick();
        waitFor(() -> rows(chat).contains("me: 我想提取住房公积金"));
        settle(); // the row may come first over MQTT (the echo of the message), the send's answer right after
        // The input is cleared only by the send's answer, which is why settle runs before this
        // check.
        assertEquals("", text.getText().toString());
        // The server's last history row is the typed text, stored as an app2org message.
        JsonObject last = last(ChatApi.history(server, "u1001"));
        assertEquals("app2org", last.get("msg_type").getAsString());
        assertEquals("我想提取住房公积金", last.get("msg_data").getAsString());
    }

    @Test
    public void agentReplyArrivesOverMqttThroughTheService() {
        ZxkfActivity chat = openChat();
        // Waiting for the 100 broadcast as well as the history means the replies below are pushed
        // only after the service has reported it.
        waitFor(() -> connectStates.contains(100) && rows(chat).size() == 3);
        // Each agent reply is pushed by the server over the broker, so the rows grow from 3 to 5
        // without the chat asking.
        ChatApi.agentReply(server, "u1001", "请带身份证到网点办理");
        waitFor(() -> rows(chat).contains("desk: 请带身份证到网点办理"));
        ChatApi.agentReply(server, "u1001", "还有其他问题吗？");
        waitFor(() -> rows(chat).contains("desk: 还有其他问题吗？"));
        assertEquals(5, rows(chat).size());
        // the broker password the chat got stays out of the log
        String password = app().getSharedPreferences("spn_user", 0).getString("mqttpasswd", "");
        // The password is read from the "spn_user" preferences; it must be non-empty for the log
        // check below to mean anything.
        assertFalse(password.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(password)));
    }

    @Test
    public void galleryPictureIsUploadedAndSentAsPicture() throws Exception {
        ZxkfActivity chat = openChat();
        waitFor(() -> connectStates.contains(100) && rows(chat).size() == 3);
        // With the MQTT connection dropped, the picture row can come only from the send's answer.
        IMqttService.Stub.asInterface(binder).disconnect(); // no echo: the row is the send's answer
        EditText text = chat.findViewById(R.id.formclient_text);
        // Typed but unsent text, checked at the end to show the picture flow leaves it alone.
        text.setText("还没发送的文字");
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        chat.findViewById(R.id.zxzx_formclient_btcamera).performClick();
        settle();
        // The camera button opens a dialog; the button labelled "选取照片" picks from the gallery and
        // is found by searching the dialog's view tree.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选取照片").performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery answers with a media content URI, after which the chat asks for a crop.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // the crop app writes the cropped picture where it is told, in the folder the app made
        ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        // The crop intent names its output file; the test writes a small JPEG there itself before
        // answering RESULT_OK.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File out = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        byte[] jpeg = jpeg();
        Files.write(out.toPath(), jpeg);
        shadowOf(chat).receiveResult(crop.intent, Activity.RESULT_OK, null);

        waitFor(() -> rows(chat).size() == 4);
        assertEquals("me: [picture]", rows(chat).get(3));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("还没发送的文字", text.getText().toString()); // the picture leaves the typed text
        // The row's message is the URL of the file uploaded to the test server; fetching it
        // returns exactly the bytes that were written.
        String url = ((com.melriza.cxgjj.bean.ZxzxBean) adapter(chat).getItem(3)).getMsg();
        assertTrue(url, url.startsWith(server.base() + "files/"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(Arrays.equals(jpeg, in.readAllBytes()));
        }
        JsonObject last = last(ChatApi.history(server, "u1001"));
        // The history row stores that URL as msg_data, with msg_cmd set to "picture".
        assertEquals(url + " picture", last.get("msg_data").getAsString() + " " + last.get("msg_cmd").getAsString());
        ZxkfActivity again = start(ZxkfActivity.class, chat.getIntent()); // reopened: from the server's history
        // Reopening reloads the history from the server; lastIndexOf(100) > 0 needs a 100 that
        // arrived after the first one.
        waitFor(() -> connectStates.lastIndexOf(100) > 0 && rows(again).size() == 4);
        assertEquals("me: [picture]", rows(again).get(3));
    }

    @Test
    public void pullDownLoadsOlderHistory() throws Exception {
        loginAs("u1001");
        JsonArray rows = ChatApi.history(server, "u1001");
        List<JsonObject> older = new ArrayList<>();
        // Makes 500 copies of the first history row, a user message, giving them ids 1 to 500 and
        // texts 旧消息1 to 旧消息500.
        for (int i = 1; i <= 500; i++) {
            JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
            row.addProperty("id", String.valueOf(i));
            row.addProperty("msg_data", "旧消息" + i);
            row.addProperty("createtime", "2026-11-01 10:00");
            older.add(row);
        }
        // Reversed to 500..1 and each inserted at index 0, the copies end up ordered 1..500, ahead
        // of the original four rows.
        Collections.reverse(older);
        for (JsonObject row : older) {
            rows.asList().add(0, row);
        }
        ZxkfActivity chat = openChat();
        // the newest 500 rows first (one of them the skipped forwarding row)
        waitFor(() -> connectStates.contains(100) && adapter(chat) != null && adapter(chat).getCount() == 499);
        settle(); // the history reload the connection starts is answered too, before the user pulls
        assertEquals("me: 旧消息5", rows(chat, 1).get(0));

        PtrFrameLayout ptr = chat.findViewById(R.id.zxzx_ptr_flayout);
        pullDown(ptr);
        // The pull fetches the four remaining rows, 旧消息1 to 旧消息4, so the count goes from 499 to
        // 503.
        waitFor(() -> adapter(chat).getCount() == 503);
        assertEquals(Arrays.asList("me: 旧消息1", "me: 旧消息2", "me: 旧消息3", "me: 旧消息4", "me: 旧消息5"),
                rows(chat, 5));
        // One second later the layout has left its refreshing state, so the load ended the refresh
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ptr.isRefreshing());

        // nothing older: the user is told so
        pullDown(ptr);
        // With nothing older left, a pull yields a toast instead of rows and still ends the
        // refresh.
        waitFor(() -> "已经没有更多咨询记录了！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ptr.isRefreshing());
    }

    /**
     * A pull far enough down: the layout turns to refreshing and calls the app's PtrHandler (its
     * scroll animation can't run on the paused clock, so the state is set as the pull leaves it).
     */
    private static void pullDown(PtrFrameLayout ptr) throws Exception {
        // Sets the private status to loading and the loading start time to now, then fetches the
        // handler the app installed. checkCanDoRefresh must agree before onRefreshBegin is called,
        // as the layout would call it.
        java.lang.reflect.Field status = PtrFrameLayout.class.getDeclaredField("mStatus");
        status.setAccessible(true);
        status.setByte(ptr, PtrFrameLayout.PTR_STATUS_LOADING);
        java.lang.reflect.Field start = PtrFrameLayout.class.getDeclaredField("mLoadingStartTime");
        start.setAccessible(true);
        start.setLong(ptr, System.currentTimeMillis());
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        in.srain.cube.views.ptr.PtrHandler h = (in.srain.cube.views.ptr.PtrHandler) handler.get(ptr);
        assertTrue(h.checkCanDoRefresh(ptr, ptr.getContentView(), ptr.getHeaderView()));
        assertTrue(ptr.isRefreshing());
        h.onRefreshBegin(ptr);
    }

    @Test
    public void brokerUnreachableShowsHistoryAndTellsTheUser() throws Exception {
        // every connection to the broker's port fails (the route to it refuses)
        ProxySelector old = routeBrokerTo(9);
        try {
            ZxkfActivity chat = openChat();
            waitFor(() -> rows(chat).size() == 3);
            // The result counts the 5 s waits; at least 3 fits four attempts with a pause between
            // each.
            assertTrue(waitsUntilConnectError() >= 3); // four attempts, 5 s apart
            // The only broadcast is a single 101; no 100 ever arrives.
            assertEquals(Collections.singletonList(101), connectStates);
            assertEquals("很抱歉，与新媒体服务器连接失败，请检查网络连接并注销后，重新登录！", ShadowToast.getTextOfLatestToast());
            // The history still shows its three rows.
            assertEquals(3, rows(chat).size());
            // opened again, the chat tries four times again
            start(ZxkfActivity.class, chat.getIntent());
            assertTrue(waitsUntilConnectError() >= 3);
            // The second open adds exactly one more 101.
            assertEquals(Arrays.asList(101, 101), connectStates);
        } finally {
            ProxySelector.setDefault(old);
        }
    }

    /** The 5 s waits (at most 4) until the service reports that it gave up on the broker. */
    private int waitsUntilConnectError() {
        // Takes the count of 101s as a baseline, then idles the clock 5 s at a time until a new
        // 101 arrives or 4 waits have passed; a result of 4 can therefore also mean none came.
        int errors = Collections.frequency(connectStates, 101);
        int waits = 0;
        for (settle(); waits < 4 && Collections.frequency(connectStates, 101) == errors; waits++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            settle();
        }
        return waits;
    }

    @Test
    public void slowBrokerLeavesTheChatResponsive() throws Exception {
        // the route to the broker takes the connection and answers nothing (its 30 s connect timeout)
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            // A server socket that never accepts or reads: the TCP connection completes but the
            // SOCKS handshake gets no answer.
            ProxySelector old = routeBrokerTo(silent.getLocalPort());
            try {
                long start = System.currentTimeMillis();
                ZxkfActivity chat = openChat();
                waitFor(() -> rows(chat).size() == 3);
                settle();
                // The history must show within 15 s even though the broker connection is still
                // hanging.
                assertTrue(System.currentTimeMillis() - start < 15000);
            } finally {
                ProxySelector.setDefault(old);
            }
        }
    }

    /** Connections to the broker's port go through a SOCKS proxy on the given local port. */
    private static ProxySelector routeBrokerTo(int port) {
        // The previous selector is returned so the caller can restore it in finally.
        ProxySelector old = ProxySelector.getDefault();
        // The broker's port comes from the cxgjj.mqtt property.
        int brokerPort = URI.create(System.getProperty("cxgjj.mqtt")).getPort();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Plain socket connections ask the selector with a "socket" URI; only those to the
                // broker's port get the SOCKS proxy, while everything else, such as HTTP to the
                // test server, goes direct.
                return "socket".equals(uri.getScheme()) && uri.getPort() == brokerPort
                        ? Collections.singletonList(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", port)))
                        : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return old;
    }

    /** From 在线互动, a logged-in user taps 在线咨询; the chat binds a real MqttService. */
    private ZxkfActivity openChat() {
        loginAs("u1001");
        // onBind with an intent named after the interface yields the binder, which the shadow
        // application then hands to any bindService call for that component.
        service = Robolectric.buildService(MqttService.class).create();
        binder = service.get().onBind(new Intent(IMqttService.class.getName()));
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName("com.melriza.cxgjj", MqttService.class.getName()), binder);
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the "type" extra, or 0 if it is absent.
                connectStates.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter("com.melriza.cxgjj.ui.more.RECEIVER"));

        // Going through the menu gives the chat the exact intent the app itself builds.
        ZxhdActivity menu = start(ZxhdActivity.class, new Intent("com.cx.gjj.app.ZXHD"));
        shadowOf((ListView) menu.findViewById(R.id.listview_common)).performItemClick(0);
        return start(ZxkfActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    private static ListAdapter adapter(ZxkfActivity chat) {
        // Null until the chat's history load sets an adapter.
        return ((ListView) chat.findViewById(R.id.formclient_listview)).getAdapter();
    }

    /** The chat rows as the adapter draws them: "me: " (right side) or "desk: ", then the text or [picture]. */
    private static List<String> rows(ZxkfActivity chat) {
        return rows(chat, Integer.MAX_VALUE);
    }

    /**
     * Reads at most first rows from the top. A row counts as the user's when its LinearLayout is
     * right-aligned, and as a picture when the photo view is visible, in which case its text is
     * not read.
     */
    private static List<String> rows(ZxkfActivity chat, int first) {
        ListView list = chat.findViewById(R.id.formclient_listview);
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < Math.min(first, adapter.getCount()); i++) {
            View row = adapter.getView(i, null, list);
            // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical bits, so a row with
            // RIGHT|CENTER_VERTICAL still counts as the user's.
            boolean mine = (((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
            TextView msg = row.findViewById(R.id.formclient_row_msg);
            boolean picture = row.findViewById(R.id.formclient_img_photo).getVisibility() == View.VISIBLE;
            out.add((mine ? "me: " : "desk: ") + (picture ? "[picture]" : msg.getText().toString()));
        }
        return out;
    }

    /**
     * Searches the view tree depth first for the first Button whose text equals the given text;
     * returns null when none matches.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static JsonObject last(JsonArray rows) {
        // The last element of the array, the newest message in the server's history order.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    private static byte[] jpeg() throws IOException {
        // Encodes a 30×40 RGB image, all black as a new BufferedImage starts, as JPEG with
        // ImageIO, giving real JPEG bytes to upload and compare.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 40, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", out);
        return out.toByteArray();
    }
}
