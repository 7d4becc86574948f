/*
 * Shows one section of the beginner guide, or the feedback section, chosen by the "s" extra.
 * onCreate sets the title by section, then makes the layout at index s visible and hides the other
 * six.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvitor.love.R;

/**
 * 新手引导详情
 */

public class GreenerLeaderDetailsActivity extends BaseActivity {



    private int sectionType;

    private LinearLayout howPlayDetails;
    private LinearLayout howGetFriendDetails;
    private LinearLayout howSayHiDetails;
    private LinearLayout goldWorkDetails;
    private LinearLayout moneyWorkDetails;
    private LinearLayout getMoreCharmDetails;
    /**
     * 用户意见留言页面
     */
    private LinearLayout feedbackWxLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greener_leader_details);
        Intent intent = this.getIntent();
        // A missing extra defaults to 0, the first guide section; 6 selects the feedback layout,
        // while GreenerLeaderActivity sends only 0 to 5.
        sectionType = intent.getIntExtra("s", 0);
        /**
         * 客户反馈入口
         */
        if(sectionType == 6) {

            setTitle("联系小影");
        }
        /**
         * 其他入口
         */
        else
        {
            setTitle("新手引导");
        }
        setContentView(R.layout.activity_greener_leader_details);

        howPlayDetails = (LinearLayout) findViewById(R.id.leader_how_paly_details);
        howGetFriendDetails = (LinearLayout) findViewById(R.id.leader_how_get_friend_details);
        howSayHiDetails = (LinearLayout) findViewById(R.id.leader_how_say_hi_details);
        goldWorkDetails = (LinearLayout) findViewById(R.id.leader_gold_work_details);
        moneyWorkDetails = (LinearLayout) findViewById(R.id.leader_money_work_detalis);
        getMoreCharmDetails = (LinearLayout) findViewById(R.id.leader_get_more_charm_details);


        /**
         * 客户反馈
         */
        feedbackWxLayout = (LinearLayout) findViewById(R.id.feedback_wx);



        // Array order defines the section index: positions 0 to 5 match the "s" values sent by
        // GreenerLeaderActivity, and position 6 is the feedback layout. The loop bound 7 equals
        // the array length.
        LinearLayout[] linearLayouts = {howPlayDetails,howGetFriendDetails,howSayHiDetails,goldWorkDetails,moneyWorkDetails,getMoreCharmDetails,feedbackWxLayout};

        // Exactly one layout is visible for s in 0..6; any other value hides all seven, e.g. s = 9
        // leaves an empty page.
        for(int i = 0; i < 7; i++) {
            if(i == sectionType) {
                linearLayouts[i].setVisibility(View.VISIBLE);
            }
            else {
                linearLayouts[i].setVisibility(View.GONE);
            }
        }

    }


}
