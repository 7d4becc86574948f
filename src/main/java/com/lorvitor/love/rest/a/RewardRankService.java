/*
 * Declares Retrofit endpoints for rewards, attend content and comments, rankings and halls of
 * fame, user profiles, gifts and the weekly rank prizes. Each method returns void and takes a
 * Callback last, so requests run asynchronously and the decoded result or the error arrives there.
 * The string constants hold the values this interface defines for the rank and rankType path
 * segments used by the ranking calls. Most responses decode to a raw Map; getUser and give1Gift
 * decode a User, and the Callback<Void> calls ignore the body.
 */
package com.lorvitor.love.rest.a;

import com.lorvitor.love.entity.User;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RewardRankService {
    // rankType
    String WEALTH = "wealth";
    String CHARM = "charm";
    String FRIENDSHIP = "friendship";

    // rank
    String WEEK = "week";
    String NOVICE = "novice";
    String TOTAL = "total";

    /**
     * The query parameters are appended in declaration order, e.g. offset 0, limit 20, userId 5,
     * themeId 1 gives /user/rewardList?offset=0&limit=20&userId=5&themeId=1.
     */
    @GET("/user/rewardList")
    void getRewardList(@Query("offset") int offset,
                       @Query("limit") int limit,
                       @Query("userId") long userId,
                       @Query("themeId") long themeId,
                       Callback<Map> cb);

    @GET("/user/redEnvelopeRecord")
    void getRedEnvelopeRecord(@Query("offset") int offset,
                              @Query("limit") int limit,
                              Callback<Map> cb);

    @POST("/user/saveReward")
    void saveReward(@Body Map params, Callback<Map> cb);

    @POST("/user/saveAttendContent")
    void saveAttendContent(@Body Map params, Callback<Map> cb);

    @POST("/user/rewardReply")
    void replyReward(@Body Map params, Callback<Map> cb);

    /**
     * The three ids travel in the query string while params becomes the request body, serialized
     * by the configured converter.
     */
    @POST("/user/saveComment")
    void saveComment(@Query("userId") long userId,
                     @Query("targetId") long targetId,
                     @Query("attendContentId") long attendContentId,
                     @Body Map params,
                     Callback<Map> cb);

    @POST("/user/clickAgreeReward")
    void clickAgreeReward(@Query("rewardId") long rewardId, Callback<Map> cb);

    @POST("/user/clickAgreeAttendContent")
    void clickAgreeAttendContent(@Query("attendContentId") long attendId, Callback<Map> cb);

    @GET("/user/getRewardStatus")
    void getRewardStatus(@Query("rewardId") long rewardId, Callback<Map> cb);

    @GET("/user/questionAnswerList/{targetId}")
    void getQuestionAnswerList(@Path("targetId") long targetId,
                               @Query("offset") int offset,
                               @Query("limit") int limit,
                               Callback<Map> cb);

    @GET("/user/rewardThemeList")
    void getRewardThemeList(Callback<Map> cb);

    @GET("/user/taskList")
    void getTaskList(Callback<Map> cb);

    /**
     * rank fills a single path segment; WEEK, NOVICE and TOTAL are the values defined above, and
     * any other string is sent unchanged.
     */
    @GET("/rank/{rank}")
    void getRank(@Path("rank") String rank,
                 @Query("offset") int offset,
                 @Query("limit") int limit,
                 Callback<Map> cb);

    /**
     * rankType comes first in the path, e.g. WEALTH with WEEK, offset 0 and limit 10 gives
     * /rank/wealth/week?offset=0&limit=10.
     */
    @GET("/rank/{rankType}/{rank}")
    void getRankByType(@Path("rankType") String rankType,
                       @Path("rank") String rank,
                       @Query("offset") int offset,
                       @Query("limit") int limit,
                       Callback<Map> cb);

    /**
     * The three hall-of-fame calls share the rankType segment and differ only in the final literal
     * segment of the path.
     */
    @GET("/rank/{rankType}/hallOfFame")
    void getHallOfFame(@Path("rankType") String rankType, Callback<Map> cb);

    @GET("/rank/{rankType}/charmhalloffame")
    void getCharmHallOfFame(@Path("rankType") String rankType, Callback<Map> cb);

    @GET("/rank/{rankType}/wealthhalloffame")
    void getWealthHallOfFame(@Path("rankType") String rankType, Callback<Map> cb);

    @GET("/users")
    void getUsersBySex(@Query("sex") String sex,
                       @Query("offset") int offset,
                       @Query("limit") int limit,
                       Callback<Map> cb);

    /**
     * The response body decodes straight into a User rather than a Map.
     */
    @GET("/users/{userId}")
    void getUser(@Path("userId") long userId,
                 Callback<User> cb);

    @GET("/users/{userId}/giftsGiven")
    void getGiftsGiven(@Path("userId") long userId,
                       Callback<Map> cb);

    @GET("/users/{userId}/gifts")
    void getUserGiftsById(@Path("userId") long userId, Callback<Map> cb);

    @GET("/users/{userId}/albums")
    void getUserAlbums(@Path("userId") long userId, Callback<Map> cb);

    @GET("/users/{userId}/fans")
    void getUserFans(@Path("userId") long userId,Callback<Map>cb);

    @GET("/users/{userId}/rankFriendship")
    void getFriendshipRank(@Path("userId") long userId, Callback<Map> cb);

    /**
     * Posts to the same path as giveGift but also sends amount and nameless as query parameters
     * and decodes a User from the response; giveGift sends neither and ignores the body.
     */
    @POST("/users/{userId}/gifts/{giftId}")
    void give1Gift(@Path("userId") long userId,
                   @Path("giftId") long giftId,
                   @Query("amount") int amount,
                   @Query("nameless") boolean nameless,
                   Callback<User> cb);

    @GET("/user/agreeDetail")
    void getAgreeDetail(@Query("rewardId") long rewardId, Callback<Map> cb);

    /**
     * Sends DELETE with the comment id in the path and expects no response body.
     */
    @DELETE("/user/deleteComment/{commentId}")
    void deleteComment(@Path("commentId") long commentId, Callback<Void> cb);

    /**
     * All three ids go in the query string of a POST that carries no body.
     */
    @POST("/user/acceptContent")
    void acceptContent(@Query("rewardId") long rewardId,
                       @Query("toUserId") long toUserId,
                       @Query("giftId") long giftId,
                       Callback<Map> cb);

    @GET("/giveRewardGifts")
    void getGiveRewardGifts(@Query("specifications") int specifications, Callback<Map> cb);

    @GET("/rewardGifts")
    void getRewardGifts(Callback<Map> cb);

    @GET("/user/rewardReplyList")
    void getRewardReplyList(@Query("rewardId") long rewardId,
                            @Query("offset") int offset,
                            @Query("limit") int limit,
                            Callback<Map> cb);

    @GET("/user/commentList")
    void getCommentList(@Query("attendContentId") long attendId, Callback<Map> cb);

    @POST("/users/{userId}/gifts/{giftId}")
    void giveGift(@Path("userId") long userId, @Path("giftId") long giftId, Callback<Void> cb);

    /**
     * The three week-rank calls share the sex and issue query parameters; issue is sent as the
     * given number.
     */
    @GET("/rank/week/getReceiveStatus")
    void getWeekReceiveStatus(@Query("issue") int issue, @Query("sex") String sex, Callback<Map> cb);

    @POST("/rank/week/clickPraise")
    void clickWeekPraise(@Query("userId") long userId, @Query("sex") String sex, @Query("issue") int issue, Callback<Map> cb);

    @POST("/rank/week/receivePrize")
    void receiveWeekPrize(@Query("gold") int gold, @Query("sex") String sex, @Query("issue") int issue, Callback<Map> cb);
}
