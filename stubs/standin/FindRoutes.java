// Stand-in for the backend's endpoints of the find tab: tasks, sign-in, game cards and rankings.
// Tasks are daily: asking for the list counts as today's login, the other tasks are done by actions
// of other screens (finishTask); a finished task's reward is taken once a day. Five tasks a day for
// seven days in a row make a 达人, who takes the master task's gold once a day. Sign-in runs in
// cycles of seven days in a row; day seven gives men wealth and women charm. Ranks: women by charm,
// men by wealth, the week's boards by what was gained since Monday. A week that ends keeps its first
// three, the prizes they took and who praised them (praising gives the praiser charm). Tasks,
// sign-in rewards and the week prizes are in catalog.json.
package standin;

import com.google.gson.JsonElement;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

public final class FindRoutes {

    private static final Map<StandInServer, FindRoutes> STATES = new WeakHashMap<>();
    private static final LocalDate FIRST_WEEK = LocalDate.of(2015, 1, 5);
    private static final int TASKS_A_DAY = 5;
    private static final int PRAISE_CHARM = 10;

    private final StandInServer s;
    // Tasks done per "userId/date": taskId to the time it was done; rewards taken per "userId/date".
    private final Map<String, Map<Long, Long>> done = new HashMap<>();
    private final Map<String, Set<Long>> taken = new HashMap<>();
    // Sign-in per user: the last day signed and the rewards of the cycle so far.
    private final Map<Long, LocalDate> lastSignIn = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> signIns = new HashMap<>();
    // Pair "a-b" (a < b) to their friendship.
    private final Map<String, Long> friendships = new HashMap<>();
    // The week under way, each user's charm and wealth when it began, and the weeks ended, newest
    // first: issue, and per board ("charm", "wealth") its first three as userId, value, gold, agreeIds.
    private int issue;
    private final Map<Long, long[]> weekStart = new HashMap<>();
    private final List<Map<String, Object>> weeks = new ArrayList<>();

    private FindRoutes(StandInServer s) {
        this.s = s;
        // The week before the server began has ended too, with nobody on its boards.
        issue = currentIssue() - 1;
        endWeek();
    }

    static void register(StandInServer s) {
        FindRoutes f = new FindRoutes(s);
        synchronized (STATES) {
            STATES.put(s, f);
        }
        s.route("GET", "/user/taskList", f::taskList);
        s.route("POST", "/user/taskReceiveReward", f::receiveTaskReward);
        s.route("GET", "/user/signInStatus", r -> f.signInStatus(r.me()));
        s.route("POST", "/user/signIn", r -> f.signIn(r.me()));
        // The draw cards the user holds, of both tiers (WalletRoutes' "gameCard1000", "gameCard10000").
        s.route("GET", "/user/gameCardAmount",
                r -> Map.of("gameCardAmount", num(r.me(), "gameCard1000") + num(r.me(), "gameCard10000")));
        s.route("GET", "/rank/{period}/charmhalloffame", r -> f.hallOfFame(r, "charm"));
        s.route("GET", "/rank/{period}/wealthhalloffame", r -> f.hallOfFame(r, "wealth"));
        s.route("GET", "/rank/week/getReceiveStatus", f::receiveStatus);
        s.route("POST", "/rank/week/clickPraise", f::praise);
        s.route("POST", "/rank/week/receivePrize", f::receivePrize);
        s.route("GET", "/rank/friendship", f::friendshipRank);
        s.route("GET", "/rank/{period}/{type}", f::rank);
    }

    private static FindRoutes of(StandInServer s) {
        synchronized (STATES) {
            return STATES.get(s);
        }
    }

    /** The user did the task daysAgo days ago: the actions of other areas record it (0), tests also other days. */
    public static void finishTask(StandInServer s, long userId, long taskId, int daysAgo) {
        synchronized (s) {
            of(s).finish(userId, taskId, LocalDate.now().minusDays(daysAgo));
        }
    }

    /** For tests: sets a field of a user (birthdate, charm, wealth) as registration or gifts would. */
    public static void setUserField(StandInServer s, long userId, String key, Object value) {
        synchronized (s) {
            s.users.get(userId).put(key, value);
        }
    }

    /** The friendship between two users. */
    static long friendship(StandInServer s, long userId1, long userId2) {
        synchronized (s) {
            return of(s).friendships.getOrDefault(Math.min(userId1, userId2) + "-" + Math.max(userId1, userId2), 0L);
        }
    }

