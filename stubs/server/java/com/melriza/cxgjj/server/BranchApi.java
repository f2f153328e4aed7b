// Part of the server stand-in (see ApiServer): branches, nearest branches, tips, housing projects.
// Data: data/branches.json ("branches" with coordinates, "tips", "areas", "projects").
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class BranchApi {
    /** Branches farther than this from the position are not "near". */
    static final double NEAR_METRES = 10000;

    static void register(ApiServer s) {
        // TO_ZJWD: the branches near positionX (longitude) / positionY (latitude), nearest first.
        s.on("appapi10110.json", req -> {
            double lon, lat;
            try {
                lon = Double.parseDouble(req.get("positionX"));
                lat = Double.parseDouble(req.get("positionY"));
            } catch (NumberFormatException e) {
                return ApiServer.fail("100001", "定位信息有误");
            }
            List<Object[]> near = new ArrayList<>();
            for (JsonElement e : branches(s)) {
                JsonObject b = e.getAsJsonObject();
                double d = metres(lon, lat, b.get("x").getAsDouble(), b.get("y").getAsDouble());
                if (d <= NEAR_METRES) {
                    near.add(new Object[]{d, b});
                }
            }
            if (near.isEmpty()) {
                return ApiServer.fail("280001", "附近暂无网点");
            }
            near.sort(Comparator.comparingDouble(o -> (Double) o[0]));
            JsonArray result = new JsonArray();
            for (Object[] o : near) {
                result.add(resultBean((JsonObject) o[1], (Double) o[0]));
            }
            return ApiServer.ok(result);
        });

        // TO_WDCX: the branches of one type (websiteType "1" centre, "2" bank).
        s.on("appapi10101.json", req -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : branches(s)) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("websiteType").getAsString().equals(req.get("websiteType"))) {
                    JsonObject w = new JsonObject();
                    w.addProperty("areaId", b.get("websitecode").getAsString());
                    w.addProperty("areaName", b.get("name").getAsString());
                    w.addProperty("freeuse1", b.get("freeuse1").getAsString());
                    result.add(w);
                }
            }
            return ApiServer.ok(result);
        });

        // TO_SMALL_TIPS: the fund tips, each answer starting at the next tip in turn.
        AtomicInteger turn = new AtomicInteger();
        s.on("appapi70007.json", req -> {
            JsonArray tips = s.data.get("branches").getAsJsonArray("tips");
            if (tips.isEmpty()) {
                return ApiServer.fail("280001", "暂无数据");
            }
            JsonArray answer = new JsonArray();
            int first = turn.getAndIncrement();
            for (int i = 0; i < tips.size(); i++) {
                answer.add(tips.get((first + i) % tips.size()));
            }
            return ApiServer.ok(answer);
        });

        // TO_LPCX: the areas of the partner housing projects.
        s.on("appapi20201.json", req -> ApiServer.ok(s.data.get("branches").getAsJsonArray("areas")));

        // TO_LPCX_DETAIL: projects by keyword (type "1": name, developer or address) or by area (type "3").
        s.on("appapi00802.json", req -> {
            String type = req.get("type");
            String value = req.get("value").trim();
            if (!"1".equals(type) && !"3".equals(type) || value.isEmpty()) {
                return ApiServer.fail("100001", "查询条件有误");
            }
            JsonArray result = new JsonArray();
            for (JsonElement e : s.data.get("branches").getAsJsonArray("projects")) {
                JsonObject p = e.getAsJsonObject();
                boolean match = "3".equals(type)
                        ? p.get("areaId").getAsString().equals(value)
                        : (p.get("name").getAsString() + "|" + p.get("developer").getAsString() + "|"
                                + p.get("address").getAsString()).contains(value);
                if (match) {
                    JsonObject bean = new JsonObject();
                    JsonArray list = new JsonArray();
                    list.add(row(null, "楼盘名称", p.get("name").getAsString()));
                    list.add(row(null, "开发商", p.get("developer").getAsString()));
                    JsonArray content = new JsonArray();
                    content.add(row(null, "楼盘地址", p.get("address").getAsString()));
                    bean.add("list", list);
                    bean.add("content", content);
                    result.add(bean);
                }
            }
            return result.isEmpty() ? ApiServer.fail("280001", "未查询到相关楼盘") : ApiServer.ok(result);
        });
    }

    static JsonArray branches(ApiServer s) {
        return s.data.get("branches").getAsJsonArray("branches");
    }

    /** A branch as the app's ResultBean: name rows, contact rows (tel://, map://), map with distance. */
    static JsonObject resultBean(JsonObject b, double metres) {
        JsonObject bean = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(row("websitename", "网点名称", b.get("name").getAsString()));
        JsonArray content = new JsonArray();
        content.add(row("tel", "联系电话", "tel://" + b.get("tel").getAsString()));
        content.add(row("address", "网点地址", "map://" + b.get("address").getAsString()));
        content.add(row("worktime", "办公时间", b.get("worktime").getAsString()));
        JsonObject map = new JsonObject();
        map.addProperty("x", b.get("x").getAsString());
        map.addProperty("y", b.get("y").getAsString());
        map.addProperty("img", "");
        map.addProperty("distance", metres < 1000 ? Math.round(metres) + "米"
                : String.format("%.1f公里", metres / 1000));
        bean.add("list", list);
        bean.add("content", content);
        bean.add("map", map);
        bean.addProperty("websitecode", b.get("websitecode").getAsString());
        return bean;
    }

    static JsonObject row(String name, String title, String info) {
        JsonObject r = new JsonObject();
        if (name != null) {
            r.addProperty("name", name);
        }
        r.addProperty("title", title);
        r.addProperty("info", info);
        return r;
    }

    /** Great-circle distance in metres between two longitude/latitude points. */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
