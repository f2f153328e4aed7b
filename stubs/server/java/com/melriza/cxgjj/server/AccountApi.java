// Part of the server stand-in (see ApiServer): login, registration, SMS codes, password, phone, channel and bank-card binding.
// Users (with their passwords and channel bindings "qdbind") are in data/users.json; the payment
// agreement is the news item with titleId "zfxy" there.
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class AccountApi {
    static void register(ApiServer s) {
        // TO_LOGIN: the account is the user id, the ID card number or the phone
        s.on("appapi50006.json", req -> {
            JsonObject user = find(s, req.get("bodyCardNumber"));
            if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
                return ApiServer.fail("500061", "账号或密码错误");
            }
            JsonObject answer = user.deepCopy();
            answer.remove("password");
            answer.remove("qdbind");
            if (!answer.has("imgurl")) {
                answer.addProperty("imgurl", "");
            }
            return ApiServer.ok(answer);
        });
        // TO_GETSMSCODE: a code for the phone, through the SMS gateway stand-in
        s.on("appapi50004.json", req -> {
            if (req.get("tel").length() != 11) {
                return ApiServer.fail("500041", "手机号码不正确");
            }
            s.sendSms(req.get("tel"));
            return ApiServer.ok(null);
        });
        // TO_REGEISTER
        s.on("appapi50010.json", req -> {
            if (!s.checkSms(req.get("tel"), req.get("checkcode"))) {
                return ApiServer.fail("500101", "短信验证码错误");
            }
            if (find(s, req.get("idcardNumber")) != null || find(s, req.get("tel")) != null) {
                return ApiServer.fail("500102", "该证件号码或手机号码已注册");
            }
            int n = 1001;
            while (s.users().has("u" + n)) {
                n++;
            }
            String userid = "u" + n;
            JsonObject user = new JsonObject();
            user.addProperty("userid", userid);
            user.addProperty("password", req.get("password"));
            user.addProperty("bodyCardNumber", req.get("idcardNumber"));
            user.addProperty("certinum", req.get("idcardNumber"));
            user.addProperty("accname", req.get("fullname"));
            user.addProperty("accnum", "");
            user.addProperty("phone", req.get("tel"));
            user.addProperty("signedphone", req.get("tel"));
            user.addProperty("level", "0");
            s.users().add(userid, user);
            return ApiServer.ok(null);
        });
        // TO_FINDPSD: fund account, name, ID card number and phone must all match
        s.on("appapi50034.json", req -> {
            for (Map.Entry<String, JsonElement> e : s.users().entrySet()) {
                JsonObject user = e.getValue().getAsJsonObject();
                if (is(user, "accnum", req.get("accnum")) && is(user, "accname", req.get("fullname"))
                        && is(user, "certinum", req.get("idcardNumber")) && is(user, "phone", req.get("tel"))) {
                    user.addProperty("password", req.get("newpassword"));
                    return ApiServer.ok(null);
                }
            }
            return ApiServer.fail("500341", "信息不符，请核对后重新输入");
        });
        // TO_CHANGEPWD
        s.on("appapi50035.json", req -> {
            if (req.user == null) {
                return ApiServer.fail("999999", "请登录后操作");
            }
            if (!is(req.user, "password", req.get("password"))) {
                return ApiServer.fail("500351", "原密码错误");
            }
            req.user.addProperty("password", req.get("newpassword"));
            return ApiServer.ok(null);
        });
        // TO_REUSER: the new phone with the code sent to it
        s.on("appapi50036.json", req -> {
            if (req.user == null) {
                return ApiServer.fail("999999", "请登录后操作");
            }
            if (!s.checkSms(req.get("tel"), req.get("checkcode"))) {
                return ApiServer.fail("500361", "短信验证码错误");
            }
            req.user.addProperty("phone", req.get("tel"));
            req.user.addProperty("signedphone", req.get("tel"));
            return ApiServer.ok(null);
        });
        // TO_QDINFO: the state of each channel (WeChat "20", SMS "70") in "datalist", unbound
        // where the user has no binding
        s.on("appapi50039.json", req -> {
            if (req.user == null) {
                return ApiServer.fail("999999", "请登录后操作");
            }
            JsonArray datalist = new JsonArray();
            for (String ch : new String[]{"20", "70"}) {
                JsonObject state = new JsonObject();
                state.addProperty("channel", ch);
                state.addProperty("bindStatus", "0");
                if (req.user.has("qdbind")) {
                    for (JsonElement e : req.user.getAsJsonArray("qdbind")) {
                        if (is(e.getAsJsonObject(), "channel", ch)) {
                            state = e.getAsJsonObject();
                        }
                    }
                }
                datalist.add(state);
            }
            JsonObject answer = ApiServer.ok(null);
            answer.add("datalist", datalist);
            return answer;
        });
        // TO_WXUNBIND
        s.on("appapi50040.json", req -> {
            if (req.user != null && req.user.has("qdbind")) {
                for (JsonElement e : req.user.getAsJsonArray("qdbind")) {
                    JsonObject channel = e.getAsJsonObject();
                    if (is(channel, "channel", "20") && is(channel, "bindStatus", "1")) {
                        channel.addProperty("bindStatus", "0");
                        return ApiServer.ok(null);
                    }
                }
            }
            return ApiServer.fail("500401", "未绑定微信");
        });
        // TO_YHKBIND: the logged-in user's own ID card number and the code sent to the phone
        s.on("appapi50043.json", req -> {
            if (req.user == null) {
                return ApiServer.fail("999999", "请登录后操作");
            }
            if (!is(req.user, "certinum", req.get("cardno"))) {
                return ApiServer.fail("500431", "证件号码与登录用户不符");
            }
            if (!s.checkSms(req.get("tel"), req.get("checkcode"))) {
                return ApiServer.fail("500432", "短信验证码错误");
            }
            req.user.addProperty("cardno", req.get("bankaccnum"));
            req.user.addProperty("bankcode", req.get("bankcode"));
            return ApiServer.ok(null);
        });
        // GET_ZFXY is the file of TO_NEWS_DETAIL: titleId "zfxy" answers the agreement as a list
        // (as ZfxyActivity reads it); every other request goes on to the news article answer.
        ApiServer.Api news = s.api("appapi70002.json");
        s.on("appapi70002.json", req -> {
            if (!"zfxy".equals(req.get("titleId"))) {
                return news.answer(req);
            }
            JsonArray result = new JsonArray();
            for (JsonObject item : NewsApi.all(s)) {
                if (is(item, "titleId", "zfxy")) {
                    result.add(item);
                }
            }
            return ApiServer.ok(result);
        });
    }

    /** The user whose id, ID card number or phone is the account, or null. */
    static JsonObject find(ApiServer s, String account) {
        for (Map.Entry<String, JsonElement> e : s.users().entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (e.getKey().equals(account) || is(user, "bodyCardNumber", account) || is(user, "phone", account)) {
                return user;
            }
        }
        return null;
    }

    private static boolean is(JsonObject o, String field, String value) {
        return o.has(field) && o.get(field).getAsString().equals(value);
    }
}
