package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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
 * {userId, aUserId}: userId follows aUserId, "worksCollects" {worksId, userId, createTime}
 * (a user's collected works), "worksReplies" {commentId, userId, content, createTime}.
 * A released work also keeps videoPath, midiPath (addresses of its uploaded files), author,
 * bizType and bizId as the app sends them.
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
        routes.put("works-api/works/getMyWorksList", this::getMyWorksList);
        routes.put("works-api/works/getWorksDetail", this::getWorksDetail);
        routes.put("works-api/works/releaseWorks", this::releaseWorks);
        routes.put("works-api/works/deleteWorks", this::deleteWorks);
        routes.put("works-api/works/doWorksLike", this::doWorksLike);
        routes.put("works-api/works/getWorksLikeList", this::getWorksLikeList);
        routes.put("works-api/works/doWorksCollect", this::doWorksCollect);
        routes.put("works-api/works/doWorksShare", this::doWorksShare);
        routes.put("works-api/works/doWorksComment", this::doWorksComment);
        routes.put("works-api/works/getWorksCommentList", this::getWorksCommentList);
        routes.put("works-api/works/doWorksCommentReply", this::doWorksCommentReply);
        routes.put("works-api/works/getWorksCommentReplyList", this::getWorksCommentReplyList);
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
            if (!inCircle(w) || !type.isEmpty() && !type.equals(Store.str(w, "communitytypeId"))) {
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
            if (inCircle(w) && followed.contains(Store.str(w, "userId"))) {
                out.add(worksBean(w, req.userId()));
            }
        }
        return Reply.page(req, out);
    }

    /** The circle works of one user (JSON body {userId, page}), newest first; isLike for the asking user. */
    Reply getMyWorksList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(store.where("works", "userId", req.text("userId")))) {
            if (inCircle(w)) {
                out.add(worksBean(w, viewer(req)));
            }
        }
        return Reply.page(req, out);
    }

    /**
     * One work (userId, worksId) as GsongetWorksDetailBean: the WorksBean fields with videoPath,
     * isCollect "1" when userId collected it and isAttr "1" when userId follows its author.
     */
    Reply getWorksDetail(Req req) {
        JsonObject w = store.byId("works", req.text("worksId"));
        if (w == null) {
            return Reply.fail("作品不存在或已删除");
        }
        String me = req.userId();
        JsonObject bean = worksBean(w, me);
        bean.addProperty("isCollect", mine("worksCollects", Store.str(w, "id"), me) != null ? "1" : "0");
        bean.addProperty("isAttr", "0");
        for (JsonObject f : store.where("follows", "userId", me)) {
            if (Store.str(w, "userId").equals(Store.str(f, "aUserId"))) {
                bean.addProperty("isAttr", "1");
            }
        }
        return Reply.ok(bean);
    }

    /**
     * Publishes a work (JSON body {userId, title, content, videoCover, videoPath, midiPath,
     * author, communitytypeId, bizType, bizId, version}); resultData is its id.
     */
    Reply releaseWorks(Req req) {
        if (store.byId("users", req.userId()) == null) {
            return Reply.fail("用户不存在");
        }
        if (req.text("title").trim().isEmpty()) {
            return Reply.fail("作品名称不能为空");
        }
        JsonObject w = new JsonObject();
        w.addProperty("userId", req.userId());
        for (String f : new String[]{"title", "content", "videoCover", "videoPath", "midiPath", "author",
                "communitytypeId", "bizType", "bizId"}) {
            w.addProperty(f, req.text(f).trim());
        }
        w.addProperty("createTime", now());
        w.addProperty("isChoice", "0");
        w.addProperty("isGrant", "0");
        w.addProperty("playAmount", 0);
        w.addProperty("shareAmount", 0);
        store.insert("works", w);
        return Reply.ok(Store.str(w, "id"));
    }

    /** The author deletes a work (userId, worksId), with its likes, collects and comments. */
    Reply deleteWorks(Req req) {
        JsonObject w = store.byId("works", req.text("worksId"));
        if (w == null) {
            return Reply.fail("作品不存在或已删除");
        }
        if (!req.userId().equals(Store.str(w, "userId"))) {
            return Reply.fail("只能删除自己的作品");
        }
        String id = Store.str(w, "id");
        store.all("works").remove(w);
        store.delete("worksLikes", "worksId", id);
        store.delete("worksCollects", "worksId", id);
        for (JsonObject c : store.where("worksComments", "worksId", id)) {
            store.delete("worksReplies", "commentId", Store.str(c, "id"));
        }
        store.delete("worksComments", "worksId", id);
        return Reply.ok((String) null);
    }

    /** userId likes worksId (once). */
    Reply doWorksLike(Req req) {
        JsonObject w = store.byId("works", req.text("worksId"));
        if (w == null || store.byId("users", req.userId()) == null) {
            return Reply.fail("作品不存在或已删除");
        }
        if (mine("worksLikes", Store.str(w, "id"), req.userId()) != null) {
            return Reply.fail("已经点过赞了");
        }
        return Reply.ok(Store.str(store.insert("worksLikes", link(w, req)), "id"));
    }

    /** The users who liked a work (JSON body {worksId, page}), the latest first (UserInfoData). */
    Reply getWorksLikeList(Req req) {
        List<JsonObject> likes = new ArrayList<>(store.where("worksLikes", "worksId", req.text("worksId")));
        Collections.reverse(likes);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : likes) {
            JsonObject user = store.byId("users", Store.str(like, "userId"));
            if (user != null) {
                out.add(Store.pick(user, "id", "niceng", "headpic"));
            }
        }
        return Reply.page(req, out);
    }

    /** Collects a work for userId, or takes it out of the collection when it is in. */
    Reply doWorksCollect(Req req) {
        JsonObject w = store.byId("works", req.text("worksId"));
        if (w == null || store.byId("users", req.userId()) == null) {
            return Reply.fail("作品不存在或已删除");
        }
        JsonObject c = mine("worksCollects", Store.str(w, "id"), req.userId());
        if (c != null) {
            store.all("worksCollects").remove(c);
            return Reply.ok("0");
        }
        store.insert("worksCollects", link(w, req));
        return Reply.ok("1");
    }

    /** Counts one share of a work. */
    Reply doWorksShare(Req req) {
        JsonObject w = store.byId("works", req.text("worksId"));
        if (w == null) {
            return Reply.fail("作品不存在或已删除");
        }
        w.addProperty("shareAmount", Store.num(w, "shareAmount") + 1);
        return Reply.ok(String.valueOf(Store.num(w, "shareAmount")));
    }

    /** A comment of userId on worksId (content). */
    Reply doWorksComment(Req req) {
        JsonObject w = store.byId("works", req.text("worksId"));
        if (w == null || store.byId("users", req.userId()) == null) {
            return Reply.fail("作品不存在或已删除");
        }
        if (req.text("content").trim().isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        JsonObject c = link(w, req);
        c.addProperty("content", req.text("content").trim());
        return Reply.ok(Store.str(store.insert("worksComments", c), "id"));
    }

    /**
     * The comments of a work (JSON body {worksId, page}), newest first, with the commenter's
     * niceng and headpic and the number of replies (replyAmount).
     */
    Reply getWorksCommentList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(store.where("worksComments", "worksId", req.text("worksId")))) {
            JsonObject bean = c.deepCopy();
            JsonObject user = store.byId("users", Store.str(c, "userId"));
            if (user != null) {
                bean.addProperty("niceng", Store.str(user, "niceng"));
                bean.addProperty("headpic", Store.str(user, "headpic"));
            }
            bean.addProperty("replyAmount", store.where("worksReplies", "commentId", Store.str(c, "id")).size());
            out.add(bean);
        }
        return Reply.page(req, out);
    }

    /** A reply of userId to a comment (JSON body {userId, commentId, content}). */
    Reply doWorksCommentReply(Req req) {
        if (store.byId("worksComments", req.text("commentId")) == null || store.byId("users", req.userId()) == null) {
            return Reply.fail("评论不存在或已删除");
        }
        if (req.text("content").trim().isEmpty()) {
            return Reply.fail("回复内容不能为空");
        }
        JsonObject r = new JsonObject();
        r.addProperty("commentId", req.text("commentId"));
        r.addProperty("userId", req.userId());
        r.addProperty("content", req.text("content").trim());
        r.addProperty("createTime", now());
        return Reply.ok(Store.str(store.insert("worksReplies", r), "id"));
    }

    /** The replies to a comment (JSON body {commentId, page}), oldest first, with niceng. */
    Reply getWorksCommentReplyList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("worksReplies", "commentId", req.text("commentId"))) {
            JsonObject bean = r.deepCopy();
            JsonObject user = store.byId("users", Store.str(r, "userId"));
            bean.addProperty("niceng", user == null ? "" : Store.str(user, "niceng"));
            out.add(bean);
        }
        return Reply.page(req, out);
    }

    /**
     * A work of the music circle: one released there (bizType 1) or kept without a bizType;
     * homework, competition entries and open classes (bizType 3, 2, 4) are listed by their own
     * screens.
     */
    static boolean inCircle(JsonObject work) {
        String bizType = Store.str(work, "bizType");
        return bizType == null || bizType.isEmpty() || "1".equals(bizType);
    }

    /** The item of a like/collect collection that links this work and user, or null. */
    private JsonObject mine(String collection, String worksId, String userId) {
        for (JsonObject o : store.where(collection, "worksId", worksId)) {
            if (userId.equals(Store.str(o, "userId"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject link(JsonObject work, Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("worksId", Store.str(work, "id"));
        o.addProperty("userId", req.userId());
        o.addProperty("createTime", now());
        return o;
    }

    /** The user who asks (the userId header of every Retrofit request). */
    private static String viewer(Req req) {
        String id = req.header("userId");
        return id == null ? "" : id;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
