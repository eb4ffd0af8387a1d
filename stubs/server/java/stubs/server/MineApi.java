package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend API: the Mine tab's lists of works-api, my favourites and my
 * comments, read from the works data (see WorksApi): "works", "worksComments" {worksId, userId,
 * content, createTime} (with their "worksReplies" {commentId, ...}) and "worksCollects"
 * {worksId, userId, createTime}.
 */
public class MineApi {

    private final Store store;

    public MineApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("works-api/works/getMyCollectList", this::getMyCollectList);
        routes.put("works-api/works/getMyWorksCommentList", this::getMyWorksCommentList);
        routes.put("works-api/works/delWorksComment", this::delWorksComment);
    }

    /**
     * The works userId collected, last collected first, one page (JSON body {userId, page}):
     * MyCollect {worksId, title, authorName, createTime (of the work), videoCover}.
     */
    Reply getMyCollectList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : WorksApi.newestFirst(store.where("worksCollects", "userId", req.userId()))) {
            JsonObject work = store.byId("works", Store.str(c, "worksId"));
            if (work == null) {
                continue;
            }
            JsonObject item = Store.pick(work, "title", "createTime", "videoCover");
            item.addProperty("worksId", Store.str(work, "id"));
            JsonObject author = store.byId("users", Store.str(work, "userId"));
            item.addProperty("authorName", author == null ? "" : Store.str(author, "niceng"));
            out.add(item);
        }
        return Reply.page(req, out);
    }

    /**
     * The comments userId wrote on works, newest first, one page (JSON body {userId, page}):
     * MyComment {id, worksId, plContent, plTime, videoCover (of the work)}.
     */
    Reply getMyWorksCommentList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : WorksApi.newestFirst(store.where("worksComments", "userId", req.userId()))) {
            JsonObject work = store.byId("works", Store.str(c, "worksId"));
            JsonObject item = Store.pick(c, "id", "worksId");
            item.addProperty("plContent", Store.str(c, "content"));
            item.addProperty("plTime", Store.str(c, "createTime"));
            item.addProperty("videoCover", work == null ? "" : Store.str(work, "videoCover"));
            out.add(item);
        }
        return Reply.page(req, out);
    }

    /** Deletes a comment (commentId) that userId wrote. */
    Reply delWorksComment(Req req) {
        JsonObject c = store.byId("worksComments", req.text("commentId"));
        if (c == null || !req.userId().equals(Store.str(c, "userId"))) {
            return Reply.fail("评论不存在");
        }
        store.all("worksComments").remove(c);
        store.delete("worksReplies", "commentId", req.text("commentId"));
        return Reply.ok(req.text("commentId"));
    }
}
