// Part of the server stand-in (see ApiServer): news lists, the notice marquee and articles.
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
        // News centre and the Home notice marquee: a page of a classification as
        // NewsAndInformListBean; "280001" when the page is empty.
        s.on("appapi70001.json", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : page(s, req.get("classification"), num(req.get("pagenum")), num(req.get("pagerows")))) {
                JsonObject item = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.add("title", item.get("title"));
                bean.add("titleId", item.get("titleId"));
                bean.add("imgUrl", item.get("image"));
                bean.add("releaseDate", item.get("releasetime"));
                bean.add("introduction", item.get("introduction"));
                list.add(bean);
            }
            return list.size() == 0 ? ApiServer.fail("280001", "暂时没有新的新闻信息") : ApiServer.ok(list);
        });
        // The News tab: a page of a classification as result.news.newsList of ZxdtBean; an empty
        // later page means there is no more, "280001" when the classification has none at all.
        s.on("appapi70013.json", req -> {
            int pagenum = num(req.get("pagenum"));
            JsonArray list = new JsonArray();
            for (JsonElement e : page(s, req.get("classification"), pagenum, num(req.get("pagerows")))) {
                JsonObject item = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"seqno", "title", "image", "releasetime", "introduction"}) {
                    bean.add(field, item.get(field));
                }
                list.add(bean);
            }
            if (list.size() == 0 && pagenum == 0) {
                return ApiServer.fail("280001", "暂时没有新的新闻信息");
            }
            JsonObject news = new JsonObject();
            news.add("newsList", list);
            JsonObject result = new JsonObject();
            result.add("news", news);
            return ApiServer.ok(result);
        });
    }

    private static int num(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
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
