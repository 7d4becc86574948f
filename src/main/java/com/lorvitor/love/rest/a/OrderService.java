/*
 * Declares Retrofit endpoints for game and gold orders, verification codes, feedback, the score
 * card, gifts, gold packages and gold conversion. Each call is asynchronous: Retrofit builds the
 * request from the annotations, serializes any @Body object through its converter, and hands the
 * decoded response or an error to the Callback, while Callback<Void> calls ignore the body.
 */
package com.lorvitor.love.rest.a;

import com.lorvitor.love.entity.GameOrder;
import com.lorvitor.love.entity.GoldOrder;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface OrderService {

    @POST("/game/orders")
    void createGameOrder(@Body GameOrder order, Callback<Map> cb);

    @POST("/goldOrder")
    void createGoldOrder(@Body GoldOrder order, Callback<Map> cb);

    /**
     * Both values are placed into the URL path as encoded segments rather than sent as query
     * parameters.
     */
    @GET("/auth/verifyCode/{mobile}/{verifyCode}")
    void checkVerifyCode(@Path("mobile") String mobile, @Path("verifyCode") String verifyCode, Callback<Void> cb);

    @POST("/auth/verifyCode/{mobile}")
    void sendVerifyCode(@Path("mobile") String mobile, Callback<Void> cb);

    /**
     * Posts to the same path as sendVerifyCode, adding isNewMobile as a query parameter, e.g. true
     * gives ?isNewMobile=true.
     */
    @POST("/auth/verifyCode/{mobile}")
    void sendVerifyCodeToMobile(@Path("mobile") String mobile, @Query("isNewMobile") boolean isNewMobile, Callback<Void> cb);

    @POST("/feedback")
    void submitFeedback(@Body Map feedback, Callback<Void> cb);

    @GET("/scoreCard")
    void getScoreCard(Callback<Map> cb);

    @GET("/goldOrder")
    void queryGoldOrder(@Query("offset") int offset, @Query("limit") int limit, Callback<Map> cb);

    @GET("/gifts")
    void getGifts(Callback<List<Map>> cb);

    @GET("/goldPackages")
    void getGoldPackages(Callback<Map> cb);

    /**
     * A POST whose proportion and gold go as query parameters, not in a body.
     */
    @POST("/user/changeToGold")
    void changeToGold(@Query("proportion") double proportion, @Query("gold") int gold, Callback<Map> cb);

}
