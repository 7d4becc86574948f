/*
 * Turns a question-answer list response into EncounterCard objects for the encounter fragment.
 * Each entry that has a user map is copied field by field into a new card, given a random
 * background and appended to the fragment's cards; entries without a user are dropped. Afterward
 * it shows or hides the empty-state panel, hands the list to the adapter and, when the response
 * carries a noviceBag, shows a gift dialog. All state lives on the fragment, whose loadCards
 * empties cards before the request.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.EncounterCard;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class QuestionCardCallback extends ApiCallback<Map> {

    final EncounterFragment encounter;

    /**
     * progressDialog is passed to ApiCallback; loadCards passes true.
     */
    QuestionCardCallback(EncounterFragment encounter, Context context, boolean progressDialog) {
        super(context, progressDialog);
        this.encounter = encounter;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // hasMore is unboxed from a Boolean, so the response must carry that key; noviceBag may be
        // absent.
        encounter.hasMore = (Boolean) map.get("hasMore");
        encounter.noviceBag = (Map) map.get("noviceBag");
        List questionAnswerList = (List) map.get("questionAnswerList");
        for (int i = 0; i < questionAnswerList.size(); ++i) {
            // A fresh card per entry is required, because the previous card is already in cards
            // and would otherwise be overwritten.
            encounter.loadingCard = new EncounterCard();
            encounter.cardUserMap = (Map) ((Map) questionAnswerList.get(i)).get("user");
            if (encounter.cardUserMap != null) {
                Map qCard = (Map) ((Map) questionAnswerList.get(i)).get("questionCard");
                // Numeric fields are read as Double and then narrowed; for example, an id of 42.0
                // becomes 42L.
                encounter.loadingCard.themeId = ((Double)qCard.get("id")).longValue();
                encounter.loadingCard.themeType = qCard.get("cardType").toString();
                encounter.loadingCard.theme = qCard.get("description").toString();
                encounter.loadingCard.questionAnswerId = ((Double)((Map) questionAnswerList.get(i)).get("questionAnswerId")).longValue();
                encounter.loadingCard.nickName = encounter.cardUserMap.get("nickname").toString();
                encounter.loadingCard.userId = ((Double)encounter.cardUserMap.get("userId")).longValue();
                // birthdate is treated as epoch milliseconds and stored as a Date in the age
                // field.
                encounter.loadingCard.age = new Date(((Double) encounter.cardUserMap.get("birthdate")).longValue());
                encounter.loadingCard.avatarUrl = encounter.cardUserMap.get("avatarUrl").toString();
                encounter.loadingCard.sex = encounter.cardUserMap.get("sex").toString();
                // Optional fields fall back to null when their key is missing.
                if (encounter.cardUserMap.get("cityCode") != null) {
                    encounter.loadingCard.location = encounter.cardUserMap.get("cityCode").toString();
                } else {
                    encounter.loadingCard.location = null;
                }
                if (((Map) questionAnswerList.get(i)).get("pictureUrl") != null) {
                    encounter.loadingCard.bgImg = ((Map) questionAnswerList.get(i)).get("pictureUrl").toString();
                } else {
                    encounter.loadingCard.bgImg = null;
                }
                if (((Map) questionAnswerList.get(i)).get("text") != null) {
                    encounter.loadingCard.cardText = ((Map) questionAnswerList.get(i)).get("text").toString();
                } else {
                    encounter.loadingCard.cardText = null;
                }
                // voiceSeconds is read only when voiceFile is present; otherwise it keeps the new
                // card's default.
                if (((Map) questionAnswerList.get(i)).get("voiceFile") != null) {
                    encounter.loadingCard.voiceSeconds = ((Double)((Map) questionAnswerList.get(i)).get("voiceSeconds")).intValue();
                    encounter.loadingCard.voiceFile = ((Map) questionAnswerList.get(i)).get("voiceFile").toString();
                } else {
                    encounter.loadingCard.voiceFile = null;
                }
                // 制作卡片背景
                encounter.loadingCard.bg = encounter.cardBackgrounds[encounter.random.nextInt(7)];
                // The background chosen just above uses nextInt(7), which gives an index from 0 to
                // 6 into the seven cardBackgrounds entries; for example, 0 selects card_bg_7.
                encounter.cards.add(encounter.loadingCard);
            }
        }
        // 没有更多卡片时显示无卡界面
        if (!encounter.hasMore && encounter.cards.size() <= 1) {
            encounter.noCardLayout.setVisibility(View.VISIBLE);
        } else {
            encounter.noCardLayout.setVisibility(View.GONE);
        }
        encounter.adapter.setCards(encounter.cards);
        // The gift dialog appears on every response that carries a noviceBag, including reloads
        // triggered when the adapter runs low.
        if (encounter.noviceBag != null) {
            View accountView2 = LayoutInflater.from(encounter.getActivity()).inflate(R.layout.reward_gift_dialog, null);
            final AlertDialogPro dialog = new AlertDialogPro.Builder(encounter.getActivity(), R.style.theme_alertdialogpro_transparent)
                    .setView(accountView2)
                    .show();
            ImageView giftIcon = (ImageView) accountView2.findViewById(R.id.present_gift_icon);
            TextView giftName = (TextView) accountView2.findViewById(R.id.present_gift_name);
            TextView giftInfo = (TextView) accountView2.findViewById(R.id.present_gift_information);
            Button giftButton = (Button) accountView2.findViewById(R.id.create_reward_bt);
            giftIcon.setImageResource(R.drawable.new_person_gift_icon);
            giftName.setText("新人礼包");
            giftInfo.setText("钻石+88 冰激凌x1 魅力值+66");
            giftButton.setText("谢谢");
            giftButton.setOnClickListener(new GiftDialogDismissListener(this, dialog));
        }
    }
}
