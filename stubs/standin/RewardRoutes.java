// Stand-in for the backend's endpoints of the rewards: themes, posting, replies, agreeing and paying.
// Posting a reward buys its gift: the poster pays the gift's gold times the amount (and gains its
// wealth). Users who agree (praise) give the poster one charm; the poster then picks one of them, or
// a random one, as the winner, who gains the gift's charm and score times the amount. A gift sent
// as a reply costs the sender the same way and pays the reward's poster. Ids go under the key
// "reward" of a reward, "rewardReply" of a reply and "id" of a comment; the callers also read a
// reward's, a theme's and a gift's id under "" and a user's sex under "". A reward's status is
// NORMAL while it exists (DELETED otherwise).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

public final class RewardRoutes {
    private static final Map<StandInServer, RewardRoutes> STATES = new WeakHashMap<>();

    private final StandInServer s;
    private final Random random = new Random();
    // Rewards newest first: id, userId, text, themeId, voiceFile, voiceSeconds, giftId, giftAmount,
    // dateCreated, agreeIds (oldest first), winnerId, replyCount, giveRewardGiftCount.
    private final List<Map<String, Object>> rewards = new ArrayList<>();
    // Replies by id: id, rewardId, fromId, toId, msgType, replyText, giftId, count, fromReplyId,
    // dateCreated, comments (id, fromId, toId, text, dateCreat).
    private final Map<Long, Map<String, Object>> replies = new LinkedHashMap<>();
    private long nextId = 1;

    private RewardRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        RewardRoutes t = new RewardRoutes(s);
        synchronized (STATES) {
            STATES.put(s, t);
        }
        s.route("GET", "/user/rewardThemeList", r -> {
            r.me();
            return Map.of("list", t.themes());
        });
        s.route("GET", "/rewardGifts", r -> {
            List<Object> gifts = t.gifts();
            return Map.of("count", gifts.size(), "giftList", gifts);
        });
        s.route("GET", "/giveRewardGifts", r -> Map.of("giftList", t.gifts()));
        s.route("POST", "/user/saveReward", r -> Map.of("reward", t.save(r.me(), r.json())));
        s.route("GET", "/user/rewardList", t::list);
        s.route("GET", "/user/getRewardStatus", r -> {
            r.me();
            return Map.of("rewardStatus", t.find(r.query("rewardId")) == null ? "DELETED" : "NORMAL");
        });
        s.route("POST", "/user/clickAgreeReward", r -> t.agree(r.me(), t.reward(r.query("rewardId"))));
        s.route("GET", "/user/agreeDetail", r -> {
            r.me();
            return t.agreeDetail(t.reward(r.query("rewardId")));
        });
        s.route("POST", "/user/acceptContent", t::accept);
        s.route("POST", "/user/rewardReply", r -> t.reply(r.me(), r.json()));
        s.route("GET", "/user/rewardReplyList", t::replyList);
        s.route("GET", "/user/commentList", r -> {
            r.me();
            Map<String, Object> reply = t.replyOf(r.query("attendContentId"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> comment : comments(reply)) {
                list.add(t.commentView(comment));
            }
            return Map.of("attendContent", t.replyView(reply), "list", list);
        });
        s.route("POST", "/user/saveComment", t::comment);
    }

    /** For tests: the reward was posted this many seconds ago. */
    public static void postedSecondsAgo(StandInServer s, long rewardId, long seconds) {
        RewardRoutes t;
        synchronized (STATES) {
            t = STATES.get(s);
        }
        synchronized (s) {
            t.reward(String.valueOf(rewardId)).put("dateCreated", System.currentTimeMillis() - seconds * 1000);
        }
    }

    private static long num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    private static void add(Map<String, Object> map, String key, long delta) {
        map.put(key, num(map, key) + delta);
    }

