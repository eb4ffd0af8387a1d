package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: edu-api, what a teacher writes into a lesson, and the score
 * library the scores come from.
 *
 * Data: a lesson's parts are "courseItems" {id, courseId, kind, title, cover, videoPath,
 * midiPath, filetype}, kind "staff" (a score page: filetype 100 from the library, 10 a picture
 * the teacher uploaded), "video" (demonstration video), "pri" (knowledge video), "comment"
 * (question video) or "doc" (a document); one id series for all, as updateCourse deletes them by
 * id in one list. The library: "musiclibraries" {id, name, author, cover}, its scores
 * "libraryMusics" {id, musiclibraryId, name}, a teacher's own scores "libraryMusics" {id, userId,
 * name}, and the pages of a score "libraryPages" {id, musicId, cover}. A picture uploaded as a
 * score of a lesson also becomes one of the teacher's own scores. Files uploaded are kept by key
 * and answered as this server's /files/KEY.
 */
public class CourseContentApi {

    private final Store store;

    public CourseContentApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/addCourse", this::addCourse);
        routes.put("edu-api/edu/addCourse2", this::addCourse);
        routes.put("edu-api/edu/updateCourse", this::updateCourse);
        routes.put("edu-api/edu/getTeacherCourseDetail", this::getTeacherCourseDetail);
        routes.put("edu-api/edu/getStudentCourseDetail", this::getStudentCourseDetail);
        routes.put("edu-api/edu/getCourseDetail", this::getCourseDetail);
        routes.put("edu-api/edu/getMusiclibrary", this::getMusiclibrary);
        routes.put("edu-api/edu/getMusiclibraryDetail", this::getMusiclibraryDetail);
        routes.put("edu-api/edu/getMyMusiclibraryDetail", this::getMyMusiclibraryDetail);
        routes.put("edu-api/edu/getMusicItemList", this::getMusicItemList);
        routes.put("edu-api/edu/delMyEduMusic", this::delMyEduMusic);
    }

    /**
     * A new lesson of the teacher's class (JSON userId, classId, name, job, keynote, and the lists
     * staffList {filetype, cover, title}, videoList {cover, videoPath, midiPath}, docList {title,
     * videoPath}; addCourse also taskList {taskDate, duration}).
     */
    Reply addCourse(Req req) {
        JsonObject c = store.byId("classes", req.text("classId"));
        if (c == null || !req.userId().equals(Store.str(c, "userId"))) {
            return Reply.fail("班级不存在");
        }
        String name = req.text("name");
        if (name.isEmpty()) {
            return Reply.fail("课程名称不能为空");
        }
        JsonObject course = new JsonObject();
        course.addProperty("classId", Store.str(c, "id"));
        course.addProperty("userId", req.userId());
        course.addProperty("name", name);
        course.addProperty("keynote", req.text("keynote"));
        course.addProperty("job", req.text("job"));
        course.addProperty("createDate", TeacherClassApi.now("yyyy-MM-dd"));
        if (req.params.has("taskList")) {
            course.add("taskList", req.params.get("taskList"));
        }
        store.insert("courses", course);
        addItems(req, Store.str(course, "id"));
        return TeacherClassApi.done("保存成功");
    }

    /**
     * Changes the teacher's lesson (JSON userId, courseId, name, job, keynote as they now stand),
     * deletes the parts in videoDel and commentDel (ids) and adds the new parts in staffList,
     * videoList and docList.
     */
    Reply updateCourse(Req req) {
        JsonObject course = store.byId("courses", req.text("courseId"));
        if (course == null || !req.userId().equals(Store.str(course, "userId"))) {
            return Reply.fail("课程不存在");
        }
        String name = req.text("name");
        if (name.isEmpty()) {
            return Reply.fail("课程名称不能为空");
        }
        course.addProperty("name", name);
        course.addProperty("keynote", req.text("keynote"));
        course.addProperty("job", req.text("job"));
        for (String list : new String[]{"videoDel", "commentDel"}) {
            for (JsonElement id : array(req, list)) {
                JsonObject item = store.byId("courseItems", id.getAsString());
                if (item != null && Store.str(course, "id").equals(Store.str(item, "courseId"))) {
                    store.all("courseItems").remove(item);
                }
            }
        }
        addItems(req, Store.str(course, "id"));
        return TeacherClassApi.done("保存成功");
    }

    private void addItems(Req req, String courseId) {
        for (JsonElement e : array(req, "staffList")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = item(courseId, "staff", s, "filetype", "cover", "title");
            store.insert("courseItems", item);
            if (Store.num(s, "filetype") == 10) {
                // a picture the teacher took becomes one of the teacher's own scores
                JsonObject music = new JsonObject();
                music.addProperty("userId", req.userId());
                music.addProperty("name", Store.str(s, "title"));
                store.insert("libraryMusics", music);
                JsonObject page = new JsonObject();
                page.addProperty("musicId", Store.str(music, "id"));
                page.add("cover", s.get("cover"));
                store.insert("libraryPages", page);
            }
        }
        for (JsonElement e : array(req, "videoList")) {
            store.insert("courseItems", item(courseId, "video", e.getAsJsonObject(),
                    "cover", "videoPath", "midiPath", "title"));
        }
        for (JsonElement e : array(req, "docList")) {
            store.insert("courseItems", item(courseId, "doc", e.getAsJsonObject(), "title", "videoPath"));
        }
    }

    private JsonObject item(String courseId, String kind, JsonObject from, String... fields) {
        JsonObject item = Store.pick(from, fields);
        item.addProperty("id", store.nextId("courseItems"));
        item.addProperty("courseId", courseId);
        item.addProperty("kind", kind);
        return item;
    }

    /**
     * A lesson for its teacher to edit: keynote, job, musicList, courseVideoList, priVideoList,
     * commentList, docList, courseHomeworkList (all handed in) and flowerList.
     */
    Reply getTeacherCourseDetail(Req req) {
        JsonObject course = store.byId("courses", req.text("courseId"));
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        return Reply.ok(detail(req, course, null));
    }

    /** A lesson for a student: name and the same parts, with only the student's own homework. */
    Reply getStudentCourseDetail(Req req) {
        JsonObject course = store.byId("courses", req.text("courseId"));
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        JsonObject detail = detail(req, course, req.userId());
        detail.add("name", course.get("name"));
        return Reply.ok(detail);
    }

    /** A lesson as CourseListBean. */
    Reply getCourseDetail(Req req) {
        JsonObject course = store.byId("courses", req.text("courseId"));
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        return Reply.ok(TeacherClassApi.courseListBean(store, req, course));
    }

    private JsonObject detail(Req req, JsonObject course, String student) {
        String id = Store.str(course, "id");
        JsonObject d = Store.pick(course, "keynote", "job");
        JsonArray music = new JsonArray();
        for (JsonObject s : items(store, id, "staff")) {
            JsonObject m = Store.pick(s, "id");
            m.add("name", s.get("title"));
            m.addProperty("cover", TeacherClassApi.url(req, Store.str(s, "cover")));
            music.add(m);
        }
        d.add("musicList", music);
        d.add("courseVideoList", videos(req, id, "video"));
        d.add("priVideoList", videos(req, id, "pri"));
        d.add("commentList", videos(req, id, "comment"));
        JsonArray docs = new JsonArray();
        for (JsonObject doc : items(store, id, "doc")) {
            JsonObject o = Store.pick(doc, "id", "title");
            o.addProperty("videoPath", TeacherClassApi.url(req, Store.str(doc, "videoPath")));
            docs.add(o);
        }
        d.add("docList", docs);
        JsonArray homework = new JsonArray();
        for (JsonObject h : store.where("homeworks", "courseId", id)) {
            if (student != null && !student.equals(Store.str(h, "userId"))) {
                continue;
            }
            JsonObject o = Store.pick(h, "title");
            JsonObject user = store.byId("users", Store.str(h, "userId"));
            o.addProperty("name", user == null ? "" : Store.str(user, "niceng"));
            for (String f : new String[]{"videoCover", "videoPath", "midiPath"}) {
                o.addProperty(f, TeacherClassApi.url(req, Store.str(h, f)));
            }
            homework.add(o);
        }
        d.add("courseHomeworkList", homework);
        d.add("flowerList", new JsonArray());
        return d;
    }

    private JsonArray videos(Req req, String courseId, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject v : items(store, courseId, kind)) {
            JsonObject o = Store.pick(v, "id");
            o.add("niceng", v.get("title"));
            for (String f : new String[]{"cover", "videoPath", "midiPath"}) {
                o.addProperty(f, TeacherClassApi.url(req, Store.str(v, f)));
            }
            out.add(o);
        }
        return out;
    }

    /** The parts of one kind of a lesson, in the order they were added. */
    static List<JsonObject> items(Store store, String courseId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : store.where("courseItems", "courseId", courseId)) {
            if (kind.equals(Store.str(item, "kind"))) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * One page of the library (JSON userId, keyword, page) whose name or author holds the keyword
     * (MusicLibraryBean: id, name, author, cover, amout = its scores), with myMusicNum, how many
     * scores of the user's own there are.
     */
    Reply getMusiclibrary(Req req) {
        String keyword = req.text("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lib : store.all("musiclibraries")) {
            if (keyword.isEmpty() || Store.str(lib, "name").contains(keyword)
                    || String.valueOf(Store.str(lib, "author")).contains(keyword)) {
                JsonObject bean = lib.deepCopy();
                bean.addProperty("amout", String.valueOf(store.where("libraryMusics", "musiclibraryId", Store.str(lib, "id")).size()));
                found.add(bean);
            }
        }
        Reply page = Reply.page(req, found);
        page.body.getAsJsonObject().getAsJsonObject("resultData")
                .addProperty("myMusicNum", String.valueOf(store.where("libraryMusics", "userId", req.userId()).size()));
        return page;
    }

    /** A library (eduMusiclibrary) and its scores (musicList: MusicListInfo id, name, amout pages). */
    Reply getMusiclibraryDetail(Req req) {
        JsonObject lib = store.byId("musiclibraries", req.text("musiclibraryId"));
        if (lib == null) {
            return Reply.fail("曲谱不存在");
        }
        JsonArray musics = musicInfos(store.where("libraryMusics", "musiclibraryId", Store.str(lib, "id")));
        JsonObject info = Store.pick(lib, "name", "author", "cover");
        info.addProperty("amout", String.valueOf(musics.size()));
        JsonObject data = new JsonObject();
        data.add("eduMusiclibrary", info);
        data.add("musicList", musics);
        return Reply.ok(data);
    }

    /** The user's own scores (MusicListInfo). */
    Reply getMyMusiclibraryDetail(Req req) {
        return Reply.ok(musicInfos(store.where("libraryMusics", "userId", req.userId())));
    }

    private JsonArray musicInfos(List<JsonObject> musics) {
        JsonArray out = new JsonArray();
        for (JsonObject m : musics) {
            JsonObject info = Store.pick(m, "id", "name");
            info.addProperty("amout", String.valueOf(store.where("libraryPages", "musicId", Store.str(m, "id")).size()));
            out.add(info);
        }
        return out;
    }

    /** The pages of a score (MusicListBean: id, cover). */
    Reply getMusicItemList(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject page : store.where("libraryPages", "musicId", req.text("musicId"))) {
            JsonObject o = Store.pick(page, "id");
            o.addProperty("cover", TeacherClassApi.url(req, Store.str(page, "cover")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Deletes one of the user's own scores with its pages. */
    Reply delMyEduMusic(Req req) {
        JsonObject music = store.byId("libraryMusics", req.text("musicId"));
        if (music == null || !req.userId().equals(Store.str(music, "userId"))) {
            return Reply.fail("曲谱不存在");
        }
        store.all("libraryMusics").remove(music);
        store.delete("libraryPages", "musicId", Store.str(music, "id"));
        return TeacherClassApi.done("删除成功");
    }

    private static JsonArray array(Req req, String name) {
        JsonElement e = req.params.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
