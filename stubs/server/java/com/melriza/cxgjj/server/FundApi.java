// Part of the server stand-in (see ApiServer): fund account, transactions, withdrawal, loans, early repayment, calculator.
// Data: data/fund.json {"accounts", "transactions", "loans"}, each keyed by userid; amounts are strings with two decimals.
package com.melriza.cxgjj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class FundApi {

    interface Handler {
        Object answer(ApiServer.Req req, String uid) throws Exception;
    }

    /** Answers for the logged-in user that has an entry under key (accounts, transactions, loans). */
    private static void on(ApiServer s, String endpoint, String key, Handler h) {
        s.on(endpoint, req -> {
            if (req.user == null) {
                return ApiServer.fail("000001", "请先登录");
            }
            String uid = req.user.get("userid").getAsString();
            if (!s.data.get("fund").getAsJsonObject(key).has(uid)) {
                return ApiServer.fail("000002", "未查询到相关信息");
            }
            synchronized (s) {
                return h.answer(req, uid);
            }
        });
    }

    static void register(ApiServer s) {
        // TO_GJJINFO: balance and account rows
        on(s, "appapi00101.json", "accounts", (req, uid) -> {
            JsonObject a = account(s, uid);
            return ApiServer.ok(beans(a, "balance", "账户余额(元)", "accnum", "个人账号", "accname", "姓名",
                    "certinum", "证件号码", "unitaccnum", "单位账号", "unitaccname", "单位名称", "perstate", "账户状态",
                    "basenum", "缴存基数(元)", "monpaysum", "月缴存额(元)", "lastpaym", "缴至年月"));
        });
        // TO_GJJDETAIL: transactions in the date range, newest first, paged
        on(s, "appapi00201.json", "transactions", (req, uid) -> {
            if (req.get("startdate").compareTo(req.get("enddate")) > 0) {
                return ApiServer.fail("002011", "开始时间不能大于结束时间");
            }
            JsonArray result = new JsonArray();
            for (JsonObject t : page(req, inRange(req, s.data.get("fund").getAsJsonObject("transactions").getAsJsonArray(uid)))) {
                JsonArray row = rows(t, "date", "交易日期", "amount", "发生额(元)", "type", "业务类型", "summary", "摘要",
                        "balance", "账户余额(元)", "next", "下一级");
                if ("1".equals(str(t, "next"))) {
                    row.addAll(rows(t, "tqyy", "提取原因", "tqbj", "提取本金", "tqlx", "提取利息"));
                } else if ("2".equals(str(t, "next"))) {
                    row.addAll(rows(t, "jkr", "借款人", "dkht", "贷款合同号", "hdje", "还款金额"));
                }
                result.add(row);
            }
            return ApiServer.ok(result);
        });
        // TO_WYFTQINFO: personal and settlement rows for the property-fee withdrawal, and the tips
        on(s, "appapi03404.json", "accounts", (req, uid) -> {
            JsonObject a = account(s, uid).deepCopy();
            a.addProperty("usebal", str(a, "balance"));
            JsonObject o = ApiServer.ok(beans(a, "accname", "姓名", "accnum", "个人账号", "certinum", "证件号码",
                    "unitaccnum", "单位账号", "linkphone", "联系电话", "bankaccnm", "收款户名", "bankname", "开户银行",
                    "bankcode", "银行代码", "bankaccnum", "银行账号", "usebal", "可提取金额(元)"));
            o.addProperty("tips", s.data.get("fund").get("wyftqTips").getAsString());
            return o;
        });
        // TO_WYFTQINFO_COMMIT: the balance falls by the amount, a withdrawal row is added
        on(s, "appapi03402.json", "accounts", (req, uid) -> {
            JsonObject a = account(s, uid);
            BigDecimal amount = number(req.get("tqje"));
            if (amount == null || amount.signum() <= 0 || amount.compareTo(dec(a, "balance")) > 0) {
                return ApiServer.fail("034022", "提取金额不正确，不能超过可提取金额");
            }
            if (!req.get("bankaccnum").equals(str(a, "bankaccnum"))) {
                return ApiServer.fail("034023", "结算账户不符");
            }
            if (!s.checkSms(req.get("tel"), req.get("checkcode"))) {
                return ApiServer.fail("034021", "短信验证码错误");
            }
            JsonObject t = fundTx(s, uid, "提取", "物业费提取", amount, "1");
            t.addProperty("tqyy", "物业费");
            t.addProperty("tqbj", money(amount));
            t.addProperty("tqlx", "0.00");
            return ApiServer.ok(null);
        });
        // TO_LOANINFO: loan balance and loan rows
        on(s, "appapi00601.json", "loans", (req, uid) -> {
            JsonObject l = loan(s, uid).deepCopy();
            l.addProperty("curdaybal", str(l, "loanbal"));
            return ApiServer.ok(beans(l, "curdaybal", "贷款余额(元)", "loancontrnum", "贷款合同号", "accname", "借款人",
                    "loanamt", "贷款金额(元)", "term", "贷款期限(月)", "rate", "贷款年利率(%)", "startdate", "放款日期",
                    "repaymode", "还款方式", "monthpay", "月还款额(元)", "remainterm", "剩余期数", "bankaccnum", "还款账号"));
        });
        // TO_LOANDETAIL: summary of the repayments in the date range and one page of them, newest first
        on(s, "appapi00701.json", "loans", (req, uid) -> {
            if (req.get("startdate").compareTo(req.get("enddate")) > 0) {
                return ApiServer.fail("007011", "开始时间不能大于结束时间");
            }
            JsonObject l = loan(s, uid);
            List<JsonObject> all = inRange(req, l.getAsJsonArray("repayments"));
            BigDecimal sum = BigDecimal.ZERO, prin = BigDecimal.ZERO, interest = BigDecimal.ZERO;
            for (JsonObject r : all) {
                sum = sum.add(dec(r, "amount"));
                prin = prin.add(dec(r, "prin"));
                interest = interest.add(dec(r, "int"));
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("sum", money(sum));
            summary.addProperty("prin", money(prin));
            summary.addProperty("int", money(interest));
            summary.addProperty("remainterm", str(l, "remainterm"));
            JsonArray detail = new JsonArray();
            for (JsonObject r : page(req, all)) {
                detail.add(rows(r, "date", "还款日期", "type", "还款类型", "prin", "归还本金(元)", "int", "归还利息(元)",
                        "amount", "还款金额(元)", "bal", "贷款余额(元)"));
            }
            JsonObject o = ApiServer.ok(rows(summary, "sum", "还款总额(元)", "prin", "本金合计(元)", "int", "利息合计(元)",
                    "remainterm", "剩余期数"));
            o.add("detail", detail);
            return o;
        });
        // TO_LOAN_JDCX: the steps of the loan and the current one
        on(s, "appapi01101.json", "loans", (req, uid) -> {
            JsonObject l = loan(s, uid);
            JsonObject o = ApiServer.ok(l.get("progress"));
            o.addProperty("apprflagID", str(l, "apprflagID"));
            return o;
        });
        // TO_TQHKINFO: the repayment figures at the top level
        on(s, "appapi00615.json", "loans", (req, uid) -> {
            JsonObject l = loan(s, uid);
            JsonObject o = ApiServer.ok(null);
            for (String k : new String[]{"loancontrnum", "accname", "accnum", "loanamt", "loanbal", "oweprin", "oweint",
                    "owepun", "remainterm", "bankaccnum"}) {
                o.addProperty(k, str(l, k));
            }
            o.addProperty("undueprin", money(undueprin(l)));
            o.addProperty("newint", money(newint(l)));
            o.addProperty("ahdrepaylowamt", "1000.00");
            return o;
        });
        // TO_TQHKINFO_COMMIT: checks the amount for the type, repays, the loan balance falls
        on(s, "appapi03602.json", "loans", (req, uid) -> {
            JsonObject l = loan(s, uid);
            if (!req.get("loancontrnum").equals(str(l, "loancontrnum"))) {
                return ApiServer.fail("036022", "贷款合同号不符");
            }
            BigDecimal amount = number(req.get("repaytolamt"));
            BigDecimal owe = dec(l, "oweprin").add(dec(l, "oweint")).add(dec(l, "owepun"));
            BigDecimal undue = undueprin(l), newint = newint(l);
            BigDecimal prin;
            String type;
            if (amount == null) {
                return ApiServer.fail("036023", "还款金额不正确");
            } else if ("1".equals(req.get("repaytype")) && owe.signum() > 0 && amount.compareTo(owe) == 0) {
                prin = dec(l, "oweprin");
                type = "偿还应还未还";
            } else if ("2".equals(req.get("repaytype")) && amount.compareTo(undue.add(newint)) == 0) {
                prin = undue;
                type = "提前全部还款";
            } else if ("3".equals(req.get("repaytype")) && amount.compareTo(newint) >= 0
                    && amount.compareTo(undue.add(newint)) <= 0 && amount.compareTo(new BigDecimal(1000)) >= 0
                    && amount.remainder(new BigDecimal(1000)).signum() == 0) {
                prin = amount.subtract(newint);
                type = "提前部分还款";
            } else {
                return ApiServer.fail("036023", "还款金额不正确");
            }
            if ("1".equals(req.get("settlemode")) && (account(s, uid) == null
                    || dec(account(s, uid), "balance").compareTo(amount) < 0)) {
                return ApiServer.fail("036024", "公积金账户余额不足");
            }
            if (!s.checkSms(req.get("tel"), req.get("checkcode"))) {
                return ApiServer.fail("036021", "短信验证码错误");
            }
            if ("1".equals(req.get("settlemode"))) {
                JsonObject t = fundTx(s, uid, "还贷", "公积金还贷", amount, "2");
                t.addProperty("jkr", str(l, "accname"));
                t.addProperty("dkht", str(l, "loancontrnum"));
                t.addProperty("hdje", money(amount));
            }
            BigDecimal bal = dec(l, "loanbal").subtract(prin);
            l.addProperty("loanbal", money(bal));
            if ("1".equals(req.get("repaytype"))) {
                l.addProperty("oweprin", "0.00");
                l.addProperty("oweint", "0.00");
                l.addProperty("owepun", "0.00");
            } else if ("2".equals(req.get("repaytype"))) {
                l.addProperty("remainterm", "0");
            } else {
                // the term stays; the monthly payment is worked out again for the smaller principal
                l.addProperty("monthpay", money(plan(undue.subtract(prin).doubleValue(),
                        Integer.parseInt(str(l, "remainterm")), dec(l, "rate").doubleValue(), "1").get(0)[0]));
            }
            JsonObject r = new JsonObject();
            r.addProperty("date", LocalDate.now().toString());
            r.addProperty("type", type);
            r.addProperty("prin", money(prin));
            r.addProperty("int", money(amount.subtract(prin)));
            r.addProperty("amount", money(amount));
            r.addProperty("bal", money(bal));
            l.getAsJsonArray("repayments").add(r);
            JsonObject o = ApiServer.ok(null);
            o.addProperty("msg", "还款成功");
            return o;
        });
        // TO_DKSS: fund-loan part and commercial part, and how much less interest equal principal costs
        s.on("appapi00901.json", req -> {
            BigDecimal gjj = number(req.get("surplusLoanAmount")), gjjRate = number(req.get("surplusLoanInterestRate"));
            BigDecimal sd = req.get("commercialLoanAmount").isEmpty() ? BigDecimal.ZERO : number(req.get("commercialLoanAmount"));
            BigDecimal sdRate = sd != null && sd.signum() == 0 ? BigDecimal.ZERO : number(req.get("commercialLoanInterestRate"));
            Integer n = months(req.get("loanDuration"));
            if (gjj == null || gjj.signum() <= 0 || gjjRate == null || gjjRate.signum() < 0 || sd == null
                    || sd.signum() < 0 || sdRate == null || sdRate.signum() < 0 || n == null) {
                return ApiServer.fail("009011", "请输入正确的贷款金额、期限和利率");
            }
            String type = req.get("repaymentType");
            JsonObject r = new JsonObject();
            double[] g = totals(plan(gjj.doubleValue(), n, gjjRate.doubleValue(), type));
            double[] c = totals(plan(sd.doubleValue(), n, sdRate.doubleValue(), type));
            r.addProperty("monthRepaymentAmount", money(g[0]));
            r.addProperty("repaymentSum", money(g[2] - gjj.doubleValue()));
            r.addProperty("repaymentRateSum", money(g[2]));
            r.addProperty("sdmonthRepaymentAmount", money(c[0]));
            r.addProperty("sdrepaymentSum", money(c[2] - sd.doubleValue()));
            r.addProperty("sdrepaymentRateSum", money(c[2]));
            double less = totals(plan(gjj.doubleValue(), n, gjjRate.doubleValue(), "1"))[2]
                    - totals(plan(gjj.doubleValue(), n, gjjRate.doubleValue(), "2"))[2]
                    + totals(plan(sd.doubleValue(), n, sdRate.doubleValue(), "1"))[2]
                    - totals(plan(sd.doubleValue(), n, sdRate.doubleValue(), "2"))[2];
            r.addProperty("balance", money(less));
            return ApiServer.ok(r);
        });
        // TO_HKJH: the repayment plan, one group of rows per month
        s.on("appapi00903.json", req -> {
            BigDecimal p = number(req.get("surplusLoanAmount")), rate = number(req.get("surplusLoanInterestRate"));
            Integer n = months(req.get("loanDuration"));
            if (p == null || p.signum() <= 0 || rate == null || rate.signum() < 0 || n == null) {
                return ApiServer.fail("009031", "请输入正确的贷款金额、期限和利率");
            }
            JsonArray result = new JsonArray();
            int k = 1;
            for (double[] m : plan(p.doubleValue(), n, rate.doubleValue(), req.get("repaymentType"))) {
                JsonObject row = new JsonObject();
                row.addProperty("qs", "第" + k++ + "期");
                row.addProperty("yhke", money(m[0]));
                row.addProperty("bj", money(m[1]));
                row.addProperty("lx", money(m[2]));
                row.addProperty("sybj", money(m[3]));
                result.add(beans(row, "qs", "期数", "yhke", "月还款额(元)", "bj", "其中本金(元)", "lx", "其中利息(元)",
                        "sybj", "剩余本金(元)"));
            }
            return ApiServer.ok(result);
        });
        // TO_GDVSSD: the same amount as a commercial loan, against the fund loan's figures
        s.on("appapi00902.json", req -> {
            BigDecimal p = number(req.get("commercialLoanAmount")), rate = number(req.get("commercialLoanInterestRate"));
            BigDecimal month = number(req.get("monthRepaymentAmount")), sum = number(req.get("repaymentSum"));
            Integer n = months(req.get("loanDuration"));
            if (p == null || p.signum() <= 0 || rate == null || rate.signum() < 0 || n == null || month == null || sum == null) {
                return ApiServer.fail("009021", "请输入正确的商业贷款利率");
            }
            double[] c = totals(plan(p.doubleValue(), n, rate.doubleValue(), req.get("repaymentType")));
            JsonObject r = new JsonObject();
            r.addProperty("surplusMonthRepaymentAmount", money(month));
            r.addProperty("commercialMonthRepaymentAmount", money(c[0]));
            r.addProperty("balanceMonthRepaymentAmount", money(c[0] - month.doubleValue()));
            r.addProperty("surplusRepaymentSum", money(sum));
            r.addProperty("commercialRepaymentSum", money(c[2]));
            r.addProperty("balanceRepaymentSum", money(c[2] - sum.doubleValue()));
            return ApiServer.ok(r);
        });
    }

    /**
     * Monthly rows {payment, principal, interest, principal left}: type "2" equal principal,
     * otherwise equal instalments. Annual rate in percent.
     */
    static List<double[]> plan(double p, int n, double annualRate, String type) {
        double r = annualRate / 1200, left = p;
        double m = r == 0 ? p / n : p * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        List<double[]> rows = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            double interest = left * r;
            double prin = "2".equals(type) ? p / n : m - interest;
            left -= prin;
            rows.add(new double[]{prin + interest, prin, interest, Math.max(left, 0)});
        }
        return rows;
    }

    /** {first payment, interest, total repayment}. */
    private static double[] totals(List<double[]> plan) {
        double total = 0, interest = 0;
        for (double[] m : plan) {
            total += m[0];
            interest += m[2];
        }
        return new double[]{plan.get(0)[0], interest, total};
    }

    private static Integer months(String v) {
        try {
            int n = Integer.parseInt(v.trim());
            return n > 0 && n <= 360 ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject account(ApiServer s, String uid) {
        JsonObject all = s.data.get("fund").getAsJsonObject("accounts");
        return all.has(uid) ? all.getAsJsonObject(uid) : null;
    }

    private static JsonObject loan(ApiServer s, String uid) {
        return s.data.get("fund").getAsJsonObject("loans").getAsJsonObject(uid);
    }

    private static BigDecimal undueprin(JsonObject loan) {
        return dec(loan, "loanbal").subtract(dec(loan, "oweprin"));
    }

    /** Interest of the current month on the principal not yet due. */
    private static BigDecimal newint(JsonObject loan) {
        return undueprin(loan).multiply(dec(loan, "rate")).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
    }

    /** Takes amount off the fund balance and records the transaction (today). */
    private static JsonObject fundTx(ApiServer s, String uid, String type, String summary, BigDecimal amount, String next) {
        JsonObject a = account(s, uid);
        BigDecimal bal = dec(a, "balance").subtract(amount);
        a.addProperty("balance", money(bal));
        JsonObject t = new JsonObject();
        t.addProperty("date", LocalDate.now().toString());
        t.addProperty("type", type);
        t.addProperty("summary", summary);
        t.addProperty("amount", money(amount.negate()));
        t.addProperty("balance", money(bal));
        t.addProperty("next", next);
        JsonObject all = s.data.get("fund").getAsJsonObject("transactions");
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        all.getAsJsonArray(uid).add(t);
        return t;
    }

    /** The records dated from startdate to enddate (yyyy-MM-dd), newest first. */
    private static List<JsonObject> inRange(ApiServer.Req req, JsonArray records) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : records) {
            String d = str(e.getAsJsonObject(), "date");
            if (d.compareTo(req.get("startdate")) >= 0 && d.compareTo(req.get("enddate")) <= 0) {
                out.add(0, e.getAsJsonObject());
            }
        }
        out.sort((x, y) -> str(y, "date").compareTo(str(x, "date")));
        return out;
    }

    /** Page pagenum (from 0) of pagerows rows when ispaging is "1". */
    private static List<JsonObject> page(ApiServer.Req req, List<JsonObject> all) {
        if (!"1".equals(req.get("ispaging"))) {
            return all;
        }
        int rows = Integer.parseInt(req.get("pagerows")), from = Integer.parseInt(req.get("pagenum")) * rows;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + rows, all.size()));
    }

    /** {name,title,info} rows from the fields of o: name, title, name, title, ... */
    private static JsonArray beans(JsonObject o, String... nameTitle) {
        JsonArray out = rows(o, nameTitle);
        for (int i = 0; i < out.size(); i++) {
            out.get(i).getAsJsonObject().addProperty("name", nameTitle[2 * i]);
        }
        return out;
    }

    /** {title,info} rows from the fields of o. */
    private static JsonArray rows(JsonObject o, String... nameTitle) {
        JsonArray out = new JsonArray();
        for (int i = 0; i + 1 < nameTitle.length; i += 2) {
            JsonObject b = new JsonObject();
            b.addProperty("title", nameTitle[i + 1]);
            b.addProperty("info", str(o, nameTitle[i]));
            out.add(b);
        }
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    private static BigDecimal dec(JsonObject o, String k) {
        return new BigDecimal(str(o, k));
    }

    private static BigDecimal number(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String money(double v) {
        return money(BigDecimal.valueOf(v));
    }
}
