// Part of the server stand-in (see ApiServer): complaints, my messages.
// Stands for the centre's complaint/suggestion service: it stores uploaded pictures and each
// complaint (name, contact, content, picture URL) of the user, and lists them in 我的留言
// (TO_BSZN with type "41"; the other types of TO_BSZN go on to the guide's handler).
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class OnlineApi {
    static void register(ApiServer s) {
        JsonArray complaints = s.data.get("online").getAsJsonArray("complaints");

        // TO_GETYKSF: who is asking (the complaint screen only checks the head)
        s.on("appapi90421.json", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("identity", req.user == null ? "visitor" : "user");
            return ApiServer.ok(r);
        });

        // HTTP_UPLOAD_IMG: multipart POST, file part "importFiles" (UploadUtils); the chat's
        // picture upload uses the same endpoint, so an answer ChatApi registered stays.
        if (s.api("appapi90423.json") == null) {
            s.on("appapi90423.json", req -> {
                byte[] file = filePart(req);
                if (file == null || file.length == 0) {
                    return ApiServer.fail("299999", "没有上传的文件");
                }
                String name = "upload" + System.nanoTime() + ".jpg";
                s.files.put(name, new ApiServer.Raw("image/jpeg", file));
                JsonObject wkfdata = new JsonObject();
                JsonArray datas = new JsonArray();
                datas.add(s.base() + "files/" + name);
                wkfdata.add("datas", datas);
                JsonObject o = ApiServer.ok(null);
                o.add("wkfdata", wkfdata);
                return o;
            });
        }

        // HTTP_SUGGUEST: stores the complaint of the user
        s.on("appapi90408.json", req -> {
            for (String field : new String[]{"name", "contact", "content"}) {
                if (req.get(field).trim().isEmpty()) {
                    return ApiServer.fail("299999", "请填写完整的投诉建议信息");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("userid", userid(req));
            c.addProperty("name", req.get("name"));
            c.addProperty("contact", req.get("contact"));
            c.addProperty("content", req.get("content"));
            c.addProperty("imgurl", req.get("imgurl"));
            c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            synchronized (complaints) {
                complaints.add(c);
            }
            JsonObject o = ApiServer.ok(null);
            o.addProperty("msg", "提交成功，感谢您的投诉建议！");
            return o;
        });

        // TO_BSZN: type "41" is 我的留言 (returnCode/message/data of ListBean title, info)
        ApiServer.Api guide = s.api("appapi90501.json");
        s.on("appapi90501.json", req -> {
            if (!"41".equals(req.get("type"))) {
                return guide != null ? guide.answer(req) : ApiServer.fail("299999", "无此类型");
            }
            JsonArray rows = new JsonArray();
            synchronized (complaints) {
                for (JsonElement e : complaints) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("userid").getAsString().equals(userid(req))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("title", c.get("content").getAsString());
                        row.addProperty("info", c.get("name").getAsString() + "  " + c.get("time").getAsString());
                        rows.add(row);
                    }
                }
            }
            JsonObject o = ApiServer.ok(null);
            o.addProperty("returnCode", "0");
            o.addProperty("message", "成功");
            o.add("data", rows);
            return o;
        });
    }

    private static String userid(ApiServer.Req req) {
        return req.user == null ? "" : req.user.get("userid").getAsString();
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    static byte[] filePart(ApiServer.Req req) {
        if (req.contentType == null || !req.contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("\r\n--" + req.contentType.substring(req.contentType.indexOf("boundary=") + 9))
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(req.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = indexOf(req.body, boundary, start);
        return end < 0 ? null : Arrays.copyOfRange(req.body, start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
