package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend API: works-api (music hall home, music circle categories and works).
 *
 * Data: "ads" (MusicClassBanner), "worksTopics" (MusicHomeMaster; type "1" masters, "2"
 * talents), "songs" (MidiBean), "songTopics" (WorksSongTopicBean, with songIds; recommend "1"
 * puts one on the home page), "communitytypes" (work categories {id, name}), "works" (a user's
 * performance: userId, title, content, createTime, videoCover, communitytypeId, isChoice "1" for
 * the chosen ones, isGrant "1" for master-class works, playAmount, shareAmount), "worksLikes"
 * {worksId, userId}, "worksComments" {worksId, userId, content, createTime}, "follows"
 * {userId, aUserId}: userId follows aUserId.
 */
public class WorksApi {

    /** The app opens the home page's song list as song topic "2" (MusicHomeListAdapter). */
    static final String HOME_SONG_TOPIC = "2";

    private final Store store;

    public WorksApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("works-api/works/index", this::index);
        routes.put("works-api/works/getWorksMusicCommunitytypeList", this::getWorksMusicCommunitytypeList);
        routes.put("works-api/works/getUserDynamicList", this::getUserDynamicList);
        routes.put("works-api/works/getUserDynamicAttrList", this::getUserDynamicAttrList);
    }

    /**
     * Music hall home (MusicRoomBeanGson): adList, topicList1 (masters), topicList2 (talents),
     * midiList (the songs of the home song topic), songTopicList (the recommended song topics).
     */
    Reply index(Req req) {
        JsonObject data = new JsonObject();
        data.add("adList", Store.array(store.all("ads")));
        data.add("topicList1", Store.array(store.where("worksTopics", "type", "1")));
        data.add("topicList2", Store.array(store.where("worksTopics", "type", "2")));
        data.add("midiList", Store.array(songsOf(store.byId("songTopics", HOME_SONG_TOPIC))));
        data.add("songTopicList", Store.array(store.where("songTopics", "recommend", "1")));
        return Reply.ok(data);
    }

    /** Music circle categories (GsonYyqfengleiBean): [{id, name}]. */
    Reply getWorksMusicCommunitytypeList(Req req) {
        return Reply.ok(Store.array(store.all("communitytypes")));
    }

    /**
     * Music circle works, newest first, one page (JSON body {keyword, isChoice, communitytypeId,
     * userId, page {pageNo, pageSize}}): communitytypeId keeps one category, isChoice 1 keeps the
     * chosen works, keyword keeps works whose title, text or author name holds it.
     */
    Reply getUserDynamicList(Req req) {
        String type = req.text("communitytypeId");
        boolean choice = "1".equals(req.text("isChoice"));
        String keyword = req.text("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(store.all("works"))) {
            if (!type.isEmpty() && !type.equals(Store.str(w, "communitytypeId"))) {
                continue;
            }
            if (choice && !"1".equals(Store.str(w, "isChoice"))) {
                continue;
            }
            JsonObject bean = worksBean(w, req.userId());
            if (!keyword.isEmpty() && !(text(bean, "title").contains(keyword)
                    || text(bean, "content").contains(keyword) || text(bean, "userName").contains(keyword))) {
                continue;
            }
            out.add(bean);
        }
        return Reply.page(req, out);
    }

    /** Works of the users that userId follows, newest first, one page (JSON body {userId, page}). */
    Reply getUserDynamicAttrList(Req req) {
        Set<String> followed = new HashSet<>();
        for (JsonObject f : store.where("follows", "userId", req.userId())) {
            followed.add(Store.str(f, "aUserId"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(store.all("works"))) {
            if (followed.contains(Store.str(w, "userId"))) {
                out.add(worksBean(w, req.userId()));
            }
        }
        return Reply.page(req, out);
    }

    /**
     * A work as WorksBean: the stored fields with the author's name (userName), headpic and
     * heatAmount, the counts of likes and comments, and isLike "1" when viewerId liked it.
     */
    public static JsonObject worksBean(Store store, JsonObject work, String viewerId) {
        JsonObject bean = work.deepCopy();
        String id = Store.str(work, "id");
        JsonObject author = store.byId("users", Store.str(work, "userId"));
        if (author != null) {
            bean.addProperty("userName", Store.str(author, "niceng"));
            bean.addProperty("headpic", Store.str(author, "headpic"));
            bean.addProperty("heatAmount", Store.num(author, "heatAmount"));
        }
        List<JsonObject> likes = store.where("worksLikes", "worksId", id);
        bean.addProperty("likeAmount", likes.size());
        bean.addProperty("commentAmount", store.where("worksComments", "worksId", id).size());
        String isLike = "0";
        for (JsonObject like : likes) {
            if (viewerId.equals(Store.str(like, "userId"))) {
                isLike = "1";
            }
        }
        bean.addProperty("isLike", isLike);
        return bean;
    }

    private JsonObject worksBean(JsonObject work, String viewerId) {
        return worksBean(store, work, viewerId);
    }

    /** The songs of a song topic, in the order of its songIds. */
    List<JsonObject> songsOf(JsonObject topic) {
        List<JsonObject> songs = new ArrayList<>();
        if (topic != null && topic.has("songIds")) {
            for (JsonElement id : topic.getAsJsonArray("songIds")) {
                JsonObject song = store.byId("songs", id.getAsString());
                if (song != null) {
                    songs.add(song);
                }
            }
        }
        return songs;
    }

    /** A copy of the list sorted by createTime ("yyyy-MM-dd HH:mm:ss"), newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
        return sorted;
    }

    private static String text(JsonObject o, String field) {
        String s = Store.str(o, field);
        return s == null ? "" : s;
    }
}
