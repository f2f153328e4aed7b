// Part of the server stand-in (see ApiServer): news lists, the notice marquee and articles (A2, F1).
// News items live in the top-level "news" array of any data file: seqno, titleId, classification,
// title, releasetime, introduction, image, content.
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NewsApi {
    static void register(ApiServer s) {
        s.on("appapi70002.json", req -> {
            for (JsonObject item : all(s)) {
                if (item.get("titleId").getAsString().equals(req.get("titleId"))) {
                    return ApiServer.ok(item);
                }
            }
            return ApiServer.fail("280002", "没有找到该信息");
        });
    }

    /** Every news item of every data file, newest first. */
    static List<JsonObject> all(ApiServer s) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject file : s.data.values()) {
            if (file.has("news")) {
                for (JsonElement e : file.getAsJsonArray("news")) {
                    items.add(e.getAsJsonObject());
                }
            }
        }
        items.sort(Comparator.comparing((JsonObject o) -> o.get("releasetime").getAsString()).reversed());
        return items;
    }

    /** One page (pagenum from 0) of the items of a classification. */
    static JsonArray page(ApiServer s, String classification, int pagenum, int pagerows) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject item : all(s)) {
            if (item.get("classification").getAsString().equals(classification)
                    && i++ >= pagenum * pagerows && out.size() < pagerows) {
                out.add(item);
            }
        }
        return out;
    }
}
