// Stand-in for the backend's endpoints of the red packets, the jackpot and gifts.
// A red packet takes its gold from the sender: a tenth goes to the jackpot, the rest is split into
// five shares. Opening one pays the next share; a share whose last digit is one of the packet's two
// mine numbers costs the opener the packet's whole gold, paid to the sender; a share of two or more
// like digits (11, 222) also wins a tenth of the jackpot. After 24 hours what is left goes back.
// A gift costs the giver its gold (and adds its wealth); the receiver gains its charm and score.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

public final class RedPacketRoutes {

    static final int SHARES = 5;
    static final double JACKPOT_PROPORTION = 0.1;
    static final long LIFETIME = 24 * 60 * 60 * 1000L;
    private static final Map<StandInServer, RedPacketRoutes> STATES = new WeakHashMap<>();

    private final StandInServer s;
    private final Random random = new Random();
    // Packets newest first: the keys sent plus "userId", "shares" (left to open) and "receipts".
    private final List<Map<String, Object>> packets = new ArrayList<>();
    // Gifts given, newest first: giftId, fromId, toId, amount, nameless, dateCreated.
    private final List<Map<String, Object>> gifts = new ArrayList<>();
    private long jackpot;
    private long nextPacketId = 1;

    private RedPacketRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        RedPacketRoutes t = new RedPacketRoutes(s);
        STATES.put(s, t);
        s.route("POST", "/user/createRedEnvelope", r -> t.create(r.me(), integer(r, "gold"),
                integer(r, "firstBoomNumber"), integer(r, "secondBoomNumber"), null));
        s.route("GET", "/user/redEnvelopeList", t::list);
        s.route("PUT", "/user/receiveRedEnvelope", t::receive);
        s.route("GET", "/user/receiveDetails", t::details);
        s.route("GET", "/user/giveRedEnvelopeRecord", t::sentRecords);
        s.route("GET", "/user/receiveRedEnvelopeRecord", t::receivedRecords);
        s.route("GET", "/user/redEnvelopeRecord", t::news);
        s.route("GET", "/user/jackPotList", t::jackpotList);
        s.route("GET", "/gifts", r -> s.catalog("gifts"));
        s.route("POST", "/users/{userId}/gifts/{giftId}", t::giveGift);
        s.route("GET", "/users/{userId}/gifts", r -> t.giftsOf(r, false));
        s.route("GET", "/users/{userId}/giftsGiven", r -> t.giftsOf(r, true));
        s.route("GET", "/user/gifts", r -> t.giftsOf(r, false));
    }

    /** For tests: the user sends a packet as createRedEnvelope does, split into the shares given; returns its id. */
    public static long sendPacket(StandInServer s, long userId, int gold, int first, int second,
                                               int... shares) {
        synchronized (s) {
            List<Integer> split = new ArrayList<>();
            for (int share : shares) {
                split.add(share);
            }
            Map<?, ?> reply = (Map<?, ?>) STATES.get(s).create(s.users.get(userId), gold, first, second, split);
            return (Long) reply.get("id");
        }
    }

    private static int integer(Req r, String name) {
        try {
            return Integer.parseInt(r.query(name));
        } catch (NumberFormatException e) {
            throw new Fail(400, 40001, "参数错误: " + name);
        }
    }

    private static int paging(Req r, String name, int fallback) {
        return r.query(name) == null ? fallback : integer(r, name);
    }

    private static long num(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).longValue();
    }

    private static void add(Map<String, Object> user, String key, long delta) {
        user.put(key, num(user, key) + delta);
    }

    private static Map<String, Object> map(StandInServer s, JsonObject json) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = s.gson.fromJson(json, LinkedHashMap.class);
        return map;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(0, paging(r, "offset", 0));
        int limit = Math.max(0, paging(r, "limit", 20));
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    private Map<String, Object> user(Object userId) {
        return UserRoutes.view(s.users.get(((Number) userId).longValue()));
    }

    private Object create(Map<String, Object> me, int gold, int first, int second, List<Integer> shares) {
        if (gold <= 0) {
            throw new Fail(400, 40001, "红包金额不正确");
        }
        if (first < 0 || first > 9 || second < 0 || second > 9 || first == second) {
            throw new Fail(400, 40001, "请选择两个不同的尾数");
        }
        if (num(me, "gold") < gold) {
            throw new Fail(400, 40007, "钻石余额不足");
        }
        int pot = gold / 10;
        int split = gold - pot;
        if (shares == null) {
            // Five random shares of at least one diamond each.
            shares = new ArrayList<>();
            int left = split;
            for (int i = SHARES; i > 1; i--) {
                int share = 1 + random.nextInt(Math.max(1, 2 * left / i - 1));
                share = Math.min(share, left - (i - 1));
                shares.add(share);
                left -= share;
            }
            shares.add(left);
        }
        add(me, "gold", -gold);
        jackpot += pot;
        Map<String, Object> packet = new LinkedHashMap<>();
        long id = nextPacketId++;
        packet.put("id", id);
        packet.put("userId", me.get("userId"));
        packet.put("gold", gold);
        packet.put("boomFirstNumber", first);
        packet.put("boomSecondNumber", second);
        packet.put("dateCreated", System.currentTimeMillis());
        packet.put("status", "WAITING");
        packet.put("shares", new ArrayList<>(shares));
        packet.put("receipts", new ArrayList<Map<String, Object>>());
        packets.add(0, packet);
        finishTasks(num(me, "userId"), true);
        return Map.of("id", id);
    }

    // Finishes the task of sending (sent) or opening a packet, and those of the day's running
    // totals reached: 2000 and 20000 gold sent in packets, or received from them.
    private void finishTasks(long userId, boolean sent) {
        long midnight = midnight();
        long total = 0;
        for (Map<String, Object> packet : packets) {
            if (sent && num(packet, "userId") == userId && num(packet, "dateCreated") >= midnight) {
                total += num(packet, "gold");
            }
            for (Map<String, Object> receipt : receipts(packet)) {
                if (!sent && num(receipt, "userId") == userId && num(receipt, "dateCreated") >= midnight) {
                    total += num(receipt, "gold") + num(receipt, "jackPotGold");
                }
            }
        }
        FindRoutes.finishTask(s, userId, sent ? 6 : 5, 0);
        if (total >= 2000) {
            FindRoutes.finishTask(s, userId, sent ? 12 : 10, 0);
        }
        if (total >= 20000) {
            FindRoutes.finishTask(s, userId, sent ? 13 : 11, 0);
        }
    }

    private static int left(Map<String, Object> packet) {
        int sum = 0;
        for (int share : shares(packet)) {
            sum += share;
        }
        return sum;
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> shares(Map<String, Object> packet) {
        return (List<Integer>) packet.get("shares");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> receipts(Map<String, Object> packet) {
        return (List<Map<String, Object>>) packet.get("receipts");
    }

    /** Packets past their lifetime end, and what is left goes back to the sender. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (Map<String, Object> packet : packets) {
            if ("WAITING".equals(packet.get("status")) && now - num(packet, "dateCreated") > LIFETIME) {
                packet.put("status", "FINISH");
                add(s.users.get(num(packet, "userId")), "gold", left(packet));
            }
        }
    }

    private Map<String, Object> packet(Req r) {
        expire();
        long id;
        try {
            id = Long.parseLong(r.query("id"));
        } catch (NumberFormatException e) {
            throw new Fail(400, 40001, "参数错误: id");
        }
        for (Map<String, Object> packet : packets) {
            if (num(packet, "id") == id) {
                return packet;
            }
        }
        throw new Fail(404, 40400, "红包不存在");
    }

    private Object list(Req r) {
        r.me();
        expire();
        List<Object> list = new ArrayList<>();
        int waiting = 0;
        for (Map<String, Object> packet : packets) {
            waiting += "WAITING".equals(packet.get("status")) ? 1 : 0;
        }
        for (Map<String, Object> packet : page(packets, r)) {
            Map<String, Object> item = new LinkedHashMap<>(packet);
            item.keySet().removeAll(List.of("userId", "shares", "receipts"));
            item.put("user", user(packet.get("userId")));
            List<Object> receivers = new ArrayList<>();
            for (Map<String, Object> receipt : receipts(packet)) {
                receivers.add(receipt.get("userId"));
            }
            item.put("receiveRedEnvelopeUsers", receivers);
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("redEnvelopeJackPotGold", jackpot);
        reply.put("redEnvelopeList", list);
        reply.put("redEnvelopeWattingCount", waiting);
        reply.put("hasMore", paging(r, "offset", 0) + list.size() < packets.size());
        return reply;
    }

    private Object receive(Req r) {
        Map<String, Object> me = r.me();
        Map<String, Object> packet = packet(r);
        int gold = ((Number) packet.get("gold")).intValue();
        if (!"WAITING".equals(packet.get("status"))) {
            throw new Fail(400, 40008, "红包已领完");
        }
        if (num(packet, "userId") == num(me, "userId")) {
            throw new Fail(400, 40008, "不能抢自己的红包");
        }
        for (Map<String, Object> receipt : receipts(packet)) {
            if (num(receipt, "userId") == num(me, "userId")) {
                throw new Fail(400, 40008, "你已经抢过这个红包了");
            }
        }
        if (num(me, "gold") < gold) {
            throw new Fail(400, 40007, "钻石余额大于或等于红包总额，才可以抢红包哦！");
        }
        int share = shares(packet).remove(0);
        boolean mine = share % 10 == num(packet, "boomFirstNumber") || share % 10 == num(packet, "boomSecondNumber");
        String digits = String.valueOf(share);
        boolean lucky = digits.length() > 1 && digits.chars().distinct().count() == 1;
        long won = lucky ? (long) (jackpot * JACKPOT_PROPORTION) : 0;
        jackpot -= won;
        add(me, "gold", share + won);
        if (mine) {
            add(me, "gold", -gold);
            add(s.users.get(num(packet, "userId")), "gold", gold);
        }
        Map<String, Object> receipt = new LinkedHashMap<>();
        receipt.put("userId", me.get("userId"));
        receipt.put("gold", share);
        receipt.put("isStepMine", mine);
        receipt.put("jackPotGold", won);
        receipt.put("dateCreated", System.currentTimeMillis());
        receipts(packet).add(receipt);
        finishTasks(num(me, "userId"), false);
        if (shares(packet).isEmpty()) {
            packet.put("status", "FINISH");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("gold", share);
        reply.put("isStepMine", mine);
        reply.put("redEnvelopeJackPotGold", won);
        reply.put("redEnvelopeJackPotProportion", won > 0 ? JACKPOT_PROPORTION : 0.0);
        reply.put("giveRedEnvelopeUserAvatar", user(packet.get("userId")).get("avatarUrl"));
        return reply;
    }

    /** A receipt as the lists show it: jackPotGold only when some was won. */
    private static Map<String, Object> receiptView(Map<String, Object> receipt) {
        Map<String, Object> view = new LinkedHashMap<>(receipt);
        view.remove("userId");
        if (num(receipt, "jackPotGold") == 0) {
            view.remove("jackPotGold");
        }
        return view;
    }

    private Object details(Req r) {
        Map<String, Object> me = r.me();
        Map<String, Object> packet = packet(r);
        List<Object> others = new ArrayList<>();
        Map<String, Object> reply = new LinkedHashMap<>();
        for (Map<String, Object> receipt : receipts(packet)) {
            Map<String, Object> view = receiptView(receipt);
            Map<String, Object> receiver = user(receipt.get("userId"));
            if (num(receipt, "userId") == num(me, "userId")) {
                view.put("nickname", receiver.get("nickname"));
                view.put("avatarUrl", receiver.get("avatarUrl"));
                reply.put("self", view);
            } else {
                view.put("receiveUser", receiver);
                others.add(view);
            }
        }
        reply.put("userList", others);
        reply.put("giveRedEnvelopeUser", user(packet.get("userId")));
        reply.put("firstBoomNumber", packet.get("boomFirstNumber"));
        reply.put("secondBoomNumber", packet.get("boomSecondNumber"));
        reply.put("redEnvelopeStatus", packet.get("status"));
        reply.put("remaindGold", left(packet));
        reply.put("totalGold", packet.get("gold"));
        return reply;
    }

    /** Whether the time falls in the records' range: "today" is since local midnight, else all. */
    private static boolean inRange(Req r, Object time) {
        if (!"today".equals(r.query("today"))) {
            return true;
        }
        return ((Number) time).longValue() >= midnight();
    }

    private static long midnight() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Object sentRecords(Req r) {
        Map<String, Object> me = r.me();
        expire();
        List<Map<String, Object>> all = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> packet : packets) {
            if (num(packet, "userId") == num(me, "userId") && inRange(r, packet.get("dateCreated"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : List.of("id", "dateCreated", "gold", "status")) {
                    item.put(key, packet.get(key));
                }
                List<Object> receivers = new ArrayList<>();
                for (Map<String, Object> receipt : receipts(packet)) {
                    receivers.add(user(receipt.get("userId")));
                }
                item.put("receiveUser", receivers);
                item.put("remaindGold", left(packet));
                all.add(item);
                total += num(packet, "gold");
            }
        }
        return records(all, total, r);
    }

    private Object receivedRecords(Req r) {
        Map<String, Object> me = r.me();
        List<Map<String, Object>> all = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> packet : packets) {
            for (Map<String, Object> receipt : receipts(packet)) {
                if (num(receipt, "userId") == num(me, "userId") && inRange(r, receipt.get("dateCreated"))) {
                    Map<String, Object> item = receiptView(receipt);
                    item.put("id", packet.get("id"));
                    item.put("nickname", user(packet.get("userId")).get("nickname"));
                    all.add(item);
                    total += num(receipt, "gold") + num(receipt, "jackPotGold");
                }
            }
        }
        all.sort((a, b) -> Long.compare(num(b, "dateCreated"), num(a, "dateCreated")));
        return records(all, total, r);
    }

    private static Object records(List<Map<String, Object>> all, long total, Req r) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("redEnvelopeList", page(all, r));
        reply.put("totalGold", total);
        reply.put("count", all.size());
        return reply;
    }

    /** Receipts that stepped on a mine or won from the jackpot, newest first. */
    private List<Map<String, Object>> notable(boolean jackpotOnly) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> packet : packets) {
            for (Map<String, Object> receipt : receipts(packet)) {
                boolean won = num(receipt, "jackPotGold") > 0;
                if (won || !jackpotOnly && (Boolean) receipt.get("isStepMine")) {
                    Map<String, Object> item = new LinkedHashMap<>(receipt);
                    item.put("packet", packet);
                    all.add(item);
                }
            }
        }
        all.sort((a, b) -> Long.compare(num(b, "dateCreated"), num(a, "dateCreated")));
        return all;
    }

    private Object news(Req r) {
        r.me();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> receipt : page(notable(false), r)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> packet = (Map<String, Object>) receipt.get("packet");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user", user(receipt.get("userId")).get("nickname"));
            item.put("isStepMine", receipt.get("isStepMine"));
            item.put("redEnvelopeGold", packet.get("gold"));
            item.put("redEnvelopeGiveUser", user(packet.get("userId")).get("nickname"));
            item.put("jackPotGold", receipt.get("jackPotGold"));
            item.put("gold", receipt.get("gold"));
            list.add(item);
        }
        return Map.of("redEnvelopeUserList", list);
    }

    private Object jackpotList(Req r) {
        r.me();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> receipt : page(notable(true), r)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user", user(receipt.get("userId")));
            item.put("dateCreated", receipt.get("dateCreated"));
            item.put("jackPotGold", receipt.get("jackPotGold"));
            list.add(item);
        }
        return Map.of("jackPotList", list);
    }

    private Map<String, Object> gift(long giftId) {
        for (JsonElement e : s.catalog("gifts")) {
            if (e.getAsJsonObject().get("id").getAsLong() == giftId) {
                return map(s, e.getAsJsonObject());
            }
        }
        throw new Fail(404, 40400, "礼物不存在");
    }

    private Map<String, Object> pathUser(Req r) {
        Map<String, Object> user;
        try {
            user = s.users.get(Long.parseLong(r.param("userId")));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) {
            throw new Fail(404, 40400, "用户不存在");
        }
        return user;
    }

    private Object giveGift(Req r) {
        Map<String, Object> me = r.me();
        Map<String, Object> to = pathUser(r);
        Map<String, Object> gift = gift(Long.parseLong(r.param("giftId")));
        int amount = r.query("amount") == null ? 1 : integer(r, "amount");
        if (amount <= 0) {
            throw new Fail(400, 40001, "礼物数量不正确");
        }
        if (num(me, "gold") < num(gift, "gold") * amount) {
            throw new Fail(400, 40007, "钻石余额不足");
        }
        add(me, "gold", -num(gift, "gold") * amount);
        add(me, "wealth", num(gift, "wealth") * amount);
        add(to, "charm", num(gift, "charm") * amount);
        boolean nameless = Boolean.parseBoolean(r.query("nameless"));
        WalletRoutes.addScore(s, to, (int) num(gift, "score") * amount, new LinkedHashMap<>(Map.of(
                "from", nameless ? Map.of("nickname", "匿名") : UserRoutes.view(me), "gift", gift, "amount", amount)));
        FindRoutes.finishTask(s, num(me, "userId"), 8, 0);
        FindRoutes.addFriendship(s, num(me, "userId"), num(to, "userId"), num(gift, "friendship") * amount);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("giftId", gift.get("id"));
        record.put("fromId", me.get("userId"));
        record.put("toId", to.get("userId"));
        record.put("amount", amount);
        record.put("nameless", nameless);
        record.put("dateCreated", System.currentTimeMillis());
        gifts.add(0, record);
        return UserRoutes.view(me);
    }

    /** The gifts a user received (count: how many) or gave; /user/gifts is the signed-in user's. */
    private Object giftsOf(Req r, boolean given) {
        Map<String, Object> me = r.me();
        long userId = num(r.param("userId") == null ? me : pathUser(r), "userId");
        List<Object> list = new ArrayList<>();
        long count = 0;
        for (Map<String, Object> record : gifts) {
            if (num(record, given ? "fromId" : "toId") != userId) {
                continue;
            }
            Map<String, Object> gift = gift(num(record, "giftId"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gift", gift);
            item.put("amount", record.get("amount"));
            item.put("charm", num(gift, "charm") * num(record, "amount"));
            item.put("dateCreated", record.get("dateCreated"));
            if (given) {
                item.put("to", user(record.get("toId")));
            } else {
                item.put("from", (Boolean) record.get("nameless") ? "匿名" : user(record.get("fromId")));
            }
            list.add(item);
            count += num(record, "amount");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("count", count);
        reply.put("giftList", list);
        return reply;
    }
}
