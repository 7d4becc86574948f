// Stand-in for the backend's endpoints of the main screen and chat: other users as the signed-in user sees
// them, and the relations between users (follow, blacklist, protect).
package standin;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.StandInServer.Fail;

public final class ChatRoutes {

    private static final Map<StandInServer, ChatRoutes> BY_SERVER = new WeakHashMap<>();

    // Relations as "from>to" pairs: from follows to, from blacklisted to, from protects to.
    private final Set<String> focus = new HashSet<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Set<String> protect = new HashSet<>();

    private ChatRoutes() {
    }

    static void register(StandInServer s) {
        ChatRoutes c = new ChatRoutes();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, c);
        }
        s.route("GET", "/users/{userId}", r -> c.view(r.me(), user(s, r.param("userId"))));
        s.route("PUT", "/user/focus/{userId}", r -> {
            c.focus.add(pair(r.me(), user(s, r.param("userId"))));
            return null;
        });
        // Both users leave each other's friend lists: neither follows the other any more.
        s.route("PUT", "/user/clearFriendRelation/{targetId}", r -> {
            Map<String, Object> me = r.me();
            Map<String, Object> other = user(s, r.param("targetId"));
            c.focus.remove(pair(me, other));
            c.focus.remove(pair(other, me));
            return new LinkedHashMap<>();
        });
        s.route("PUT", "/user/blacklist/{userId}", r -> {
            Map<String, Object> me = r.me();
            Map<String, Object> other = user(s, r.param("userId"));
            c.blacklist.add(pair(me, other));
            c.focus.remove(pair(me, other));
            c.focus.remove(pair(other, me));
            return null;
        });
    }

    /** For tests (set-up only the server can do): the relation "focus", "blacklist" or "protect" from one user to another. */
    public static void relate(StandInServer s, String relation, long fromId, long toId) {
        synchronized (s) {
            of(s).relation(relation).add(fromId + ">" + toId);
        }
    }

    /** For tests: whether the relation goes from one user to the other. */
    public static boolean related(StandInServer s, String relation, long fromId, long toId) {
        synchronized (s) {
            return of(s).relation(relation).contains(fromId + ">" + toId);
        }
    }

    private static ChatRoutes of(StandInServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    private Set<String> relation(String name) {
        return name.equals("focus") ? focus : name.equals("blacklist") ? blacklist : protect;
    }

    // The other user's public view with the relations between the two.
    private Map<String, Object> view(Map<String, Object> me, Map<String, Object> other) {
        Map<String, Object> view = UserRoutes.view(other);
        view.putIfAbsent("signature", "");
        view.put("hasFocus", focus.contains(pair(me, other)));
        view.put("focusMe", focus.contains(pair(other, me)));
        view.put("protectMe", protect.contains(pair(other, me)));
        view.put("hasBlack", blacklist.contains(pair(me, other)));
        return view;
    }

    private static String pair(Map<String, Object> from, Map<String, Object> to) {
        return from.get("userId") + ">" + to.get("userId");
    }

    private static Map<String, Object> user(StandInServer s, String id) {
        Map<String, Object> user = null;
        try {
            user = s.users.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
        if (user == null) {
            throw new Fail(404, 40400, "用户不存在");
        }
        return user;
    }
}
