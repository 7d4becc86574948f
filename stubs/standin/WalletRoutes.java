// Stand-in for the backend's endpoints of the wallet: gold packages, orders, score, prizes and withdrawals.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

/**
 * Gold and score live in the user's map; so do the draw cards of each tier ("gameCard1000",
 * "gameCard10000"). The records (orders, score gained, score spent, prizes drawn) live here, per
 * user, newest first. Score is the user's change in cents before the level's rate: score s is
 * worth s / 100 * rate yuan, or s * rate gold.
 */
public final class WalletRoutes {

    private static final Map<StandInServer, WalletRoutes> WALLETS = new WeakHashMap<>();
    /** Cut points of levels 1 to 16 (wealth for men, charm for women) and their exchange rates. */
    private static final int[] LEVELS = {1000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000,
            2000000, 5000000, 10000000, 20000000, 35000000, 60000000};
    private static final Random RANDOM = new Random();

    private final StandInServer s;
    private final Map<Long, List<Map<String, Object>>> orders = new LinkedHashMap<>();
    private final Map<Long, List<Map<String, Object>>> scoreGained = new LinkedHashMap<>();
    private final Map<Long, List<Map<String, Object>>> scoreSpent = new LinkedHashMap<>();
    private final Map<Long, List<Map<String, Object>>> prizesDrawn = new LinkedHashMap<>();
    private long nextOrderNo = 1;

