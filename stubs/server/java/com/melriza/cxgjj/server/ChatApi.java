// Part of the server stand-in (see ApiServer): customer-service chat: MQTT credentials, history, messages, picture upload.
// The chat history lives in data/chat.json {"chat": {"<user>": [rows]}}, a row being what the app reads:
// id, plat_user_name, msg_type (app2org = from the app, reply = from the agent, org2app = from the
// service desk), msg_data, msg_cmd, chat_id, createtime. A user is the logged-in userid, or a visitor
// "YK" + deviceToken. New rows are published as JSON on the user's topic on the MQTT broker of the
// setting cxgjj.mqtt (Debian's mosquitto), where the app's MqttService receives them.
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ChatApi {
    static void register(ApiServer s) {
        s.on("appapi90403.json", req -> credentials("YK" + req.get("deviceToken")));
        s.on("appapi90404.json", req -> req.user == null ? ApiServer.fail("299998", "请先登录")
                : credentials(user(req)));
        s.on("appapi90405.json", req -> {
            JsonArray rows = history(s, user(req));
            int size = Integer.parseInt(req.get("size"));
            int current = Integer.parseInt(req.get("current"));
            // page 1 is the newest rows, each page in time order
            int end = Math.max(rows.size() - (current - 1) * size, 0);
            JsonArray page = new JsonArray();
            for (int i = Math.max(end - size, 0); i < end; i++) {
                page.add(rows.get(i));
            }
            JsonObject wkfdata = wkf();
            wkfdata.add("datas", page);
            return answer(wkfdata);
        });
        s.on("appapi90401.json", req -> {
            if (req.get("data").isEmpty()) {
                return ApiServer.fail("290001", "消息内容不能为空");
            }
            JsonObject row = store(s, user(req), "app2org", req.get("data"), req.get("cmd"));
            JsonObject wkfdata = wkf();
            wkfdata.addProperty("data", row.get("id").getAsString());
            return answer(wkfdata);
        });
        s.on("appapi90423.json", req -> {
            String name = upload(s, req);
            if (name == null) {
                return ApiServer.fail("290002", "未收到图片");
            }
            JsonObject wkfdata = wkf();
            JsonArray datas = new JsonArray();
            datas.add(s.base() + "files/" + name);
            wkfdata.add("datas", datas);
            return answer(wkfdata);
        });
    }

    /** The service desk's agent answers a user (the agent works outside the app): stored and published. */
    public static void agentReply(ApiServer s, String userid, String text) {
        store(s, userid, "reply", text, "");
    }

    private static String user(ApiServer.Req req) {
        return req.user != null ? req.user.get("userid").getAsString() : "YK" + req.get("deviceToken");
    }

    static String topic(String user) {
        return "cxgjj/chat/" + user;
    }

    private static JsonObject credentials(String user) {
        JsonObject data = new JsonObject();
        data.addProperty("clientId", "app-" + UUID.randomUUID().toString().substring(0, 8));
        data.addProperty("mqttname", user);
        data.addProperty("mqttpasswd", UUID.randomUUID().toString());
        data.addProperty("topic", topic(user));
        JsonObject wkfdata = wkf();
        wkfdata.add("data", data);
        return answer(wkfdata);
    }

    private static JsonObject wkf() {
        JsonObject wkfdata = new JsonObject();
        wkfdata.addProperty("recode", "000000");
        wkfdata.addProperty("msg", "成功");
        return wkfdata;
    }

    private static JsonObject answer(JsonObject wkfdata) {
        JsonObject o = ApiServer.ok(null);
        o.add("wkfdata", wkfdata);
        return o;
    }

    /** The rows of one user, oldest first. */
    public static synchronized JsonArray history(ApiServer s, String user) {
        JsonObject chat = s.data.computeIfAbsent("chat", k -> new JsonObject());
        if (!chat.has("chat")) {
            chat.add("chat", new JsonObject());
        }
        JsonObject all = chat.getAsJsonObject("chat");
        if (!all.has(user)) {
            all.add(user, new JsonArray());
        }
        return all.getAsJsonArray(user);
    }

    private static JsonObject store(ApiServer s, String user, String type, String text, String cmd) {
        JsonObject row = new JsonObject();
        synchronized (ChatApi.class) {
            JsonArray rows = history(s, user);
            long id = 0;
            for (java.util.Map.Entry<String, JsonElement> each : s.data.get("chat").getAsJsonObject("chat").entrySet()) {
                for (JsonElement r : each.getValue().getAsJsonArray()) {
                    id = Math.max(id, r.getAsJsonObject().get("id").getAsLong());
                }
            }
            row.addProperty("id", String.valueOf(id + 1));
            row.addProperty("plat_user_name", user);
            row.addProperty("msg_type", type);
            row.addProperty("msg_data", text);
            row.addProperty("msg_cmd", cmd);
            row.addProperty("chat_id", "chat-" + user);
            row.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            rows.add(row);
        }
        publish(s, topic(user), row.toString());
        return row;
    }

    private static void publish(ApiServer s, String topic, String json) {
        String broker = System.getProperty("cxgjj.mqtt", "tcp://127.0.0.1:1883");
        try {
            MqttClient client = new MqttClient(broker, "server-" + UUID.randomUUID().toString().substring(0, 8),
                    new MemoryPersistence());
            client.connect();
            client.publish(topic, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
            client.disconnect();
            client.close();
            s.log("mqtt " + topic + " " + json);
        } catch (MqttException e) {
            s.log("mqtt " + topic + " not delivered: " + e);
        }
    }

    /** Stores the file part "importFiles" of a multipart body in s.files; its name, or null. */
    private static String upload(ApiServer s, ApiServer.Req req) {
        String type = req.contentType == null ? "" : req.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + type.substring(b + 9).trim();
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"importFiles\"")) {
                continue;
            }
            String headers = part.substring(0, head);
            String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (content.isEmpty()) {
                return null;
            }
            String name = "chat-" + UUID.randomUUID().toString().substring(0, 8) + "-" + file;
            s.files.put(name, new ApiServer.Raw(file.endsWith(".png") ? "image/png" : "image/jpeg",
                    content.getBytes(StandardCharsets.ISO_8859_1)));
            s.log("upload " + name + " " + content.length() + " bytes");
            return name;
        }
        return null;
    }
}
