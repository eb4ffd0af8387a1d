package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: paid teacher reviews of a work (coach/cmt) and the works as the
 * review screens read them (wk/work).
 *
 * Data: "coachTeachers" {id (the teacher's user id), introduce, costBean}: teachers who review
 * for beans. "coachCommentOrders" {userId (who pays: the work's author), teacherId, workId,
 * question, costBean, status "0" waiting / "1" answered, createDate}: the beans leave the
 * author's wallet when the order is made and reach the teacher with his first answer.
 * "coachComments" {coachCommentOrderId, userId, type "1" text / "2" voice (content is the
 * address of the uploaded recording), content, commentTime}: the question is the first.
 * Works are those of WorksApi; a competition entry is a work with bizType "2" (workType "2"
 * here, every other work is workType "1").
 */
public class CoachApi {

    private final Store store;

    public CoachApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("coach/cmt/coachCommentTeacher/findCoachCommentTeacher", this::findCoachCommentTeacher);
        routes.put("coach/cmt/commentOrder/makeCoachCommentOrder", this::makeCoachCommentOrder);
        routes.put("coach/cmt/commentOrder/findCommentOrder", this::findCommentOrder);
        routes.put("coach/cmt/comment/findCoachComment", this::findCoachComment);
        routes.put("coach/cmt/comment/makeCoachComment", this::makeCoachComment);
        routes.put("wk/work/findWork", this::findWork);
        routes.put("wk/work/getWork", this::getWork);
    }

    /** The teachers, one page (TeacherCommentBean). */
    Reply findCoachCommentTeacher(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.all("coachTeachers")) {
            JsonObject o = Store.pick(t, "id", "introduce", "costBean");
            JsonObject user = store.byId("users", Store.str(t, "id"));
            o.addProperty("teacherName", user == null ? "" : Store.str(user, "niceng"));
            o.addProperty("teacherHeadpic", user == null ? "" : Store.str(user, "headpic"));
            out.add(o);
        }
        return Reply.page(req, out);
    }

    /**
     * The author of workId asks teacherId to review it (question) and pays the teacher's price;
     * refused when his balance is short.
     */
    Reply makeCoachCommentOrder(Req req) {
        JsonObject teacher = store.byId("coachTeachers", req.text("teacherId"));
        JsonObject work = store.byId("works", req.text("workId"));
        if (teacher == null) {
            return Reply.fail("老师不存在");
        }
        if (work == null) {
            return Reply.fail("请选择作品");
        }
        String userId = Store.str(work, "userId");
        long cost = Store.num(teacher, "costBean");
        if (!WalletApi.spend(store, userId, cost, "3", "请老师点评")) {
            return Reply.fail("金豆不足，请先充值");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("teacherId", Store.str(teacher, "id"));
        order.addProperty("workId", Store.str(work, "id"));
        order.addProperty("question", req.text("question"));
        order.addProperty("costBean", cost);
        order.addProperty("status", "0");
        order.addProperty("createDate", WorksApi.now());
        store.insert("coachCommentOrders", order);
        comment(order, userId, "1", req.text("question"));
        return Reply.ok(Store.str(order, "id"));
    }

    /** The orders of a teacher (teacherId) or of a student (userId), newest first, one page. */
    Reply findCommentOrder(Req req) {
        String teacherId = req.text("teacherId");
        List<JsonObject> orders = teacherId.isEmpty() ? store.where("coachCommentOrders", "userId", req.userId())
                : store.where("coachCommentOrders", "teacherId", teacherId);
        List<JsonObject> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            JsonObject o = Store.pick(order, "id", "workId", "createDate", "question", "status");
            JsonObject teacher = store.byId("users", Store.str(order, "teacherId"));
            o.addProperty("teacherNiceng", teacher == null ? "" : Store.str(teacher, "niceng"));
            o.addProperty("teacherHeadpic", teacher == null ? "" : Store.str(teacher, "headpic"));
            List<JsonObject> comments = store.where("coachComments", "coachCommentOrderId", Store.str(order, "id"));
            JsonObject last = comments.get(comments.size() - 1);
            o.addProperty("lastCommentType", Store.str(last, "type"));
            o.addProperty("lastCommentContent", Store.str(last, "content"));
            out.add(o);
        }
        return Reply.page(req, out);
    }

    /** The question and answers of an order (coachCommentOrderId), oldest first (MyCommentBean). */
    Reply findCoachComment(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.where("coachComments", "coachCommentOrderId", req.text("coachCommentOrderId"))) {
            JsonObject o = Store.pick(c, "id", "type", "content", "commentTime");
            JsonObject user = store.byId("users", Store.str(c, "userId"));
            o.addProperty("userNiceng", user == null ? "" : Store.str(user, "niceng"));
            o.addProperty("userHeadpic", user == null ? "" : Store.str(user, "headpic"));
            out.add(o);
        }
        return Reply.page(req, out);
    }

    /**
     * The teacher answers or the student replies (userId, type, content, coachCommentOrderId);
     * the teacher's first answer pays him the order's beans.
     */
    Reply makeCoachComment(Req req) {
        JsonObject order = store.byId("coachCommentOrders", req.text("coachCommentOrderId"));
        String userId = req.userId();
        if (order == null) {
            return Reply.fail("点评不存在");
        }
        boolean teacher = userId.equals(Store.str(order, "teacherId"));
        if (!teacher && !userId.equals(Store.str(order, "userId"))) {
            return Reply.fail("无权点评");
        }
        if (req.text("content").isEmpty()) {
            return Reply.fail("点评内容不能为空");
        }
        JsonObject c = comment(order, userId, "2".equals(req.text("type")) ? "2" : "1", req.text("content"));
        if (teacher && "0".equals(Store.str(order, "status"))) {
            order.addProperty("status", "1");
            WalletApi.credit(store, userId, Store.num(order, "costBean"), "3", "点评收入");
        }
        return Reply.ok(Store.str(c, "id"));
    }

    /** An author's works of one type (workType "2" competition entries, "1" the others), newest first. */
    Reply findWork(Req req) {
        boolean entries = "2".equals(req.text("workType"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : WorksApi.newestFirst(store.where("works", "userId", req.text("authorId")))) {
            if (entries == "2".equals(Store.str(w, "bizType"))) {
                out.add(WorksApi.worksBean(store, w, req.text("authorId")));
            }
        }
        return Reply.page(req, out);
    }

    /** One work (MUserWorkData): the work with its author's name and head picture. */
    Reply getWork(Req req) {
        JsonObject w = store.byId("works", req.text("workId"));
        if (w == null) {
            return Reply.fail("作品不存在或已删除");
        }
        JsonObject bean = WorksApi.worksBean(store, w, req.text("loginUserId"));
        bean.add("authorName", bean.get("userName"));
        bean.add("authorHeadpic", bean.get("headpic"));
        return Reply.ok(bean);
    }

    private JsonObject comment(JsonObject order, String userId, String type, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("coachCommentOrderId", Store.str(order, "id"));
        c.addProperty("userId", userId);
        c.addProperty("type", type);
        c.addProperty("content", content);
        c.addProperty("commentTime", WorksApi.now());
        return store.insert("coachComments", c);
    }
}
