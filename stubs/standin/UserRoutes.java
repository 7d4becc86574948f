// Stand-in for the backend's account endpoints: verify codes (kept here instead of sent by SMS),
// registration, login and logout, and the current user.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

final class UserRoutes {

    /** The User fields that users set on themselves; gold, score, wealth and the like stay the server's. */
    private static final List<String> PROFILE = List.of("nickname", "sex", "birthdate", "signature",
            "cityCode", "job", "jobCatagory", "weight", "stature", "hobbies", "dandelionOpened");
    /** Keys of a user map that are never sent. */
    private static final List<String> PRIVATE = List.of("password", "lastRequestTime");
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register(StandInServer s) {
        s.route("POST", "/auth/verifyCode/{mobile}",
                r -> sendVerifyCode(s, r.param("mobile"), Boolean.parseBoolean(r.query("isNewMobile"))));
        s.route("GET", "/auth/verifyCode/{mobile}/{verifyCode}", r -> {
            checkCode(s, r.param("mobile"), r.param("verifyCode"));
            return null;
        });
        s.route("POST", "/user", r -> createUser(s, r.json()));
        s.route("POST", "/auth/token", r -> login(s, r.json()));
        s.route("DELETE", "/auth/token", r -> logout(s, r));
        // Standing in for WeChat's sign-in too, which can't be had: every code is refused.
        s.route("POST", "/auth/wxToken", r -> {
            throw new Fail(400, 40006, "微信登录失败");
        });
        s.route("GET", "/user", r -> view(r.me()));
        s.route("PUT", "/user", r -> updateUser(s, r));
        s.route("PUT", "/user/lastRequestTime", r -> {
            r.me().put("lastRequestTime", System.currentTimeMillis());
            return null;
        });
        s.route("GET", "/user/checkupdate", r -> new LinkedHashMap<>());
    }

    /** A user as clients see it. */
    static Map<String, Object> view(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.keySet().removeAll(PRIVATE);
        return copy;
    }

    static Map<String, Object> byMobile(StandInServer s, String mobile) {
        for (Map<String, Object> user : s.users.values()) {
            if (user.get("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    // isNewMobile (registration, new number): the number must be free; else it must be registered.
    private static Object sendVerifyCode(StandInServer s, String mobile, boolean isNewMobile) {
        checkMobile(mobile);
        boolean registered = byMobile(s, mobile) != null;
        if (isNewMobile && registered) {
            throw new Fail(400, 40003, "该手机号已注册");
        }
        if (!isNewMobile && !registered) {
            throw new Fail(400, 40004, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        s.verifyCodes.put(mobile, code);
        System.out.println("Stand-in server: verify code for " + mobile + " is " + code);
        return null;
    }

    private static void checkCode(StandInServer s, String mobile, String code) {
        if (code == null || !code.equals(s.verifyCodes.get(mobile))) {
            throw new Fail(400, 40002, "验证码错误");
        }
    }

    private static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("\\d{5,20}")) {
            throw new Fail(400, 40001, "手机号格式不正确");
        }
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Fail(400, 40001, "密码为6~20位");
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Object createUser(StandInServer s, JsonObject body) {
        String mobile = string(body, "mobile");
        String password = string(body, "password");
        String nickname = string(body, "nickname");
        String sex = string(body, "sex");
        checkMobile(mobile);
        if (byMobile(s, mobile) != null) {
            throw new Fail(400, 40003, "该手机号已注册");
        }
        checkCode(s, mobile, string(body, "verifyCode"));
        checkPassword(password);
        if (nickname == null || nickname.isBlank()) {
            throw new Fail(400, 40001, "昵称不能为空");
        }
        if (!"M".equals(sex) && !"F".equals(sex)) {
            throw new Fail(400, 40001, "请选择性别");
        }
        long userId = s.nextUserId++;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("avatarUrl", "");
        user.put("dandelionOpened", false);
        for (String key : List.of("gold", "score", "wealth", "charm", "friendship")) {
            user.put(key, 0L);
        }
        user.put("novice", true);
        user.put("online", false);
        applyProfile(s, user, body);
        s.users.put(userId, user);
        s.verifyCodes.remove(mobile);
        return session(s, user);
    }

    private static Object login(StandInServer s, JsonObject body) {
        Map<String, Object> user = byMobile(s, string(body, "mobile"));
        if (user == null || !user.get("password").equals(string(body, "password"))) {
            throw new Fail(400, 40005, "手机号或密码错误");
        }
        return session(s, user);
    }

    // One device at a time: a new token ends the user's older ones (the app then answers 401).
    private static Map<String, Object> session(StandInServer s, Map<String, Object> user) {
        Object userId = user.get("userId");
        s.tokens.values().removeIf(userId::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, (Long) userId);
        user.put("online", true);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("accessToken", token);
        reply.put("userId", userId);
        return reply;
    }

    private static Object logout(StandInServer s, Req r) {
        Long userId = r.token == null ? null : s.tokens.remove(r.token);
        if (userId != null) {
            s.users.get(userId).put("online", false);
        }
        return null;
    }

    // The fields sent are changed; a new password needs the old one, a new mobile its verify code.
    // Without a session, mobile, verifyCode and password reset a forgotten password.
    private static Object updateUser(StandInServer s, Req r) {
        JsonObject body = r.json();
        String password = string(body, "password");
        String mobile = string(body, "mobile");
        String code = string(body, "verifyCode");
        if (r.user == null && code != null) {
            Map<String, Object> user = byMobile(s, mobile);
            if (user == null) {
                throw new Fail(400, 40004, "该手机号未注册");
            }
            checkCode(s, mobile, code);
            checkPassword(password);
            user.put("password", password);
            s.verifyCodes.remove(mobile);
            return null;
        }
        Map<String, Object> user = r.me();
        if (password != null) {
            if (!user.get("password").equals(string(body, "oldPassword"))) {
                throw new Fail(400, 40005, "原密码错误");
            }
            checkPassword(password);
        }
        boolean newMobile = mobile != null && !mobile.equals(user.get("mobile"));
        if (newMobile) {
            checkMobile(mobile);
            if (byMobile(s, mobile) != null) {
                throw new Fail(400, 40003, "该手机号已注册");
            }
            checkCode(s, mobile, code);
        }
        if (password != null) {
            user.put("password", password);
        }
        if (newMobile) {
            user.put("mobile", mobile);
            s.verifyCodes.remove(mobile);
        }
        applyProfile(s, user, body);
        return null;
    }

    private static void applyProfile(StandInServer s, Map<String, Object> user, JsonObject body) {
        for (String key : PROFILE) {
            JsonElement value = body.get(key);
            if (value != null && !value.isJsonNull()) {
                user.put(key, s.gson.fromJson(value, Object.class));
            }
        }
        String avatar = string(body, "avatar");
        if (avatar != null) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(avatar);
            } catch (IllegalArgumentException e) {
                throw new Fail(400, 40001, "头像格式不正确");
            }
            String name = "avatar-" + user.get("userId") + "-" + UUID.randomUUID().toString().substring(0, 8);
            s.files.put(name, image);
            user.put("avatarUrl", s.baseUrl() + "/files/" + name);
        }
    }
}