    /** Adds friendship between two users (what gifts between them give). */
    public static void addFriendship(StandInServer s, long userId1, long userId2, long value) {
        synchronized (s) {
            of(s).friendships.merge(Math.min(userId1, userId2) + "-" + Math.max(userId1, userId2), value, Long::sum);
        }
    }

    /** For tests: ends the week under way now, as Monday does. */
    public static void endWeek(StandInServer s) {
        synchronized (s) {
            of(s).endWeek();
        }
    }

    private static long id(Map<String, Object> user) {
        return ((Number) user.get("userId")).longValue();
    }

    private static long num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    private static void add(Map<String, Object> user, String key, long delta) {
        user.put(key, num(user, key) + delta);
    }

    private static int integer(Req r, String name, int fallback) {
        String value = r.query(name);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail(400, 40001, "参数错误: " + name);
        }
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(0, integer(r, "offset", 0));
        int end = Math.min(all.size(), offset + Math.max(0, integer(r, "limit", 20)));
        return new ArrayList<>(all.subList(Math.min(offset, end), end));
    }

    private Map<String, Object> catalogMap(JsonElement e) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = s.gson.fromJson(e, LinkedHashMap.class);
        return map;
    }

    private Map<String, Object> user(long userId) {
        Map<String, Object> user = s.users.get(userId);
        if (user == null) {
            throw new Fail(404, 40400, "用户不存在");
        }
        return user;
    }

    // ---- tasks

    private void finish(long userId, long taskId, LocalDate day) {
        done.computeIfAbsent(userId + "/" + day, k -> new LinkedHashMap<>()).putIfAbsent(taskId, System.currentTimeMillis());
    }

    private Map<Long, Long> doneOn(long userId, LocalDate day) {
        return done.getOrDefault(userId + "/" + day, Map.of());
    }

    private Set<Long> takenToday(long userId) {
        return taken.computeIfAbsent(userId + "/" + LocalDate.now(), k -> new HashSet<>());
    }

    // Days in a row before today with five tasks done.
    private int yesterdayStep(long userId) {
        int days = 0;
        LocalDate day = LocalDate.now().minusDays(1);
        while (doneOn(userId, day).size() >= TASKS_A_DAY) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    private Map<String, Object> masterTask() {
        return catalogMap(s.catalog.get("masterTask"));
    }

    private Object taskList(Req r) {
        long userId = id(r.me());
        // The first task is the daily login.
        finish(userId, s.catalog("tasks").get(0).getAsJsonObject().get("id").getAsLong(), LocalDate.now());
        Map<Long, Long> today = doneOn(userId, LocalDate.now());
        Set<Long> received = takenToday(userId);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.catalog("tasks")) {
            Map<String, Object> task = catalogMap(e);
            long taskId = num(task, "id");
            task.put("finishTime", today.get(taskId));
            task.put("receiveSymbol", received.contains(taskId) ? 2 : today.containsKey(taskId) ? 0 : 1);
            list.add(task);
        }
        Map<String, Object> master = masterTask();
        Map<String, Object> masterLog = new LinkedHashMap<>();
        masterLog.put("taskList", master);
        masterLog.put("gold", received.contains(num(master, "id")) ? num(master, "gold") : 0);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("taskStatusList", list);
        reply.put("masterTaskLog", masterLog);
        reply.put("yesterdayStep", yesterdayStep(userId));
        return reply;
    }

    private Object receiveTaskReward(Req r) {
        Map<String, Object> me = r.me();
        long userId = id(me);
        long taskId = integer(r, "taskId", 0);
        String key = String.valueOf(r.query("rewardType")).toLowerCase();
        Map<String, Object> task = null;
        for (JsonElement e : s.catalog("tasks")) {
            if (e.getAsJsonObject().get("id").getAsLong() == taskId) {
                task = catalogMap(e);
            }
        }
        Map<String, Object> master = masterTask();
        if (taskId == num(master, "id")) {
            if (yesterdayStep(userId) < 6 || doneOn(userId, LocalDate.now()).size() < TASKS_A_DAY) {
                throw new Fail(400, 40010, "连续7天每天完成5个任务才能成为达人");
            }
            task = master;
        } else if (task == null) {
            throw new Fail(404, 40400, "任务不存在");
        } else if (!doneOn(userId, LocalDate.now()).containsKey(taskId)) {
            throw new Fail(400, 40010, "任务还没有完成");
        }
        long amount = List.of("gold", "wealth", "charm").contains(key) ? num(task, key) : 0;
        if (amount == 0) {
            throw new Fail(400, 40001, "奖励类型不正确");
        }
        if (!takenToday(userId).add(taskId)) {
            throw new Fail(400, 40011, "奖励已领取");
        }
        add(me, key, amount);
        return Map.of("rewardNumber", amount);
    }

    // ---- sign-in

    private Object signInStatus(Map<String, Object> me) {
        long userId = id(me);
        LocalDate last = lastSignIn.get(userId);
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> log = signIns.getOrDefault(userId, List.of());
        boolean signed = today.equals(last);
        boolean running = signed || today.minusDays(1).equals(last) && log.size() < 7;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("todaySigned", signed);
        reply.put("todayStep", !running ? 1 : signed ? log.size() : log.size() + 1);
        reply.put("logList", running ? log : List.of());
        return reply;
    }

    private Object signIn(Map<String, Object> me) {
        long userId = id(me);
        Map<?, ?> status = (Map<?, ?>) signInStatus(me);
        if ((Boolean) status.get("todaySigned")) {
            throw new Fail(400, 40012, "今天已经签到过了");
        }
        int step = (Integer) status.get("todayStep");
        List<Map<String, Object>> log = step == 1 ? new ArrayList<>() : signIns.get(userId);
        Map<String, Object> reward = catalogMap(s.catalog("signInRewards").get(step - 1));
        add(me, "gold", num(reward, "gold"));
        if ("M".equals(me.get("sex"))) {
            add(me, "wealth", num(reward, "wealth"));
        } else {
            add(me, "charm", num(reward, "charm"));
        }
        log.add(reward);
        signIns.put(userId, log);
        lastSignIn.put(userId, LocalDate.now());
        return reward;
    }

    // ---- ranks

    private static int currentIssue() {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return (int) ChronoUnit.WEEKS.between(FIRST_WEEK, monday) + 1;
    }

    private void roll() {
        while (issue < currentIssue()) {
            endWeek();
        }
    }

    private void endWeek() {
        Map<String, Object> week = new LinkedHashMap<>();
        week.put("issue", issue);
        for (String type : List.of("charm", "wealth")) {
            List<Map<String, Object>> first = new ArrayList<>();
            for (Map<String, Object> entry : board(type, true)) {
                if (first.size() < 3) {
                    Map<String, Object> kept = new LinkedHashMap<>();
                    kept.put("userId", entry.get("userId"));
                    kept.put("gold", 0L);
                    kept.put("agreeIds", new ArrayList<Long>());
                    first.add(kept);
                }
            }
            week.put(type, first);
        }
        weeks.add(0, week);
        weekStart.clear();
        for (Map<String, Object> user : s.users.values()) {
            weekStart.put(id(user), new long[] {num(user, "charm"), num(user, "wealth")});
        }
        issue++;
    }

    // Women by charm, men by wealth, highest first; the week's board counts what was gained since
    // it began. Entries: userId and value.
    private List<Map<String, Object>> board(String type, boolean week) {
        String sex = type.equals("charm") ? "F" : "M";
        List<Map<String, Object>> board = new ArrayList<>();
        for (Map<String, Object> user : s.users.values()) {
            long start = week ? weekStart.getOrDefault(id(user), new long[2])[type.equals("charm") ? 0 : 1] : 0;
            long value = num(user, type) - start;
            if (sex.equals(user.get("sex")) && value > 0) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("userId", id(user));
                entry.put("value", value);
                board.add(entry);
            }
        }
        board.sort(Comparator.comparingLong((Map<String, Object> e) -> -num(e, "value"))
                .thenComparingLong(e -> num(e, "userId")));
        return board;
    }

    private static String type(String name) {
        if (!name.equals("charm") && !name.equals("wealth")) {
            throw new Fail(404, 40400, "没有这个排行榜");
        }
        return name;
    }

    private Object rank(Req r) {
        Map<String, Object> me = r.me();
        roll();
        String period = r.param("period");
        String type = type(r.param("type"));
        if (!period.equals("week") && !period.equals("total")) {
            throw new Fail(404, 40400, "没有这个排行榜");
        }
        List<Map<String, Object>> board = board(type, period.equals("week"));
        String personRank = "未上榜";
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < board.size(); i++) {
            if (num(board.get(i), "userId") == id(me)) {
                personRank = String.valueOf(i + 1);
            }
        }
        for (Map<String, Object> entry : page(board, r)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user", UserRoutes.view(user(num(entry, "userId"))));
            item.put(type + "Record", entry.get("value"));
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", list);
        reply.put("hasMore", integer(r, "offset", 0) + list.size() < board.size());
        reply.put("personRank", personRank);
        for (String key : List.of("charm", "wealth")) {
            long value = 0;
            for (Map<String, Object> entry : board(key, period.equals("week"))) {
                value = num(entry, "userId") == id(me) ? num(entry, "value") : value;
            }
            reply.put(key.equals("charm") ? "personCharm" : "personWealth", value);
        }
        return reply;
    }

    private Object hallOfFame(Req r, String type) {
        r.me();
        roll();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> week : weeks) {
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> entry : entries(week, type)) {
                users.add(UserRoutes.view(user(num(entry, "userId"))));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("issue", week.get("issue"));
            item.put("users", users);
            list.add(item);
        }
        return Map.of("list", list);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> entries(Map<String, Object> week, String type) {
        return (List<Map<String, Object>>) week.get(type);
    }

    // The first three of an ended week on the board of this sex: women's charm, men's wealth.
    private List<Map<String, Object>> ended(Req r) {
        roll();
        int wanted = integer(r, "issue", 0);
        String type = "F".equals(r.query("sex")) ? "charm" : "wealth";
        for (Map<String, Object> week : weeks) {
            if (((Number) week.get("issue")).intValue() == wanted) {
                return entries(week, type);
            }
        }
        throw new Fail(404, 40400, "这一期还没有结束");
    }

    private List<Long> prizes() {
        List<Long> prizes = new ArrayList<>();
        for (JsonElement e : s.catalog("weekPrizes")) {
            prizes.add(e.getAsLong());
        }
        return prizes;
    }

    private Object receiveStatus(Req r) {
        r.me();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> entry : ended(r)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user", UserRoutes.view(user(num(entry, "userId"))));
            item.put("gold", entry.get("gold"));
            item.put("agreeIds", entry.get("agreeIds"));
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", list);
        reply.put("valueList", prizes());
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Object praise(Req r) {
        Map<String, Object> me = r.me();
        long userId = integer(r, "userId", 0);
        for (Map<String, Object> entry : ended(r)) {
            if (num(entry, "userId") == userId) {
                if (userId == id(me)) {
                    throw new Fail(400, 40013, "不能给自己点赞");
                }
                List<Long> agreeIds = (List<Long>) entry.get("agreeIds");
                if (agreeIds.contains(id(me))) {
                    throw new Fail(400, 40013, "已经点过赞了");
                }
                agreeIds.add(id(me));
                add(me, "charm", PRAISE_CHARM);
                return Map.of("charm", PRAISE_CHARM);
            }
        }
        throw new Fail(400, 40013, "该用户不在榜单前三名");
    }

    private Object receivePrize(Req r) {
        Map<String, Object> me = r.me();
        List<Map<String, Object>> first = ended(r);
        for (int i = 0; i < first.size(); i++) {
            Map<String, Object> entry = first.get(i);
            if (num(entry, "userId") == id(me)) {
                if (num(entry, "gold") > 0) {
                    throw new Fail(400, 40011, "奖励已领取");
                }
                long prize = prizes().get(i);
                entry.put("gold", prize);
                add(me, "gold", prize);
                return Map.of("gold", prize);
            }
        }
        throw new Fail(400, 40014, "你不在这一期榜单的前三名");
    }

    private Object friendshipRank(Req r) {
        r.me();
        List<Map.Entry<String, Long>> pairs = new ArrayList<>(friendships.entrySet());
        pairs.sort(Map.Entry.<String, Long>comparingByValue().reversed()
                .thenComparing(Map.Entry.<String, Long>comparingByKey()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> pair : page(pairs, r)) {
            String[] ids = pair.getKey().split("-");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user1", UserRoutes.view(user(Long.parseLong(ids[0]))));
            item.put("user2", UserRoutes.view(user(Long.parseLong(ids[1]))));
            item.put("friendship", pair.getValue());
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", list);
        reply.put("hasMore", integer(r, "offset", 0) + list.size() < pairs.size());
        return reply;
    }
}
