package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: edu-api, a teacher's classes and the lessons (courses) of a class.
 *
 * Data: "classes" {id, userId (the teacher), teachingType 1 one-to-one / 2 a group class, name,
 * createTime}; "classStudents" {classId, studentUserId} (a student is in one class at most);
 * "courses" {id, classId, userId, name, keynote, job, createDate, taskList}, what a course holds
 * in "courseItems" (CourseContentApi) and the homework in "homeworks" (HomeworkApi). The students
 * a teacher may put in a class are the teacher's students in the school ("branchUsers" with
 * teacherUserId, see SchoolApi).
 */
public class TeacherClassApi {

    private final Store store;

    public TeacherClassApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/createClass", this::createClass);
        routes.put("edu-api/edu/updateClassName", this::updateClassName);
        routes.put("edu-api/edu/classDissolve", this::classDissolve);
        routes.put("edu-api/edu/classAddStudent", this::classAddStudent);
        routes.put("edu-api/edu/classDelStudent", this::classDelStudent);
        routes.put("edu-api/edu/getClassStudentList", this::getClassStudentList);
        routes.put("edu-api/edu/getNoClassStudentList", this::getNoClassStudentList);
        routes.put("edu-api/edu/getTeacherClass1List", req -> teacherClasses(req, "1"));
        routes.put("edu-api/edu/getTeacherClass2List", req -> teacherClasses(req, "2"));
        routes.put("edu-api/edu/getCourseList", this::getCourseList);
        routes.put("edu-api/edu/getMyCourseList", this::getMyCourseList);
        routes.put("edu-api/edu/getCourse2List", this::getCourse2List);
        routes.put("edu-api/edu/getMyCourse2List", this::getMyCourse2List);
    }

    /**
     * New class (JSON userId, teachingType, name, studentIds "a,b"): one-to-one for one student,
     * a group class for two or more; each student must be the teacher's and in no class yet.
     */
    Reply createClass(Req req) {
        String teacher = req.userId();
        String name = req.text("name").trim();
        String type = req.text("teachingType");
        List<String> ids = ids(req.text("studentIds"));
        if (name.isEmpty()) {
            return Reply.fail("班级名称不能为空");
        }
        if (ids.isEmpty() || ("1".equals(type) && ids.size() != 1) || ("2".equals(type) && ids.size() < 2)) {
            return Reply.fail("请选择学生");
        }
        String err = checkFree(teacher, ids);
        if (err != null) {
            return Reply.fail(err);
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", teacher);
        c.addProperty("teachingType", type);
        c.addProperty("name", name);
        c.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
        store.insert("classes", c);
        addStudents(Store.str(c, "id"), ids);
        return done("创建成功");
    }

    /** Renames the teacher's class (JSON userId, classId, name). */
    Reply updateClassName(Req req) {
        JsonObject c = ownClass(req);
        if (c == null) {
            return Reply.fail("班级不存在");
        }
        String name = req.text("name").trim();
        if (name.isEmpty()) {
            return Reply.fail("班级名称不能为空");
        }
        c.addProperty("name", name);
        return done("修改成功");
    }

    /** Dissolves the teacher's class: its students are free for another class again. */
    Reply classDissolve(Req req) {
        JsonObject c = ownClass(req);
        if (c == null) {
            return Reply.fail("班级不存在");
        }
        store.delete("classStudents", "classId", Store.str(c, "id"));
        store.all("classes").remove(c);
        return done("班级已解散");
    }

    /** Adds students (studentUserIds "a,b") who are in no class to the teacher's class. */
    Reply classAddStudent(Req req) {
        JsonObject c = ownClass(req);
        if (c == null) {
            return Reply.fail("班级不存在");
        }
        List<String> ids = ids(req.text("studentUserIds"));
        if (ids.isEmpty()) {
            return Reply.fail("请选择学生");
        }
        String err = checkFree(req.userId(), ids);
        if (err != null) {
            return Reply.fail(err);
        }
        addStudents(Store.str(c, "id"), ids);
        return done("添加成功");
    }

    /** Takes students (studentUserIds "a,b") out of the teacher's class. */
    Reply classDelStudent(Req req) {
        JsonObject c = ownClass(req);
        if (c == null) {
            return Reply.fail("班级不存在");
        }
        List<JsonObject> gone = new ArrayList<>();
        List<String> ids = ids(req.text("studentUserIds"));
        for (JsonObject m : store.where("classStudents", "classId", Store.str(c, "id"))) {
            if (ids.contains(Store.str(m, "studentUserId"))) {
                gone.add(m);
            }
        }
        if (gone.isEmpty()) {
            return Reply.fail("请选择学生");
        }
        store.all("classStudents").removeAll(gone);
        return done("删除成功");
    }

    /**
     * The students of a class (One2OneBean), each with the class's id (the screens take the class
     * from any row), the student's name, headpic, studentUserId and the class's state.
     */
    Reply getClassStudentList(Req req) {
        JsonObject c = store.byId("classes", req.text("classId"));
        List<JsonObject> out = new ArrayList<>();
        if (c != null) {
            for (JsonObject m : store.where("classStudents", "classId", Store.str(c, "id"))) {
                out.add(one2One(c, Store.str(m, "studentUserId")));
            }
        }
        return Reply.ok(Store.array(out));
    }

    /** The teacher's students who are in no class (OrgStudent: userId, name, headpic). */
    Reply getNoClassStudentList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : studentsOf(req.userId())) {
            JsonObject user = store.byId("users", id);
            if (user == null || store.find("classStudents", "studentUserId", id) != null) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("userId", id);
            s.addProperty("name", Store.str(user, "niceng"));
            s.addProperty("headpic", Store.str(user, "headpic"));
            out.add(s);
        }
        return Reply.ok(Store.array(out));
    }

    /**
     * The teacher's classes of one teaching type, newest first, one page: one-to-one classes as
     * One2OneBean (the student's headpic and state), group classes as One2MoreBean with
     * homeworkNum, how many of its students handed in homework for its latest lesson.
     */
    Reply teacherClasses(Req req, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : reversed(store.where("classes", "userId", req.userId()))) {
            if (!type.equals(Store.str(c, "teachingType"))) {
                continue;
            }
            if ("1".equals(type)) {
                JsonObject m = store.find("classStudents", "classId", Store.str(c, "id"));
                out.add(one2One(c, m == null ? null : Store.str(m, "studentUserId")));
            } else {
                JsonObject bean = Store.pick(c, "id", "name");
                List<JsonObject> courses = courses(store, Store.str(c, "id"));
                int handedIn = 0;
                for (JsonObject m : store.where("classStudents", "classId", Store.str(c, "id"))) {
                    if (hasHomework(courses, Store.str(m, "studentUserId"))) {
                        handedIn++;
                    }
                }
                bean.addProperty("courseNum", String.valueOf(courses.size()));
                bean.addProperty("homeworkNum", String.valueOf(handedIn));
                out.add(bean);
            }
        }
        return Reply.page(req, out);
    }

    /** The lessons of a class, newest first, as CourseListBean. */
    Reply getCourseList(Req req) {
        return Reply.ok(courseListBeans(req, reversed(courses(store, req.text("classId")))));
    }

    /** The lessons of the user's class (a student's), newest first, as CourseListBean. */
    Reply getMyCourseList(Req req) {
        JsonObject m = store.find("classStudents", "studentUserId", req.userId());
        List<JsonObject> courses = m == null ? new ArrayList<>() : courses(store, Store.str(m, "classId"));
        return Reply.ok(courseListBeans(req, reversed(courses)));
    }

    /**
     * The class hours of a class for its teacher: each lesson {id, name, classHour "第N课时"} in
     * order, and then the next class hour, still without a lesson (no id), to write it.
     */
    Reply getCourse2List(Req req) {
        JsonArray out = classHours(courses(store, req.text("classId")));
        JsonObject next = new JsonObject();
        next.addProperty("id", "");
        next.addProperty("name", "");
        next.addProperty("classHour", "第" + (out.size() + 1) + "课时");
        out.add(next);
        return Reply.ok(out);
    }

    /** The class hours of the user's class (a student's): its lessons {id, name, classHour}. */
    Reply getMyCourse2List(Req req) {
        JsonObject m = store.find("classStudents", "studentUserId", req.userId());
        return Reply.ok(classHours(m == null ? new ArrayList<>() : courses(store, Store.str(m, "classId"))));
    }

    private JsonArray classHours(List<JsonObject> courses) {
        JsonArray out = new JsonArray();
        for (JsonObject course : courses) {
            JsonObject hour = Store.pick(course, "id", "name");
            hour.addProperty("classHour", "第" + (out.size() + 1) + "课时");
            out.add(hour);
        }
        return out;
    }

    private JsonArray courseListBeans(Req req, List<JsonObject> courses) {
        JsonArray out = new JsonArray();
        for (JsonObject course : courses) {
            out.add(courseListBean(store, req, course));
        }
        return out;
    }

    /**
     * A lesson as CourseListBean: name, createDate, keynote, job, teacherUserId, iscomment (1
     * when all its homework has a comment), courseHomeworkList (CourseHomeworkBean: id, name of
     * the student, title, content, videoCover, studentUserId) and courseVideoList (its videos).
     */
    static JsonObject courseListBean(Store store, Req req, JsonObject course) {
        JsonObject bean = Store.pick(course, "id", "name", "createDate", "keynote", "job");
        bean.add("teacherUserId", course.get("userId"));
        JsonArray homework = new JsonArray();
        boolean allCommented = true;
        for (JsonObject h : store.where("homeworks", "courseId", Store.str(course, "id"))) {
            JsonObject hb = Store.pick(h, "id", "title", "content");
            hb.addProperty("videoCover", url(req, Store.str(h, "videoCover")));
            hb.add("studentUserId", h.get("userId"));
            JsonObject student = store.byId("users", Store.str(h, "userId"));
            hb.addProperty("name", student == null ? "" : Store.str(student, "niceng"));
            homework.add(hb);
            allCommented &= Store.num(h, "iscomment") == 1;
        }
        bean.addProperty("iscomment", homework.size() > 0 && allCommented ? 1 : 0);
        bean.add("courseHomeworkList", homework);
        JsonArray videos = new JsonArray();
        for (JsonObject v : CourseContentApi.items(store, Store.str(course, "id"), "video")) {
            JsonObject vb = new JsonObject();
            vb.addProperty("cover", url(req, Store.str(v, "cover")));
            vb.addProperty("videoPath", url(req, Store.str(v, "videoPath")));
            vb.addProperty("midiPath", url(req, Store.str(v, "midiPath")));
            videos.add(vb);
        }
        bean.add("courseVideoList", videos);
        return bean;
    }

    /** A class and one of its students as One2OneBean. */
    private JsonObject one2One(JsonObject c, String studentId) {
        JsonObject bean = Store.pick(c, "id", "name");
        JsonObject student = studentId == null ? null : store.byId("users", studentId);
        List<JsonObject> courses = courses(store, Store.str(c, "id"));
        bean.addProperty("courseNum", String.valueOf(courses.size()));
        if (student != null) {
            if ("2".equals(Store.str(c, "teachingType"))) {
                bean.addProperty("name", Store.str(student, "niceng"));
            }
            bean.addProperty("cover", Store.str(student, "headpic"));
            bean.addProperty("studentUserId", studentId);
        }
        bean.addProperty("isPractice", store.where("practices", "userId", studentId).stream()
                .anyMatch(p -> now("yyyy-MM-dd").equals(Store.str(p, "date"))) ? 1 : 0);
        bean.addProperty("isHomework", hasHomework(courses, studentId) ? 1 : 0);
        return bean;
    }

    /** Whether the student handed in homework for the latest of these lessons. */
    private boolean hasHomework(List<JsonObject> courses, String studentId) {
        if (courses.isEmpty() || studentId == null) {
            return false;
        }
        String latest = Store.str(courses.get(courses.size() - 1), "id");
        for (JsonObject h : store.where("homeworks", "courseId", latest)) {
            if (studentId.equals(Store.str(h, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The class of classId when it is the user's (the teacher's), else null. */
    private JsonObject ownClass(Req req) {
        JsonObject c = store.byId("classes", req.text("classId"));
        return c != null && req.userId().equals(Store.str(c, "userId")) ? c : null;
    }

    /** Why these students can't go into a class of the teacher, or null when they can. */
    private String checkFree(String teacher, List<String> ids) {
        List<String> mine = studentsOf(teacher);
        for (String id : ids) {
            if (!mine.contains(id)) {
                return "不是您的学生";
            }
            if (store.find("classStudents", "studentUserId", id) != null) {
                return "学生已在班级中";
            }
        }
        return null;
    }

    private void addStudents(String classId, List<String> ids) {
        for (String id : ids) {
            JsonObject m = new JsonObject();
            m.addProperty("classId", classId);
            m.addProperty("studentUserId", id);
            store.insert("classStudents", m);
        }
    }

    /** The user ids of the teacher's students. */
    private List<String> studentsOf(String teacher) {
        List<String> out = new ArrayList<>();
        for (JsonObject s : store.where("branchUsers", "teacherUserId", teacher)) {
            out.add(Store.str(s, "userId"));
        }
        return out;
    }

    /** The lessons of a class in the order they were written. */
    static List<JsonObject> courses(Store store, String classId) {
        List<JsonObject> out = new ArrayList<>(store.where("courses", "classId", classId));
        Collections.sort(out, (a, b) -> Long.compare(Store.num(a, "id"), Store.num(b, "id")));
        return out;
    }

    /** The address of a stored file: a key of an upload becomes this server's /files/KEY. */
    static String url(Req req, String path) {
        if (path == null || path.trim().isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return "http://" + req.header("Host") + "/files/" + path;
    }

    /** Success with the message the screens show (replyMsg), no data. */
    static Reply done(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("replyCode", "0");
        o.addProperty("replyMsg", msg);
        return new Reply(200, o);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static List<JsonObject> reversed(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        Collections.reverse(out);
        return out;
    }
}
