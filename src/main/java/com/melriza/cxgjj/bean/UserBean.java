/*
 * Carries one user's account, identity, loan and contact details as string fields, and turns a
 * JSON array into a list of these beans. The static factory hands the text to Gson, which matches
 * JSON keys to the field names exactly as spelled, so keys such as wt_instcode or bankName must
 * appear in that form. Every field is a String, and Gson's default string handling also accepts
 * JSON numbers, so a numeric value arrives as its text. The accessors only read and write their
 * fields.
 */
package com.melriza.cxgjj.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserBean extends BaseBean {

    /**
     * Gson fills fields by reflection, so renaming a field changes which JSON key it reads.
     */
    private String bodyCardNumber;

    private String accnum;

    private String certinum;

    private String cardno;

    private String accname;

    private String phone;

    private String signedphone;

    private String bankcode;

    private String unitaccnum;

    private String userid;

    private String loancontrnum;

    private String loanaccnum;

    private String smssendsavetime;

    private String authflg;

    private String birthday;

    private String sex;

    private String wt_instcode;

    private String wt_transdate;
    private String custid;
    private String wt_op;
    private String recode;
    private String bankName;
    private String perstate;
    private String msg;



    private String level;

    /**
     * Parses a JSON array text into UserBean objects. For example, [{"accnum":"1"}] gives a
     * one-element list whose getAccnum() returns "1" and whose other fields stay null. Null or
     * empty input yields null rather than an empty list, and malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static List<UserBean> arrayUserBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic type ArrayList<UserBean>; a plain
        // class literal would lose the element type, and Gson would build untyped maps instead of
        // UserBean objects.
        Type listType = new TypeToken<ArrayList<UserBean>>() {
        }.getType();

        // A new Gson with default settings is built on each call, so no naming policy or custom
        // adapters apply.
        return new Gson().fromJson(str, listType);
    }


    /**
     * No accessor validates, trims or copies; a key absent from the parsed JSON leaves its getter
     * returning null.
     */
    public String getBodyCardNumber() {
        return bodyCardNumber;
    }

    public void setBodyCardNumber(String bodyCardNumber) {
        this.bodyCardNumber = bodyCardNumber;
    }

    public String getAccnum() {
        return accnum;
    }

    public void setAccnum(String accnum) {
        this.accnum = accnum;
    }

    public String getCertinum() {
        return certinum;
    }

    public void setCertinum(String certinum) {
        this.certinum = certinum;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getAccname() {
        return accname;
    }

    public void setAccname(String accname) {
        this.accname = accname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignedphone() {
        return signedphone;
    }

    public void setSignedphone(String signedphone) {
        this.signedphone = signedphone;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getUnitaccnum() {
        return unitaccnum;
    }

    public void setUnitaccnum(String unitaccnum) {
        this.unitaccnum = unitaccnum;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLoancontrnum() {
        return loancontrnum;
    }

    public void setLoancontrnum(String loancontrnum) {
        this.loancontrnum = loancontrnum;
    }

    public String getLoanaccnum() {
        return loanaccnum;
    }

    public void setLoanaccnum(String loanaccnum) {
        this.loanaccnum = loanaccnum;
    }

    public String getSmssendsavetime() {
        return smssendsavetime;
    }

    public void setSmssendsavetime(String smssendsavetime) {
        this.smssendsavetime = smssendsavetime;
    }

    public String getAuthflg() {
        return authflg;
    }

    public void setAuthflg(String authflg) {
        this.authflg = authflg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWt_instcode() {
        return wt_instcode;
    }

    public void setWt_instcode(String wt_instcode) {
        this.wt_instcode = wt_instcode;
    }

    public String getWt_transdate() {
        return wt_transdate;
    }

    public void setWt_transdate(String wt_transdate) {
        this.wt_transdate = wt_transdate;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getWt_op() {
        return wt_op;
    }

    public void setWt_op(String wt_op) {
        this.wt_op = wt_op;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPerstate() {
        return perstate;
    }

    public void setPerstate(String perstate) {
        this.perstate = perstate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

}
