// Stand-in for the backend's endpoints of the profile pages, relations, protectors, albums and settings.
package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

public final class MeRoutes {

    private static final Map<StandInServer, MeRoutes> BY_SERVER = new WeakHashMap<>();
    /** A protector must gather this much protect value, a tap at a time, before protecting. */
    private static final int FULL_PROTECT = 999;
    private static final Random RANDOM = new Random();

    // Relations as "from>to" pairs: from follows to, from likes to (the encounter cards' like),
    // from blacklisted to, from protects to (with the title that "to" gave "from").
    private final Set<String> focus = new HashSet<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, String> protect = new LinkedHashMap<>();
    private final Map<String, Integer> protectValue = new HashMap<>();
    // Album pictures per user, newest first; feedback received.
    private final Map<Long, List<Map<String, Object>>> albums = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private long nextPictureId = 1;

    private final StandInServer server;

    private MeRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        MeRoutes m = new MeRoutes(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, m);
        }
        s.route("GET", "/users/{userId}", r -> m.view(r.me(), user(s, r.param("userId"))));

        s.route("GET", "/user/albums", r -> m.album(r.me()));
        s.route("GET", "/users/{userId}/albums", r -> m.album(user(s, r.param("userId"))));
        s.route("POST", "/user/albums", r -> m.addPicture(s, r));
        s.route("DELETE", "/user/albums", r -> {
            List<String> ids = r.queries("pictureId");
            m.pictures(r.me()).removeIf(p -> ids.contains(String.valueOf(p.get("id"))));
            return null;
        });


        s.route("GET", "/user/focus", r -> Map.of("focusList", m.related(s, r.me(), true, false)));
        s.route("GET", "/user/fans", r -> Map.of("fansList", m.related(s, r.me(), false, true)));
        s.route("GET", "/user/friends", r -> Map.of("friendList", m.related(s, r.me(), true, true)));
        s.route("GET", "/users/{userId}/fans", r -> Map.of("list", m.fans(s, user(s, r.param("userId")))));
        s.route("PUT", "/user/focus/{userId}", r -> {
            m.focus.add(pair(r.me(), user(s, r.param("userId"))));
            return null;
        });
        s.route("DELETE", "/user/focus/{userId}", r -> {
            m.focus.remove(pair(r.me(), user(s, r.param("userId"))));
            return null;
        });
        // Friends of the encounter cards: users who like each other.
        s.route("GET", "/user/friendList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> other : m.mutual(s, r.me(), m.likes)) {
                list.add(Map.of("user", m.brief(r.me(), other)));
            }
            return Map.of("friendList", list);
        });
        s.route("GET", "/user/likeMeAmount", r -> {
            int count = 0;
            for (String like : m.likes) {
                count += like.endsWith(">" + r.me().get("userId")) ? 1 : 0;
            }
            return Map.of("likeMeAmount", count);
        });
        // Both users leave each other's friend lists: no like, follow or protection either way.
        s.route("PUT", "/user/clearFriendRelation/{targetId}", r -> {
            m.unrelate(r.me(), user(s, r.param("targetId")));
            return new LinkedHashMap<>();
        });

        s.route("GET", "/user/blacklist", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> other : s.users.values()) {
                if (m.blacklist.contains(pair(r.me(), other))) {
                    list.add(m.brief(r.me(), other));
                }
            }
            return Map.of("blackList", list);
        });
        s.route("PUT", "/user/blacklist/{userId}", r -> {
            Map<String, Object> other = user(s, r.param("userId"));
            m.blacklist.add(pair(r.me(), other));
            m.focus.remove(pair(r.me(), other));
            m.focus.remove(pair(other, r.me()));
            return null;
        });
        s.route("DELETE", "/user/blacklist/{userId}", r -> {
            m.blacklist.remove(pair(r.me(), user(s, r.param("userId"))));
            return null;
        });

        s.route("GET", "/user/protectMeList", r -> m.protectors(s, r.me(), true));
        s.route("GET", "/user/protectByMeList", r -> m.protectors(s, r.me(), false));
        s.route("GET", "/user/protectStatus/{userId}",
                r -> Map.of("value", m.protectValue.getOrDefault(pair(r.me(), user(s, r.param("userId"))), 0)));
        // Each tap adds a little protect value, up to full.
        s.route("GET", "/user/protectValue/{userId}", r -> {
            String key = pair(r.me(), user(s, r.param("userId")));
            int before = m.protectValue.getOrDefault(key, 0);
            int total = Math.min(FULL_PROTECT, before + 10 + RANDOM.nextInt(91));
            m.protectValue.put(key, total);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("getProtectVal", total - before);
            reply.put("totalProtect", total);
            return reply;
        });
        // With full protect value the user becomes a protector; the value starts again.
        s.route("PUT", "/user/protect/{userId}", r -> {
            String key = pair(r.me(), user(s, r.param("userId")));
            if (m.protectValue.getOrDefault(key, 0) < FULL_PROTECT) {
                throw new Fail(400, 40007, "守护值未满");
            }
            m.protectValue.remove(key);
            m.protect.putIfAbsent(key, "");
            return new LinkedHashMap<>();
        });
        // The protected user names one of their protectors.
        s.route("PUT", "/user/updateProtectName/{userId}", r -> {
            String key = pair(user(s, r.param("userId")), r.me());
            JsonElement name = r.json().get("protectName");
            if (!m.protect.containsKey(key)) {
                throw new Fail(400, 40008, "TA不是你的守护者");
            }
            m.protect.put(key, name == null || name.isJsonNull() ? "" : name.getAsString());
            return new LinkedHashMap<>();
        });

        s.route("POST", "/feedback", r -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", r.me().get("userId"));
            item.put("content", s.gson.fromJson(r.json().get("content"), Object.class));
            item.put("pictureList", s.gson.fromJson(r.json().get("pictureList"), Object.class));
            m.feedback.add(item);
            return null;
        });
    }

    private static MeRoutes of(StandInServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** For tests: the first user likes the second (what the encounter cards' like does). */
    public static void like(StandInServer s, long userId, long targetId) {
        synchronized (s) {
            of(s).likes.add(userId + ">" + targetId);
        }
    }

    /** For tests: protector protects userId (what full protect value and PUT /user/protect do). */
    public static void protect(StandInServer s, long protectorId, long userId) {
        synchronized (s) {
            of(s).protect.putIfAbsent(protectorId + ">" + userId, "");
        }
    }

    /** For tests: the title userId gave protectorId, or null when not a protector. */
    public static String protectName(StandInServer s, long protectorId, long userId) {
        synchronized (s) {
            return of(s).protect.get(protectorId + ">" + userId);
        }
    }

    /** For tests: the first user follows the second (what the chat screen's follow does). */
    public static void follow(StandInServer s, long userId, long targetId) {
        synchronized (s) {
            of(s).focus.add(userId + ">" + targetId);
        }
    }

    /** For tests: whether the first user follows the second. */
    public static boolean follows(StandInServer s, long userId, long targetId) {
        synchronized (s) {
            return of(s).focus.contains(userId + ">" + targetId);
        }
    }

    /** For tests: whether the first user has the second on the blacklist. */
    public static boolean blacklisted(StandInServer s, long userId, long targetId) {
        synchronized (s) {
            return of(s).blacklist.contains(userId + ">" + targetId);
        }
    }

    /** For tests: the first user puts the second on the blacklist (what the chat list's block does). */
    public static void blacklist(StandInServer s, long userId, long targetId) {
        synchronized (s) {
            of(s).blacklist.add(userId + ">" + targetId);
        }
    }

    /** For tests: the feedback received, oldest first. */
    public static List<Map<String, Object>> feedback(StandInServer s) {
        synchronized (s) {
            return new ArrayList<>(of(s).feedback);
        }
    }

    // Another user as the signed-in user sees them, with the relations between the two.
    private Map<String, Object> view(Map<String, Object> me, Map<String, Object> other) {
        Map<String, Object> view = brief(me, other);
        view.put("hasFocus", focus.contains(pair(me, other)));
        view.put("focusMe", focus.contains(pair(other, me)));
        view.put("hasLiked", likes.contains(pair(me, other)));
        view.put("likeMe", likes.contains(pair(other, me)));
        view.put("hasBlack", blacklist.contains(pair(me, other)));
        view.put("protectMe", protect.containsKey(pair(other, me)));
        return view;
    }

    // A user in a list: the public fields, an empty signature when none is set, and the intimacy.
    private Map<String, Object> brief(Map<String, Object> me, Map<String, Object> other) {
        Map<String, Object> view = UserRoutes.view(other);
        view.putIfAbsent("signature", "");
        view.put("friendship", friendship(me, other));
        return view;
    }

    private List<Map<String, Object>> related(StandInServer s, Map<String, Object> me, boolean iFollow, boolean followsMe) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> other : s.users.values()) {
            if (other != me && focus.contains(pair(me, other)) == iFollow && focus.contains(pair(other, me)) == followsMe) {
                list.add(brief(me, other));
            }
        }
        return list;
    }

    private List<Map<String, Object>> mutual(StandInServer s, Map<String, Object> me, Set<String> relation) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> other : s.users.values()) {
            if (relation.contains(pair(me, other)) && relation.contains(pair(other, me))) {
                list.add(other);
            }
        }
        return list;
    }

    // Followers of a user, each telling whether they protect that user and under which title.
    private List<Map<String, Object>> fans(StandInServer s, Map<String, Object> owner) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> other : s.users.values()) {
            if (focus.contains(pair(other, owner))) {
                Map<String, Object> fan = brief(owner, other);
                String name = protect.get(pair(other, owner));
                fan.put("protectMe", name != null);
                fan.put("protectName", name == null ? "" : name);
                list.add(fan);
            }
        }
        return list;
    }

    // mine: who protects me, with the titles I gave them; else whom I protect.
    private Map<String, Object> protectors(StandInServer s, Map<String, Object> me, boolean mine) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> other : s.users.values()) {
            String name = protect.get(mine ? pair(other, me) : pair(me, other));
            if (name != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("user", UserRoutes.view(other));
                item.put("friendship", friendship(me, other));
                item.put("protectName", name);
                list.add(item);
            }
        }
        return Map.of("count", list.size(), "userList", list);
    }

    private void unrelate(Map<String, Object> me, Map<String, Object> other) {
        for (String key : List.of(pair(me, other), pair(other, me))) {
            focus.remove(key);
            likes.remove(key);
            protect.remove(key);
        }
    }

    private List<Map<String, Object>> pictures(Map<String, Object> user) {
        return albums.computeIfAbsent((Long) user.get("userId"), k -> new ArrayList<>());
    }

    private Map<String, Object> album(Map<String, Object> user) {
        List<Map<String, Object>> list = pictures(user);
        return Map.of("count", list.size(), "pictureList", list);
    }

    // The picture comes as base64 under "picture"; it is kept as a file and listed first.
    private Map<String, Object> addPicture(StandInServer s, Req r) {
        JsonElement picture = r.json().get("picture");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(picture == null ? "" : picture.getAsString());
        } catch (IllegalArgumentException e) {
            throw new Fail(400, 40001, "图片格式不正确");
        }
        if (image.length == 0) {
            throw new Fail(400, 40001, "请选择图片");
        }
        long id = nextPictureId++;
        String name = "album-" + r.me().get("userId") + "-" + id;
        s.files.put(name, image);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("pictureUrl", s.baseUrl() + "/files/" + name);
        pictures(r.me()).add(0, item);
        return item;
    }


    private static String pair(Map<String, Object> from, Map<String, Object> to) {
        return from.get("userId") + ">" + to.get("userId");
    }

    // The friendship that gifts between the two gave (kept with the friendship ranking).
    private long friendship(Map<String, Object> a, Map<String, Object> b) {
        return FindRoutes.friendship(server, (Long) a.get("userId"), (Long) b.get("userId"));
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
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
