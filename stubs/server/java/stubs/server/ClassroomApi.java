package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: the piano classroom's courses (edu-api and works-api).
 *
 * Data: "eduClasses" (stubs/server/seed-school.json) {id (the classId), courseCover, courseBrief,
 * teacherName, teacherHead, teacherBrief, stageVolist [{name, remarks, eduCourse [MusicClass:
 * id, name, classHour, isOpen (1 open), explainVideo, explainMidi, music (score image), keynote,
 * study, job, brief, jobCover, remarks]}]}; a lesson's homework is a work with bizType "3" and
 * bizId the lesson id (the app hands it in through releaseWorks), isChoice "1" for the sample;
 * "openClasses" (OpenClassBean) of a school's teachers or head, auditStatus 2 when approved (the
 * app plays an open class as the work of the same id);
 * master-class works are the works with isGrant "1".
 */
public class ClassroomApi {

    /** auditStatus of an approved open class (OpenClassAdapter: 0 not sent, 1 not asked, 2 passed, 3 refused). */
    static final int AUDIT_PASSED = 2;

    private final Store store;

    public ClassroomApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/getCourseInfo", this::getCourseInfo);
        routes.put("edu-api/edu/getGrantCourseList", this::getGrantCourseList);
        routes.put("edu-api/edu/getOpenClassList", this::getOpenClassList);
        routes.put("works-api/works/getOpenClassBrief", this::getOpenClassBrief);
        routes.put("edu-api/edu/getHomework", this::getHomework);
        routes.put("works-api/works/getHomeworkByCourseList", this::getHomeworkByCourseList);
        routes.put("works-api/works/DelHomework", this::delHomework);
    }

    /** A course (classId) by stages: {eduClass {..., courseTotal}, stageVolist}. */
    Reply getCourseInfo(Req req) {
        JsonObject c = store.byId("eduClasses", req.text("classId"));
        if (c == null) {
            return Reply.fail("课程不存在");
        }
        JsonArray stages = c.has("stageVolist") ? c.getAsJsonArray("stageVolist") : new JsonArray();
        int total = 0;
        for (JsonElement s : stages) {
            JsonElement lessons = s.getAsJsonObject().get("eduCourse");
            total += lessons == null ? 0 : lessons.getAsJsonArray().size();
        }
        JsonObject eduClass = Store.pick(c, "courseCover", "courseBrief", "teacherBrief", "teacherHead", "teacherName");
        eduClass.addProperty("courseTotal", String.valueOf(total));
        JsonObject data = new JsonObject();
        data.add("eduClass", eduClass);
        data.add("stageVolist", stages);
        return Reply.ok(data);
    }

    /** Master-class works (GrantListBean), newest first, one page (JSON body {userId, lock, page}). */
    Reply getGrantCourseList(Req req) {
        return Reply.page(req, EduApi.grants(store));
    }

    /**
     * Open classes, newest first, one page (JSON body {page, branchId, sortType}): with branchId
     * every open class of that school (the school sees their audit state), else the approved ones.
     */
    Reply getOpenClassList(Req req) {
        String branchId = req.text("branchId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : WorksApi.newestFirst(branchId.isEmpty() ? store.all("openClasses") : openClassesOf(store, branchId))) {
            if (!branchId.isEmpty() || Store.num(c, "auditStatus") == AUDIT_PASSED) {
                out.add(EduApi.openClassBean(store, c));
            }
        }
        return Reply.page(req, out);
    }

    /** The text of an open class (id). */
    Reply getOpenClassBrief(Req req) {
        JsonObject c = store.byId("openClasses", req.text("id"));
        return c == null ? Reply.fail("公开课不存在") : Reply.ok(Store.str(c, "content"));
    }

    /**
     * A lesson's homework (JSON body {courseId, userId}): myHomeworkList (userId's),
     * homeworkList (the sample), homeworkList2 (the others', most played first).
     */
    Reply getHomework(Req req) {
        String userId = req.userId();
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> sample = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject w : WorksApi.newestFirst(homeworkOf(req.text("courseId")))) {
            if (userId.equals(Store.str(w, "userId"))) {
                mine.add(homeworkBean(store, w));
            } else if ("1".equals(Store.str(w, "isChoice"))) {
                sample.add(homeworkBean(store, w));
            } else {
                others.add(homeworkBean(store, w));
            }
        }
        JsonObject data = new JsonObject();
        data.add("myHomeworkList", Store.array(mine));
        data.add("homeworkList", Store.array(sample));
        data.add("homeworkList2", Store.array(mostPlayed(others)));
        return Reply.ok(data);
    }

    /** Every homework of a lesson but userId's, most played first, one page (JSON body {courseId, userId, page}). */
    Reply getHomeworkByCourseList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : homeworkOf(req.text("courseId"))) {
            if (!req.userId().equals(Store.str(w, "userId"))) {
                out.add(homeworkBean(store, w));
            }
        }
        return Reply.page(req, mostPlayed(out));
    }

    /** The author (userId) deletes a homework (id). */
    Reply delHomework(Req req) {
        JsonObject w = store.byId("works", req.text("id"));
        if (w == null || !"3".equals(Store.str(w, "bizType")) || !req.userId().equals(Store.str(w, "userId"))) {
            return Reply.fail("作业不存在");
        }
        store.all("works").remove(w);
        return Reply.ok("1");
    }

    private List<JsonObject> homeworkOf(String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : store.where("works", "bizId", courseId)) {
            if ("3".equals(Store.str(w, "bizType"))) {
                out.add(w);
            }
        }
        return out;
    }

    private static List<JsonObject> mostPlayed(List<JsonObject> items) {
        items.sort(Comparator.comparingLong((JsonObject o) -> Store.num(o, "playAmount")).reversed());
        return items;
    }

    /** A work as HomeworkBean: id, title, niceng (the author), videoCover, createTime, playAmount. */
    static JsonObject homeworkBean(Store store, JsonObject w) {
        JsonObject bean = Store.pick(w, "id", "title", "videoCover", "createTime", "playAmount");
        JsonObject author = store.byId("users", Store.str(w, "userId"));
        if (author != null) {
            bean.add("niceng", author.get("niceng"));
        }
        return bean;
    }

    /** The open classes of a school: those of its head and its teachers. */
    static List<JsonObject> openClassesOf(Store store, String branchId) {
        JsonObject branch = store.byId("branches", branchId);
        List<JsonObject> out = new ArrayList<>();
        if (branch == null) {
            return out;
        }
        for (JsonObject c : store.all("openClasses")) {
            String userId = Store.str(c, "userId");
            JsonObject member = store.find("branchUsers", "userId", userId);
            if (userId != null && (userId.equals(Store.str(branch, "userId"))
                    || member != null && branchId.equals(Store.str(member, "branchId")))) {
                out.add(c);
            }
        }
        return out;
    }
}
