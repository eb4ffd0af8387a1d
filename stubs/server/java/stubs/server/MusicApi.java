package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: works-api song topics, the music library, song likes and play
 * records, master/talent topics; and the old Volley paths of the masters list.
 *
 * Data: "songs" (the music library; midiPath a MIDI file, midiType 1 classic, 2 modern, 4
 * fashion), "songTopics" (song lists: songIds, brief), "songTypes" {id, name, songTopicIds},
 * "musicItems" (score pages {midiId, name, cover}), "songTopicComments" {userId, bizId,
 * bizType 2, comment, createDate}, "songLikes" {userId, bizId, bizType: 1 a song, 2 a song
 * topic, createDate}, "songPlays" {userId, midiId, createDate} (one per user and song, the last
 * play), "worksTopics" (masters type 1, talents type 2) and "topicWorks" {worksTopicId, worksId}.
 * A request that needs a user and has none is answered 1001 "参数错误", which the screens take
 * for "log in first".
 */
public class MusicApi {

    private final Store store;

    public MusicApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("works-api/works/getSongTopic", this::getSongTopic);
        routes.put("works-api/works/getSongTopicByTypeList", this::getSongTopicByTypeList);
        routes.put("works-api/works/getSongTopicDetail", this::getSongTopicDetail);
        routes.put("works-api/works/getSongTopicCommentList", this::getSongTopicCommentList);
        routes.put("works-api/works/addSongTopicComment", this::addSongTopicComment);
        routes.put("works-api/works/getMusicLibraryList", this::getMusicLibraryList);
        routes.put("works-api/works/getMusicLibraryDetail", this::getMusicLibraryDetail);
        routes.put("works-api/works/getWorksMidiMusicitemList", this::getWorksMidiMusicitemList);
        routes.put("works-api/works/addSongLike", this::addSongLike);
        routes.put("works-api/works/delSongLike", this::delSongLike);
        routes.put("works-api/works/getSongLikeList", this::getSongLikeList);
        routes.put("works-api/works/getSongTopicLikeList", this::getSongTopicLikeList);
        routes.put("works-api/works/addSongPlay", this::addSongPlay);
        routes.put("works-api/works/getSongPlayList", this::getSongPlayList);
        routes.put("works-api/works/delSongPlay", this::delSongPlay);
        routes.put("works-api/works/getWorksTopicList", this::getWorksTopicList);
        routes.put("works-api/works/getWorksTopicDetail", this::getWorksTopicDetail);
        routes.put("wk/work/getMoreMasterWork", this::getMoreMasterWork);
        routes.put("yuser/getMoreUserInfo", this::getMoreUserInfo);
    }

    /** The song types, each with its song topics: [{id, name, songTopicList}]. */
    Reply getSongTopic(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject type : store.all("songTypes")) {
            JsonObject bean = Store.pick(type, "id", "name");
            bean.add("songTopicList", Store.array(topicsOf(type)));
            out.add(bean);
        }
        return Reply.ok(out);
    }

    /** The song topics of one type (?songtypeId): [{id, name, cover}]. */
    Reply getSongTopicByTypeList(Req req) {
        return Reply.ok(Store.array(topicsOf(store.byId("songTypes", req.text("songtypeId")))));
    }

    /**
     * A song topic (?songTopicId, userId) with its songs: playNum (the plays of its songs),
     * commentNum, collectNum (users who liked it), iscollect "1" when userId did.
     */
    Reply getSongTopicDetail(Req req) {
        JsonObject topic = store.byId("songTopics", req.text("songTopicId"));
        if (topic == null) {
            return Reply.fail("歌单不存在");
        }
        String topicId = Store.str(topic, "id");
        JsonObject data = Store.pick(topic, "name", "cover", "brief");
        JsonArray songList = new JsonArray();
        long plays = 0;
        for (JsonObject song : songsOf(topic)) {
            plays += Store.num(song, "playAmount");
            JsonObject item = new JsonObject();
            item.addProperty("midiId", Store.str(song, "id"));
            item.addProperty("worksName", Store.str(song, "worksName"));
            item.addProperty("authorName", Store.str(song, "authorName"));
            item.addProperty("cover", cover(song));
            item.addProperty("midiPath", Store.str(song, "midiPath"));
            item.addProperty("iscollect", likeOf(req.userId(), "1", Store.str(song, "id")) == null ? "0" : "1");
            songList.add(item);
        }
        data.addProperty("playNum", plays);
        data.addProperty("commentNum", comments(topicId).size());
        data.addProperty("collectNum", likes("2", topicId).size());
        data.addProperty("iscollect", likeOf(req.userId(), "2", topicId) == null ? "0" : "1");
        data.add("songList", songList);
        return Reply.ok(data);
    }

    /** Comments on a song topic (JSON {bizId, bizType, page}), newest first, with the author. */
    Reply getSongTopicCommentList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(comments(req.text("bizId")))) {
            JsonObject bean = Store.pick(c, "userId", "comment", "createDate");
            JsonObject user = store.byId("users", Store.str(c, "userId"));
            if (user != null) {
                bean.addProperty("niceng", Store.str(user, "niceng"));
                bean.addProperty("headpic", Store.str(user, "headpic"));
            }
            out.add(bean);
        }
        return Reply.page(req, out);
    }

    /** A comment on a song topic (JSON {comment, userId, bizId, bizType 2}). */
    Reply addSongTopicComment(Req req) {
        if (req.userId().isEmpty()) {
            return needLogin();
        }
        if (store.byId("songTopics", req.text("bizId")) == null) {
            return Reply.fail("歌单不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", req.userId());
        c.addProperty("bizId", req.text("bizId"));
        c.addProperty("bizType", "2");
        c.addProperty("comment", req.text("comment"));
        c.addProperty("createDate", now());
        store.insert("songTopicComments", c);
        return Reply.envelope("0", "评论成功", new JsonPrimitive(Store.str(c, "id")));
    }

    /**
     * The music library, one page (JSON {keyword, midiType, userId, page}): keyword keeps the
     * songs whose name or author holds it, midiType keeps one kind. Items are SelectionData.
     */
    Reply getMusicLibraryList(Req req) {
        String keyword = req.text("keyword").trim();
        String type = req.text("midiType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject song : store.all("songs")) {
            if (!type.isEmpty() && !type.equals(Store.str(song, "midiType"))) {
                continue;
            }
            if (!keyword.isEmpty() && !(text(song, "worksName").contains(keyword) || text(song, "authorName").contains(keyword))) {
                continue;
            }
            JsonObject item = Store.pick(song, "id", "worksName", "authorName", "coverMin", "coverMax", "midiPath", "playAmount");
            item.addProperty("iscollect", likeOf(req.userId(), "1", Store.str(song, "id")) == null ? "0" : "1");
            out.add(item);
        }
        return Reply.page(req, out);
    }

    /** One song (?midiId, userId): coverMax, worksName, authorName, iscollect 1 when liked. */
    Reply getMusicLibraryDetail(Req req) {
        JsonObject song = store.byId("songs", req.text("midiId"));
        if (song == null) {
            return Reply.fail("歌曲不存在");
        }
        JsonObject data = Store.pick(song, "id", "worksName", "authorName", "coverMax", "midiPath");
        data.addProperty("iscollect", likeOf(req.userId(), "1", Store.str(song, "id")) == null ? 0 : 1);
        return Reply.ok(data);
    }

    /** The score pages of a song (?midiId): [{id, name, cover}]. */
    Reply getWorksMidiMusicitemList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject page : store.where("musicItems", "midiId", req.text("midiId"))) {
            out.add(Store.pick(page, "id", "name", "cover"));
        }
        return Reply.ok(Store.array(out));
    }

    /** Likes a song (bizType 1) or a song topic (bizType 2) (JSON {userId, bizId, bizType}). */
    Reply addSongLike(Req req) {
        String userId = req.userId();
        if (userId.isEmpty()) {
            return needLogin();
        }
        String bizType = req.text("bizType");
        String bizId = req.text("bizId");
        if (store.byId("1".equals(bizType) ? "songs" : "songTopics", bizId) == null) {
            return Reply.fail("收藏的内容不存在");
        }
        if (likeOf(userId, bizType, bizId) != null) {
            return Reply.fail("已经收藏过了");
        }
        JsonObject like = new JsonObject();
        like.addProperty("userId", userId);
        like.addProperty("bizId", bizId);
        like.addProperty("bizType", bizType);
        like.addProperty("createDate", now());
        store.insert("songLikes", like);
        return Reply.envelope("0", "收藏成功", new JsonPrimitive(Store.str(like, "id")));
    }

    /** Takes back a like (?userId, likeId). */
    Reply delSongLike(Req req) {
        return delete("songLikes", req, req.text("likeId"));
    }

    /** The songs userId liked, newest first, one page: SongLikeBean {id (the like), bizId, ...}. */
    Reply getSongLikeList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : newestFirst(likesOf(req.userId(), "1"))) {
            JsonObject song = store.byId("songs", Store.str(like, "bizId"));
            if (song != null) {
                JsonObject bean = songItem(song);
                bean.addProperty("id", Store.str(like, "id"));
                bean.addProperty("bizId", Store.str(song, "id"));
                out.add(bean);
            }
        }
        return Reply.page(req, out);
    }

    /** The song topics userId liked, newest first, one page: {id (the like), bizId, name, cover}. */
    Reply getSongTopicLikeList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : newestFirst(likesOf(req.userId(), "2"))) {
            JsonObject topic = store.byId("songTopics", Store.str(like, "bizId"));
            if (topic != null) {
                JsonObject bean = Store.pick(topic, "name", "cover");
                bean.addProperty("id", Store.str(like, "id"));
                bean.addProperty("bizId", Store.str(topic, "id"));
                out.add(bean);
            }
        }
        return Reply.page(req, out);
    }

    /** A play of a song (?userId, midiId): the user's record of it moves to the top; plays + 1. */
    Reply addSongPlay(Req req) {
        String userId = req.userId();
        if (userId.isEmpty()) {
            return needLogin();
        }
        JsonObject song = store.byId("songs", req.text("midiId"));
        if (song == null) {
            return Reply.fail("歌曲不存在");
        }
        song.addProperty("playAmount", Store.num(song, "playAmount") + 1);
        JsonObject play = null;
        for (JsonObject p : store.where("songPlays", "userId", userId)) {
            if (req.text("midiId").equals(Store.str(p, "midiId"))) {
                play = p;
            }
        }
        if (play == null) {
            play = new JsonObject();
            play.addProperty("userId", userId);
            play.addProperty("midiId", req.text("midiId"));
        } else {
            store.all("songPlays").remove(play);
        }
        play.addProperty("createDate", now());
        store.insert("songPlays", play);
        return Reply.ok(Store.str(play, "id"));
    }

    /** The songs userId played, last played first, one page: SongPlayBean {id (the record), midiId, ...}. */
    Reply getSongPlayList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject play : newestFirst(store.where("songPlays", "userId", req.userId()))) {
            JsonObject song = store.byId("songs", Store.str(play, "midiId"));
            if (song != null) {
                JsonObject bean = songItem(song);
                bean.addProperty("id", Store.str(play, "id"));
                bean.addProperty("midiId", Store.str(song, "id"));
                out.add(bean);
            }
        }
        return Reply.page(req, out);
    }

    /** Deletes a play record (?userId, playId). */
    Reply delSongPlay(Req req) {
        return delete("songPlays", req, req.text("playId"));
    }

    /** Master (type 1) or talent (type 2) topics, one page (JSON {type, page}). */
    Reply getWorksTopicList(Req req) {
        return Reply.page(req, store.where("worksTopics", "type", req.text("type")));
    }

    /** A master/talent topic (?id): {worksTopic, userDynamicList} (its works as UserDynamic). */
    Reply getWorksTopicDetail(Req req) {
        JsonObject topic = store.byId("worksTopics", req.text("id"));
        if (topic == null) {
            return Reply.fail("专题不存在");
        }
        JsonArray works = new JsonArray();
        for (JsonObject link : store.where("topicWorks", "worksTopicId", Store.str(topic, "id"))) {
            JsonObject work = store.byId("works", Store.str(link, "worksId"));
            if (work != null) {
                works.add(Store.pick(WorksApi.worksBean(store, work, req.userId()),
                        "id", "title", "userName", "playAmount", "videoCover"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("worksTopic", topic);
        data.add("userDynamicList", works);
        return Reply.ok(data);
    }

    /** Old Volley list of master works (?type=2&pages=): {"data": [MMasterData]}. */
    Reply getMoreMasterWork(Req req) {
        return masterWorks("1");
    }

    /** Old Volley list of talent works (?type=1&pages=): {"data": [MMasterData]}. */
    Reply getMoreUserInfo(Req req) {
        return masterWorks("2");
    }

    /** The works of every topic of a type as {worksName, authorName, playAmount, coverMin}. */
    private Reply masterWorks(String topicType) {
        JsonArray data = new JsonArray();
        for (JsonObject topic : store.where("worksTopics", "type", topicType)) {
            for (JsonObject link : store.where("topicWorks", "worksTopicId", Store.str(topic, "id"))) {
                JsonObject work = store.byId("works", Store.str(link, "worksId"));
                if (work != null) {
                    JsonObject bean = WorksApi.worksBean(store, work, "");
                    JsonObject item = new JsonObject();
                    item.addProperty("worksName", Store.str(bean, "title"));
                    item.addProperty("authorName", Store.str(bean, "userName"));
                    item.addProperty("playAmount", Store.num(bean, "playAmount"));
                    item.addProperty("coverMin", Store.str(bean, "videoCover"));
                    data.add(item);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Reply(200, body);
    }

    private Reply delete(String collection, Req req, String id) {
        JsonObject item = store.byId(collection, id);
        if (item == null || !req.userId().equals(Store.str(item, "userId"))) {
            return Reply.fail("记录不存在");
        }
        store.delete(collection, "id", id);
        return Reply.envelope("0", "删除成功", new JsonPrimitive(id));
    }

    /** A song as the list beans have it: name, authorName, cover, midiPath. */
    private JsonObject songItem(JsonObject song) {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", Store.str(song, "worksName"));
        bean.addProperty("authorName", Store.str(song, "authorName"));
        bean.addProperty("cover", cover(song));
        bean.addProperty("midiPath", Store.str(song, "midiPath"));
        return bean;
    }

    /** The small cover, else the large one. */
    private static String cover(JsonObject song) {
        String min = Store.str(song, "coverMin");
        return min == null || min.isEmpty() ? Store.str(song, "coverMax") : min;
    }

    private List<JsonObject> topicsOf(JsonObject type) {
        List<JsonObject> topics = new ArrayList<>();
        if (type != null && type.has("songTopicIds")) {
            for (JsonElement id : type.getAsJsonArray("songTopicIds")) {
                JsonObject topic = store.byId("songTopics", id.getAsString());
                if (topic != null) {
                    topics.add(Store.pick(topic, "id", "name", "cover"));
                }
            }
        }
        return topics;
    }

    private List<JsonObject> songsOf(JsonObject topic) {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement id : topic.getAsJsonArray("songIds")) {
            JsonObject song = store.byId("songs", id.getAsString());
            if (song != null) {
                songs.add(song);
            }
        }
        return songs;
    }

    private List<JsonObject> comments(String topicId) {
        return store.where("songTopicComments", "bizId", topicId);
    }

    private List<JsonObject> likes(String bizType, String bizId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : store.where("songLikes", "bizId", bizId)) {
            if (bizType.equals(Store.str(like, "bizType"))) {
                out.add(like);
            }
        }
        return out;
    }

    private List<JsonObject> likesOf(String userId, String bizType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : store.where("songLikes", "userId", userId)) {
            if (bizType.equals(Store.str(like, "bizType"))) {
                out.add(like);
            }
        }
        return out;
    }

    private JsonObject likeOf(String userId, String bizType, String bizId) {
        for (JsonObject like : likes(bizType, bizId)) {
            if (userId.equals(Store.str(like, "userId"))) {
                return like;
            }
        }
        return null;
    }

    /** Newest first by createDate, the later of two equal dates (the later insert) first. */
    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        Collections.reverse(sorted);
        Collections.sort(sorted, (a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
        return sorted;
    }

    private static String text(JsonObject o, String field) {
        String s = Store.str(o, field);
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Reply needLogin() {
        return Reply.envelope("1001", "参数错误", null);
    }
}
