package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: the practice room (the legacy yuns/class endpoints, form
 * parameters) and the practice records of edu-api (getWeekPracticeOrTask, getDayPractice).
 *
 * Data, times in minutes, dates "yyyy-MM-dd":
 * "practices" {userId, date, minutes; from a reported practice also name, startTime and endTime
 * ("yyyy-MM-dd HH:mm:ss"), seconds, midiUrl, video, pianoNum (keys struck) and pianoPedalNum
 * (pedal presses), counted from the practice's MIDI file};
 * "practiceTasks" {name, teacherId, studentId, createTime, evaluated};
 * "practiceTaskDays" {taskId, date, week (1 Monday .. 7 Sunday), length, AgreedTime "HH:mm"};
 * "yunsClasses" (a lesson) {teacherId, studentId, startTime, endTime, num (stars), task};
 * "yunsClassVideos" {classId, video, videoCover, midiUrl}; "yunsClassComments" {classId,
 * comments, time}; "practiceNotices" {teacherId, studentId, time}.
 * A student has a teacher when their school names one (branchUsers.teacherUserId) or once a
 * teacher has given them a task or a lesson.
 */
public class YunsApi {

    private final Store store;

    public YunsApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/getWeekPracticeOrTask", this::getWeekPracticeOrTask);
        routes.put("edu-api/edu/getDayPractice", this::getDayPractice);
        routes.put("yuns/practice/recPracticeMidi", this::recPracticeMidi);
        routes.put("yuns/class/addVideo2", this::addVideo2);
        routes.put("yuns/class/token", this::token);
        routes.put("yuns/class/userState", this::userState);
        routes.put("yuns/class/taskList", this::taskList);
        routes.put("yuns/class/addTask", this::addTask);
        routes.put("yuns/class/addTaskDetail", this::addTaskDetail);
        routes.put("yuns/class/myTaskDetail", this::taskDetail);
        routes.put("yuns/class/taskRecord", this::taskDetail);
        routes.put("yuns/class/record", this::record);
        routes.put("yuns/class/evaluating", this::evaluating);
        routes.put("yuns/class/notice", this::notice);
        routes.put("yuns/class/addClass", this::addClass);
        routes.put("yuns/class/myClassDetail", this::myClassDetail);
        routes.put("yuns/class/addVideo", this::addVideo);
        routes.put("yuns/class/endClass", this::endClass);
        routes.put("yuns/class/comments", this::comments);
        routes.put("yuns/class/addComments", this::addComments);
        routes.put("yuns/class/updateComments", this::updateComments);
        routes.put("yuns/class/deleteComments", this::deleteComments);
    }

    // ---- practice records

    /**
     * The week from statDate (the app sends the week's Sunday): pianoWeekList {statDate,
     * pianoTime} for each day with practice, taskWeekList {taskDate, duration} for each day with
     * a task.
     */
    Reply getWeekPracticeOrTask(Req req) throws ParseException {
        String userId = req.text("userId");
        JsonArray piano = new JsonArray();
        JsonArray tasks = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.setTime(day().parse(req.text("statDate")));
        for (int i = 0; i < 7; i++) {
            String date = day().format(day.getTime());
            long minutes = practiced(userId, date);
            if (minutes > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("statDate", date);
                o.addProperty("pianoTime", minutes);
                piano.add(o);
            }
            long length = 0;
            for (JsonObject d : taskDays(userId)) {
                if (date.equals(Store.str(d, "date"))) {
                    length += Store.num(d, "length");
                }
            }
            if (length > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("taskDate", date);
                o.addProperty("duration", length);
                tasks.add(o);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject data = new JsonObject();
        data.add("pianoWeekList", piano);
        data.add("taskWeekList", tasks);
        return Reply.ok(data);
    }

    /** The practices of one day (statDate), oldest first, as PracticeListBean. */
    Reply getDayPractice(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject p : store.where("practices", "userId", req.text("userId"))) {
            if (!req.text("statDate").equals(Store.str(p, "date"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", p.has("name") ? Store.str(p, "name") : "练琴");
            o.addProperty("startTime", clock(Store.str(p, "startTime")));
            o.addProperty("endTime", clock(Store.str(p, "endTime")));
            o.addProperty("duration", Store.num(p, "minutes"));
            o.addProperty("pianoNum", Store.num(p, "pianoNum"));
            o.addProperty("pianoPedalNum", Store.num(p, "pianoPedalNum"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("practiceList", list);
        return Reply.ok(data);
    }

    /**
     * A practice recorded on the piano (RecoderMidiActivity): userId, pname, stime
     * "yyyy-MM-dd HH:mm:ss", pduration (seconds), pmidi (the uploaded MIDI file).
     */
    Reply recPracticeMidi(Req req) throws Exception {
        long seconds = Store.num(req.params, "pduration");
        JsonObject p = practice(req.text("userId"), req.text("pname"), req.text("stime"), seconds, req.text("pmidi"));
        JsonObject out = new JsonObject();
        out.addProperty("result", "1");
        out.addProperty("id", Store.str(p, "id"));
        return new Reply(200, out);
    }

    /** A practice filmed from startTime until now: userId, video, midiUrl, startTime. */
    Reply addVideo2(Req req) throws Exception {
        String start = req.text("startTime");
        Date from = start.isEmpty() ? new Date() : time().parse(start);
        long seconds = Math.max(0, (System.currentTimeMillis() - from.getTime()) / 1000);
        JsonObject p = practice(req.text("userId"), "练琴视频", time().format(from), seconds, req.text("midiUrl"));
        p.addProperty("video", req.text("video"));
        return Reply.ok(Store.str(p, "id"));
    }

    /** Stores a practice; minutes are the seconds rounded up, keys and pedals from its MIDI file. */
    private JsonObject practice(String userId, String name, String startTime, long seconds, String midiUrl)
            throws ParseException, IOException {
        Date start = time().parse(startTime);
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("date", day().format(start));
        p.addProperty("minutes", (seconds + 59) / 60);
        p.addProperty("seconds", seconds);
        p.addProperty("name", name);
        p.addProperty("startTime", startTime);
        p.addProperty("endTime", time().format(new Date(start.getTime() + seconds * 1000)));
        p.addProperty("midiUrl", midiUrl);
        int[] counts = countMidi(midiFile(midiUrl));
        p.addProperty("pianoNum", counts[0]);
        p.addProperty("pianoPedalNum", counts[1]);
        return store.insert("practices", p);
    }

    /** The bytes of an uploaded file named by its address (.../files/KEY), or null. */
    private byte[] midiFile(String url) throws IOException {
        int at = url == null ? -1 : url.indexOf("/files/");
        File f = at < 0 ? null : UploadApi.stored(store, url.substring(at + "/files/".length()));
        return f == null || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    /**
     * Notes struck (note-on with velocity) and sustain pedal presses (controller 64 going from up
     * to down) of a Standard MIDI File; {0, 0} for no file or a file that isn't one.
     */
    static int[] countMidi(byte[] smf) {
        int[] counts = new int[2];
        if (smf == null || smf.length < 14 || smf[0] != 'M' || smf[1] != 'T' || smf[2] != 'h' || smf[3] != 'd') {
            return counts;
        }
        int at = 8 + bigEndian(smf, 4, 4);
        while (at + 8 <= smf.length) {
            int end = Math.min(smf.length, at + 8 + bigEndian(smf, at + 4, 4));
            boolean track = smf[at] == 'M' && smf[at + 1] == 'T' && smf[at + 2] == 'r' && smf[at + 3] == 'k';
            int i = at + 8;
            int status = 0;
            boolean pedalDown = false;
            while (track && i < end) {
                while (i < end && (smf[i] & 0x80) != 0) {
                    i++; // delta time
                }
                i++;
                if (i >= end) {
                    break;
                }
                int b = smf[i] & 0xFF;
                if (b == 0xFF || b == 0xF0 || b == 0xF7) {
                    i += b == 0xFF ? 2 : 1;
                    int len = 0;
                    while (i < end && (smf[i] & 0x80) != 0) {
                        len = (len << 7) | (smf[i++] & 0x7F);
                    }
                    len = (len << 7) | (smf[i++] & 0x7F);
                    i += len;
                    continue;
                }
                if (b >= 0x80) {
                    status = b;
                    i++;
                }
                int kind = status & 0xF0;
                int data1 = smf[i] & 0x7F;
                int data2 = kind == 0xC0 || kind == 0xD0 || i + 1 >= end ? 0 : smf[i + 1] & 0x7F;
                i += kind == 0xC0 || kind == 0xD0 ? 1 : 2;
                if (kind == 0x90 && data2 > 0) {
                    counts[0]++;
                } else if (kind == 0xB0 && data1 == 64) {
                    if (data2 >= 64 && !pedalDown) {
                        counts[1]++;
                    }
                    pedalDown = data2 >= 64;
                }
            }
            at = end;
        }
        return counts;
    }

    private static int bigEndian(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (b[at + i] & 0xFF);
        }
        return v;
    }

    /** Minutes the user practised on the day. */
    private long practiced(String userId, String date) {
        long minutes = 0;
        for (JsonObject p : store.where("practices", "userId", userId)) {
            if (date.equals(Store.str(p, "date"))) {
                minutes += Store.num(p, "minutes");
            }
        }
        return minutes;
    }

    // ---- practice tasks

    /** resultData.type 1 when the user (id) has a teacher, else 0. */
    Reply token(Req req) {
        String id = req.text("id");
        boolean has = !store.where("practiceTasks", "studentId", id).isEmpty()
                || !store.where("yunsClasses", "studentId", id).isEmpty();
        for (JsonObject member : store.where("branchUsers", "userId", id)) {
            has |= Store.str(member, "teacherUserId") != null && !Store.str(member, "teacherUserId").isEmpty();
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", has ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * The student's (id) practice state (UserStateBean): totalTime and totalComplete over all
     * tasks, length and complete of the newest task, and its taskId.
     */
    Reply userState(Req req) {
        String id = req.text("id");
        JsonObject data = new JsonObject();
        long totalTime = 0, totalComplete = 0;
        JsonObject newest = null;
        for (JsonObject task : store.where("practiceTasks", "studentId", id)) {
            JsonObject sum = taskSum(task);
            totalTime += Store.num(sum, "totalTime");
            totalComplete += Store.num(sum, "totalComplete");
            newest = sum;
        }
        data.addProperty("totalTime", totalTime);
        data.addProperty("totalComplete", totalComplete);
        data.addProperty("length", newest == null ? 0 : Store.num(newest, "totalTime"));
        data.addProperty("complete", newest == null ? 0 : Store.num(newest, "totalComplete"));
        if (newest != null) {
            data.addProperty("taskId", Store.str(newest, "taskId"));
        }
        return Reply.ok(data);
    }

    /** The student's (userId) tasks, newest first (PracticeroomBean). */
    Reply taskList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : store.where("practiceTasks", "studentId", req.text("userId"))) {
            out.add(0, taskSum(task));
        }
        return Reply.ok(Store.array(out));
    }

    /** name, taskId, totalTime (planned) and totalComplete (practised on its days) of a task. */
    private JsonObject taskSum(JsonObject task) {
        long time = 0, complete = 0;
        for (JsonObject d : store.where("practiceTaskDays", "taskId", Store.str(task, "id"))) {
            time += Store.num(d, "length");
            complete += practiced(Store.str(task, "studentId"), Store.str(d, "date"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", Store.str(task, "name"));
        o.addProperty("taskId", Store.str(task, "id"));
        o.addProperty("totalTime", time);
        o.addProperty("totalComplete", complete);
        return o;
    }

    /**
     * A teacher (teacherId) gives a student (studentId) a task called name; resultData.id. A
     * lesson of the two in progress gets the task.
     */
    Reply addTask(Req req) {
        JsonObject task = new JsonObject();
        task.addProperty("name", req.text("name"));
        task.addProperty("teacherId", req.text("teacherId"));
        task.addProperty("studentId", req.text("studentId"));
        task.addProperty("createTime", time().format(new Date()));
        store.insert("practiceTasks", task);
        for (JsonObject lesson : store.where("yunsClasses", "studentId", req.text("studentId"))) {
            if (req.text("teacherId").equals(Store.str(lesson, "teacherId")) && !lesson.has("endTime")) {
                lesson.addProperty("task", Store.str(task, "id"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.str(task, "id"));
        return Reply.ok(data);
    }

    /**
     * The days of a task (taskId): details, a JSON array of {date, week, length, AgreedTime},
     * replaces the days it names; classId, when sent, is the lesson the task belongs to.
     */
    Reply addTaskDetail(Req req) {
        String taskId = req.text("taskId");
        if (store.byId("practiceTasks", taskId) == null) {
            return Reply.fail("任务不存在");
        }
        JsonElement details = JsonParser.parseString(req.text("details"));
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject day = Store.pick(e.getAsJsonObject(), "date", "week", "length", "AgreedTime");
            for (JsonObject old : store.where("practiceTaskDays", "taskId", taskId)) {
                if (Store.str(old, "date").equals(Store.str(day, "date"))) {
                    store.all("practiceTaskDays").remove(old);
                }
            }
            day.addProperty("taskId", taskId);
            store.insert("practiceTaskDays", day);
        }
        JsonObject lesson = store.byId("yunsClasses", req.text("classId"));
        if (lesson != null) {
            lesson.addProperty("task", taskId);
        }
        return Reply.ok(taskId);
    }

    /**
     * Each day of a task (taskId) by date (TaskDetailBean): length planned, completeTime
     * practised, planTime practised from the agreed time on, isComplete (0 not yet, 1 done,
     * 2 more than planned), isPlan (1 when planTime covers the day's length).
     */
    Reply taskDetail(Req req) throws ParseException {
        JsonObject task = store.byId("practiceTasks", req.text("taskId"));
        JsonArray list = new JsonArray();
        if (task != null) {
            String studentId = Store.str(task, "studentId");
            for (JsonObject d : sortedDays(task)) {
                String date = Store.str(d, "date");
                long length = Store.num(d, "length");
                long done = practiced(studentId, date);
                long plan = 0;
                String agreed = Store.str(d, "AgreedTime");
                for (JsonObject p : store.where("practices", "userId", studentId)) {
                    String start = Store.str(p, "startTime");
                    if (date.equals(Store.str(p, "date")) && agreed != null && start != null
                            && start.substring(11).compareTo(agreed) >= 0) {
                        plan += Store.num(p, "minutes");
                    }
                }
                JsonObject o = Store.pick(d, "date", "week", "length", "AgreedTime");
                o.addProperty("completeTime", done);
                o.addProperty("planTime", plan);
                o.addProperty("isComplete", done > length ? 2 : done == length && length > 0 ? 1 : 0);
                o.addProperty("isPlan", length > 0 && plan >= length ? 1 : 0);
                o.addProperty("teacherId", Store.str(task, "teacherId"));
                o.addProperty("studentId", studentId);
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /**
     * The days of a task (taskId) for its chart (PractivceRecordListBean): length, completeTime,
     * date, week (1 Sunday .. 7 Saturday), desc, userId (the student).
     */
    Reply record(Req req) throws ParseException {
        JsonObject task = store.byId("practiceTasks", req.text("taskId"));
        JsonArray list = new JsonArray();
        if (task != null) {
            String studentId = Store.str(task, "studentId");
            for (JsonObject d : sortedDays(task)) {
                String date = Store.str(d, "date");
                long length = Store.num(d, "length");
                long done = practiced(studentId, date);
                Calendar c = Calendar.getInstance();
                c.setTime(day().parse(date));
                JsonObject o = new JsonObject();
                o.addProperty("length", length);
                o.addProperty("completeTime", done);
                o.addProperty("date", date);
                o.addProperty("week", c.get(Calendar.DAY_OF_WEEK));
                o.addProperty("desc", "当天练琴任务：" + String.format("%.1f", length / 60f) + "小时，"
                        + (done >= length ? "已完成" : "已练" + String.format("%.1f", done / 60f) + "小时"));
                o.addProperty("userId", studentId);
                list.add(o);
                if (list.size() == 7) {
                    break;
                }
            }
        }
        return Reply.ok(list);
    }

    /**
     * Evaluates a task (taskId) once its last day is past: resultData {taskId, totalTime,
     * totalComplete, finishDays, days}; refused before.
     */
    Reply evaluating(Req req) throws ParseException {
        JsonObject task = store.byId("practiceTasks", req.text("taskId"));
        if (task == null) {
            return Reply.fail("任务不存在");
        }
        List<JsonObject> days = sortedDays(task);
        String today = day().format(new Date());
        if (days.isEmpty() || Store.str(days.get(days.size() - 1), "date").compareTo(today) >= 0) {
            return Reply.fail("任务未完成不能测评");
        }
        int finished = 0;
        for (JsonObject d : days) {
            if (practiced(Store.str(task, "studentId"), Store.str(d, "date")) >= Store.num(d, "length")) {
                finished++;
            }
        }
        JsonObject data = taskSum(task);
        data.addProperty("finishDays", finished);
        data.addProperty("days", days.size());
        task.addProperty("evaluated", time().format(new Date()));
        return Reply.ok(data);
    }

    /** A teacher (teacherId) reminds a student (studentId) to practise. */
    Reply notice(Req req) {
        JsonObject n = new JsonObject();
        n.addProperty("teacherId", req.text("teacherId"));
        n.addProperty("studentId", req.text("studentId"));
        n.addProperty("time", time().format(new Date()));
        store.insert("practiceNotices", n);
        return Reply.ok(Store.str(n, "id"));
    }

    private List<JsonObject> taskDays(String studentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : store.where("practiceTasks", "studentId", studentId)) {
            out.addAll(store.where("practiceTaskDays", "taskId", Store.str(task, "id")));
        }
        return out;
    }

    private List<JsonObject> sortedDays(JsonObject task) {
        List<JsonObject> days = store.where("practiceTaskDays", "taskId", Store.str(task, "id"));
        days.sort((a, b) -> Store.str(a, "date").compareTo(Store.str(b, "date")));
        return days;
    }

    // ---- a lesson in class

    /** A teacher (teacherId) starts a lesson with a student (studentId); resultData.id. */
    Reply addClass(Req req) {
        if (store.byId("users", req.text("studentId")) == null) {
            return Reply.fail("学生不存在");
        }
        JsonObject lesson = new JsonObject();
        lesson.addProperty("teacherId", req.text("teacherId"));
        lesson.addProperty("studentId", req.text("studentId"));
        lesson.addProperty("startTime", time().format(new Date()));
        store.insert("yunsClasses", lesson);
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.str(lesson, "id"));
        return Reply.ok(data);
    }

    /** A lesson (classId): its comments {comments, time} and task (TeachBean). */
    Reply myClassDetail(Req req) {
        JsonObject lesson = store.byId("yunsClasses", req.text("classId"));
        if (lesson == null) {
            return Reply.fail("课程不存在");
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : store.where("yunsClassComments", "classId", req.text("classId"))) {
            comments.add(Store.pick(c, "comments", "time"));
        }
        JsonObject data = new JsonObject();
        data.add("comments", comments);
        if (lesson.has("task")) {
            data.add("task", lesson.get("task"));
        }
        return Reply.ok(data);
    }

    /** A video filmed in a lesson (id): video, videoCover, midiUrl. */
    Reply addVideo(Req req) {
        if (store.byId("yunsClasses", req.text("id")) == null) {
            return Reply.fail("课程不存在");
        }
        JsonObject v = Store.pick(req.params, "video", "videoCover", "midiUrl");
        v.addProperty("classId", req.text("id"));
        store.insert("yunsClassVideos", v);
        return Reply.ok(Store.str(v, "id"));
    }

    /** Ends a lesson (classId) with the stars (num) the teacher gave. */
    Reply endClass(Req req) {
        JsonObject lesson = store.byId("yunsClasses", req.text("classId"));
        if (lesson == null) {
            return Reply.fail("课程不存在");
        }
        lesson.addProperty("num", Store.num(req.params, "num"));
        lesson.addProperty("endTime", time().format(new Date()));
        return Reply.ok(req.text("classId"));
    }

    /** The notes of a lesson (classId), oldest first: {id, comments, time}. */
    Reply comments(Req req) {
        return Reply.ok(Store.array(store.where("yunsClassComments", "classId", req.text("classId"))));
    }

    Reply addComments(Req req) {
        if (store.byId("yunsClasses", req.text("classId")) == null) {
            return Reply.fail("课程不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("classId", req.text("classId"));
        c.addProperty("comments", req.text("comments"));
        c.addProperty("time", time().format(new Date()));
        store.insert("yunsClassComments", c);
        return Reply.ok(Store.str(c, "id"));
    }

    Reply updateComments(Req req) {
        JsonObject c = store.byId("yunsClassComments", req.text("id"));
        if (c == null) {
            return Reply.fail("笔记不存在");
        }
        c.addProperty("comments", req.text("comments"));
        c.addProperty("time", time().format(new Date()));
        return Reply.ok(req.text("id"));
    }

    Reply deleteComments(Req req) {
        if (store.delete("yunsClassComments", "id", req.text("id")) == 0) {
            return Reply.fail("笔记不存在");
        }
        return Reply.ok(req.text("id"));
    }

    /** "HH:mm" of a time "yyyy-MM-dd HH:mm:ss"; "" when there is none. */
    private static String clock(String time) {
        return time == null || time.length() < 16 ? "" : time.substring(11, 16);
    }

    private static SimpleDateFormat day() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    private static SimpleDateFormat time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
