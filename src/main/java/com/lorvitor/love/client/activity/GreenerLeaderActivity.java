/*
 * Beginner-guide menu: each of six rows opens GreenerLeaderDetailsActivity with an "s" extra from
 * 0 to 5 that selects the section to show. A single Intent is built in onCreate and reused by
 * every click, and the activity itself is the click listener for all rows.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvitor.love.R;

/**
 * 新手引导
 */

public class GreenerLeaderActivity extends BaseActivity implements View.OnClickListener {



    private RelativeLayout howPlayLayout;
    private RelativeLayout howGetFriendLayout;
    private RelativeLayout howSayHiLayout;
    private RelativeLayout goldWorkLayout;
    private RelativeLayout moneyWorkLayout;
    private RelativeLayout getMoreCharmLayout;

    /**
     * 为了传递s值打开详情activity
     */
    private Intent detailsIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greener_leader);

        // Built once and reused; putExtra replaces the previous "s" value, so each launch carries
        // only the index of the row just clicked.
        detailsIntent = new Intent(this,GreenerLeaderDetailsActivity.class);


        howPlayLayout = (RelativeLayout) findViewById(R.id.leader_how_paly);
        howGetFriendLayout = (RelativeLayout) findViewById(R.id.leader_how_get_friend);
        howSayHiLayout = (RelativeLayout) findViewById(R.id.leader_how_say_hi);
        goldWorkLayout = (RelativeLayout) findViewById(R.id.leader_gold_work);
        moneyWorkLayout = (RelativeLayout) findViewById(R.id.leader_money_work);
        getMoreCharmLayout = (RelativeLayout) findViewById(R.id.leader_get_more_charm);

        // All six rows share onClick, which tells them apart by view id.
        howPlayLayout.setOnClickListener(this);
        howGetFriendLayout.setOnClickListener(this);
        howSayHiLayout.setOnClickListener(this);
        goldWorkLayout.setOnClickListener(this);
        moneyWorkLayout.setOnClickListener(this);
        getMoreCharmLayout.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // The indexes 0 to 5 follow the order of the rows here and must match the order of the
        // layouts array in GreenerLeaderDetailsActivity. Clicks on views without a case are
        // ignored.
        switch (v.getId()) {

            case R.id.leader_how_paly:{
                detailsIntent.putExtra("s", 0);
                startActivity(detailsIntent);
                break;
            }
            case R.id.leader_how_get_friend:{
                detailsIntent.putExtra("s", 1);
                startActivity(detailsIntent);
                break;
            }
            case R.id.leader_how_say_hi:{
                detailsIntent.putExtra("s", 2);
                startActivity(detailsIntent);
                break;
            }
            case R.id.leader_gold_work:{
                detailsIntent.putExtra("s", 3);
                startActivity(detailsIntent);
                break;
            }
            case R.id.leader_money_work:{
                detailsIntent.putExtra("s", 4);
                startActivity(detailsIntent);
                break;
            }
            case R.id.leader_get_more_charm:{
                detailsIntent.putExtra("s", 5);
                startActivity(detailsIntent);
                break;
            }
        }
    }
}
