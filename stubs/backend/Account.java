// Stand-in for the app's backend: the routes and state of messages, invites, feedback, profile and authentication, help and the web pages.
// Messages are the server's messageList (seed "messages", plus the invites posted here); reading one marks it read. An invite
// (user/inviteRegister) becomes a message to the invited phone, which agrees or refuses (user/audiCmpUserViteStatus); the inviter's
// list (user/queryCmpUserViteList) shows its state. The pages the app opens in WebViews answer with their title from the seed's
// "accountPages", as HTML pages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pick;
import static backend.BackendServer.s;

class Account {

    /** The MessageListResEntity fields the app echoes back in message/updateMessage, which name the message read. */
    private static final String[] ECHOED = {"msgTitle", "createTime", "msgContent", "templateType", "audiId", "linkType", "linkURL"};
    private static final String[] INVITE = {"id", "invite_user_id", "invite_user_phone", "inviteed_user_phone", "inviteed_user_name",
            "invite_time", "audi_time", "audi_status", "ent_id"};
    /** Enterprise fields an enterprise authentication posts. */
    private static final String[] ENT_AUTH = {"entName", "cityCode", "address", "telePhone", "linkUser", "linkUserPhone", "email"};

    private final BackendServer server;
    /** Invites as InviteRecodeResult's items; audi_status "1" pending, "2" agreed, "3" refused. */
    private final List<JsonObject> invites = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    /** phone → the token of the travel sites' sign call. */
    private final Map<String, String> travelTokens = new HashMap<>();

    Account(BackendServer server) {
        this.server = server;
        server.route("message/updateMessage", this::readMessage);
        server.route("order/create/getMessageList", this::mineMessages);
        server.route("user/inviteRegister", this::invite);
        server.route("user/queryCmpUserViteList", r -> ok("result", invitesBy(r.str("invite_user_id"), r.str("ent_id"))));
        server.route("user/audiCmpUserViteStatus", this::reviewInvite);
        server.route("user/feedBack/saveFeedBack", this::feedback);
        server.route("user/updateCmpUser", this::updateUser);
        server.route("user/htApply", this::contract);
        server.route("user/entAuthentication", this::entAuthentication);
        server.route("user/sxAuthentication", this::creditApplication);
        server.route("user/getCmpAccountLog", this::rejectNote);
        // the travel sites' sign calls: flight, train and hotel, meeting
        for (String path : new String[]{"GetLoginToken.ashx", "login/GetLoginToken", "Login/GetLoginToken"}) {
            server.route(path, this::travelSign);
        }
        for (Entry<String, JsonElement> p : server.seed.getAsJsonObject("accountPages").entrySet()) {
            server.route(p.getKey(), r -> new BackendServer.Html(p.getValue().getAsString()));
        }
    }

    private Object readMessage(BackendServer.Req r) {
        for (JsonObject m : server.messageList) {
            if (pick(m, ECHOED).equals(pick(r.body, ECHOED))) {
                m.addProperty("status", "1");
                return ok();
            }
        }
        return fail("201", "消息不存在");
    }