    private WalletRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        WalletRoutes w = new WalletRoutes(s);
        synchronized (WALLETS) {
            WALLETS.put(s, w);
        }
        s.route("GET", "/goldPackages", r -> Map.of("goldPackageList", packages(s)));
        s.route("POST", "/goldOrder", w::createOrder);
        s.route("GET", "/goldOrder", r -> page(r, "orderList", paid(w.list(w.orders, r.me()))));
        s.route("POST", "/user/changeToGold", w::changeToGold);
        s.route("GET", "/scoreCard", w::scoreCard);
        s.route("POST", "/user/prize", w::draw);
        s.route("GET", "/user/gameCardRecord", r -> page(r, "gameCardRecord", w.list(w.prizesDrawn, r.me())));
        s.route("GET", "/user/scoreInComeRecord", r -> page(r, "scoreList", w.list(w.scoreGained, r.me())));
        s.route("GET", "/user/prizeTracking", r -> page(r, "prizeTracking", w.list(w.scoreSpent, r.me())));
        s.route("GET", "/user/prizeInfo", r -> Map.of("moneyUsed", w.moneyUsed(r.me())));
        s.route("POST", "/user/withdraw", w::withdraw);
    }

    private static WalletRoutes of(StandInServer s) {
        synchronized (WALLETS) {
            return WALLETS.get(s);
        }
    }

    /** Adds score to a user and records where it came from (a gift row, or a description). */
    static void addScore(StandInServer s, Map<String, Object> user, int score, Map<String, Object> record) {
        user.put("score", num(user, "score") + score);
        record.put("score", score);
        record.put("level", level(user));
        record.put("dateCreate", System.currentTimeMillis());
        of(s).list(of(s).scoreGained, user).add(0, record);
    }

    /**
     * For tests: gives a user gold, score (recorded as a system gift), wealth, charm, or draw cards
     * ("gameCard1000", "gameCard10000"), as the jobs of other areas would.
     */
    public static void give(StandInServer s, long userId, String what, int amount) {
        synchronized (s) {
            Map<String, Object> user = s.users.get(userId);
            if (what.equals("score")) {
                addScore(s, user, amount, new LinkedHashMap<>(Map.of("description", "系统赠送")));
            } else {
                user.put(what, num(user, what) + amount);
            }
        }
    }

    /** For tests: the user's gold orders, paid or not. */
    public static List<Map<String, Object>> goldOrders(StandInServer s, long userId) {
        synchronized (s) {
            return new ArrayList<>(of(s).list(of(s).orders, s.users.get(userId)));
        }
    }

    private List<Map<String, Object>> list(Map<Long, List<Map<String, Object>>> records, Map<String, Object> user) {
        return records.computeIfAbsent((Long) user.get("userId"), k -> new ArrayList<>());
    }

    static int num(Map<String, Object> user, String key) {
        Object value = user.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    static int level(Map<String, Object> user) {
        int value = num(user, "F".equals(user.get("sex")) ? "charm" : "wealth");
        int level = 1;
        for (int cut : LEVELS) {
            if (value <= cut) {
                break;
            }
            level++;
        }
        return level;
    }

    /** The share of score a user gets as money or gold, by level. */
    static double rate(Map<String, Object> user) {
        int level = level(user);
        return level <= 5 ? 0.5 : level <= 9 ? 0.55 : level <= 12 ? 0.6 : level <= 15 ? 0.65 : 0.7;
    }

    private static List<Map<String, Object>> packages(StandInServer s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : s.catalog("goldPackages")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", p.get("packageId").getAsLong());
            item.put("name", p.get("name").getAsString());
            item.put("iconUrl", p.get("iconUrl").getAsString());
            item.put("gold", p.get("gold").getAsInt());
            item.put("price", p.get("price").getAsInt());
            list.add(item);
        }
        return list;
    }

    private static List<Map<String, Object>> paid(List<Map<String, Object>> orders) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if ("PAID".equals(order.get("status"))) {
                list.add(order);
            }
        }
        return list;
    }

    private static Map<String, Object> page(Req r, String key, List<Map<String, Object>> all) {
        int offset = Math.max(0, intQuery(r, "offset"));
        int limit = Math.max(0, intQuery(r, "limit"));
        int end = Math.min(all.size(), offset + limit);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put(key, offset < end ? new ArrayList<>(all.subList(offset, end)) : List.of());
        reply.put("hasMore", end < all.size());
        return reply;
    }

    private static int intQuery(Req r, String name) {
        String value = r.query(name);
        try {
            return (int) Double.parseDouble(value == null ? "" : value);
        } catch (NumberFormatException e) {
            throw new Fail(400, 40001, "参数不正确: " + name);
        }
    }

    // An Alipay order for a package: unpaid until Alipay's notice, which only the real Alipay sends.
    private Object createOrder(Req r) {
        Map<String, Object> user = r.me();
        JsonObject body = r.json();
        JsonObject pack = null;
        for (JsonElement e : s.catalog("goldPackages")) {
            if (body.has("packageId") && e.getAsJsonObject().get("packageId").getAsLong() == body.get("packageId").getAsLong()) {
                pack = e.getAsJsonObject();
            }
        }
        if (pack == null) {
            throw new Fail(400, 40001, "没有这个钻石包");
        }
        String payType = body.has("payType") ? body.get("payType").getAsString() : "";
        if (!List.of("ALIPAY", "WXPAY", "UNIONPAY").contains(payType)) {
            throw new Fail(400, 40001, "不支持的支付方式");
        }
        String orderNo = String.format("G%08d", nextOrderNo++);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("packageId", pack.get("packageId").getAsLong());
        order.put("gold", pack.get("gold").getAsInt());
        order.put("price", pack.get("price").getAsInt());
        order.put("payType", payType);
        order.put("status", "UNPAID");
        order.put("dateCreated", System.currentTimeMillis());
        list(orders, user).add(0, order);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderNo", orderNo);
        reply.put("requestStr", "out_trade_no=\"" + orderNo + "\"&subject=\"" + pack.get("name").getAsString()
                + "\"&total_fee=\"" + pack.get("price").getAsInt() + ".00\"");
        return reply;
    }

    // Gold bought with score at the user's rate (the proportion sent is the app's copy of it).
    private Object changeToGold(Req r) {
        Map<String, Object> user = r.me();
        int gold = intQuery(r, "gold");
        if (gold <= 0) {
            throw new Fail(400, 40001, "兑换数量不正确");
        }
        int cost = (int) Math.ceil(gold / rate(user) - 1e-9);
        if (cost > num(user, "score")) {
            throw new Fail(400, 40007, "零钱余额不足");
        }
        user.put("score", num(user, "score") - cost);
        user.put("gold", num(user, "gold") + gold);
        long now = System.currentTimeMillis();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", String.format("G%08d", nextOrderNo++));
        order.put("gold", gold);
        order.put("price", cost / 100.0);
        order.put("payType", "score");
        order.put("status", "PAID");
        order.put("dateCreated", now);
        list(orders, user).add(0, order);
        list(scoreSpent, user).add(0, spent("GOLD", cost, "SUCCESS", now));
        return Map.of("gold", user.get("gold"), "score", user.get("score"));
    }

    private static Map<String, Object> spent(String type, int amount, String status, long now) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", type);
        record.put("amount", amount);
        record.put("status", status);
        record.put("lastUpdated", now);
        return record;
    }

    private List<Map<String, Object>> prizes(int tier) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : s.catalog("prizes")) {
            if (e.getAsJsonObject().get("tier").getAsInt() == tier) {
                list.add(s.gson.fromJson(e, Map.class));
            }
        }
        return list;
    }

    private Object scoreCard(Req r) {
        Map<String, Object> user = r.me();
        Map<String, Object> reply = new LinkedHashMap<>();
        for (int tier : new int[] {1000, 10000}) {
            reply.put(tier + "gold", prizes(tier));
            reply.put(tier + "goldAmount", num(user, "gameCard" + tier));
        }
        return reply;
    }

    // A draw costs a card of its tier and the tier's gold; a score prize goes into the change.
    private Object draw(Req r) {
        Map<String, Object> user = r.me();
        int cost = intQuery(r, "gold");
        if (cost != 1000 && cost != 10000) {
            throw new Fail(400, 40001, "没有这个翻牌档位");
        }
        String cards = "gameCard" + cost;
        if (num(user, cards) <= 0) {
            throw new Fail(400, 40008, "翻牌次数不足");
        }
        if (num(user, "gold") < cost) {
            throw new Fail(400, 40009, "钻石不足");
        }
        List<Map<String, Object>> prizes = prizes(cost);
        Map<String, Object> prize = prizes.get(RANDOM.nextInt(prizes.size()));
        user.put(cards, num(user, cards) - 1);
        user.put("gold", num(user, "gold") - cost);
        if ("SCORE".equals(prize.get("type"))) {
            addScore(s, user, ((Number) prize.get("amount")).intValue(),
                    new LinkedHashMap<>(Map.of("description", "翻牌获得" + prize.get("name"))));
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("name", prize.get("name"));
        record.put("gold", cost);
        record.put("type", prize.get("type"));
        record.put("dateCreated", System.currentTimeMillis());
        list(prizesDrawn, user).add(0, record);
        return prize;
    }

    private int moneyUsed(Map<String, Object> user) {
        int money = 0;
        for (Map<String, Object> record : list(scoreSpent, user)) {
            if ("MONEY".equals(record.get("type")) && !"FAILED".equals(record.get("status"))) {
                money += ((Number) record.get("amount")).intValue();
            }
        }
        return money;
    }

    // Money to an Alipay account, at least 10 yuan, paid from score at the user's rate; it stays
    // in process until the staff pay it.
    private Object withdraw(Req r) {
        Map<String, Object> user = r.me();
        int money = intQuery(r, "money");
        String account = r.query("alipayAccount");
        String name = r.query("alipayName");
        if (account == null || account.isBlank() || name == null || name.isBlank()) {
            throw new Fail(400, 40001, "请填写支付宝账户和姓名");
        }
        if (money < 10) {
            throw new Fail(400, 40001, "最少提现10元");
        }
        int cost = (int) Math.ceil(money * 100 / rate(user) - 1e-9);
        if (cost > num(user, "score")) {
            throw new Fail(400, 40007, "零钱余额不足");
        }
        user.put("score", num(user, "score") - cost);
        Map<String, Object> record = spent("MONEY", money, "INPROCESS", System.currentTimeMillis());
        record.put("alipayAccount", account);
        record.put("alipayName", name);
        list(scoreSpent, user).add(0, record);
        return Map.of("score", user.get("score"));
    }
}
