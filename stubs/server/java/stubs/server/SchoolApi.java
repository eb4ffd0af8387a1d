package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: edu-api, the music school (organisation, "branch").
 *
 * Data (stubs/server/seed-school.json):
 * "branches" {id, userId (the head, userType "4"), name, logo, brief, address, city, district,
 * adPath, branchImageList [{imagePath}]};
 * "branchUsers" {id (the eduUserId), branchId, userId, userType "1" student / "2" teacher,
 * teacherUserId (a student's teacher, "" none), remark (the name the school gives), status,
 * createTime}: one per member; a member's users.userType is the same ("3" again when they leave);
 * "branchApplies" {id, branchId, userId, bizType, status "0" waiting / "1" agreed, createTime}:
 * bizType "1" a user asks to join as a student (joinBranch; message to the head), "2" the head
 * asks a user to be a student (branchAddStudent), "3" a teacher (branchAddTeacher; message to
 * the user). Each request sends a message ("messages" {userId (to), sendBy, title, content,
 * createTime, bizType, bizId (the request id), isRead "0"}); the one it is sent to agrees
 * through the messages endpoints, which call {@link #agree(Store, String, String)}.
 */
public class SchoolApi {

    private final Store store;

    public SchoolApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/getBranchList", this::getBranchList);
        routes.put("edu-api/edu/joinBranch", this::joinBranch);
        routes.put("edu-api/edu/quitBranch", this::quitBranch);
        routes.put("edu-api/edu/getBranchIndex", this::getBranchIndex);
        routes.put("edu-api/edu/getHomepage", this::getHomepage);
        routes.put("edu-api/edu/getBranchDetail", this::getBranchDetail);
        routes.put("edu-api/edu/getBranchTeacherList", this::getBranchTeacherList);
        routes.put("edu-api/edu/getBranchStudentList", this::getBranchStudentList);
        routes.put("edu-api/edu/getTeacherStudentList", this::getTeacherStudentList);
        routes.put("edu-api/edu/branchDelStudent", this::branchDelStudent);
        routes.put("edu-api/edu/branchDelTeacher", this::branchDelTeacher);
        routes.put("edu-api/edu/teacherDelStudent", this::teacherDelStudent);
        routes.put("edu-api/edu/TeacherAddStudent", this::teacherAddStudent);
        routes.put("edu-api/edu/updateStudentRemark", this::updateStudentRemark);
        routes.put("edu-api/edu/branchAddStudent", this::branchAddStudent);
        routes.put("edu-api/edu/branchAddTeacher", this::branchAddTeacher);
        routes.put("edu-api/edu/getUserByPhoneNum", this::getUserByPhoneNum);
        routes.put("edu-api/edu/getEduUserByPhoneNum", this::getEduUserByPhoneNum);
    }

    /**
     * Schools of a city (JSON body {city, userId, page}; all when no city), as OrganizationBean
     * with isApply "1" where userId's join request waits.
     */
    Reply getBranchList(Req req) {
        String city = req.text("city");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.all("branches")) {
            if (!city.isEmpty() && !city.equals(Store.str(b, "city"))) {
                continue;
            }
            JsonObject bean = Store.pick(b, "id", "name", "logo", "brief", "address", "city", "district");
            bean.addProperty("isApply", waiting(Store.str(b, "id"), req.userId(), "1") != null ? "1" : "0");
            out.add(bean);
        }
        return Reply.page(req, out);
    }

    /** userId asks to join branchId as a student; the head gets a message to agree. */
    Reply joinBranch(Req req) {
        String userId = req.userId();
        JsonObject branch = store.byId("branches", req.text("branchId"));
        JsonObject user = store.byId("users", userId);
        if (branch == null || user == null) {
            return Reply.fail("机构不存在");
        }
        if (branchOf(userId) != null) {
            return Reply.fail("您已加入机构");
        }
        if (waiting(Store.str(branch, "id"), userId, "1") != null) {
            return Reply.fail("已申请，请等待审核");
        }
        JsonObject apply = apply(branch, userId, "1");
        message(Store.str(branch, "userId"), userId, "加入机构申请",
                Store.str(user, "niceng") + "申请加入" + Store.str(branch, "name"), "1", apply);
        return Reply.ok("1");
    }

    /** A member leaves the school (eduUserId, userId) and is a normal user again. */
    Reply quitBranch(Req req) {
        JsonObject member = memberOf(req.userId());
        if (member == null) {
            return Reply.fail("您还没有加入机构");
        }
        leave(member);
        return Reply.ok("1");
    }

    /**
     * School home (OrgLearningHome) for userId: the school (id, name, logo, adPath), the user's
     * headpic and niceng, userType 3 head / 2 teacher / 1 student; teacherNum and studentNum of
     * the school for the head, studentNum of his students for a teacher, courseNum.
     */
    Reply getBranchIndex(Req req) {
        String userId = req.userId();
        JsonObject branch = branchOf(userId);
        JsonObject user = store.byId("users", userId);
        if (branch == null || user == null) {
            return Reply.fail("您还没有加入机构");
        }
        String branchId = Store.str(branch, "id");
        JsonObject data = Store.pick(branch, "id", "name", "logo", "adPath");
        data.add("headpic", user.get("headpic"));
        data.add("niceng", user.get("niceng"));
        JsonObject member = memberOf(userId);
        if (member == null) {
            data.addProperty("userType", 3);
            data.addProperty("teacherNum", String.valueOf(members(branchId, "2").size()));
            data.addProperty("studentNum", String.valueOf(members(branchId, "1").size()));
        } else {
            data.addProperty("userType", Store.num(member, "userType"));
            data.addProperty("studentNum", String.valueOf(store.where("branchUsers", "teacherUserId", userId).size()));
        }
        data.addProperty("courseNum", String.valueOf(courseNum(userId)));
        return Reply.ok(data);
    }

    /**
     * A member's page (OrgPersonalCenter) for id = userId: id (the eduUserId; "" for the head),
     * name (the remark, else the nickname), userType 1 / 2 (3 the head), the student's teacher and
     * class, the teacher's number of students, practice hours, the user's works.
     */
    Reply getHomepage(Req req) {
        String userId = req.text("id");
        JsonObject user = store.byId("users", userId);
        JsonObject branch = branchOf(userId);
        if (user == null || branch == null) {
            return Reply.fail("该用户不在机构中");
        }
        JsonObject member = memberOf(userId);
        JsonObject data = Store.pick(user, "headpic", "phoneNumber", "age", "sex");
        data.addProperty("id", member == null ? "" : Store.str(member, "id"));
        data.addProperty("userId", userId);
        data.addProperty("name", name(member, user));
        data.addProperty("userType", member == null ? 3 : Store.num(member, "userType"));
        data.addProperty("status", member == null ? 0 : Store.num(member, "status"));
        data.addProperty("courseNum", String.valueOf(courseNum(userId)));
        data.addProperty("studentNum", String.valueOf(store.where("branchUsers", "teacherUserId", userId).size()));
        String teacherId = member == null ? "" : text(member, "teacherUserId");
        data.addProperty("teacherUserId", teacherId);
        data.addProperty("teacherName", teacherId.isEmpty() ? "" : name(memberOf(teacherId), store.byId("users", teacherId)));
        JsonObject inClass = store.find("classStudents", "studentUserId", userId);
        data.addProperty("classId", inClass == null ? "" : Store.str(inClass, "classId"));
        long[] minutes = EduApi.practiceMinutes(store, userId);
        data.addProperty("learnTime", hours(minutes[0]));
        data.addProperty("currentTime", hours(minutes[1]));
        data.addProperty("weekTime", hours(minutes[2]));
        JsonArray works = new JsonArray();
        for (JsonObject w : WorksApi.newestFirst(store.where("works", "userId", userId))) {
            works.add(Store.pick(w, "id", "title", "videoCover"));
        }
        data.add("myWroksList", works);
        return Reply.ok(data);
    }

    /**
     * A school's page (branchId): its pictures, brief, approved open classes and the homework its
     * students handed in for their lessons ("homeworks" {id, userId, title, videoCover,
     * createDate}) as HomeworkBean.
     */
    Reply getBranchDetail(Req req) {
        JsonObject branch = store.byId("branches", req.text("branchId"));
        if (branch == null) {
            return Reply.fail("机构不存在");
        }
        String branchId = Store.str(branch, "id");
        JsonObject data = new JsonObject();
        data.add("branchImageList", branch.has("branchImageList") ? branch.get("branchImageList") : new JsonArray());
        data.add("brief", branch.get("brief"));
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject c : ClassroomApi.openClassesOf(store, branchId)) {
            if (Store.num(c, "auditStatus") == ClassroomApi.AUDIT_PASSED) {
                open.add(EduApi.openClassBean(store, c));
            }
        }
        data.add("openClassList", Store.array(open));
        List<JsonObject> homework = new ArrayList<>();
        for (JsonObject m : members(branchId, "1")) {
            JsonObject user = store.byId("users", Store.str(m, "userId"));
            for (JsonObject h : store.where("homeworks", "userId", Store.str(m, "userId"))) {
                JsonObject bean = Store.pick(h, "id", "title", "videoCover", "playAmount");
                bean.add("createTime", h.get("createDate"));
                bean.add("niceng", user.get("niceng"));
                homework.add(bean);
            }
        }
        data.add("homeworkList", Store.array(WorksApi.newestFirst(homework)));
        return Reply.ok(data);
    }

    /** The teachers of the head's school (JSON body {userId, keyword, page}) as OrgTeacher. */
    Reply getBranchTeacherList(Req req) {
        JsonObject branch = headOf(req.userId());
        if (branch == null) {
            return Reply.fail("您不是机构校长");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members(Store.str(branch, "id"), "2")) {
            JsonObject t = person(m, req.text("keyword"));
            if (t != null) {
                t.addProperty("studentNum", String.valueOf(store.where("branchUsers", "teacherUserId", Store.str(m, "userId")).size()));
                out.add(t);
            }
        }
        return Reply.page(req, out);
    }

    /** The students of the head's school (JSON body {userId, keyword, page}) as OrgStudent. */
    Reply getBranchStudentList(Req req) {
        JsonObject branch = headOf(req.userId());
        if (branch == null) {
            return Reply.fail("您不是机构校长");
        }
        return Reply.page(req, students(members(Store.str(branch, "id"), "1"), req.text("keyword")));
    }

    /** A teacher's students (JSON body {userId (the teacher), keyword, page}) as OrgStudent. */
    Reply getTeacherStudentList(Req req) {
        return Reply.page(req, students(store.where("branchUsers", "teacherUserId", req.userId()), req.text("keyword")));
    }

    /** The head (userId) removes a student (studentUserId) from the school. */
    Reply branchDelStudent(Req req) {
        JsonObject member = memberOfHead(req.userId(), req.text("studentUserId"), "1");
        if (member == null) {
            return Reply.fail("该学生不在本机构");
        }
        leave(member);
        return Reply.ok("1");
    }

    /** The head (userId) removes a teacher (teacherUserId); the teacher's students have none. */
    Reply branchDelTeacher(Req req) {
        JsonObject member = memberOfHead(req.userId(), req.text("teacherUserId"), "2");
        if (member == null) {
            return Reply.fail("该老师不在本机构");
        }
        leave(member);
        return Reply.ok("1");
    }

    /** A teacher (userId) gives up a student (studentUserId), who stays in the school. */
    Reply teacherDelStudent(Req req) {
        JsonObject member = memberOf(req.text("studentUserId"));
        if (member == null || !req.userId().equals(Store.str(member, "teacherUserId"))) {
            return Reply.fail("该学生不是您的学生");
        }
        member.addProperty("teacherUserId", "");
        return Reply.ok("1");
    }

    /**
     * A student (studentUserId) of the school gets a teacher (teacherUserId) of the same school;
     * userId is the head or the teacher who asks.
     */
    Reply teacherAddStudent(Req req) {
        JsonObject branch = branchOf(req.userId());
        JsonObject student = memberOf(req.text("studentUserId"));
        JsonObject teacher = memberOf(req.text("teacherUserId"));
        if (branch == null || student == null || !"1".equals(Store.str(student, "userType"))
                || !Store.str(branch, "id").equals(Store.str(student, "branchId"))) {
            return Reply.fail("该学生不在本机构");
        }
        if (teacher == null || !"2".equals(Store.str(teacher, "userType"))
                || !Store.str(branch, "id").equals(Store.str(teacher, "branchId"))) {
            return Reply.fail("该老师不在本机构");
        }
        student.addProperty("teacherUserId", Store.str(teacher, "userId"));
        return Reply.ok("1");
    }

    /** The school's name for a member (JSON body {id (the eduUserId), name}). */
    Reply updateStudentRemark(Req req) {
        JsonObject member = store.byId("branchUsers", req.text("id"));
        if (member == null) {
            return Reply.fail("该用户不在机构中");
        }
        member.addProperty("remark", req.text("name"));
        return Reply.ok("1");
    }

    /** The head (userId) asks a user (studentUserId) to be a student; the user gets a message. */
    Reply branchAddStudent(Req req) {
        return invite(req.userId(), req.text("studentUserId"), "2", "邀请您成为本机构的学生");
    }

    /** The head (userId) asks a user (teacherUserId) to be a teacher; the user gets a message. */
    Reply branchAddTeacher(Req req) {
        return invite(req.userId(), req.text("teacherUserId"), "3", "邀请您成为本机构的老师");
    }

    /** Any user by phone (phoneNum) as UserInfoData; no resultData when there is none. */
    Reply getUserByPhoneNum(Req req) {
        JsonObject user = store.find("users", "phoneNumber", req.text("phoneNum"));
        return Reply.ok(user == null ? null : UserApi.userInfo(store, user));
    }

    /** A student of userId's school by phone (phoneNum); no resultData when there is none. */
    Reply getEduUserByPhoneNum(Req req) {
        JsonObject user = store.find("users", "phoneNumber", req.text("phoneNum"));
        JsonObject branch = branchOf(req.userId());
        JsonObject member = user == null ? null : memberOf(Store.str(user, "id"));
        if (branch == null || member == null || !"1".equals(Store.str(member, "userType"))
                || !Store.str(branch, "id").equals(Store.str(member, "branchId"))) {
            return Reply.ok((JsonElement) null);
        }
        return Reply.ok(UserApi.userInfo(store, user));
    }

    /**
     * The one a request was sent to agrees (userId; bizId the request's id): the user becomes a
     * student (bizType 1, 2) or a teacher (3) of the school. For the messages endpoints.
     */
    public static Reply agree(Store store, String userId, String bizId) {
        JsonObject apply = store.byId("branchApplies", bizId);
        if (apply == null || !"0".equals(Store.str(apply, "status"))) {
            return Reply.fail("申请不存在或已处理");
        }
        JsonObject branch = store.byId("branches", Store.str(apply, "branchId"));
        String type = Store.str(apply, "bizType");
        String agreeBy = "1".equals(type) ? Store.str(branch, "userId") : Store.str(apply, "userId");
        if (!userId.equals(agreeBy)) {
            return Reply.fail("无权处理该申请");
        }
        SchoolApi school = new SchoolApi(store);
        String memberId = Store.str(apply, "userId");
        if (school.branchOf(memberId) != null) {
            return Reply.fail("该用户已加入机构");
        }
        String userType = "3".equals(type) ? "2" : "1";
        JsonObject member = new JsonObject();
        member.addProperty("branchId", Store.str(branch, "id"));
        member.addProperty("userId", memberId);
        member.addProperty("userType", userType);
        member.addProperty("teacherUserId", "");
        member.addProperty("remark", "");
        member.addProperty("status", 0);
        member.addProperty("createTime", now());
        store.insert("branchUsers", member);
        store.byId("users", memberId).addProperty("userType", userType);
        apply.addProperty("status", "1");
        return Reply.ok("1");
    }

    private Reply invite(String headId, String userId, String bizType, String content) {
        JsonObject branch = headOf(headId);
        JsonObject user = store.byId("users", userId);
        if (branch == null) {
            return Reply.fail("您不是机构校长");
        }
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (branchOf(userId) != null) {
            return Reply.fail("该用户已加入机构");
        }
        JsonObject apply = waiting(Store.str(branch, "id"), userId, bizType);
        if (apply == null) {
            apply = apply(branch, userId, bizType);
            message(userId, headId, Store.str(branch, "name"), content, bizType, apply);
        }
        return Reply.ok("1");
    }

    private JsonObject apply(JsonObject branch, String userId, String bizType) {
        JsonObject apply = new JsonObject();
        apply.addProperty("branchId", Store.str(branch, "id"));
        apply.addProperty("userId", userId);
        apply.addProperty("bizType", bizType);
        apply.addProperty("status", "0");
        apply.addProperty("createTime", now());
        return store.insert("branchApplies", apply);
    }

    private void message(String to, String from, String title, String content, String bizType, JsonObject apply) {
        JsonObject msg = new JsonObject();
        msg.addProperty("userId", to);
        msg.addProperty("sendBy", from);
        msg.addProperty("title", title);
        msg.addProperty("content", content);
        msg.addProperty("createTime", Store.str(apply, "createTime"));
        msg.addProperty("bizType", bizType);
        msg.addProperty("bizId", Store.str(apply, "id"));
        msg.addProperty("isRead", "0");
        store.insert("messages", msg);
    }

    /** The waiting request of this kind for branchId and userId, or null. */
    private JsonObject waiting(String branchId, String userId, String bizType) {
        for (JsonObject a : store.where("branchApplies", "userId", userId)) {
            if (branchId.equals(Store.str(a, "branchId")) && bizType.equals(Store.str(a, "bizType"))
                    && "0".equals(Store.str(a, "status"))) {
                return a;
            }
        }
        return null;
    }

    /** A member leaves: normal user again, in no class; a teacher's students have no teacher. */
    private void leave(JsonObject member) {
        String userId = Store.str(member, "userId");
        store.all("branchUsers").remove(member);
        store.delete("classStudents", "studentUserId", userId);
        for (JsonObject s : store.where("branchUsers", "teacherUserId", userId)) {
            s.addProperty("teacherUserId", "");
        }
        JsonObject user = store.byId("users", userId);
        if (user != null) {
            user.addProperty("userType", "3");
        }
    }

    private JsonObject memberOf(String userId) {
        return store.find("branchUsers", "userId", userId);
    }

    /** The school whose head is userId, or null. */
    private JsonObject headOf(String userId) {
        return userId.isEmpty() ? null : store.find("branches", "userId", userId);
    }

    /** The school userId heads or belongs to, or null. */
    JsonObject branchOf(String userId) {
        JsonObject branch = headOf(userId);
        JsonObject member = memberOf(userId);
        return branch != null || member == null ? branch : store.byId("branches", Store.str(member, "branchId"));
    }

    /** The member record of userId with this type in the school headed by headId, or null. */
    private JsonObject memberOfHead(String headId, String userId, String userType) {
        JsonObject branch = headOf(headId);
        JsonObject member = memberOf(userId);
        if (branch == null || member == null || !userType.equals(Store.str(member, "userType"))
                || !Store.str(branch, "id").equals(Store.str(member, "branchId"))) {
            return null;
        }
        return member;
    }

    private List<JsonObject> members(String branchId, String userType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("branchUsers", "branchId", branchId)) {
            if (userType.equals(Store.str(m, "userType"))) {
                out.add(m);
            }
        }
        return out;
    }

    private List<JsonObject> students(List<JsonObject> members, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members) {
            JsonObject s = person(m, keyword);
            if (s != null) {
                s.addProperty("isTeacher", text(m, "teacherUserId").isEmpty() ? 0 : 1);
                out.add(s);
            }
        }
        return out;
    }

    /** {userId, name, headpic, courseNum} of a member, or null when keyword is not in the name or phone. */
    private JsonObject person(JsonObject member, String keyword) {
        JsonObject user = store.byId("users", Store.str(member, "userId"));
        if (user == null) {
            return null;
        }
        String name = name(member, user);
        if (!keyword.isEmpty() && !name.contains(keyword) && !text(user, "phoneNumber").contains(keyword)) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.add("userId", user.get("id"));
        p.addProperty("name", name);
        p.add("headpic", user.get("headpic"));
        p.addProperty("courseNum", String.valueOf(courseNum(Store.str(user, "id"))));
        return p;
    }

    private static String name(JsonObject member, JsonObject user) {
        String remark = member == null ? "" : text(member, "remark");
        return remark.isEmpty() ? text(user, "niceng") : remark;
    }

    /**
     * Lessons: a teacher's lessons given, a student's lessons of the class (the teacher's classes
     * "classes", "classStudents" {classId, studentUserId} and lessons "courses" {classId, userId}).
     */
    private int courseNum(String userId) {
        int n = store.where("courses", "userId", userId).size();
        for (JsonObject c : store.where("classStudents", "studentUserId", userId)) {
            n += store.where("courses", "classId", Store.str(c, "classId")).size();
        }
        return n;
    }

    private static String text(JsonObject o, String field) {
        String s = Store.str(o, field);
        return s == null ? "" : s;
    }

    private static String hours(long minutes) {
        return String.format("%.1f", minutes / 60f);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
