package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in API server for one status: its detail, its comments (flat, and as
 * floors: each comment is a floor that shows the chain of comments it answers), its retweets,
 * commenting, replying and retweeting, favouriting, deleting, its thread of comments as floors
 * (/gentie/show), the preview of a linked article, and the image service
 * (http://images.example/image?url=...) that hands out the pictures of statuses.
 * Every count comes from the server's state.
 */
final class StatusEndpoints {

    /** Floors per page of /statuses/reply_building.json. */
    private static final int FLOORS_PER_PAGE = 10;
    /** A floor with more comments than this is folded: its first one and last five are shown. */
    private static final int FOLD_ABOVE = 8;

    private StatusEndpoints() {
    }

    static void register(ApiServer api) {
        api.on("/statuses/show/*.json", (caller, params) -> api.status(api.find(params.get("id")), caller));
        api.on("/statuses/comments/*.json", (caller, params) -> api.page(api.find(params.get("id")).comments, params, caller));
        api.on("/statuses/retweets/*.json", (caller, params) -> api.page(api.find(params.get("id")).retweets, params, caller));
        api.on("/statuses/reply.json", (caller, params) -> reply(api, api.signedIn(caller), params));
        api.on("/statuses/retweet/*.json", (caller, params) -> retweet(api, api.signedIn(caller), params));
        api.on("/statuses/destroy/*.json", (caller, params) -> destroy(api, api.signedIn(caller), params.get("id")));
        api.on("/favorites/create/*.json", (caller, params) -> favorite(api, api.signedIn(caller), params.get("id"), true));
        api.on("/favorites/destroy/*.json", (caller, params) -> favorite(api, api.signedIn(caller), params.get("id"), false));
        api.on("/statuses/reply_building.json", (caller, params) -> building(api, caller, params));
        api.on("/statuses/reply_floor.json", (caller, params) -> floor(api, caller, params));
        api.on("/statuses/link_preview.json", (caller, params) -> linkPreview(api, params));
        api.on("/gentie/show/*.json", (caller, params) -> thread(api, caller, api.find(params.get("id"))));
        api.on("/image", (caller, params) -> image(api, params.get("url")));
    }

    /**
     * Comments on a status, or replies to one of its comments: the reply answers that comment and
     * counts among the comments of the status the comments stand under. is_retweet also retweets
     * the status with the text; is_comment_to_root also comments on the post a retweet started from.
     */
    static JSONObject reply(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String id = params.get("id");
        String text = params.get("status");
        if (id == null || id.isEmpty()) {
            throw ApiServer.missing("id");
        }
        if (text == null || text.trim().isEmpty()) {
            throw ApiServer.missing("status");
        }
        ApiServer.Post to = api.find(id);
        ApiServer.Post comment = comment(api, caller, to, text);
        if ("1".equals(params.get("is_retweet"))) {
            retweet(api, caller, top(to), text);
        }
        if ("1".equals(params.get("is_comment_to_root")) && top(to).root() != top(to)) {
            comment(api, caller, top(to).root(), text);
        }
        return api.status(comment, caller);
    }

    /**
     * Retweets a status with the caller's text; the retweet counts for the status and for the post
     * its chain started from. is_comment and is_comment_to_root also comment on them.
     */
    static JSONObject retweet(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        ApiServer.Post to = api.find(params.get("id"));
        String text = params.containsKey("status") ? params.get("status") : "";
        ApiServer.Post retweet = retweet(api, caller, to, text);
        if ("1".equals(params.get("is_comment")) && !text.trim().isEmpty()) {
            comment(api, caller, to, text);
        }
        if ("1".equals(params.get("is_comment_to_root")) && !text.trim().isEmpty() && to.root() != to) {
            comment(api, caller, to.root(), text);
        }
        JSONObject answer = new JSONObject();
        answer.put("created_at", ApiServer.date(retweet.createdAt));
        answer.put("retweeted_status", api.status(retweet, caller));
        return answer;
    }

    private static ApiServer.Post retweet(ApiServer api, ApiServer.Account caller, ApiServer.Post to, String text) {
        ApiServer.Post retweet = api.post(caller, text);
        retweet.retweetOf = to;
        to.retweets.add(retweet);
        if (to.root() != to) {
            to.root().retweets.add(retweet);
        }
        return retweet;
    }

    private static ApiServer.Post comment(ApiServer api, ApiServer.Account caller, ApiServer.Post to, String text) {
        ApiServer.Post comment = api.post(caller, text);
        comment.commentOn = to;
        to.comments.add(comment);
        if (to.author != caller) {
            api.pushTo(to.author, 1, text);
        }
        if (top(to) != to) {
            top(to).comments.add(comment);
        }
        return comment;
    }

    /** The status a comment stands under (a status stands under itself). */
    private static ApiServer.Post top(ApiServer.Post p) {
        while (p.commentOn != null) {
            p = p.commentOn;
        }
        return p;
    }

    /** Deletes one of the caller's own statuses or comments. */
    static JSONObject destroy(ApiServer api, ApiServer.Account caller, String id) throws ApiServer.ApiError, JSONException {
        ApiServer.Post p = api.find(id);
        if (p.author != caller) {
            throw new ApiServer.ApiError(403, 403, "1040302", "不是你的微博：" + id);
        }
        JSONObject answer = api.status(p, caller);
        api.posts.remove(p);
        for (ApiServer.Post other : api.posts) {
            other.comments.remove(p);
            other.retweets.remove(p);
        }
        for (ApiServer.Account a : api.accounts.values()) {
            a.favorites.remove(p);
        }
        return answer;
    }

    /** Adds a status to the caller's favourites, or takes it out. */
    static JSONObject favorite(ApiServer api, ApiServer.Account caller, String id, boolean add) throws ApiServer.ApiError, JSONException {
        ApiServer.Post p = api.find(id);
        if (add && !caller.favorites.contains(p)) {
            caller.favorites.add(p);
        } else if (!add) {
            caller.favorites.remove(p);
        }
        return api.status(p, caller);
    }

    /**
     * The comments of a status as floors, newest first, a page at a time: since_time names the
     * last comment of the page before (the client hands on the last floor's leaf id).
     */
    static JSONObject building(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        ApiServer.Post status = api.find(params.get("status_id"));
        String since = params.get("since_time");
        List<ApiServer.Post> newestFirst = new ArrayList<ApiServer.Post>(status.comments);
        newestFirst.sort((a, b) -> Long.compare(b.id, a.id));
        JSONArray floors = new JSONArray();
        for (ApiServer.Post leaf : newestFirst) {
            if ((since == null || since.isEmpty() || leaf.id < Long.parseLong(since)) && floors.length() < FLOORS_PER_PAGE) {
                floors.put(floor(api, leaf, caller));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("totalCount", status.comments.size());
        answer.put("serialFloor", status.comments.size());
        answer.put("comments", floors);
        return answer;
    }

    /** One floor: the chain of comments the leaf answers, the first first, ending with the leaf. */
    private static JSONObject floor(ApiServer api, ApiServer.Post leaf, ApiServer.Account viewer) throws ApiServer.ApiError, JSONException {
        List<ApiServer.Post> chain = chain(leaf);
        boolean fold = chain.size() > FOLD_ABOVE;
        JSONArray comments = new JSONArray();
        for (int i = 0; i < chain.size(); i++) {
            if (!fold || i == 0 || i >= chain.size() - 5) {
                comments.put(api.status(chain.get(i), viewer));
            }
        }
        JSONObject floor = new JSONObject();
        floor.put("fold", fold);
        floor.put("totalHeight", chain.size());
        floor.put("leafButterId", String.valueOf(leaf.id));
        floor.put("leafButterCreateTime", ApiServer.date(leaf.createdAt));
        floor.put("comments", comments);
        return floor;
    }

    private static List<ApiServer.Post> chain(ApiServer.Post leaf) {
        List<ApiServer.Post> chain = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p = leaf; p.commentOn != null; p = p.commentOn) {
            chain.add(0, p);
        }
        return chain;
    }

    /**
     * The hidden comments of a folded floor: those of the chain ending at leaf_status_id that come
     * after since_id, at most count.
     */
    static JSONObject floor(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        List<ApiServer.Post> chain = chain(api.find(params.get("leaf_status_id")));
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
        String since = params.get("since_id");
        boolean after = since == null || since.isEmpty();
        JSONArray comments = new JSONArray();
        for (ApiServer.Post p : chain) {
            if (after && comments.length() < count) {
                comments.put(api.status(p, caller));
            }
            after = after || String.valueOf(p.id).equals(since);
        }
        return new JSONObject().put("comments", comments);
    }

    /**
     * The thread ("building") of a status: one thread whose floors are its comments, oldest first.
     */
    static JSONObject thread(ApiServer api, ApiServer.Account caller, ApiServer.Post status) throws JSONException {
        JSONArray floors = new JSONArray();
        for (ApiServer.Post comment : status.comments) {
            floors.put(api.status(comment, caller));
        }
        JSONObject thread = new JSONObject().put("fold", false).put("totalHeight", status.comments.size()).put("comments", floors);
        return new JSONObject().put("totalCount", status.comments.size()).put("comments", new JSONArray().put(thread));
    }

    /**
     * The preview of the article a short link of a status stands for: the status that carries the
     * link gives its title and text.
     */
    static JSONObject linkPreview(ApiServer api, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String link = params.get("short_url");
        if (link == null || link.isEmpty()) {
            throw ApiServer.missing("short_url");
        }
        for (ApiServer.Post p : api.posts) {
            if (p.text.contains(link)) {
                String text = p.text.replace(link, "").trim();
                JSONObject article = new JSONObject();
                article.put("title", text);
                article.put("publishTime", ApiServer.date(p.createdAt));
                article.put("summary", text);
                article.put("content", "<p>" + text + "</p>");
                article.put("url", link);
                return article;
            }
        }
        throw new ApiServer.ApiError(404, 404, "1040404", "没有这个链接：" + link);
    }

    /** The picture a status's link stands for, as the server keeps it. */
    static ApiServer.Bytes image(ApiServer api, String url) throws ApiServer.ApiError {
        ApiServer.Bytes picture = null;
        if (url != null && url.startsWith(ComposeEndpoints.SHORT_LINK)) {
            picture = api.files.get(url.substring(ComposeEndpoints.SHORT_LINK.length()));
        }
        if (picture == null) {
            throw new ApiServer.ApiError(404, 404, "1040404", "没有这张图片：" + url);
        }
        return picture;
    }
}
