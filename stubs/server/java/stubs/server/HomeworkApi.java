package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: edu-api, homework handed in for a lesson and the teacher's
 * comment on it.
 *
 * Data: "homeworks" {id, courseId, userId (the student), title, content, videoCover, videoPath,
 * midiPath, createDate, iscomment 0/1, commentContent, commentUserId, commentDate};
 * "commentPhrases" {content}, the stock comments offered to every teacher.
 */
public class HomeworkApi {

    private final Store store;

    public HomeworkApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/addHomework", this::addHomework);
        routes.put("edu-api/edu/getHomeworkList", this::getHomeworkList);
        routes.put("edu-api/edu/getHomeworkDetail", this::getHomeworkDetail);
        routes.put("edu-api/edu/getReadyHomework", this::getReadyHomework);
        routes.put("edu-api/edu/addComment", this::addComment);
        routes.put("edu-api/edu/getCommentContent", this::getCommentContent);
    }

    /**
     * A student hands in a video for a lesson of the student's class (JSON userId, courseId,
     * title, content, videoCover, videoPath, midiPath).
     */
    Reply addHomework(Req req) {
        JsonObject course = store.byId("courses", req.text("courseId"));
        if (course == null || !inClass(req.userId(), Store.str(course, "classId"))) {
            return Reply.fail("课程不存在");
        }
        if (req.text("videoPath").isEmpty()) {
            return Reply.fail("请上传作业视频");
        }
        JsonObject h = new JsonObject();
        h.addProperty("courseId", Store.str(course, "id"));
        h.addProperty("userId", req.userId());
        for (String f : new String[]{"title", "content", "videoCover", "videoPath", "midiPath"}) {
            h.addProperty(f, req.text(f));
        }
        h.addProperty("createDate", TeacherClassApi.now("yyyy-MM-dd HH:mm:ss"));
        h.addProperty("iscomment", 0);
        store.insert("homeworks", h);
        return TeacherClassApi.done("作业上传成功");
    }

    /**
     * One page of homework, newest first (OrgHomeWork): of a lesson (courseId); of a student
     * (userId, type 0); or handed in to a teacher (userId, type 1), with iscomment 0 those still
     * waiting for a comment and 1 those commented; total is the number of all that match.
     */
    Reply getHomeworkList(Req req) {
        List<JsonObject> found = new ArrayList<>();
        String courseId = req.text("courseId");
        String user = req.userId();
        String iscomment = req.text("iscomment");
        for (JsonObject h : store.all("homeworks")) {
            JsonObject course = store.byId("courses", Store.str(h, "courseId"));
            boolean match;
            if (!courseId.isEmpty()) {
                match = courseId.equals(Store.str(h, "courseId"));
            } else if ("1".equals(req.text("type"))) {
                match = course != null && user.equals(Store.str(course, "userId"));
            } else {
                match = user.equals(Store.str(h, "userId"));
            }
            if (match && (iscomment.isEmpty() || iscomment.equals(Store.str(h, "iscomment")))) {
                found.add(orgHomeWork(req, h, course));
            }
        }
        Collections.reverse(found);
        return Reply.page(req, found);
    }

    private JsonObject orgHomeWork(Req req, JsonObject h, JsonObject course) {
        JsonObject o = Store.pick(h, "id", "title", "content", "createDate", "courseId");
        o.addProperty("videoCover", TeacherClassApi.url(req, Store.str(h, "videoCover")));
        o.addProperty("iscomment", Store.num(h, "iscomment") == 1);
        o.addProperty("courseName", course == null ? "" : Store.str(course, "name"));
        JsonObject student = store.byId("users", Store.str(h, "userId"));
        if (student != null) {
            o.add("name", student.get("niceng"));
            o.add("headpic", student.get("headpic"));
        }
        return o;
    }

    /**
     * A homework (HomeWorkDetail): the student's name and headpic, the lesson, the video and its
     * MIDI, and when commented iscomment 1 with commentContent, teacherName and teacherHeadpic.
     */
    Reply getHomeworkDetail(Req req) {
        JsonObject h = store.byId("homeworks", req.text("id"));
        if (h == null) {
            return Reply.fail("作业不存在");
        }
        JsonObject course = store.byId("courses", Store.str(h, "courseId"));
        JsonObject d = orgHomeWork(req, h, course);
        d.addProperty("iscomment", Store.num(h, "iscomment"));
        d.addProperty("videoPath", TeacherClassApi.url(req, Store.str(h, "videoPath")));
        d.addProperty("midiPath", TeacherClassApi.url(req, Store.str(h, "midiPath")));
        if (Store.num(h, "iscomment") == 1) {
            d.add("commentContent", h.get("commentContent"));
            JsonObject teacher = store.byId("users", Store.str(h, "commentUserId"));
            if (teacher != null) {
                d.add("teacherName", teacher.get("niceng"));
                d.add("teacherHeadpic", teacher.get("headpic"));
            }
        }
        return Reply.ok(d);
    }

    /** The lesson a student has homework for now: the latest lesson of the student's class. */
    Reply getReadyHomework(Req req) {
        JsonObject m = store.find("classStudents", "studentUserId", req.userId());
        List<JsonObject> courses = m == null ? new ArrayList<>() : TeacherClassApi.courses(store, Store.str(m, "classId"));
        if (courses.isEmpty()) {
            return Reply.fail("暂无作业");
        }
        return Reply.ok(TeacherClassApi.courseListBean(store, req, courses.get(courses.size() - 1)));
    }

    /** The teacher of the lesson comments a homework (JSON id, userId, content). */
    Reply addComment(Req req) {
        JsonObject h = store.byId("homeworks", req.text("id"));
        JsonObject course = h == null ? null : store.byId("courses", Store.str(h, "courseId"));
        if (course == null || !req.userId().equals(Store.str(course, "userId"))) {
            return Reply.fail("作业不存在");
        }
        String content = req.text("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        h.addProperty("iscomment", 1);
        h.addProperty("commentContent", content);
        h.addProperty("commentUserId", req.userId());
        h.addProperty("commentDate", TeacherClassApi.now("yyyy-MM-dd HH:mm:ss"));
        return TeacherClassApi.done("点评成功");
    }

    /** The comments offered to a teacher: the stock ones, then the teacher's own earlier ones. */
    Reply getCommentContent(Req req) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : store.all("commentPhrases")) {
            out.add(Store.str(p, "content"));
        }
        for (JsonObject h : store.where("homeworks", "commentUserId", req.userId())) {
            String c = Store.str(h, "commentContent");
            if (!out.contains(c)) {
                out.add(c);
            }
        }
        JsonArray a = new JsonArray();
        for (String s : out) {
            a.add(s);
        }
        return Reply.ok(a);
    }

    private boolean inClass(String userId, String classId) {
        for (JsonObject m : store.where("classStudents", "classId", classId)) {
            if (userId.equals(Store.str(m, "studentUserId"))) {
                return true;
            }
        }
        return false;
    }
}