    /** MessageInfoResult's items: the invites to the phone (type 2) and its orders in the enterprise (type 1). */
    private Object mineMessages(BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject i : invites) {
            if (r.str("user_phone").equals(s(i, "inviteed_user_phone"))) {
                list.add(obj("id", s(i, "id"), "message_type", "2", "news_headlines", "邀请消息", "content_information_content",
                        inviteText(i), "sent_time", s(i, "invite_time"), "order_no", s(i, "id"), "audi_status", s(i, "audi_status"),
                        "invite_user_phone", s(i, "invite_user_phone")));
            }
        }
        for (JsonObject o : server.orders) {
            if (r.str("user_phone").equals(s(o, "userPhone")) && r.str("ent_id").equals(s(o, "entId"))) {
                list.add(obj("id", s(o, "orderId"), "message_type", "1", "news_headlines", s(o, "innerCarModelName"),
                        "content_information_content", "订单" + s(o, "orderId") + " " + s(o, "orderStatusName"),
                        "sent_time", s(o, "departureTime"), "order_no", s(o, "orderId"), "audi_status", ""));
            }
        }
        return ok("result", page(list, r.str("page_num")));
    }

    /** An admin invites a phone to the enterprise; the invited phone gets an invite message. */
    private Object invite(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        JsonObject member = server.member(r.str("inviteUserPhone"), r.str("entId"));
        if (ent == null || member == null || !"1".equals(s(member, "role"))) {
            return fail("201", "仅企业管理员可以邀请同事");
        }
        if (!r.str("inviteedUserPhone").matches("1[3-9]\\d{9}")) {
            return fail("201", "被邀请人手机号不正确");
        }
        for (JsonObject i : invites) {
            if (r.str("inviteedUserPhone").equals(s(i, "inviteed_user_phone")) && r.str("entId").equals(s(i, "ent_id"))
                    && "1".equals(s(i, "audi_status"))) {
                return fail("201", "已邀请,等待对方审核");
            }
        }
        JsonObject i = new JsonObject();
        i.addProperty("id", "U" + server.newId());
        i.addProperty("invite_user_id", r.str("inviteUserId"));
        i.addProperty("invite_user_phone", r.str("inviteUserPhone"));
        i.addProperty("inviteed_user_phone", r.str("inviteedUserPhone"));
        i.addProperty("inviteed_user_name", r.str("inviteedUserName"));
        i.addProperty("invite_time", now());
        i.addProperty("audi_time", "");
        i.addProperty("audi_status", "1");
        i.addProperty("ent_id", s(ent, "id"));
        i.addProperty("ent_name", s(ent, "entName"));
        invites.add(i);
        JsonObject m = new JsonObject();
        m.addProperty("id", "U" + server.newId());
        m.addProperty("userId", r.str("inviteedUserPhone"));
        m.addProperty("msgType", "3");
        m.addProperty("templateType", "2");
        m.addProperty("msgTitle", "邀请消息");
        m.addProperty("createTime", s(i, "invite_time"));
        m.addProperty("msgContent", inviteText(i));
        m.addProperty("status", "0");
        m.addProperty("audiStatus", "1");
        m.addProperty("audiId", s(i, "id"));
        server.messageList.add(m);
        return ok();
    }

    private List<Object> invitesBy(String inviterId, String entId) {
        List<Object> list = new ArrayList<>();
        for (JsonObject i : invites) {
            if (inviterId.equals(s(i, "invite_user_id")) && entId.equals(s(i, "ent_id"))) {
                list.add(pick(i, INVITE));
            }
        }
        return list;
    }

    /** The invited person agrees ("2") or refuses ("3") a pending invite; its message shows the answer. */
    private Object reviewInvite(BackendServer.Req r) {
        String status = r.str("audi_status");
        for (JsonObject i : invites) {
            if (s(i, "id").equals(r.str("id"))) {
                if (!"1".equals(s(i, "audi_status"))) {
                    return fail("201", "该邀请已处理");
                }
                if (!status.equals("2") && !status.equals("3")) {
                    return fail("201", "参数错误");
                }
                i.addProperty("audi_status", status);
                i.addProperty("audi_time", now());
                for (JsonObject m : server.messageList) {
                    if (s(i, "id").equals(s(m, "audiId"))) {
                        m.addProperty("audiStatus", status);
                    }
                }
                return ok();
            }
        }
        return fail("201", "邀请不存在");
    }

    private Object feedback(BackendServer.Req r) {
        if (r.str("category").isEmpty() || r.str("content").trim().isEmpty()) {
            return fail("201", "请选择分类并填写反馈内容");
        }
        feedbacks.add(r.body);
        return ok();
    }

    private Object updateUser(BackendServer.Req r) {
        if (r.str("id").isEmpty() || r.str("realName").trim().isEmpty()) {
            return fail("201", "请输入您的姓名");
        }
        server.person(r.str("id")).addProperty("realName", r.str("realName"));
        return ok();
    }

    /** Applies for the enterprise's contract: contrac "0" → "1" (applied); a signed one ("2") is refused. */
    private Object contract(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        if (ent == null) {
            return fail("201", "企业不存在");
        }
        if ("2".equals(s(ent, "contrac"))) {
            return fail("201", "合同已签订");
        }
        ent.addProperty("contrac", "1");
        return ok();
    }

    /** Enterprise authentication (multipart, with the licence as "file"): the data is kept and the enterprise is in review ("1"). */
    private Object entAuthentication(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        JsonObject member = server.member(r.str("phone"), r.str("entId"));
        if (ent == null || member == null || !"1".equals(s(member, "role"))) {
            return fail("201", "仅企业管理员可以认证企业");
        }
        if (r.str("file").isEmpty()) {
            return fail("201", "请上传营业执照");
        }
        for (String key : ENT_AUTH) {
            ent.addProperty(key, r.str(key));
        }
        ent.addProperty("authentication", "1");
        ent.add("authApplication", r.body);
        return ok();
    }

    /** A credit application (UnApplyCreditActivity's): the amount and the details posted are kept with the enterprise. */
    private Object creditApplication(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        if (ent == null) {
            return fail("201", "企业不存在");
        }
        ent.add("creditApplication", r.body);
        return ok();
    }

    /** The reason a rejected ("3") enterprise authentication was turned down. */
    private Object rejectNote(BackendServer.Req r) {
        JsonObject ent = server.enterprises.get(r.str("entId"));
        if (ent == null || !"3".equals(s(ent, "authentication"))) {
            return fail("201", "没有驳回记录");
        }
        return ok("result", obj("note", s(ent, "authNote")));
    }

    /** The travel sites' login token for a phone (SbhSignResEntity's sign); the page URL then carries it. */
    private Object travelSign(BackendServer.Req r) {
        if (r.str("phone").isEmpty() || r.str("date").isEmpty()) {
            return fail("201", "签名参数错误");
        }
        return ok("sign", travelTokens.computeIfAbsent(r.str("phone"), k -> UUID.randomUUID().toString().replace("-", "")));
    }

    private static String inviteText(JsonObject invite) {
        return s(invite, "invite_user_phone") + "邀请您加入" + s(invite, "ent_name");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
