/*
 * Hosts the red-packet screen: a jackpot banner, a dismissible FAQ about choosing the tail digit,
 * and a pull-to-refresh list of packets that can be opened. onCreate loads the current user,
 * builds the views in initActionBar, which ends by requesting the first page, and then asks the
 * jackpot service for its three newest records. Network results come back through callback objects
 * that are given this activity. Paging uses loadPackets for the first 20 and loadMorePackets for
 * the page after the rows already held. Returning from a successful send triggers
 * onActivityResult, which reloads the first page.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RedPacketListAdapter;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        // The user record is looked up by the id kept in app preferences, so it matches whoever is
        // signed in when the screen opens.
        user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        initActionBar();
        // Offset 0 with size 3 asks for only the newest three jackpot records; this request is
        // separate from the packet-list request started in initActionBar.
        jackpotApi.getRedEnvelopeRecord(0, 3, new RedPacketCallback(this, this));
    }

    private void initActionBar() {

        listViewStub = (ViewStub) findViewById(R.id.redpacket_list_viewstub);
        // The error panel is inflated up front and hidden so its retry button exists before any
        // request can fail; retry calls loadPackets.
        errorView = listViewStub.inflate();
        errorView.setVisibility(View.GONE);
        retryButton = (Button) errorView.findViewById(R.id.common_button_exception);
        retryButton.setOnClickListener(this);

        jackpotMessage = (EmojiTextView) findViewById(R.id.redpacket_jackpot_header_message);
        jackpotLayout = (RelativeLayout) findViewById(R.id.redpacket_jackpot);
        detailMenuText = (TextView) findViewById(R.id.red_packet_detail_menu_text);
        detailMenuShadow = (TextView) findViewById(R.id.red_packet_detail_menu_shadow);
        sendIcon = (ImageView) findViewById(R.id.red_packet_send_icon);
        sendExplainIcon = (ImageView) findViewById(R.id.red_packet_send_explain);
        redPacketList = (PullToRefreshListView) findViewById(R.id.red_packet_list);
        jackpotCountText = (TextView) findViewById(R.id.red_pack_jack_pot_gold);

        // A TextView must be in the selected state for marquee scrolling to run, so this lets the
        // jackpot message scroll without holding focus.
        jackpotMessage.setSelected(true);
        jackpotLayout.setOnClickListener(this);
        detailMenuText.setOnClickListener(this);
        detailMenuShadow.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        sendExplainIcon.setOnClickListener(this);

        // The FAQ is built as HTML, with each question in dark grey and each answer in lighter
        // grey, separated by blank lines; Html.fromHtml turns the tags into styled text.
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='#1f1f1f'>");
        builder.append("问：发红包时，选择尾数有什么用？");
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<font color='#9fa0a0'>");
        builder.append("答：小伙伴抢你的红包时，红包金额尾数和你选择的尾数相同，就是踩雷了！");
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<br />");
        builder.append("<font color='#1f1f1f'>");
        builder.append("问：踩雷的小伙伴会怎么样？");
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<font color='#9fa0a0'>");
        builder.append("答：踩雷的小伙伴会输给『与所抢红包总额相等的』钻石给红包主人。");
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<br />");
        builder.append("<font color='#1f1f1f'>");
        builder.append("问：有些红包我为什么不能抢？");
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<font color='#9fa0a0'>");
        builder.append("答：您的钻石余额必须大于等于所抢红包总额哦。");
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<br />");
        builder.append("<font color='#1f1f1f'>");
        builder.append("问：我发的红包没人抢或者没抢完怎么办？");
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<font color='#9fa0a0'>");
        builder.append("答：红包24小时内未抢完，剩余的钻石会返还到您的钻石账户中。");
        builder.append("</font>");
        detailMenuText.setText(Html.fromHtml(builder.toString()));

        redPacketAdapter = new RedPacketListAdapter(this, packets);
        redPacketList.setAdapter(redPacketAdapter);
        redPacketList.setOnItemClickListener(new RedPacketItemClickListener(this));
        // setMode is called twice, and the later PULL_FROM_END call is the one that stays, so
        // refreshing is triggered only by pulling up at the bottom of the list.
        redPacketList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        redPacketList
                .getLoadingLayoutProxy()
                .setRefreshingLabel(null);
        redPacketList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        redPacketList
                .getLoadingLayoutProxy()
                .setLoadingDrawable(null);
        redPacketList.setOnRefreshListener(new RedPacketRefreshListener(this));

        ((ListView) redPacketList.getRefreshableView())
                .setOnScrollListener(new RedPacketScrollListener(this));

        // Requested last, after the adapter, listeners and error panel are in place.
        loadPackets();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redpacket_jackpot:
                startActivity(new Intent(RedPacketActivity.this, JackPotActivity.class));
                break;
            case R.id.red_packet_send_icon:
                // Request code 0 ties the send screen's result to the reload in onActivityResult.
                startActivityForResult(
                        new Intent(this, SendRedPacketActivity.class), 0);
                break;
            case R.id.red_packet_send_explain:
                sendExplainIcon.setVisibility(View.GONE);
                break;
            // Dismissing the FAQ hides both the text and the shadow behind it; nothing in this
            // class shows them again.
            case R.id.red_packet_detail_menu_shadow:
                detailMenuShadow.setVisibility(View.GONE);
                detailMenuText.setVisibility(View.GONE);
                break;
            case R.id.common_button_exception:
                loadPackets();
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only a successful send (RESULT_OK) reloads the first page, so a cancelled send
                // leaves the list as it was.
                if (resultCode == RESULT_OK) {
                    loadPackets();
                }
                break;
            default:
                break;
        }
    }

    final void openPacket(int position) {
        // Id and gold are read from the adapter at the tapped position and passed with that
        // position to the callback, tying the receive result to its row and amount.
        long id = redPacketAdapter.getId(position);
        int gold = redPacketAdapter.getGold(position);
        redPacketApi.receiveRedEnvelope(
                id,
                new RedPacketDetailsCallback(this, this, id, gold, position));
    }

    final void loadPackets() {
        // startIndex is a constant 0, so this always asks for the first 20 packets; it is used at
        // startup, on retry and after a send.
        redPacketApi.getRedEnvelopeList(
                startIndex,
                20,
                new RedPacketListCallback(this, this));
    }

    final void loadMorePackets() {
        // The offset is the adapter's current count, so with 20 rows shown the request covers rows
        // 20 to 39; this page has its own callback type.
        redPacketApi.getRedEnvelopeList(
                redPacketAdapter.getCount(),
                20,
                new RedPacketLoadMoreCallback(this, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.redpacketmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.red_packet_menu:
                startActivity(new Intent(RedPacketActivity.this,
                        RedPacketRecordActivity.class));
                break;
        }
        // Returning true for every item marks each selection as handled, including ids not matched
        // above.
        return true;
    }

    User user;
    long redPacketId;
    TextView detailsGold;

    com.alertdialogpro.AlertDialogPro packetDialog;
    ImageView detailsBg;
    TextView jackpotNameText;
    TextView jackpotCountText;
    StringBuilder messageBuilder;
    ViewStub listViewStub;
    View errorView;
    private Button retryButton;
    EmojiTextView jackpotMessage;
    ImageView detailsKid;
    ImageView closeIcon;
    TextView detailsGoldGone;
    TextView detailsUnit;
    TextView detailsButton;
    TextView detailsExplain;
    ImageView menuIcon;
    TextView detailMenuText;
    TextView detailMenuShadow;
    private ImageView sendIcon;
    ImageView sendExplainIcon;
    String[] phrases = new String[]{
            "运气也是实力的一部分",
            "脸黑脸白就看这一下了！",
            "幸运总是眷顾有勇气的人",
            "不拿白不拿，雷我踩不到",
            "我猜你就不敢点开"
    };
    private RelativeLayout jackpotLayout;
    PullToRefreshListView redPacketList;
    RedPacketListAdapter redPacketAdapter;
    SimpleDraweeView detailsAvatar;
    com.alertdialogpro.AlertDialogPro optionsDialog;
    AnimationDrawable animation;
    private final int startIndex = 0;
    /**
     * Raw list passed to the list adapter when it is created; it has no type parameter, so its
     * elements are unchecked Objects here.
     */
    List packets = new ArrayList();
    private UserService redPacketApi = ServiceFactory.createService(UserService.class);
    private RewardRankService jackpotApi = ServiceFactory.createService(RewardRankService.class);
    /**
     * Both templates are filled with String.format: grabFormat takes a name, a whole number of
     * diamonds and a second name, so ("A", 50, "B") gives "A 刚刚踩了雷,乖乖上交 50 钻石给B"; bonusFormat
     * takes a name followed by two whole numbers, the packet amount and the extra bonus.
     */
    String grabFormat = "%s 刚刚踩了雷,乖乖上交 %d 钻石给%s";
    String bonusFormat = "%s 鸿运当头,红包开出 %d 钻石,额外获得彩金 %d 钻石";
}
