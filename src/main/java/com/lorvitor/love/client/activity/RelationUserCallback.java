/*
 * Handles the server reply to a like or pass sent by sendCardAction. When the reply contains a
 * relationUser, that user is saved locally as mutually liked, a friend tip message is sent to them
 * and, if the fragment is still attached, the hosting MainActivity shows the match. A reply
 * without relationUser changes nothing.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.MessageUtils;

import java.util.Date;
import java.util.Map;

import retrofit.client.Response;

class RelationUserCallback extends ApiCallback<Map> {

    final EncounterFragment encounter;

    RelationUserCallback(EncounterFragment encounter, Context context) {
        super(context);
        this.encounter = encounter;
    }


    @Override
    protected void onResponse(Map map, Response response) {
        Map cardUser = (Map) map.get("relationUser");
        if (cardUser != null) {
            User user = new User();
            user.userId = ((Double)cardUser.get("userId")).longValue();
            user.nickname = cardUser.get("nickname").toString();
            user.avatarUrl = cardUser.get("avatarUrl").toString();
            user.sex = cardUser.get("sex").toString();
            user.birthdate = new Date(((Double) cardUser.get("birthdate")).longValue());
            user.signature = cardUser.get("signature").toString();
            user.wealth = ((Double)cardUser.get("wealth")).intValue();
            user.charm = ((Double)cardUser.get("charm")).intValue();
            // The relation flags are set here and not read from the reply: liked in both
            // directions and not blocked.
            user.hasLiked = true;
            user.hasBlack = false;
            user.likeMe = true;
            UserDao.getInstance().saveUser(user);
            MessageUtils.sendFriendTipMessage(((Double)cardUser.get("userId")).longValue());
            // getActivity returns null once the fragment is detached, so the match view is skipped
            // then; the cast requires the host to be MainActivity.
            if (encounter.getActivity() != null) {
                ((MainActivity)encounter.getActivity()).showLikeEachOther(
                        cardUser.get("avatarUrl").toString(),
                        ((Double)cardUser.get("userId")).longValue());
            }
        }
    }
}
