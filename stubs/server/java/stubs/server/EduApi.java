package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: edu-api (piano classroom).
 *
 * Data: "openClasses" (OpenClassBean: a teacher's (userId) open class with title, content,
 * createTime, branchName, branchLogo, videoCover, auditStatus 2 when approved, playAmount),
 * "practices" {userId, date "yyyy-MM-dd", minutes} (practice time on the piano), the works with
 * isGrant "1" (master-class works) and the users' painoId (the bound piano).
 */
public class EduApi {

    /** How many open classes the classroom page lists. */
    static final int HOME_OPEN_CLASSES = 4;

    private final Store store;

    public EduApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("edu-api/edu/getEduInfo", this::getEduInfo);
    }

    /**
     * Classroom page (GsonYSKTBean) for userId: learnTime (all practice), currentTime (today),
     * weekTime (this week), in minutes; isBind "1" when the user has bound a piano; grantLock "1"
     * (master-class works locked) unless a piano is bound; classList; openClassList (the newest
     * approved open classes); grantList (master-class works: id, title, niceng, headpic,
     * videoCover).
     */
    Reply getEduInfo(Req req) {
        String userId = req.userId();
        JsonObject user = store.byId("users", userId);
        String painoId = user == null ? null : Store.str(user, "painoId");
        boolean bound = painoId != null && !painoId.isEmpty();
        long[] minutes = practiceMinutes(store, userId);

        List<JsonObject> open = new ArrayList<>();
        for (JsonObject c : WorksApi.newestFirst(store.all("openClasses"))) {
            if (Store.num(c, "auditStatus") == ClassroomApi.AUDIT_PASSED && open.size() < HOME_OPEN_CLASSES) {
                open.add(openClassBean(store, c));
            }
        }

        JsonObject data = new JsonObject();
        data.addProperty("learnTime", String.valueOf(minutes[0]));
        data.addProperty("currentTime", String.valueOf(minutes[1]));
        data.addProperty("weekTime", String.valueOf(minutes[2]));
        data.addProperty("isBind", bound ? "1" : "0");
        data.addProperty("grantLock", bound ? "0" : "1");
        data.add("classList", new JsonArray());
        data.add("openClassList", Store.array(open));
        data.add("grantList", Store.array(grants(store)));
        return Reply.ok(data);
    }

    /** userId's practice minutes: all, today, this week. */
    static long[] practiceMinutes(Store store, String userId) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(cal.getTime());
        // back to this week's Monday (Sunday ends the week)
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String monday = day.format(cal.getTime());
        long learn = 0, current = 0, week = 0;
        for (JsonObject p : store.where("practices", "userId", userId)) {
            String date = Store.str(p, "date");
            long minutes = Store.num(p, "minutes");
            learn += minutes;
            if (today.equals(date)) {
                current += minutes;
            }
            if (date != null && date.compareTo(monday) >= 0 && date.compareTo(today) <= 0) {
                week += minutes;
            }
        }
        return new long[]{learn, current, week};
    }

    /** Master-class works (GrantListBean: id, title, niceng, headpic, videoCover), newest first. */
    static List<JsonObject> grants(Store store) {
        List<JsonObject> grants = new ArrayList<>();
        for (JsonObject w : WorksApi.newestFirst(store.where("works", "isGrant", "1"))) {
            JsonObject g = Store.pick(w, "id", "title", "videoCover");
            JsonObject author = store.byId("users", Store.str(w, "userId"));
            if (author != null) {
                g.add("niceng", author.get("niceng"));
                g.add("headpic", author.get("headpic"));
            }
            grants.add(g);
        }
        return grants;
    }

    /** An open class as OpenClassBean: the stored fields with author, the teacher's name. */
    public static JsonObject openClassBean(Store store, JsonObject c) {
        JsonObject bean = c.deepCopy();
        JsonObject teacher = store.byId("users", Store.str(c, "userId"));
        if (teacher != null) {
            bean.add("author", teacher.get("niceng"));
        }
        return bean;
    }
}
