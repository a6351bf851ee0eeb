package standin;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in API server for what reaches an account: statuses and comments that
 * mention it, comments on its statuses and its own comments, retweets of its statuses, direct
 * messages (received, sent, grouped by the other party, one conversation, sending and deleting),
 * the followers a message can be written to, and the unread counts since a visit. Every answer comes from the server's state.
 *
 * The client pages its direct-message lists with since_id holding the last item it shows (the
 * oldest), so for these lists since_id means "go on after this one".
 */
public final class MessageEndpoints {

    /** One direct message. Deleting hides it for the account that deletes it only. */
    static final class Message {
        final long id;
        final ApiServer.Account sender;
        final ApiServer.Account recipient;
        final String text;
        final long createdAt = System.currentTimeMillis();
        boolean read;
        final Set<ApiServer.Account> deletedFor = new LinkedHashSet<ApiServer.Account>();

        Message(long id, ApiServer.Account sender, ApiServer.Account recipient, String text) {
            this.id = id;
            this.sender = sender;
            this.recipient = recipient;
            this.text = text;
        }

        ApiServer.Account peerOf(ApiServer.Account account) {
            return sender == account ? recipient : sender;
        }

        boolean seenBy(ApiServer.Account account) {
            return (sender == account || recipient == account) && !deletedFor.contains(account);
        }
    }

    private static final Map<ApiServer, MessageEndpoints> SERVERS = new IdentityHashMap<ApiServer, MessageEndpoints>();

    private final ApiServer api;
    /** Every direct message, oldest first. */
    final List<Message> messages = new ArrayList<Message>();
    private long nextMessageId = 5000;

    private MessageEndpoints(ApiServer api) {
        this.api = api;
    }

    static void register(ApiServer api) {
        MessageEndpoints m = new MessageEndpoints(api);
        synchronized (SERVERS) {
            SERVERS.put(api, m);
        }
        api.on("/statuses/mentions.json", (caller, params) -> api.page(m.mentions(api.signedIn(caller), false), params, caller));
        api.on("/statuses/replyat.json", (caller, params) -> api.page(m.mentions(api.signedIn(caller), true), params, caller));
        api.on("/statuses/comments_to_me.json", (caller, params) -> api.page(m.commentsTo(api.signedIn(caller)), params, caller));
        api.on("/statuses/comments_by_me.json", (caller, params) -> api.page(m.commentsBy(api.signedIn(caller)), params, caller));
        api.on("/statuses/retweets_of_me.json", (caller, params) -> m.retweetsOf(api.signedIn(caller), params));
        api.on("/direct_messages.json", (caller, params) -> m.list(api.signedIn(caller), params, false));
        api.on("/direct_messages/sent.json", (caller, params) -> m.list(api.signedIn(caller), params, true));
        api.on("/direct_messages/new.json", (caller, params) -> m.send(api.signedIn(caller), params));
        api.on("/direct_messages/destroy/*.json", (caller, params) -> m.destroy(api.signedIn(caller), params.get("id")));
        api.on("/direct_messages/grouped.json", (caller, params) -> m.grouped(api.signedIn(caller), params));
        api.on("/direct_messages/session.json", (caller, params) -> m.session(api.signedIn(caller), params));
        api.on("/direct_messages/session/delete/*.json", (caller, params) -> m.deleteSession(api.signedIn(caller), params.get("id")));
        api.on("/reminds/message/latest.json", (caller, params) -> m.reminds(api.signedIn(caller), params));
        api.on("/statuses/followers/names.json", (caller, params) -> m.followerNames(api.signedIn(caller), params));
    }

    static MessageEndpoints of(ApiServer api) {
        synchronized (SERVERS) {
            return SERVERS.get(api);
        }
    }

    /** Sends a direct message as /direct_messages/new.json does, for a test's own setup. */
    public static void send(ApiServer api, String from, String to, String text) {
        synchronized (api) {
            of(api).send(api.account(from), api.account(to), text);
        }
    }

    /** The direct messages between the two named accounts that the first one sees, oldest first. */
    public static List<String> conversation(ApiServer api, String name, String peer) {
        List<String> texts = new ArrayList<String>();
        synchronized (api) {
            for (Message message : of(api).messages) {
                if (message.seenBy(api.account(name)) && message.peerOf(api.account(name)) == api.account(peer)) {
                    texts.add(message.text);
                }
            }
        }
        return texts;
    }

    /* Statuses. */

    /** Whether the text names the account as "@name" (or its screen name). */
    static boolean mentions(String text, ApiServer.Account account) {
        return text != null && (Pattern.compile("@" + Pattern.quote(account.name) + "(?![\\w-])").matcher(text).find()
                || Pattern.compile("@" + Pattern.quote(account.screenName) + "(?![\\w-])").matcher(text).find());
    }

