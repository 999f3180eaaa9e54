// Stand-in for the app's backend: the routes and state of money (recharge, cards, balances, invoices, withdrawal, credit, bills, car finance).
// Online recharges (pay/recharge) are pay orders that stay unpaid: no pay service here tells the server of a payment,
// so they change no balance. A prepaid-card recharge moves the card's balance into the enterprise's at once.
// Starts from the seed's "money…" keys: the minimum recharge, past recharges, prepaid cards, drivers' accounts.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.s;

class Money {

    private final BackendServer server;
    /** Paid recharges, newest first: id, entId, userId, userName, rechargeAmt, giveAmt, payChannel, rechargeTime, cardno, invoiced. */
    private final List<JsonObject> recharges = new ArrayList<>();
    /** Pay orders of pay/recharge: payOrderId, entId, userId, payAmt, payType, payChannel, state "0" unpaid. */
    private final Map<String, JsonObject> payOrders = new LinkedHashMap<>();
    /** Prepaid cards: cardno, password, balance, entId once bound. */
    private final List<JsonObject> cards = new ArrayList<>();
    /** entId → the prepaid-card movements (PrepaidCardRecordRes list), newest first. */
    private final Map<String, List<Object>> cardSales = new HashMap<>();
    /** Invoices applied for: the SubmitInvoiceReqEntity posted plus id. */
    private final List<JsonObject> invoices = new ArrayList<>();
    /** Credit bills (seed "moneyBills"), newest first. */
    private final List<JsonObject> bills = new ArrayList<>();
    /** A driver's phone (userId) → {balance, orderList}; phone → bank cards (BankBean fields). */
    private final Map<String, JsonObject> drivers = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> bankCards = new HashMap<>();

    Money(BackendServer server) {
        this.server = server;
        for (JsonElement e : server.seed.getAsJsonArray("moneyRecharges")) {
            recharges.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : server.seed.getAsJsonArray("moneyPrepaidCards")) {
            cards.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : server.seed.getAsJsonArray("moneyBills")) {
            bills.add(e.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("moneyDrivers").entrySet()) {
            drivers.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }

        // recharge, its history and minimum; the balance account
        server.route("user/rechargeLimit", r -> ok("result", s(server.seed, "moneyRechargeLimit")));
        server.route("pay/recharge", this::recharge);
        server.route("pay/rechargeList", r -> ok("result", rechargesWhere("userId", r.str("userId"), "rechargeAmt", "rechargeTime")));
        server.route("pay/accountBalance", this::accountBalance);
        // credit bills
        server.route("pay/countedBill", this::countedBill);
        // prepaid cards: recharge with one, bind one, their balances and movements
        server.route("pay/rechargeByCard", this::rechargeByCard);
        server.route("pay/findCardRecharge", this::cardRecharges);
        server.route("user/bindCard", this::bindCard);
        server.route("user/getPrepaidCardBalance", this::prepaidCards);
        server.route("user/queryPrepaidCardSaleInfo", r -> ok("result", obj("list", cardSales.getOrDefault(r.str("entId"), new ArrayList<>()))));
        // invoices of recharges
        server.route("invoice/queryPayTrade", this::invoiceable);
        server.route("invoice/invoiceSubmit", this::submitInvoice);
        // a driver's account and withdrawal
        server.route("pay/queryCarOwnerAccInfo", this::driverAccount);
        server.route("withdrawals/queryCard", r -> ok("bank", bankCards.getOrDefault(r.str("mobile"), new ArrayList<>())));
        server.route("withdrawals/addCard", this::addBankCard);
        server.route("withdrawals/apply", this::withdraw);
    }

    // ---- recharge

    /** A pay order for the chosen channel ("CZ" recharge, "HK" repayment); it stays unpaid. */
    private Object recharge(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        BigDecimal amount = amount(r.str("payAmt"));
        if (ent == null) {
            return fail("500", "企业不存在");
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("500", "充值金额不正确");
        }
        if ("CZ".equals(r.str("payType")) && amount.compareTo(new BigDecimal(s(server.seed, "moneyRechargeLimit"))) < 0) {
            return fail("500", "充值金额不能低于" + s(server.seed, "moneyRechargeLimit") + "元");
        }
        String orderId = "M" + server.newId();
        JsonObject order = new JsonObject();
        for (String key : new String[]{"entId", "userId", "userName", "payType", "payChannel", "invitationCode"}) {
            order.addProperty(key, r.str(key));
        }
        order.addProperty("payOrderId", orderId);
        order.addProperty("payAmt", money(amount));
        order.addProperty("state", "0");
        String total = money(amount);
        Map<String, Object> payment;
        switch (r.str("payChannel")) {
            case "alipay":
                String info = "partner=\"2088000000000000\"&out_trade_no=\"" + orderId + "\"&subject=\"" + ("HK".equals(r.str("payType")) ? "还款" : "充值")
                        + "\"&total_fee=\"" + total + "\"&notify_url=\"\"";
                payment = obj("sign", info + "&sign=\"" + digest(info) + "\"&sign_type=\"RSA\"");
                break;
            case "weixin":
                String nonce = digest(orderId).substring(0, 16);
                String prepay = "wx" + digest(orderId + total).substring(0, 24);
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                payment = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay, "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", time, "sign", digest(prepay + nonce + time).substring(0, 32).toUpperCase());
                break;
            default:
                return fail("500", "不支持的支付方式");
        }
        payOrders.put(orderId, order);
        return ok("payOrderId", orderId, "result", new com.google.gson.Gson().toJson(payment));
    }

