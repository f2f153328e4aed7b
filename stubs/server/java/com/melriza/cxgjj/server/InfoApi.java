// Part of the server stand-in (see ApiServer): policies and regulations, business guide and FAQ.
// Data: data/info.json: "zcfgCategories" (itemId = the news classification, itemVal = its name),
// the policy articles in "news" (listed per classification by NewsApi's appapi70001), and "bszn":
// the guide ("44") and FAQ ("45") trees of {id, pid, title, content}; data/files/newsDetail1.html is
// the guide detail page.
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;

class InfoApi {
    static void register(ApiServer s) {
        // 政策法规: a page of the categories, each with its two latest articles.
        s.on("appapi70009.json", req -> {
            JsonArray categories = s.data.get("info").getAsJsonArray("zcfgCategories");
            int pagenum = num(req.get("pagenum")), pagerows = num(req.get("pagerows"));
            JsonArray result = new JsonArray();
            for (int i = pagenum * pagerows; i < categories.size() && result.size() < pagerows; i++) {
                JsonObject category = categories.get(i).getAsJsonObject();
                JsonArray newsList = new JsonArray();
                for (JsonElement e : NewsApi.page(s, category.get("itemId").getAsString(), 0, 2)) {
                    JsonObject article = new JsonObject();
                    for (String field : new String[]{"seqno", "title", "releasetime"}) {
                        article.add(field, e.getAsJsonObject().get(field));
                    }
                    newsList.add(article);
                }
                JsonObject news = new JsonObject();
                news.add("newsList", newsList);
                JsonObject item = category.deepCopy();
                item.add("news", news);
                result.add(item);
            }
            return result.size() == 0 ? ApiServer.fail("280001", "暂时没有新的信息") : ApiServer.ok(result);
        });
        // 办事指南 ("44") and 常见问题 ("45"): the whole tree in the returnCode/message/data envelope.
        s.on("appapi90501.json", req -> {
            JsonObject trees = s.data.get("info").getAsJsonObject("bszn");
            if (!trees.has(req.get("type"))) {
                JsonObject o = ApiServer.fail("990001", "没有该类型的信息");
                o.addProperty("returnCode", "990001");
                o.addProperty("message", "没有该类型的信息");
                return o;
            }
            JsonObject o = ApiServer.ok(null);
            o.addProperty("returnCode", "000000");
            o.addProperty("message", "成功");
            o.add("data", trees.get(req.get("type")));
            return o;
        });
        // The guide detail page (newsDetail1.jsp on the real server); its setQueryList(content, id)
        // shows the item of that id from the tree answer.
        s.on("newsDetail1.jsp", req -> new ApiServer.Raw("text/html; charset=utf-8",
                Files.readAllBytes(ApiServer.DATA.resolve("files").resolve("newsDetail1.html"))));
    }

    private static int num(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