    private static long id(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Fail(400, 40001, "参数错误");
        }
    }

    private static long longOf(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String stringOf(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> reply) {
        return (List<Map<String, Object>>) reply.get("comments");
    }

    @SuppressWarnings("unchecked")
    private static List<Long> agreeIds(Map<String, Object> reward) {
        return (List<Long>) reward.get("agreeIds");
    }

    private List<Object> catalog(String name, String idKey) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.catalog(name)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = s.gson.fromJson(e, LinkedHashMap.class);
            item.put(idKey, item.get("id"));
            list.add(item);
        }
        return list;
    }

    private List<Object> themes() {
        return catalog("themes", "");
    }

    private List<Object> gifts() {
        return catalog("gifts", "");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> byId(List<Object> list, long id) {
        for (Object item : list) {
            if (num((Map<String, Object>) item, "id") == id) {
                return (Map<String, Object>) item;
            }
        }
        return null;
    }

    private Map<String, Object> gift(long id) {
        Map<String, Object> gift = byId(gifts(), id);
        if (gift == null) {
            throw new Fail(400, 40001, "礼物不存在");
        }
        return gift;
    }

    /** A user as the reward screens read it: the sex also under "". */
    private Map<String, Object> user(long userId) {
        Map<String, Object> user = s.users.get(userId);
        if (user == null) {
            throw new Fail(404, 40400, "用户不存在");
        }
        Map<String, Object> view = UserRoutes.view(user);
        view.put("", user.get("sex"));
        return view;
    }

    private Map<String, Object> find(String rewardId) {
        long id = id(rewardId);
        for (Map<String, Object> reward : rewards) {
            if (num(reward, "id") == id) {
                return reward;
            }
        }
        return null;
    }

    private Map<String, Object> reward(String rewardId) {
        Map<String, Object> reward = find(rewardId);
        if (reward == null) {
            throw new Fail(404, 40401, "悬赏不存在");
        }
        return reward;
    }

    private Map<String, Object> replyOf(String replyId) {
        Map<String, Object> reply = replies.get(id(replyId));
        if (reply == null) {
            throw new Fail(404, 40402, "回复不存在");
        }
        return reply;
    }

    // The poster pays for the gift; text is needed, a voice clip (Base64) may come with it.
    private long save(Map<String, Object> me, JsonObject body) {
        String text = stringOf(body, "text");
        if (text == null || text.isBlank()) {
            throw new Fail(400, 40001, "悬赏内容不能为空");
        }
        Map<String, Object> gift = gift(longOf(body, "giftId"));
        long amount = longOf(body, "amount");
        if (amount <= 0) {
            throw new Fail(400, 40001, "礼物数量不正确");
        }
        long cost = num(gift, "gold") * amount;
        if (num(me, "gold") < cost) {
            throw new Fail(400, 40007, "金币不足");
        }
        long id = nextId++;
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("id", id);
        reward.put("userId", me.get("userId"));
        reward.put("text", text);
        reward.put("themeId", longOf(body, "themeId"));
        String voice = stringOf(body, "voice");
        if (voice != null) {
            String name = "reward-voice-" + id + ".amr";
            try {
                s.files.put(name, Base64.getMimeDecoder().decode(voice));
            } catch (IllegalArgumentException e) {
                throw new Fail(400, 40001, "语音格式不正确");
            }
            reward.put("voiceFile", s.baseUrl() + "/files/" + name);
            reward.put("voiceSeconds", longOf(body, "voiceSeconds"));
        }
        reward.put("giftId", gift.get("id"));
        reward.put("giftAmount", amount);
        reward.put("dateCreated", System.currentTimeMillis());
        reward.put("agreeIds", new ArrayList<Long>());
        reward.put("replyCount", 0);
        reward.put("giveRewardGiftCount", 0);
        add(me, "gold", -cost);
        add(me, "wealth", num(gift, "wealth") * amount);
        rewards.add(0, reward);
        return id;
    }

    /** A reward as the list and the detail read it. */
    private Map<String, Object> view(Map<String, Object> reward) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("reward", reward.get("id"));
        view.put("", reward.get("id"));
        view.put("user", user(num(reward, "userId")));
        view.put("text", reward.get("text"));
        Map<String, Object> theme = byId(themes(), num(reward, "themeId"));
        if (theme != null) {
            view.put("rewardTheme", theme);
        }
        if (reward.containsKey("voiceFile")) {
            view.put("voiceFile", reward.get("voiceFile"));
            view.put("voiceSeconds", reward.get("voiceSeconds"));
        }
        view.put("gift", gift(num(reward, "giftId")));
        view.put("giftAmount", reward.get("giftAmount"));
        view.put("replyCount", reward.get("replyCount"));
        view.put("giveRewardGiftCount", reward.get("giveRewardGiftCount"));
        List<Long> agreeIds = agreeIds(reward);
        view.put("agreeIds", new ArrayList<>(agreeIds));
        // The latest three who agreed, latest first, as the screens add themselves.
        List<Object> names = new ArrayList<>();
        for (int i = agreeIds.size() - 1; i >= 0 && names.size() < 3; i--) {
            names.add(s.users.get(agreeIds.get(i)).get("nickname"));
        }
        view.put("agreeNickNames", names);
        if (reward.get("winnerId") != null) {
            view.put("winerUser", user(num(reward, "winnerId")));
        }
        view.put("dateCreat", reward.get("dateCreated"));
        view.put("dateCreated", reward.get("dateCreated"));
        return view;
    }

    private static int paging(Req r, String name, int fallback) {
        return r.query(name) == null ? fallback : (int) id(r.query(name));
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(0, paging(r, "offset", 0));
        int limit = Math.max(0, paging(r, "limit", 20));
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    private static boolean hasMore(List<?> all, Req r) {
        return Math.max(0, paging(r, "offset", 0)) + Math.max(0, paging(r, "limit", 20)) < all.size();
    }

    // Newest first; a userId or themeId other than 0 keeps that user's or that theme's rewards.
    private Object list(Req r) {
        r.me();
        long userId = r.query("userId") == null ? 0 : id(r.query("userId"));
        long themeId = r.query("themeId") == null ? 0 : id(r.query("themeId"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> reward : rewards) {
            if ((userId == 0 || num(reward, "userId") == userId)
                    && (themeId == 0 || num(reward, "themeId") == themeId)) {
                all.add(reward);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> reward : page(all, r)) {
            list.add(view(reward));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", list);
        reply.put("hasMore", hasMore(all, r));
        reply.put("count", all.size());
        return reply;
    }

    // agreed: whether the user had agreed already; a new agreement gives the poster one charm.
    private Object agree(Map<String, Object> me, Map<String, Object> reward) {
        Long userId = num(me, "userId");
        boolean agreed = agreeIds(reward).contains(userId);
        if (!agreed) {
            agreeIds(reward).add(userId);
            add(s.users.get(num(reward, "userId")), "charm", 1);
            FindRoutes.finishTask(s, userId, 2, 0);
            FindRoutes.finishTask(s, num(reward, "userId"), 3, 0);
        }
        return Map.of("agreed", agreed);
    }

    // Those who agreed, latest first, leaving out the winner, who comes under winerUser.
    private Map<String, Object> agreeDetail(Map<String, Object> reward) {
        List<Object> list = new ArrayList<>();
        List<Long> agreeIds = agreeIds(reward);
        for (int i = agreeIds.size() - 1; i >= 0; i--) {
            if (!agreeIds.get(i).equals(reward.get("winnerId"))) {
                list.add(Map.of("user", user(agreeIds.get(i))));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", list);
        reply.put("agreeList", list);
        reply.put("gift", gift(num(reward, "giftId")));
        reply.put("giftAmount", reward.get("giftAmount"));
        if (reward.get("winnerId") != null) {
            reply.put("winerUser", user(num(reward, "winnerId")));
        }
        return reply;
    }

    // The poster picks the winner among those who agreed (toUserId 0: a random one), once.
    private Object accept(Req r) {
        Map<String, Object> me = r.me();
        Map<String, Object> reward = reward(r.query("rewardId"));
        long toUserId = id(r.query("toUserId"));
        List<Long> agreeIds = agreeIds(reward);
        if (num(reward, "userId") != num(me, "userId")) {
            throw new Fail(400, 40008, "只有发布者可以选择获奖者");
        }
        if (reward.get("winnerId") != null) {
            throw new Fail(400, 40009, "已经选出获奖者");
        }
        if (agreeIds.isEmpty()) {
            throw new Fail(400, 40010, "还没有人觉得很赞");
        }
        if (toUserId == 0) {
            toUserId = agreeIds.get(random.nextInt(agreeIds.size()));
        } else if (!agreeIds.contains(toUserId)) {
            throw new Fail(400, 40001, "获奖者不在赞同者中");
        }
        Map<String, Object> gift = gift(num(reward, "giftId"));
        Map<String, Object> winner = s.users.get(toUserId);
        add(winner, "charm", num(gift, "charm") * num(reward, "giftAmount"));
        WalletRoutes.addScore(s, winner, (int) (num(gift, "score") * num(reward, "giftAmount")), new LinkedHashMap<>(
                Map.of("from", UserRoutes.view(me), "gift", gift, "amount", num(reward, "giftAmount"))));
        FindRoutes.finishTask(s, toUserId, 9, 0);
        reward.put("winnerId", toUserId);
        return agreeDetail(reward);
    }

    private Map<String, Object> replyView(Map<String, Object> reply) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("rewardReply", reply.get("id"));
        view.put("rewardId", reply.get("rewardId"));
        view.put("fromUser", user(num(reply, "fromId")));
        view.put("toUser", user(num(reply, "toId")));
        view.put("msgType", reply.get("msgType"));
        if (reply.get("giftId") != null) {
            view.put("gift", gift(num(reply, "giftId")));
            view.put("count", reply.get("count"));
        } else {
            view.put("replyText", reply.get("replyText"));
        }
        Map<String, Object> from = replies.get(num(reply, "fromReplyId"));
        if (from != null && from.get("replyText") != null) {
            view.put("fromReplyText", from.get("replyText"));
        }
        view.put("dateCreated", reply.get("dateCreated"));
        return view;
    }

    // TEXT answers the reward (fromReplyId 0) or a reply of it, to the user under ""; GIFT sends
    // giftCount of a gift to the reward's poster, paid by the sender.
    private Object reply(Map<String, Object> me, JsonObject body) {
        Map<String, Object> reward = reward(String.valueOf(longOf(body, "rewardId")));
        long fromReplyId = longOf(body, "fromReplyId");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rewardId", reward.get("id"));
        reply.put("fromId", me.get("userId"));
        if ("GIFT".equals(stringOf(body, "msgType"))) {
            Map<String, Object> gift = gift(longOf(body, "giftId"));
            long count = longOf(body, "giftCount");
            if (count <= 0) {
                throw new Fail(400, 40001, "礼物数量不正确");
            }
            if (num(me, "gold") < num(gift, "gold") * count) {
                throw new Fail(400, 40007, "金币不足");
            }
            Map<String, Object> poster = s.users.get(num(reward, "userId"));
            add(me, "gold", -num(gift, "gold") * count);
            add(me, "wealth", num(gift, "wealth") * count);
            add(poster, "charm", num(gift, "charm") * count);
            WalletRoutes.addScore(s, poster, (int) (num(gift, "score") * count), new LinkedHashMap<>(
                    Map.of("from", UserRoutes.view(me), "gift", gift, "amount", count)));
            FindRoutes.finishTask(s, num(me, "userId"), 4, 0);
            FindRoutes.finishTask(s, num(poster, "userId"), 7, 0);
            reply.put("toId", poster.get("userId"));
            reply.put("msgType", "GIFT");
            reply.put("giftId", gift.get("id"));
            reply.put("count", count);
            add(reward, "giveRewardGiftCount", 1);
        } else {
            String text = stringOf(body, "replyText");
            if (text == null || text.isBlank()) {
                throw new Fail(400, 40001, "回复内容不能为空");
            }
            if (fromReplyId != 0) {
                replyOf(String.valueOf(fromReplyId));
            }
            long toId = longOf(body, "");
            user(toId);
            reply.put("toId", toId);
            reply.put("msgType", "TEXT");
            reply.put("replyText", text);
            add(reward, "replyCount", 1);
        }
        long id = nextId++;
        reply.put("id", id);
        reply.put("fromReplyId", fromReplyId);
        reply.put("dateCreated", System.currentTimeMillis());
        reply.put("comments", new ArrayList<Map<String, Object>>());
        replies.put(id, reply);
        return replyView(reply);
    }

    // The reward (with its poster) and its replies, oldest first.
    private Object replyList(Req r) {
        r.me();
        Map<String, Object> reward = reward(r.query("rewardId"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> reply : replies.values()) {
            if (reply.get("rewardId").equals(reward.get("id"))) {
                all.add(reply);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> reply : page(all, r)) {
            list.add(replyView(reply));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", user(num(reward, "userId")));
        out.put("reward", view(reward));
        out.put("rewardReplyList", list);
        out.put("hasMore", hasMore(all, r));
        return out;
    }

    private Map<String, Object> commentView(Map<String, Object> comment) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", comment.get("id"));
        view.put("fromUser", user(num(comment, "fromId")));
        view.put("toUser", user(num(comment, "toId")));
        view.put("text", comment.get("text"));
        view.put("dateCreat", comment.get("dateCreat"));
        return view;
    }

    // A comment on a reply answers its author (targetId 0) or the author of another comment.
    private Object comment(Req r) {
        Map<String, Object> me = r.me();
        Map<String, Object> reply = replyOf(r.query("attendContentId"));
        long targetId = r.query("targetId") == null ? 0 : id(r.query("targetId"));
        String text = stringOf(r.json(), "commentText");
        if (text == null || text.isBlank()) {
            throw new Fail(400, 40001, "评论内容不能为空");
        }
        Object toId = reply.get("fromId");
        if (targetId != 0) {
            toId = null;
            for (Map<String, Object> comment : comments(reply)) {
                if (num(comment, "id") == targetId) {
                    toId = comment.get("fromId");
                }
            }
            if (toId == null) {
                throw new Fail(404, 40403, "评论不存在");
            }
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", nextId++);
        comment.put("fromId", me.get("userId"));
        comment.put("toId", toId);
        comment.put("text", text);
        comment.put("dateCreat", System.currentTimeMillis());
        comments(reply).add(comment);
        return commentView(comment);
    }
}
