package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in for the backend API: a user's messages (edu-api) and the answers to the requests they
 * carry, and the practice room's answer to a request that came by chat (yuns/class/verify).
 *
 * Data: "messages" {id, userId (to), sendBy, title, content, createTime, bizType, bizId, bizId2,
 * isRead "0"/"1"} (MessageBean); the school's requests (bizType 1 join, 2 add student, 3 add
 * teacher, bizId the request) are sent and agreed by SchoolApi. "classApplies" {id, teacherId,
 * studentId, status "0" waiting / "1" agreed / "2" refused, createTime}: a student asks a
 * teacher to take him on; the teacher hears of it by chat (businessType 7, businessId the id).
 */
public class MessageApi {

    private final Store store;

    public MessageApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/getUnreadMessage", this::getUnreadMessage);
        routes.put("edu-api/edu/getMessageList", this::getMessageList);
        routes.put("edu-api/edu/updateMessageReadStatus", this::updateMessageReadStatus);
        routes.put("edu-api/edu/delMessage", this::delMessage);
        routes.put("edu-api/edu/joinBranchAgree", this::agree);
        routes.put("edu-api/edu/branchAddStudentAgree", this::agree);
        routes.put("edu-api/edu/branchAddTeacherAgree", this::agree);
        routes.put("yuns/class/verify", this::verify);
    }

    /** How many of userId's messages are unread (an int). */
    Reply getUnreadMessage(Req req) {
        int n = 0;
        for (JsonObject m : store.where("messages", "userId", req.userId())) {
            if (!"1".equals(Store.str(m, "isRead"))) {
                n++;
            }
        }
        return Reply.ok(new JsonPrimitive(n));
    }

    /** userId's messages, newest first, one page (GsonMsgBean). */
    Reply getMessageList(Req req) {
        return Reply.page(req, WorksApi.newestFirst(store.where("messages", "userId", req.userId())));
    }

    /** Marks all of userId's messages read. */
    Reply updateMessageReadStatus(Req req) {
        for (JsonObject m : store.where("messages", "userId", req.userId())) {
            m.addProperty("isRead", "1");
        }
        return Reply.ok("1");
    }

    /** Deletes one of userId's messages (messageId). */
    Reply delMessage(Req req) {
        JsonObject m = mine(req);
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        store.all("messages").remove(m);
        return Reply.ok("1");
    }

    /** userId agrees to the request (bizId) his message (messageId) carries. */
    Reply agree(Req req) {
        JsonObject m = mine(req);
        if (m == null || !req.text("bizId").equals(Store.str(m, "bizId"))) {
            return Reply.fail("消息不存在");
        }
        m.addProperty("isRead", "1");
        return SchoolApi.agree(store, req.userId(), req.text("bizId"));
    }

    /** The teacher agrees (type 1) or refuses (type 2) a student's request (id). */
    Reply verify(Req req) {
        JsonObject apply = store.byId("classApplies", req.text("id"));
        String type = req.text("type");
        if (apply == null || !"0".equals(Store.str(apply, "status"))) {
            return Reply.fail("申请不存在或已处理");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.fail("参数错误");
        }
        apply.addProperty("status", type);
        return Reply.ok("1".equals(type) ? "已同意" : "已拒绝");
    }

    private JsonObject mine(Req req) {
        JsonObject m = store.byId("messages", req.text("messageId"));
        return m != null && req.userId().equals(Store.str(m, "userId")) ? m : null;
    }
}
