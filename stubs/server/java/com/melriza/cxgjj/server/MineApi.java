// Part of the server stand-in (see ApiServer): feedback, message centre, client QR code.
// Data: data/mine.json ("messages": public "00" list and personal "01" lists per userid; "qrcode":
// the image files in data/files for Android and iOS; "feedback": what users sent).
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class MineApi {
    static void register(ApiServer s) {
        // 意见反馈 TO_DO_YJFK: stores the text and email with the sender
        s.on("appapi40401.json", req -> {
            if (req.get("msg").trim().isEmpty()) {
                return ApiServer.fail("440401", "意见或建议不能为空");
            }
            JsonObject item = new JsonObject();
            item.addProperty("userid", req.user == null ? "" : req.user.get("userid").getAsString());
            item.addProperty("msg", req.get("msg"));
            item.addProperty("email", req.get("email"));
            item.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            synchronized (s) {
                mine(s).getAsJsonArray("feedback").add(item);
            }
            return ApiServer.ok(null);
        });
        // 消息中心 TO_GET_CENTER_MSG: type "00" public, "01" the logged-in user's; newest first, pagerows at most
        s.on("appapi30201.json", req -> {
            JsonObject messages = mine(s).getAsJsonObject("messages");
            JsonArray list;
            if ("00".equals(req.get("type"))) {
                list = messages.getAsJsonArray("00");
            } else if ("01".equals(req.get("type"))) {
                if (req.user == null) {
                    return ApiServer.fail("430201", "请登录后查询！");
                }
                JsonObject personal = messages.getAsJsonObject("01");
                String userid = req.user.get("userid").getAsString();
                list = personal.has(userid) ? personal.getAsJsonArray(userid) : new JsonArray();
            } else {
                return ApiServer.fail("430202", "消息类型错误");
            }
            int rows = req.get("pagerows").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(req.get("pagerows"));
            java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
            for (JsonElement e : list) {
                sorted.add(e.getAsJsonObject());
            }
            sorted.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
            JsonArray out = new JsonArray();
            for (JsonObject o : sorted.subList(0, Math.min(rows, sorted.size()))) {
                out.add(o);
            }
            return ApiServer.ok(out);
        });
        // 客户端二维码 TO_QRCODE: the image URLs of the Android and iOS clients, served under files/
        s.on("appapi40302.json", req -> {
            JsonObject qrcode = mine(s).getAsJsonObject("qrcode");
            JsonObject o = ApiServer.ok(null);
            o.add("resultAndroid", image(s, qrcode.get("android").getAsString()));
            o.add("resultIOS", image(s, qrcode.get("ios").getAsString()));
            return o;
        });
    }

    private static JsonObject image(ApiServer s, String file) {
        JsonObject o = new JsonObject();
        o.addProperty("twodimensional", s.base() + "files/" + file);
        return o;
    }

    static JsonObject mine(ApiServer s) {
        return s.data.get("mine");
    }
}