    /** Statuses (or, inComments, comments) by others that mention the account. */
    List<ApiServer.Post> mentions(ApiServer.Account account, boolean inComments) {
        List<ApiServer.Post> found = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.author != account && (p.commentOn != null) == inComments && mentions(p.text, account)) {
                found.add(p);
            }
        }
        return found;
    }

    List<ApiServer.Post> commentsTo(ApiServer.Account account) {
        List<ApiServer.Post> found = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.commentOn != null && p.commentOn.author == account && p.author != account) {
                found.add(p);
            }
        }
        return found;
    }

    List<ApiServer.Post> commentsBy(ApiServer.Account account) {
        List<ApiServer.Post> found = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.commentOn != null && p.author == account) {
                found.add(p);
            }
        }
        return found;
    }

    /** Retweets by others of the account's statuses: [{created_at, retweeted_status}], newest first. */
    JSONArray retweetsOf(ApiServer.Account account, Map<String, String> params) throws JSONException {
        List<ApiServer.Post> retweets = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.retweetOf != null && p.retweetOf.author == account && p.author != account) {
                retweets.add(p);
            }
        }
        JSONArray page = api.page(retweets, params, account);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject item = new JSONObject();
            item.put("created_at", page.getJSONObject(i).getString("created_at"));
            item.put("retweeted_status", page.getJSONObject(i));
            answer.put(item);
        }
        return answer;
    }

    /* Direct messages. */

    JSONObject json(Message message, ApiServer.Account viewer) throws JSONException {
        JSONObject dm = new JSONObject();
        dm.put("id", String.valueOf(message.id));
        dm.put("text", message.text);
        dm.put("created_at", ApiServer.date(message.createdAt));
        dm.put("sender", api.user(message.sender, viewer));
        dm.put("recipient", api.user(message.recipient, viewer));
        dm.put("sender_id", String.valueOf(message.sender.id));
        dm.put("recipient_id", String.valueOf(message.recipient.id));
        dm.put("sender_screen_name", message.sender.screenName);
        dm.put("recipient_screen_name", message.recipient.screenName);
        dm.put("followed_by", message.recipient.following.contains(message.sender));
        return dm;
    }

    /** The account named by id, name or screen name, in that order of the parameters. */
    ApiServer.Account find(String id, String name, String screenName) throws ApiServer.ApiError {
        for (ApiServer.Account a : api.accounts.values()) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        for (ApiServer.Account a : api.accounts.values()) {
            if (a.name.equals(name) || a.screenName.equals(name)) {
                return a;
            }
        }
        for (ApiServer.Account a : api.accounts.values()) {
            if (a.screenName.equals(screenName)) {
                return a;
            }
        }
        throw new ApiServer.ApiError(404, 404, "1540401", "用户不存在");
    }

    Message send(ApiServer.Account sender, ApiServer.Account recipient, String text) {
        Message message = new Message(nextMessageId++, sender, recipient, text);
        messages.add(message);
        api.pushTo(recipient, 2, sender.screenName + ": " + text);
        return message;
    }

    JSONObject send(ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String user = params.get("user");
        String text = params.get("text");
        if (user == null || user.isEmpty()) {
            throw ApiServer.missing("user");
        }
        if (text == null || text.trim().isEmpty()) {
            throw ApiServer.missing("text");
        }
        ApiServer.Account recipient = find(null, user, user);
        if (recipient == caller) {
            throw new ApiServer.ApiError(403, 403, "1540301", "不能给自己发私信");
        }
        if (recipient.blocking.contains(caller)) {
            throw new ApiServer.ApiError(403, 403, "1540302", "对方不接收你的私信");
        }
        return json(send(caller, recipient, text), caller);
    }

    /** The messages the caller received (or sent), newest first, after since_id, at most count. */
    JSONArray list(ApiServer.Account caller, Map<String, String> params, boolean sent) throws JSONException {
        List<Message> found = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.seenBy(caller) && (sent ? message.sender : message.recipient) == caller) {
                found.add(message);
            }
        }
        return page(found, params, caller);
    }

    private JSONArray page(List<Message> oldestFirst, Map<String, String> params, ApiServer.Account viewer) throws JSONException {
        int count = count(params);
        String after = params.get("since_id");
        boolean started = after == null || after.isEmpty();
        JSONArray page = new JSONArray();
        for (int i = oldestFirst.size() - 1; i >= 0 && page.length() < count; i--) {
            Message message = oldestFirst.get(i);
            if (started) {
                page.put(json(message, viewer));
            }
            started |= String.valueOf(message.id).equals(after);
        }
        return page;
    }

    private static int count(Map<String, String> params) {
        String count = params.get("count");
        return count == null || count.isEmpty() || count.equals("0") ? 20 : Integer.parseInt(count);
    }

    JSONObject destroy(ApiServer.Account caller, String id) throws ApiServer.ApiError, JSONException {
        for (Message message : messages) {
            if (String.valueOf(message.id).equals(id) && message.seenBy(caller)) {
                message.deletedFor.add(caller);
                return json(message, caller);
            }
        }
        throw new ApiServer.ApiError(404, 404, "1540402", "没有这条私信：" + id);
    }

    /** The caller's conversations, one per other party (whose id is the conversation's id). */
    Map<ApiServer.Account, List<Message>> conversations(ApiServer.Account caller) {
        Map<ApiServer.Account, List<Message>> byPeer = new LinkedHashMap<ApiServer.Account, List<Message>>();
        for (Message message : messages) {
            if (message.seenBy(caller)) {
                byPeer.computeIfAbsent(message.peerOf(caller), k -> new ArrayList<Message>()).add(message);
            }
        }
        return byPeer;
    }

    JSONObject summary(ApiServer.Account caller, ApiServer.Account peer, List<Message> conversation) throws JSONException {
        int unread = 0;
        for (Message message : conversation) {
            if (message.recipient == caller && !message.read) {
                unread++;
            }
        }
        JSONObject summary = new JSONObject();
        summary.put("id", String.valueOf(peer.id));
        summary.put("total_count", String.valueOf(conversation.size()));
        summary.put("unread_count", String.valueOf(unread));
        summary.put("latest_message", json(conversation.get(conversation.size() - 1), caller));
        return summary;
    }

    /** The conversations, latest message first, after the one whose id is since_id. */
    JSONArray grouped(ApiServer.Account caller, Map<String, String> params) throws JSONException {
        List<Map.Entry<ApiServer.Account, List<Message>>> all = new ArrayList<Map.Entry<ApiServer.Account, List<Message>>>(conversations(caller).entrySet());
        all.sort((a, b) -> Long.compare(b.getValue().get(b.getValue().size() - 1).id, a.getValue().get(a.getValue().size() - 1).id));
        int count = count(params);
        String after = params.get("since_id");
        boolean started = after == null || after.isEmpty();
        JSONArray page = new JSONArray();
        for (Map.Entry<ApiServer.Account, List<Message>> e : all) {
            if (started && page.length() < count) {
                page.put(summary(caller, e.getKey(), e.getValue()));
            }
            started |= String.valueOf(e.getKey().id).equals(after);
        }
        return page;
    }

    /** One conversation, newest first; what the caller received in it counts as read. */
    JSONArray session(ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        ApiServer.Account peer = find(params.get("user_id"), params.get("name"), params.get("screen_name"));
        List<Message> conversation = conversations(caller).getOrDefault(peer, new ArrayList<Message>());
        JSONArray page = page(conversation, params, caller);
        for (Message message : conversation) {
            if (message.recipient == caller) {
                message.read = true;
            }
        }
        return page;
    }

    JSONObject deleteSession(ApiServer.Account caller, String id) throws ApiServer.ApiError, JSONException {
        ApiServer.Account peer = find(id, null, null);
        List<Message> conversation = conversations(caller).get(peer);
        if (conversation == null) {
            throw new ApiServer.ApiError(404, 404, "1540403", "没有与这位用户的私信：" + id);
        }
        JSONObject summary = summary(caller, peer, conversation);
        for (Message message : conversation) {
            message.deletedFor.add(caller);
        }
        return summary;
    }

    /**
     * The followers of the account given by user_id or screen_name (the caller's by default) whose
     * name or screen name holds matchkey, from the cursor-th one on, at most count.
     */
    JSONArray followerNames(ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        boolean named = params.get("user_id") != null || params.get("screen_name") != null;
        ApiServer.Account account = named ? find(params.get("user_id"), null, params.get("screen_name")) : caller;
        String key = params.get("matchkey");
        String cursor = params.get("cursor");
        int skip = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int count = count(params);
        JSONArray users = new JSONArray();
        for (ApiServer.Account follower : account.followers) {
            if (key == null || key.isEmpty() || follower.name.contains(key) || follower.screenName.contains(key)) {
                if (skip > 0) {
                    skip--;
                } else if (users.length() < count) {
                    users.put(api.user(follower, caller));
                }
            }
        }
        return users;
    }

    /* Unread counts. */

    /**
     * What reached the account after last_visit_time_millis: mentions in statuses and in comments,
     * direct messages, comments on its statuses, and statuses of the accounts it follows. The
     * server keeps no time for follows and favourites, so followers and collects are left out.
     */
    JSONObject reminds(ApiServer.Account caller, Map<String, String> params) throws JSONException {
        String visit = params.get("last_visit_time_millis");
        long since = visit == null || visit.isEmpty() ? 0 : Long.parseLong(visit);
        int follows = 0;
        for (ApiServer.Post p : api.posts) {
            if (p.createdAt > since && p.commentOn == null && caller.following.contains(p.author)) {
                follows++;
            }
        }
        int messagesSince = 0;
        for (Message message : messages) {
            if (message.createdAt > since && message.recipient == caller && message.seenBy(caller)) {
                messagesSince++;
            }
        }
        JSONObject counts = new JSONObject();
        counts.put("mentions", newer(mentions(caller, false), since));
        counts.put("mentionsAt", newer(mentions(caller, true), since));
        counts.put("comments", newer(commentsTo(caller), since));
        counts.put("messages", messagesSince);
        counts.put("follows", follows);
        return counts;
    }

    private static int newer(List<ApiServer.Post> posts, long since) {
        int n = 0;
        for (ApiServer.Post p : posts) {
            if (p.createdAt > since) {
                n++;
            }
        }
        return n;
    }
}
