/*
 * Declares the Retrofit endpoints for user accounts: profile and login, albums, follow and
 * blacklist lists, protection, sign-in, game cards and scores, red envelopes, prizes and
 * withdrawal, tasks, question cards and society answers. Every method returns void and takes a
 * Callback last, so calls run asynchronously and the result or error reaches the callback. Path
 * placeholders are filled from @Path arguments, @Query and @QueryMap values are appended to the
 * URL, and @Body objects are serialized by the converter. Most responses decode to a raw Map,
 * leaving field lookup to the caller.
 */
package com.lorvitor.love.rest.a;

import com.lorvitor.love.entity.User;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface UserService {

    /**
     * The response decodes directly into a User; the Map callbacks receive the parsed body as a
     * map instead.
     */
    @GET("/user")
    void getCurrentUser(Callback<User> cb);

    /**
     * createUser and updateUser share the /user path: the POST returns a Map, the PUT returns no
     * body.
     */
    @POST("/user")
    void createUser(@Body User user, Callback<Map> cb);

    @PUT("/user")
    void updateUser(@Body User user, Callback<Void> cb);

    /**
     * A PUT with no body or parameters, so the path alone selects the action.
     */
    @PUT("/user/lastRequestTime")
    void updateLastRequestTime(Callback<Void> cb);

    /**
     * Each entry of params becomes its own query parameter, so the map's keys and values decide
     * the query string.
     */
    @GET("/user/checkupdate")
    void checkUpdate(@QueryMap Map params, Callback<Map> cb);

    /**
     * login and logout use the same /auth/token path: POST sends the User as the body, DELETE
     * sends nothing.
     */
    @POST("/auth/token")
    void login(@Body User user, Callback<Map> cb);

    /**
     * The code goes in the query string of a POST that has no body.
     */
    @POST("/auth/wxToken")
    void loginWithWeChat(@Query("code") String code, Callback<Map> cb);

    @DELETE("/auth/token")
    void logout(Callback<Void> cb);

    @GET("/user/albums")
    void getAlbums(Callback<Map> cb);

    @POST("/user/albums")
    void addAlbum(@Body Map album, Callback<Map> cb);

    /**
     * The picture ids go in the query string, since this DELETE request carries no body.
     */
    @DELETE("/user/albums")
    void deleteAlbums(@Query("pictureId") List<Long> pictureId,Callback<Void> cb);

    @GET("/user/friends")
    void getFriends(Callback<Map> cb);

    @GET("/user/fans")
    void getFans(Callback<Map> cb);

    @GET("/user/focus")
    void getFocusList(Callback<Map> cb);

    /**
     * PUT and DELETE on the same path with the user id in it; the blacklist calls below are built
     * the same way.
     */
    @PUT("/user/focus/{userId}")
    void focusUser(@Path("userId") long userId, Callback<Void> cb);

    @DELETE("/user/focus/{userId}")
    void unfocusUser(@Path("userId") long userId, Callback<Void> cb);

    @GET("/user/blacklist")
    void getBlacklist(Callback<Map> cb);

    @PUT("/user/blacklist/{userId}")
    void addToBlacklist(@Path("userId") long userId, Callback<Void> cb);

    @DELETE("/user/blacklist/{userId}")
    void removeFromBlacklist(@Path("userId") long userId, Callback<Void> cb);

    @GET("/user/gifts")
    void getUserGifts(Callback<Map> cb);

    @GET("/user/jackPotList")
    void getJackPotList(@Query("offset") int offset,@Query("limit") int limit, Callback<Map> cb);

    @GET("/user/protectStatus/{userId}")
    void getProtectStatus(@Path("userId") long userId, Callback<Map> cb);

    @GET("/user/protectValue/{userId}")
    void getProtectValue(@Path("userId") long userId, @Query("protectType") String protectType, Callback<Map> cb);

    /**
     * Combines the user id in the path with params as the request body.
     */
    @PUT("/user/updateProtectName/{userId}")
    void updateProtectName(@Path("userId") long userId, @Body Map params, Callback<Map> cb);

    @GET("/user/protectMeList")
    void getProtectMeList(Callback<Map> cb);

    @GET("/user/protectByMeList")
    void getProtectByMeList(Callback<Map> cb);

    @PUT("/user/protect/{userId}")
    void protectUser(@Path("userId") long userId, Callback<Map> cb);

    @POST("/user/signIn")
    void signIn(Callback<Map> cb);

    @GET("/user/signInStatus")
    void getSignInStatus(Callback<Map> cb);

    @GET("/user/gameCardAmount")
    void getGameCardAmount(Callback<Map> cb);

    @GET("/user/scoreInComeRecord")
    void getScoreIncomeRecord(@Query("offset") int offset,
                              @Query("limit") int limit,
                              Callback<Map> cb);

    @GET("/user/gameCardRecord")
    void getGameCardRecord(@Query("offset") int offset,
                           @Query("limit") int limit,
                           Callback<Map> cb);

        @GET("/user/likeMeAmount")
    void getLikeMeAmount(Callback<Map> cb);

    @GET("/user/dandelionList")
    void getDandelionList(Callback<Map> cb);

    @GET("/user/friendList")
    void getFriendList(Callback<Map> cb);

    /**
     * id is a boxed Long, so it can be null, and Retrofit leaves a null query value out of the
     * URL.
     */
    @POST("/user/chat/chargeChat")
    void chargeChat(@Query("id") Long id, Callback<Map> cb);

    /**
     * All three numbers go in the query string; the POST sends no body.
     */
    @POST("/user/createRedEnvelope")
    void createRedEnvelope(@Query("gold") int gold,
                           @Query("firstBoomNumber") int firstBoomNumber,
                           @Query("secondBoomNumber") int secondBoomNumber,
                           Callback<Map> cb);

    /**
     * today is sent as the given string; the receive record call below takes the same parameter
     * set.
     */
    @GET("/user/giveRedEnvelopeRecord")
    void getGiveRedEnvelopeRecord(@Query("offset") int offset,
                                  @Query("limit") int limit,
                                  @Query("today") String today,
                                  Callback<Map> cb);

    @GET("/user/receiveRedEnvelopeRecord")
    void getReceiveRedEnvelopeRecord(@Query("offset") int offset,
                                     @Query("limit") int limit,
                                     @Query("today") String today,
                                     Callback<Map> cb);

    @GET("/user/receiveDetails")
    void getReceiveDetails(@Query("id") long id, Callback<Map> cb);

    @GET("/user/redEnvelopeList")
    void getRedEnvelopeList(@Query("offset") int offset,
                            @Query("limit") int limit,
                            Callback<Map> cb);

    @PUT("/user/receiveRedEnvelope")
    void receiveRedEnvelope(@Query("id") long id,
                            Callback<Map> cb);

    @POST("/user/prize")
    void claimPrize(@Query("gold") int gold,
                    Callback<Map> cb);

    @GET("/user/prizeInfo")
    void getPrizeInfo(Callback<Map> cb);

    @GET("/user/prizeTracking")
    void getPrizeTracking(@Query("offset") int offset,
                          @Query("limit") int limit,
                          Callback<Map> cb);

    /**
     * All four values go in the query string of a POST; proportion is written from the double as
     * text, e.g. 0.5 gives proportion=0.5.
     */
    @POST("/user/withdraw")
    void withdraw(@Query("proportion") double proportion,
                  @Query("money") int money,
                  @Query("alipayAccount") String alipayAccount,
                  @Query("alipayName") String alipayName,
                  Callback<Map> cb);

    @POST("/user/taskReceiveReward")
    void receiveTaskReward(@Query("taskId") long taskId,
                           @Query("rewardType") String rewardType,
                           Callback<Map> cb);

    @GET("/getQuestion")
    void getQuestion(@Query("sex") String sex, Callback<Map> cb);

    @GET("/getQuestionAnswer")
    void getQuestionAnswer(@Query("sex") String sex,
                           @Query("relation") String relation,
                           @Query("offset") int offset,
                           @Query("limit") int limit,
                           Callback<Map> cb);

    @POST("/saveQuestionAnswer")
    void saveQuestionAnswer(@Body Map params, Callback<Map> cb);

    /**
     * All four values are query parameters; relation is a string sent as given.
     */
    @POST("/user/QuestionCardRelation")
    void setQuestionCardRelation(@Query("targetId") long targetId,
                                 @Query("questionCardId") long questionCardId,
                                 @Query("questionAnswerId") long questionAnswerId,
                                 @Query("relation") String relation,
                                 Callback<Map> cb);

    @GET("/encounterQuestion")
    void getEncounterQuestions(@Query("offset") int offset,
                               @Query("limit") int limit,
                               Callback<Map> cb);

    @POST("/saveEncounterQuestion")
    void saveEncounterQuestion(@Body Map params, Callback<Map> cb);

    @GET("/encounterQuestionDetails")
    void getEncounterQuestionDetails(@Query("questionId") long questionId, Callback<Map> cb);

    /**
     * A string filter, an id and the offset and limit are appended as query parameters in
     * declaration order.
     */
    @GET("/societyList")
    void getSocietyList(@Query("type") String type, @Query("questionId") long questionId, @Query("offset") int offset, @Query("limit") int limit, Callback<Map> cb);

    @PUT("/focusSociety")
    void focusSociety(@Query("questionId") long questionId, Callback<Map> cb);

    @GET("/societyAnswersByUser")
    void getSocietyAnswersByUser(@Query("userId") long userId,
                               @Query("offset") int offset,
                               @Query("limit") int limit,
                               Callback<Map> cb);

    @POST("/clickAnswerCotent")
    void clickAnswerContent(@Query("answerId") long answerId, Callback<Map> cb);

    @GET("/societyCommentList")
    void getSocietyCommentList(@Query("answerId") long answerId, Callback<Map> cb);

    @POST("/commentSocietyAnswer")
    void commentSocietyAnswer(@Body Map params, Callback<Map> cb);

    @POST("/clickSocietyComment")
    void clickSocietyComment(@Query("commentId") long commentId, Callback<Map> cb);

    @POST("/user/dandelion")
    void sendDandelion(@Body Map params, Callback<Map> cb);

    /**
     * A PUT with only the target id in the path, answered with a Map.
     */
    @PUT("/user/clearFriendRelation/{targetId}")
    void clearFriendRelation(@Path("targetId") long targetId, Callback<Map> cb);

}
