/*
 * Builds one request per server call: each public method picks an endpoint constant and a buzType
 * code, then passes its fields to the private get as name/value pairs. get turns the public field
 * string from BaseApp into query parameters, appends the pairs in the order given, and hands the
 * request and callback to Http.get. No method returns a value; results reach callers only through
 * the callback.
 */
package com.melriza.cxgjj.common.Net;

import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Util.GlobalParams;

import org.xutils.http.RequestParams;

/**
 * 网络接口：每个方法对应一个appapi接口，公共字段（BaseApp.getPublicFields）加上业务字段，GET请求
 */
public class NetApi implements GlobalParams {

    /**
     * @param pairs 业务字段，名与值交替
     */
    private void get(String url, String buzType, NetCommonCallBack<String> callBack, String... pairs) {
        RequestParams params = new RequestParams(url);
        // The public fields for this buzType are built with the encrypted user id from
        // getEncryptedUserId, so every call identifies the user without a business field for it.
        BaseApp app = BaseApp.getInstance();
        // The string is split on '&', and each part is split on its first '=', so a value may
        // itself contain '='; for example a=1&b=x=y gives a as 1 and b as x=y. Every part needs an
        // '=', because indexOf returns -1 otherwise and substring then throws.
        for (String field : app.getPublicFields(buzType, app.getEncryptedUserId()).split("&")) {
            int i = field.indexOf('=');
            params.addQueryStringParameter(field.substring(0, i), field.substring(i + 1));
        }
        // Pairs are read two at a time, and an odd count drops the last name; for example, five
        // strings give two parameters.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.addQueryStringParameter(pairs[i], pairs[i + 1]);
        }
        Http.get(params, callBack);
    }

    /**
     * The caller chooses buzType for this news list; the overload below fixes buzType to 5503,
     * uses another endpoint and sends no newsType.
     */
    public void getNetNewsList(String buzType, String newsType, String classification, String pagenum,
                               String pagerows, NetCommonCallBack<String> callBack) {
        get(TO_NEWS, buzType, callBack, "newsType", newsType, "classification", classification,
                "pagenum", pagenum, "pagerows", pagerows);
    }

    public void getNetNewsList(String classification, String pagenum, String pagerows,
                               NetCommonCallBack<String> callBack) {
        get(TO_OTHER_ALLCHILDINFO, "5503", callBack, "classification", classification,
                "pagenum", pagenum, "pagerows", pagerows);
    }

    /**
     * titleId names the article; getZfxy sends the same buzType, 5502, with a fixed titleId.
     */
    public void getNewsDetail(String titleId, NetCommonCallBack<String> callBack) {
        get(TO_NEWS_DETAIL, "5502", callBack, "titleId", titleId);
    }

    public void getZcfgList(String pagenum, String pagerows, NetCommonCallBack<String> callBack) {
        get(TO_NEWS_MULTI, "5504", callBack, "pagenum", pagenum, "pagerows", pagerows);
    }

    public void getBszn(String type, NetCommonCallBack<String> callBack) {
        get(TO_BSZN, "5505", callBack, "type", type);
    }

    /**
     * account is sent under the name bodyCardNumber, and both values go out as query parameters,
     * as every field here does.
     */
    public void login(String account, String password, NetCommonCallBack<String> callBack) {
        get(TO_LOGIN, "5001", callBack, "bodyCardNumber", account, "password", password);
    }

    /**
     * The parameter names differ from the server names: name goes as fullname, idnum as
     * idcardNumber and phone as tel.
     */
    public void getSmsYzm(String name, String idnum, String phone, NetCommonCallBack<String> callBack) {
        get(TO_GETSMSCODE, "5004", callBack, "fullname", name, "idcardNumber", idnum, "tel", phone);
    }

    /**
     * zjhm is sent as idcardNumber and yzm as checkcode; realname, phone and pwd go as fullname,
     * tel and password.
     */
    public void doRegister(String realname, String phone, String zjhm, String pwd, String yzm,
                           NetCommonCallBack<String> callBack) {
        get(TO_REGEISTER, "5010", callBack, "fullname", realname, "tel", phone, "idcardNumber", zjhm,
                "password", pwd, "checkcode", yzm);
    }

    /**
     * sjhm goes as tel, gjjzh as accnum and newpwd as newpassword.
     */
    public void findPwd(String name, String zjhm, String sjhm, String newpwd, String gjjzh,
                        NetCommonCallBack<String> callBack) {
        get(TO_FINDPSD, "5034", callBack, "fullname", name, "idcardNumber", zjhm, "tel", sjhm,
                "newpassword", newpwd, "accnum", gjjzh);
    }

    /**
     * Only the old and new passwords are sent; the user is identified through the public fields.
     */
    public void changePwd(String oldpwd, String newpwd, NetCommonCallBack<String> callBack) {
        get(TO_CHANGEPWD, "5035", callBack, "password", oldpwd, "newpassword", newpwd);
    }

    public void getZcInfoModify(String phone, String yzm, NetCommonCallBack<String> callBack) {
        get(TO_REUSER, "5036", callBack, "tel", phone, "checkcode", yzm);
    }

    /**
     * Like getUnbindWechat, getAccInfo and the other calls with no pairs, this sends only the
     * public fields.
     */
    public void getQdBindInfo(NetCommonCallBack<String> callBack) {
        get(TO_QDINFO, "5039", callBack);
    }

    public void getUnbindWechat(NetCommonCallBack<String> callBack) {
        get(TO_WXUNBIND, "5040", callBack);
    }

    /**
     * yzm is sent as checkcode, and the other four fields keep their own names.
     */
    public void doYhkBind(String cardno, String tel, String yzm, String bankcode, String bankaccnum,
                          NetCommonCallBack<String> callBack) {
        get(TO_YHKBIND, "5043", callBack, "cardno", cardno, "tel", tel, "checkcode", yzm,
                "bankcode", bankcode, "bankaccnum", bankaccnum);
    }

    /**
     * Sends the fixed titleId zfxy together with surplusAccount, under the same buzType 5502 as
     * getNewsDetail but to GET_ZFXY.
     */
    public void getZfxy(String surplusAccount, NetCommonCallBack<String> callBack) {
        get(GET_ZFXY, "5502", callBack, "surplusAccount", surplusAccount, "titleId", "zfxy");
    }

    /**
     * Shares buzType 5001 with login but goes to TO_GJJINFO with no extra fields.
     */
    public void getAccInfo(NetCommonCallBack<String> callBack) {
        get(TO_GJJINFO, "5001", callBack);
    }

    /**
     * buzType chooses the endpoint: exactly "5072" goes to TO_LOANDETAIL, and any other value,
     * null included, goes to TO_GJJDETAIL. The same buzType is also sent in the public fields.
     */
    public void getmx(String startdate, String enddate, String pagenum, String pagerows, String ispaging,
                      String buzType, NetCommonCallBack<String> callBack) {
        get("5072".equals(buzType) ? TO_LOANDETAIL : TO_GJJDETAIL, buzType, callBack,
                "startdate", startdate, "enddate", enddate, "pagenum", pagenum, "pagerows", pagerows,
                "ispaging", ispaging);
    }

    public void getWyfInfo(NetCommonCallBack<String> callBack) {
        get(TO_WYFTQINFO, "5404", callBack);
    }

    /**
     * checkid is sent under the name checkcode; the other seven fields keep their own names.
     */
    public void commitWyftqInfo(String unitaccnum, String bankaccnum, String bankaccnm, String bankcode,
                                String tqje, String checkid, String tel, NetCommonCallBack<String> callBack) {
        get(TO_WYFTQINFO_COMMIT, "5402", callBack, "unitaccnum", unitaccnum, "bankaccnum", bankaccnum,
                "bankaccnm", bankaccnm, "bankcode", bankcode, "tqje", tqje, "checkcode", checkid, "tel", tel);
    }

    public void getLoanInfo(NetCommonCallBack<String> callBack) {
        get(TO_LOANINFO, "5071", callBack);
    }

    /**
     * A generic call in which the caller supplies both the endpoint and buzType, with no extra
     * fields.
     */
    public void getCommonQuerry(String buzType, String url, NetCommonCallBack<String> callBack) {
        get(url, buzType, callBack);
    }

    public void getTqhkInfo(NetCommonCallBack<String> callBack) {
        get(TO_TQHKINFO, "5615", callBack);
    }

    /**
     * Eleven fields are sent in the order given; telno goes out as tel, and the rest keep their
     * own names.
     */
    public void commitTqhkInfo(String ahdrepayamt, String bankaccnum, String transfsum, String cashsum,
                               String settlemode, String repaytype, String repaytolamt, String loancontrnum,
                               String fundsource, String checkcode, String telno,
                               NetCommonCallBack<String> callBack) {
        get(TO_TQHKINFO_COMMIT, "5602", callBack, "ahdrepayamt", ahdrepayamt, "bankaccnum", bankaccnum,
                "transfsum", transfsum, "cashsum", cashsum, "settlemode", settlemode, "repaytype", repaytype,
                "repaytolamt", repaytolamt, "loancontrnum", loancontrnum, "fundsource", fundsource,
                "checkcode", checkcode, "tel", telno);
    }

    /**
     * All values pass as text; nothing is parsed as a number or range-checked before sending.
     */
    public void getDkss(String surplusLoanAmount, String commercialLoanAmount, String loanDuration,
                        String surplusLoanInterestRate, String commercialLoanInterestRate, String repaymentType,
                        NetCommonCallBack<String> callBack) {
        get(TO_DKSS, "5901", callBack, "surplusLoanAmount", surplusLoanAmount,
                "commercialLoanAmount", commercialLoanAmount, "loanDuration", loanDuration,
                "surplusLoanInterestRate", surplusLoanInterestRate,
                "commercialLoanInterestRate", commercialLoanInterestRate, "repaymentType", repaymentType);
    }

    /**
     * Sends the getDkss fields without the two commercial loan fields, to TO_HKJH under buzType
     * 5903.
     */
    public void getDkssHkjh(String surplusLoanAmount, String loanDuration, String surplusLoanInterestRate,
                            String repaymentType, NetCommonCallBack<String> callBack) {
        get(TO_HKJH, "5903", callBack, "surplusLoanAmount", surplusLoanAmount, "loanDuration", loanDuration,
                "surplusLoanInterestRate", surplusLoanInterestRate, "repaymentType", repaymentType);
    }

    /**
     * monthRepaymentAmount and repaymentSum are sent as given, alongside the commercial loan
     * amount, rate, duration and repayment type.
     */
    public void getComparetoSd(String monthRepaymentAmount, String repaymentSum, String loanDuration,
                               String commercialLoanAmount, String commercialLoanInterestRate,
                               String repaymentType, NetCommonCallBack<String> callBack) {
        get(TO_GDVSSD, "5902", callBack, "monthRepaymentAmount", monthRepaymentAmount,
                "repaymentSum", repaymentSum, "loanDuration", loanDuration,
                "commercialLoanAmount", commercialLoanAmount,
                "commercialLoanInterestRate", commercialLoanInterestRate, "repaymentType", repaymentType);
    }

    public void getWdcx(String type, String websiteType, NetCommonCallBack<String> callBack) {
        get(TO_WDCX, "5101", callBack, "type", type, "websiteType", websiteType);
    }

    /**
     * The coordinates are sent as text under positionX and positionY, with no range check here.
     */
    public void getFjwd(String positionX, String positionY, NetCommonCallBack<String> callBack) {
        get(TO_ZJWD, "5110", callBack, "positionX", positionX, "positionY", positionY);
    }

    public void getSmallTips(NetCommonCallBack<String> callBack) {
        get(TO_SMALL_TIPS, "5507", callBack);
    }

    public void getLpcx(NetCommonCallBack<String> callBack) {
        get(TO_LPCX, "5201", callBack);
    }

    public void getLpDetail(String type, String value, NetCommonCallBack<String> callBack) {
        get(TO_LPCX_DETAIL, "5802", callBack, "type", type, "value", value);
    }

    /**
     * rows is sent under the name pagerows, and no page number is passed.
     */
    public void getXxzx(String type, String rows, NetCommonCallBack<String> callBack) {
        get(TO_GET_CENTER_MSG, "5301", callBack, "type", type, "pagerows", rows);
    }

    public void getYjfk(String msg, String email, NetCommonCallBack<String> callBack) {
        get(TO_DO_YJFK, "5401", callBack, "msg", msg, "email", email);
    }

    /**
     * The three chat calls share buzType 5750 and take their endpoint from the caller.
     */
    public void getMqttToken(String url, NetCommonCallBack<String> callBack) {
        get(url, "5750", callBack);
    }

    public void getHisChatRec(String size, String current, String url, NetCommonCallBack<String> callBack) {
        get(url, "5750", callBack, "size", size, "current", current);
    }

    public void sendMsg(String data, String cmd, String url, NetCommonCallBack<String> callBack) {
        get(url, "5750", callBack, "data", data, "cmd", cmd);
    }

    public void getTsykSf(NetCommonCallBack<String> callBack) {
        get(TO_GETYKSF, "5421", callBack);
    }

    /**
     * imgurl is passed as a plain string, so no upload happens in this call.
     */
    public void doSugession(String imgurl, String name, String contact, String content,
                            NetCommonCallBack<String> callBack) {
        get(HTTP_SUGGUEST, "5408", callBack, "imgurl", imgurl, "name", name, "contact", contact,
                "content", content);
    }
}