    private Object accountBalance(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        if (ent == null) {
            return fail("201", "企业不存在");
        }
        return ok("balance", s(ent, "balance"), "give_balance", ent.has("giveBalance") ? s(ent, "giveBalance") : "0",
                "result", rechargesWhere("entId", r.str("entId"), "rechargeAmt", "payChannel", "userName", "giveAmt", "rechargeTime"));
    }

    // ---- credit bills

    /** queryType "total": the enterprise's issued bills. */
    private Object countedBill(BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject bill : bills) {
            if (r.str("entId").equals(s(bill, "entId"))) {
                Map<String, Object> row = pick(bill, "billId", "billMoth", "billState", "shouldReturnAmt");
                row.put("billAmt", s(bill, "totalAmt"));
                list.add(row);
            }
        }
        return ok("bills", list);
    }

    // ---- prepaid cards

    /** The card's whole balance goes into the enterprise's; the card must be free or the enterprise's own. */
    private Object rechargeByCard(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        JsonObject card = card(r.str("cardno"), r.str("cardPassword"));
        if (ent == null) {
            return fail("201", "企业不存在");
        }
        if (card == null) {
            return fail("201", "卡号或密码错误");
        }
        if (!s(card, "entId").isEmpty() && !s(card, "entId").equals(r.str("entId"))) {
            return fail("201", "该卡已绑定其他企业");
        }
        BigDecimal amount = new BigDecimal(s(card, "balance"));
        if (amount.signum() <= 0) {
            return fail("201", "该卡余额为零");
        }
        card.addProperty("balance", money(BigDecimal.ZERO));
        ent.addProperty("balance", money(new BigDecimal(s(ent, "balance")).add(amount)));
        JsonObject rec = new JsonObject();
        rec.addProperty("id", "M" + server.newId());
        for (String key : new String[]{"entId", "userId", "userName", "cardno"}) {
            rec.addProperty(key, r.str(key));
        }
        rec.addProperty("rechargeAmt", money(amount));
        rec.addProperty("giveAmt", "0");
        rec.addProperty("payChannel", "prepaidCard");
        rec.addProperty("rechargeTime", time("yyyy-MM-dd HH:mm:ss"));
        rec.addProperty("applytime", String.valueOf(System.currentTimeMillis()));
        recharges.add(0, rec);
        sale(r.str("entId"), amount, "充值");
        return ok("payOrderId", s(rec, "id"));
    }

    private Object cardRecharges(BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject rec : recharges) {
            if (r.str("entId").equals(s(rec, "entId")) && rec.has("cardno")) {
                list.add(obj("amount", s(rec, "rechargeAmt"), "cardnum", s(rec, "cardno"), "applytime", s(rec, "applytime")));
            }
        }
        return ok("result", list);
    }

    private Object bindCard(BackendServer.Req r) {
        JsonObject card = card(r.str("cardno"), r.str("cardPassword"));
        if (!server.enterprises.containsKey(r.str("entId"))) {
            return fail("201", "企业不存在");
        }
        if (card == null) {
            return fail("201", "卡号或密码错误");
        }
        if (!s(card, "entId").isEmpty()) {
            return fail("201", "该卡已被绑定");
        }
        card.addProperty("entId", r.str("entId"));
        sale(r.str("entId"), new BigDecimal(s(card, "balance")), "绑卡");
        return ok();
    }

    private Object prepaidCards(BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject card : cards) {
            if (r.str("entId").equals(s(card, "entId"))) {
                list.add(pick(card, "cardno", "balance"));
                total = total.add(new BigDecimal(s(card, "balance")));
            }
        }
        return ok("result", obj("balance", money(total), "cardlist", list));
    }

    private JsonObject card(String cardno, String password) {
        for (JsonObject card : cards) {
            if (s(card, "cardno").equals(cardno.trim()) && s(card, "password").equals(password)) {
                return card;
            }
        }
        return null;
    }

    private void sale(String entId, BigDecimal amount, String typeName) {
        cardSales.computeIfAbsent(entId, k -> new ArrayList<>()).add(0, obj("amount", money(amount),
                "date", time("yyyy-MM-dd"), "time", time("HH:mm:ss"), "typeName", typeName));
    }

    // ---- invoices

    private Object invoiceable(BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject rec : recharges) {
            if (r.str("entId").equals(s(rec, "entId")) && !rec.has("invoiced")) {
                list.add(obj("id", s(rec, "id"), "payChannel", s(rec, "payChannel"), "tranTime", s(rec, "rechargeTime"),
                        "tradeAmt", s(rec, "rechargeAmt")));
            }
        }
        return ok("result", list);
    }

    /** The recharges named in tradeIds must be the enterprise's, not yet invoiced, and add up to invoiceValue. */
    private Object submitInvoice(BackendServer.Req r) {
        List<JsonObject> trades = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (String id : r.str("tradeIds").split(",")) {
            JsonObject rec = null;
            for (JsonObject x : recharges) {
                if (id.equals(s(x, "id")) && r.str("entId").equals(s(x, "entId")) && !x.has("invoiced")) {
                    rec = x;
                }
            }
            if (rec == null) {
                return fail("201", "交易记录不存在或已开票");
            }
            trades.add(rec);
            sum = sum.add(new BigDecimal(s(rec, "rechargeAmt")));
        }
        BigDecimal value = amount(r.str("invoiceValue"));
        if (value == null || value.setScale(2, RoundingMode.HALF_UP).compareTo(sum.setScale(2, RoundingMode.HALF_UP)) != 0) {
            return fail("201", "开票金额与所选交易不符");
        }
        for (String key : new String[]{"recipientName", "recipientPhone", "recipientAddress", "invoiceTitle"}) {
            if (r.str(key).trim().isEmpty()) {
                return fail("201", "请填写完整的邮寄信息");
            }
        }
        JsonObject invoice = r.body.deepCopy();
        invoice.addProperty("id", "M" + server.newId());
        invoices.add(invoice);
        for (JsonObject rec : trades) {
            rec.addProperty("invoiced", s(invoice, "id"));
        }
        return ok();
    }

    // ---- a driver's account and withdrawal

    private Object driverAccount(BackendServer.Req r) {
        JsonObject account = drivers.get(r.str("userId"));
        if (account == null) {
            return ok("balance", "0", "orderList", new ArrayList<>());
        }
        return ok("balance", s(account, "balance"), "orderList", account.get("orderList"));
    }

    private Object addBankCard(BackendServer.Req r) {
        for (String key : new String[]{"mobile", "bankName", "bankCard", "branchName"}) {
            if (r.str(key).trim().isEmpty()) {
                return fail("201", "请填写完整的银行卡信息");
            }
        }
        if (!r.str("bankCard").matches("\\d{12,19}")) {
            return fail("201", "请填写正确的银行卡号");
        }
        List<Map<String, Object>> list = bankCards.computeIfAbsent(r.str("mobile"), k -> new ArrayList<>());
        for (Map<String, Object> card : list) {
            if (r.str("bankCard").equals(card.get("bankCard"))) {
                return fail("201", "该银行卡已添加");
            }
        }
        list.add(pick(r.body, "bankName", "bankCard", "branchName", "name"));
        return ok();
    }

    /** The card must be one the user added; the amount at most the balance, which it leaves. */
    private Object withdraw(BackendServer.Req r) {
        JsonObject account = drivers.get(r.str("userId"));
        BigDecimal amount = amount(r.str("amount"));
        boolean known = false;
        for (Map<String, Object> card : bankCards.getOrDefault(r.str("userId"), new ArrayList<>())) {
            known |= r.str("bankCard").equals(card.get("bankCard"));
        }
        if (account == null || !known) {
            return fail("201", "请选择已添加的银行卡");
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("201", "请填写正确的金额");
        }
        BigDecimal balance = new BigDecimal(s(account, "balance"));
        if (amount.compareTo(balance) > 0) {
            return fail("201", "提现金额超过可提现金额");
        }
        account.addProperty("balance", money(balance.subtract(amount)));
        JsonObject entry = new JsonObject();
        entry.addProperty("tranTime", time("yyyy-MM-dd HH:mm:ss"));
        entry.addProperty("carNo", r.str("bankName"));
        entry.addProperty("tranType", "提现");
        entry.addProperty("tranAmt", "-" + money(amount));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(entry);
        list.addAll(account.getAsJsonArray("orderList"));
        account.add("orderList", list);
        return ok();
    }

    // ---- helpers

    private List<Object> rechargesWhere(String key, String value, String... fields) {
        List<Object> list = new ArrayList<>();
        for (JsonObject rec : recharges) {
            if (value.equals(s(rec, key))) {
                list.add(pick(rec, fields));
            }
        }
        return list;
    }

    /** A posted amount, or null when it is no number. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
