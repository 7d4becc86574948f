// Stand-in for the backend's endpoints of the encounter cards, question answers, societies and the dandelion.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

final class EncounterRoutes {

    /** What a novice finds with the first cards, once: gold and charm. */
    private static final int NOVICE_GOLD = 88;
    private static final int NOVICE_CHARM = 66;

    private final StandInServer s;
    // Answers to the questions of catalog.json (the cards), oldest first; their comments; the
    // likes given through a card (liker, liked); each user's like or pass per answer; the
    // followers of each question; the dandelions sent; the novices that had their bag.
    private final Map<Long, Map<String, Object>> answers = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> comments = new LinkedHashMap<>();
    private final Set<List<Long>> likes = new HashSet<>();
    private final Map<Long, Map<Long, String>> relations = new HashMap<>();
    private final Map<Long, Set<Long>> followers = new HashMap<>();
    private final List<Map<String, Object>> dandelions = new ArrayList<>();
    private final Set<Long> noviceBags = new HashSet<>();
    private long nextId = 1;

    private EncounterRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        EncounterRoutes e = new EncounterRoutes(s);
        s.route("GET", "/encounterQuestion", r -> e.questions(r));
        // The questions a user may answer on a new card (catalog.json's are for either sex).
        s.route("GET", "/getQuestion", r -> Map.of("questionList", s.gson.fromJson(s.catalog("questions"), List.class)));
        s.route("GET", "/encounterQuestionDetails", r -> e.questionDetails(r));
        s.route("PUT", "/focusSociety", r -> e.focus(r));
        s.route("POST", "/saveEncounterQuestion", r -> e.saveAnswer(r));
        s.route("GET", "/getQuestionAnswer", r -> e.cards(r));
        s.route("POST", "/user/QuestionCardRelation", r -> e.relation(r));
        s.route("GET", "/societyList", r -> e.societyList(r));
        s.route("GET", "/user/questionAnswerList/{targetId}",
                r -> e.answersOf(r, Long.parseLong(r.param("targetId")), "questionAnswers"));
        // The same list on a user's home page.
        s.route("GET", "/societyAnswersByUser",
                r -> e.answersOf(r, Long.parseLong(r.query("userId")), "list"));
        s.route("POST", "/clickAnswerCotent", r -> e.likeAnswer(r));
        s.route("GET", "/societyCommentList", r -> e.commentList(r));
        s.route("POST", "/commentSocietyAnswer", r -> e.comment(r));
        s.route("POST", "/clickSocietyComment", r -> e.likeComment(r));
        s.route("POST", "/user/dandelion", r -> e.dandelion(r));
    }

    private static long id(Object number) {
        return ((Number) number).longValue();
    }

    private static int number(Req r, String name, int otherwise) {
        String value = r.query(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    private static String string(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** One page of items with hasMore, under the given key. */
    private static Map<String, Object> page(Req r, List<?> items, String key) {
        int offset = Math.max(0, number(r, "offset", 0));
        int limit = number(r, "limit", 10);
        int end = Math.min(items.size(), offset + limit);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put(key, offset < end ? new ArrayList<>(items.subList(offset, end)) : new ArrayList<>());
        reply.put("hasMore", end < items.size());
        return reply;
    }

    private Map<String, Object> user(Object userId) {
        Map<String, Object> user = s.users.get(id(userId));
        if (user == null) {
            throw new Fail(404, 40400, "用户不存在");
        }
        return user;
    }

    /** A user as lists show one; signature is always a text. */
    private Map<String, Object> userView(Object userId) {
        Map<String, Object> view = UserRoutes.view(user(userId));
        view.putIfAbsent("signature", "");
        return view;
    }

    private Map<String, Object> question(long questionId) {
        for (JsonElement e : s.catalog("questions")) {
            if (e.getAsJsonObject().get("id").getAsLong() == questionId) {
                @SuppressWarnings("unchecked")
                Map<String, Object> question = s.gson.fromJson(e, Map.class);
                return question;
            }
        }
        throw new Fail(404, 40400, "问题不存在");
    }

    private Map<String, Object> answer(Object answerId) {
        Map<String, Object> answer = answers.get(id(answerId));
        if (answer == null) {
            throw new Fail(404, 40400, "回答不存在");
        }
        return answer;
    }

    /** Answers that pass the test, newest first. */
    private List<Map<String, Object>> answersWhere(Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> answer : answers.values()) {
            if (test.test(answer)) {
                list.add(0, answer);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> set(Map<String, Object> item, String key) {
        return (Set<Long>) item.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<String> pictures(Map<String, Object> answer) {
        List<String> pictures = (List<String>) answer.get("pictures");
        return pictures.isEmpty() ? null : pictures;
    }

    private String saveFile(String base64, String prefix) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, 40001, "文件格式不正确");
        }
        String name = prefix + "-" + nextId++;
        s.files.put(name, data);
        return s.baseUrl() + "/files/" + name;
    }

    // Questions, each with its answer count and its newest answer, if any.
    private Object questions(Req r) {
        r.me();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : s.catalog("questions")) {
            long questionId = e.getAsJsonObject().get("id").getAsLong();
            List<Map<String, Object>> answered = answersWhere(a -> id(a.get("questionId")) == questionId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("encounterQuestion", question(questionId));
            item.put("answerCount", answered.size());
            if (!answered.isEmpty()) {
                Map<String, Object> newest = answered.get(0);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("text", newest.get("text"));
                content.put("fileUrl", newest.get("voiceFile"));
                content.put("voiceSeconds", newest.get("voiceSeconds"));
                item.put("encounterContent", content);
                item.put("pictureList", pictures(newest));
                item.put("userAvatarUrl", user(newest.get("userId")).get("avatarUrl"));
            }
            list.add(item);
        }
        return page(r, list, "questionList");
    }

    private Map<String, Object> societyState(Req r, long questionId) {
        Set<Long> members = followers.getOrDefault(questionId, Set.of());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("personCount", members.size());
        reply.put("societyStatus", members.contains(id(r.me().get("userId"))));
        return reply;
    }

    private Object questionDetails(Req r) {
        long questionId = Long.parseLong(r.query("questionId"));
        Map<String, Object> reply = societyState(r, questionId);
        reply.put("encounterQuestion", question(questionId));
        return reply;
    }

    // Follows the question's society, or leaves it when already following.
    private Object focus(Req r) {
        long questionId = Long.parseLong(r.query("questionId"));
        question(questionId);
        long me = id(r.me().get("userId"));
        Set<Long> members = followers.computeIfAbsent(questionId, k -> new HashSet<>());
        if (!members.remove(me)) {
            members.add(me);
        }
        return societyState(r, questionId);
    }

    // An answer needs text, a picture or a voice clip; pictures and voice are kept as files.
    private Object saveAnswer(Req r) {
        Map<String, Object> me = r.me();
        JsonObject body = r.json();
        long questionId = body.has("questionId") ? body.get("questionId").getAsLong() : 0;
        question(questionId);
        String text = string(body, "text");
        String voice = string(body, "voice");
        JsonArray sent = body.has("pictures") && body.get("pictures").isJsonArray()
                ? body.getAsJsonArray("pictures") : new JsonArray();
        if (sent.size() > 3) {
            throw new Fail(400, 40001, "最多三张图片");
        }
        if (blank(text) && blank(voice) && sent.isEmpty()) {
            throw new Fail(400, 40001, "回答内容不能为空");
        }
        long answerId = nextId++;
        List<String> pictures = new ArrayList<>();
        for (JsonElement picture : sent) {
            pictures.add(saveFile(picture.getAsString(), "answer-" + answerId + "-picture"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", answerId);
        answer.put("questionId", questionId);
        answer.put("userId", me.get("userId"));
        answer.put("text", blank(text) ? null : text);
        answer.put("pictures", pictures);
        answer.put("voiceFile", blank(voice) ? null : saveFile(voice, "answer-" + answerId + "-voice"));
        answer.put("voiceSeconds", blank(voice) ? 0 : body.get("voiceSeconds").getAsInt());
        answer.put("dateCreated", System.currentTimeMillis());
        answer.put("agrees", new HashSet<Long>());
        answers.put(answerId, answer);
        return Map.of("questionAnswerId", answerId);
    }

    // Other users' answers that the user has neither liked nor passed, newest first, of one sex or
    // (relation likeMe) of the users that liked the user. A novice's first cards bring the bag.
    private Object cards(Req r) {
        Map<String, Object> me = r.me();
        long myId = id(me.get("userId"));
        String sex = r.query("sex");
        boolean likeMe = "likeMe".equals(r.query("relation"));
        Map<Long, String> acted = relations.getOrDefault(myId, Map.of());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> answer : answersWhere(
                a -> id(a.get("userId")) != myId && !acted.containsKey(id(a.get("id"))))) {
            long authorId = id(answer.get("userId"));
            Map<String, Object> author = userView(authorId);
            if ((sex != null && !sex.equals(author.get("sex")))
                    || (likeMe && !likes.contains(List.of(authorId, myId)))) {
                continue;
            }
            Map<String, Object> question = question(id(answer.get("questionId")));
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", question.get("id"));
            card.put("cardType", question.get("cardType"));
            card.put("description", question.get("text"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("questionAnswerId", answer.get("id"));
            item.put("questionCard", card);
            item.put("user", author);
            item.put("pictureUrl", pictures(answer) == null ? null : pictures(answer).get(0));
            item.put("text", answer.get("text"));
            item.put("voiceFile", answer.get("voiceFile"));
            item.put("voiceSeconds", answer.get("voiceSeconds"));
            list.add(item);
        }
        Map<String, Object> reply = page(r, list, "questionAnswerList");
        if (Boolean.TRUE.equals(me.get("novice")) && noviceBags.add(myId)) {
            me.put("gold", ((Number) me.get("gold")).longValue() + NOVICE_GOLD);
            me.put("charm", ((Number) me.get("charm")).longValue() + NOVICE_CHARM);
            reply.put("noviceBag", Map.of("gold", NOVICE_GOLD, "charm", NOVICE_CHARM));
        }
        return reply;
    }

    // onLike likes the answer's author, hasLike passes; a like of someone who liked the user back
    // answers with that user (relationUser).
    private Object relation(Req r) {
        long myId = id(r.me().get("userId"));
        String relation = r.query("relation");
        if (!"onLike".equals(relation) && !"hasLike".equals(relation)) {
            throw new Fail(400, 40001, "relation 不正确");
        }
        Map<String, Object> answer = answer(Long.parseLong(r.query("questionAnswerId")));
        long targetId = id(answer.get("userId"));
        if (targetId == myId) {
            throw new Fail(400, 40001, "不能选择自己的卡片");
        }
        relations.computeIfAbsent(myId, k -> new HashMap<>()).put(id(answer.get("id")), relation);
        if ("onLike".equals(relation)) {
            // The profile pages' likes (friend list, like-me count) are these too.
            MeRoutes.like(s, myId, targetId);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("onLike".equals(relation) && likes.add(List.of(myId, targetId))
                && likes.contains(List.of(targetId, myId))) {
            reply.put("relationUser", userView(targetId));
        }
        return reply;
    }

    private Map<String, Object> societyItem(Map<String, Object> answer, long myId) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("text", answer.get("text"));
        item.put("pictures", pictures(answer));
        item.put("dateCreated", answer.get("dateCreated"));
        item.put("commentCount", commentsOf(answer).size());
        item.put("agreeCount", set(answer, "agrees").size());
        item.put("voiceFile", answer.get("voiceFile"));
        item.put("voiceSeconds", answer.get("voiceSeconds"));
        item.put("agreeStatus", set(answer, "agrees").contains(myId));
        return item;
    }

    // The answers to one question, newest first.
    private Object societyList(Req r) {
        long myId = id(r.me().get("userId"));
        long questionId = Long.parseLong(r.query("questionId"));
        question(questionId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> answer : answersWhere(a -> id(a.get("questionId")) == questionId)) {
            Map<String, Object> item = societyItem(answer, myId);
            item.put("answerId", answer.get("id"));
            item.put("user", userView(answer.get("userId")));
            list.add(item);
        }
        return page(r, list, "societyList");
    }

    // One user's answers, newest first, each with its question.
    private Object answersOf(Req r, long userId, String key) {
        long myId = id(r.me().get("userId"));
        long targetId = id(user(userId).get("userId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> answer : answersWhere(a -> id(a.get("userId")) == targetId)) {
            Map<String, Object> comment = societyItem(answer, myId);
            comment.put("id", answer.get("id"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("societyInfo", question(id(answer.get("questionId"))));
            item.put("societyComment", comment);
            item.put("agreeStatus", comment.remove("agreeStatus"));
            list.add(item);
        }
        return page(r, list, key);
    }

    private Object likeAnswer(Req r) {
        long myId = id(r.me().get("userId"));
        Map<String, Object> answer = answer(Long.parseLong(r.query("answerId")));
        set(answer, "agrees").add(myId);
        return Map.of("agreeCount", set(answer, "agrees").size());
    }

    private List<Map<String, Object>> commentsOf(Map<String, Object> answer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments.values()) {
            if (comment.get("answerId").equals(answer.get("id"))) {
                list.add(comment);
            }
        }
        return list;
    }

    // The answer, its author and question, and its comments oldest first.
    private Object commentList(Req r) {
        long myId = id(r.me().get("userId"));
        Map<String, Object> answer = answer(Long.parseLong(r.query("answerId")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : commentsOf(answer)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("societyComment", comment.get("id"));
            item.put("fromUser", userView(comment.get("fromUserId")));
            item.put("toUser", userView(comment.get("toUserId")));
            item.put("dateCreat", comment.get("dateCreated"));
            item.put("text", comment.get("text"));
            item.put("fromCommentText", comment.get("fromCommentText"));
            item.put("societyCommentAgreeAmount", set(comment, "agrees").size());
            item.put("societyCommentStauts", set(comment, "agrees").contains(myId));
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("societyTitle", question(id(answer.get("questionId"))).get("text"));
        reply.put("user", userView(answer.get("userId")));
        reply.put("answerInfo", societyItem(answer, myId));
        reply.put("commentList", list);
        return reply;
    }

    // A comment on the answer (to toUserId, or the answer's author), or with societyCommentId a
    // reply to that comment's author.
    private Object comment(Req r) {
        long myId = id(r.me().get("userId"));
        JsonObject body = r.json();
        Map<String, Object> answer = answer(body.has("answerId") ? body.get("answerId").getAsLong() : 0);
        String text = string(body, "text");
        if (blank(text)) {
            throw new Fail(400, 40001, "评论内容不能为空");
        }
        long repliedId = body.has("societyCommentId") ? body.get("societyCommentId").getAsLong() : 0;
        long toUserId = body.has("toUserId") ? body.get("toUserId").getAsLong() : 0;
        Map<String, Object> comment = new LinkedHashMap<>();
        if (repliedId != 0) {
            Map<String, Object> replied = comments.get(repliedId);
            if (replied == null || !replied.get("answerId").equals(answer.get("id"))) {
                throw new Fail(404, 40400, "评论不存在");
            }
            toUserId = id(replied.get("fromUserId"));
            comment.put("fromCommentText", replied.get("text"));
        } else if (!s.users.containsKey(toUserId)) {
            toUserId = id(answer.get("userId"));
        }
        long commentId = nextId++;
        comment.put("id", commentId);
        comment.put("answerId", answer.get("id"));
        comment.put("fromUserId", myId);
        comment.put("toUserId", toUserId);
        comment.put("text", text);
        comment.put("dateCreated", System.currentTimeMillis());
        comment.put("agrees", new HashSet<Long>());
        comments.put(commentId, comment);
        return Map.of("societyComment", commentId);
    }

    private Object likeComment(Req r) {
        long myId = id(r.me().get("userId"));
        Map<String, Object> comment = comments.get(Long.parseLong(r.query("commentId")));
        if (comment == null) {
            throw new Fail(404, 40400, "评论不存在");
        }
        set(comment, "agrees").add(myId);
        return Map.of("societyCommentAgreeAmount", set(comment, "agrees").size());
    }

    // A text or voice dandelion, from a user whose dandelion is open.
    private Object dandelion(Req r) {
        Map<String, Object> me = r.me();
        if (!Boolean.TRUE.equals(me.get("dandelionOpened"))) {
            throw new Fail(400, 40001, "请先开启电波");
        }
        JsonObject body = r.json();
        String type = string(body, "msgType");
        long dandelionId = nextId++;
        Map<String, Object> dandelion = new LinkedHashMap<>();
        if ("TEXT".equals(type)) {
            if (blank(string(body, "text"))) {
                throw new Fail(400, 40001, "电波内容不能为空");
            }
            dandelion.put("text", string(body, "text"));
        } else if ("VOICE".equals(type)) {
            if (blank(string(body, "voice"))) {
                throw new Fail(400, 40001, "电波内容不能为空");
            }
            dandelion.put("voiceFile", saveFile(string(body, "voice"), "dandelion-" + dandelionId));
            dandelion.put("voiceSeconds", body.get("voiceSeconds").getAsInt());
        } else {
            throw new Fail(400, 40001, "msgType 不正确");
        }
        dandelion.put("id", dandelionId);
        dandelion.put("userId", me.get("userId"));
        dandelion.put("msgType", type);
        dandelion.put("dateCreated", System.currentTimeMillis());
        dandelions.add(dandelion);
        return Map.of("id", dandelionId);
    }
}
