/*
 * Shows who received a single red packet and how much each person got. onCreate styles the base
 * activity's action bar, reads the packet id from the launching intent, creates the person
 * adapter, binds the header views, the user's own result row and the person list in initActionBar,
 * and only then requests the receive details. The request's callback is given this activity.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RedPacketDetailsAdapter;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.client.view.FixedListView;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // action bar from the base activity: custom title view and back icon
        actionBarTitle = (EmojiTextView) actionBar.getCustomView().findViewById(R.id.action_bar_title);
        // The action bar is used before setContentView, so the base activity must already have set
        // it up in its own onCreate.
        actionBarTitle.setTextColor(getResources().getColor(R.color.red_packet_menu_text));
        actionBar.setHomeAsUpIndicator(R.drawable.red_packet_back_icon);
        setContentView(R.layout.activity_red_packet_details);
        // A missing "redPacketId" extra yields 0, which is then sent to the service as the packet
        // id.
        packetId = getIntent().getLongExtra("redPacketId", 0l);
        // The adapter is built before initActionBar because that method attaches it to the person
        // list.
        personAdapter = new RedPacketDetailsAdapter(this);
        initActionBar();
        loadDetails();
    }

    private void initActionBar() {

        hostAvatar = (SimpleDraweeView) findViewById(R.id.red_packet_details_hostavatar);
        hostName = (EmojiTextView) findViewById(R.id.red_packet_details_hostname);
        stepBoomText = (TextView) findViewById(R.id.red_packet_details_stepboom);
        stateText = (TextView) findViewById(R.id.red_packet_details_state);
        selfLayout = (RelativeLayout) findViewById(R.id.red_packet_details_self);
        selfDivider = (View) findViewById(R.id.red_packet_details_self_line);
        // These lookups are scoped to selfLayout, so they find the views inside the current user's
        // own result row rather than any views with the same id elsewhere in the layout.
        personAvatar = (SimpleDraweeView) selfLayout
                .findViewById(R.id.red_packet_details_personavatar);
        personNickname = (EmojiTextView) selfLayout
                .findViewById(R.id.red_packet_details_personnickname);
        timeText = (TextView) selfLayout.findViewById(R.id.red_packet_details_time);
        goldText = (TextView) selfLayout.findViewById(R.id.red_packet_details_gold);
        stepBoomIcon = (ImageView) selfLayout
                .findViewById(R.id.red_packet_details_stepboom_icon);
        personList = (FixedListView) findViewById(R.id.red_packet_details_person_list);
        personList.setAdapter(personAdapter);
    }

    private void loadDetails() {
        // Called last in onCreate, so every view and the adapter are assigned before the result
        // can arrive.
        redPacketApi.getReceiveDetails(
                packetId,
                new RedPacketDetailsInfoCallback(this));
    }

    private EmojiTextView actionBarTitle;
    RelativeLayout selfLayout;
    View selfDivider;
    SimpleDraweeView hostAvatar;
    EmojiTextView hostName;
    TextView stepBoomText;
    TextView stateText;
    SimpleDraweeView personAvatar;
    EmojiTextView personNickname;
    TextView timeText;
    TextView goldText;
    ImageView stepBoomIcon;
    private FixedListView personList;
    RedPacketDetailsAdapter personAdapter;
    private long packetId;
    String packetTitle;
    List persons = new ArrayList();
    private UserService redPacketApi = com.lorvitor.love.rest.ServiceFactory.createService(
            UserService.class);
}
