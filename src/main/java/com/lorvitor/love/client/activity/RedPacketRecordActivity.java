/*
 * Shows the current user's red packet records in two swipeable pull-to-refresh lists. Page 0 is
 * reached by the send tab and page 1 by the get tab. Each list is fetched 20 records per page
 * through UserService, filtered by dateType. onCreate loads the user and builds the adapters
 * before initActionBar wires the lists, headers, pager and listeners, since that method reads
 * both. The options menu's more item toggles a shadow and two choices; each choice sets dateType,
 * reloads both lists from page 0 and hides the menu again.
 */
package com.lorvitor.love.client.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RedPacketRecordAdapter;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One service instance per activity; both load methods send their requests through it.
     */
    private UserService redPacketApi = ServiceFactory.createService(UserService.class);
    private ViewPager viewPager;
    TextView sendTab;
    TextView getTab;
    private EmojiTextView actionBarTitle;
    private TextView menuShadow;
    private TextView menuToday;
    private TextView menuTotal;
    /**
     * True while the shadow and both date options are visible; every branch that hides them resets
     * it, so the next press on more shows them again.
     */
    private boolean menuShown = false;
    RedPacketRecordAdapter firstAdapter;
    RedPacketRecordAdapter secondAdapter;
    PullToRefreshListView firstList;
    PullToRefreshListView secondList;
    EmojiTextView firstNameText;
    EmojiTextView secondNameText;
    TextView firstGoldText;
    TextView secondGoldText;
    TextView firstGatherText;
    TextView secondGatherText;
    /**
     * Sent as the date filter with every request: "today" at start, empty after choosing total.
     * Changing it reloads nothing by itself; onClick reloads both lists after setting it.
     */
    String dateType = "today";
    //这里存放的是左滑和右滑的页面
    private List<View> pages = new ArrayList<>();
    private RecordPagerAdapter pagerAdapter;
    private User currentUser;
    private SimpleDraweeView firstAvatar;
    private SimpleDraweeView secondAvatar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styles the title and back icon of the action bar held by BaseActivity, before the layout
        // is set.
        actionBarTitle = (EmojiTextView) actionBar.getCustomView().findViewById(R.id.action_bar_title);
        actionBarTitle.setTextColor(getResources().getColor(R.color.red_packet_menu_text));
        actionBar.setHomeAsUpIndicator(R.drawable.red_packet_back_icon);
        setContentView(R.layout.activity_red_packet_record);
        // Looked up in the local UserDao by the stored user id; initActionBar reads its avatarUrl,
        // so this must run before that call.
        currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        // Both adapters and the pager adapter must exist before initActionBar, which attaches them
        // to the lists and the ViewPager.
        firstAdapter = new RedPacketRecordAdapter(this);
        secondAdapter = new RedPacketRecordAdapter(this);
        pagerAdapter = new RecordPagerAdapter();
        initActionBar();
        // initActionBar has already requested page 0 of both lists, so this asks for page 0 of the
        // sent records again.
        loadSendRecords(0);
    }


    private void initActionBar() {

        viewPager = (ViewPager) findViewById(R.id.red_packet_record_viewpager);
        //tab标签
        sendTab = (TextView) findViewById(R.id.red_packet_send);
        getTab = (TextView) findViewById(R.id.red_packet_get);

        //更多中的右滑窗口
        menuShadow = (TextView) findViewById(R.id.red_packet_record_menu_shadow);
        menuToday = (TextView) findViewById(R.id.red_packet_record_menu_today);
        menuTotal = (TextView) findViewById(R.id.red_packet_record_menu_total);

        menuTotal.setOnClickListener(this);
        menuToday.setOnClickListener(this);
        menuShadow.setOnClickListener(this);

        // The lists are built in code, not taken from the layout; the ViewPager shows them through
        // pages.
        secondList = new PullToRefreshListView(this);
        firstList = new PullToRefreshListView(this);

        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);

        // Inflated with no parent; its widgets become the first* fields and it is added as header
        // of firstList, so the first* fields show on page 0.
        View secondHeaderView = LayoutInflater.from(this).inflate(R.layout.red_packet_record_head_view, null);
        firstNameText = (EmojiTextView) secondHeaderView.findViewById(R.id.red_packet_record_name);
        firstGoldText = (TextView) secondHeaderView.findViewById(R.id.red_packet_record_gold);
        firstGatherText = (TextView) secondHeaderView.findViewById(R.id.red_packet_record_gather);
        firstAvatar = (SimpleDraweeView) secondHeaderView.findViewById(R.id.red_packet_record_avatar);

        // Its widgets become the second* fields and it is added as header of secondList, so they
        // show on page 1.
        View firstHeaderView = LayoutInflater.from(this).inflate(R.layout.red_packet_record_head_view, null);
        secondNameText = (EmojiTextView) firstHeaderView.findViewById(R.id.red_packet_record_name);
        secondGoldText = (TextView) firstHeaderView.findViewById(R.id.red_packet_record_gold);
        secondGatherText = (TextView) firstHeaderView.findViewById(R.id.red_packet_record_gather);
        secondAvatar = (SimpleDraweeView) firstHeaderView.findViewById(R.id.red_packet_record_avatar);

        ((ListView) firstList.getRefreshableView()).addHeaderView(secondHeaderView);
        ((ListView) secondList.getRefreshableView()).addHeaderView(firstHeaderView);

        //初始化下拉框
        secondList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        secondList.getLoadingLayoutProxy().setLoadingDrawable(null);
        // PULL_FROM_END means only pulling past the bottom of a list starts a refresh, not pulling
        // down at the top.
        firstList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Passing null removes the loading icon from the pull indicator.
        firstList.getLoadingLayoutProxy().setLoadingDrawable(null);

        // Both headers show the same avatar, taken from currentUser.
        firstAvatar.setImageURI(Uri.parse(currentUser.avatarUrl));
        secondAvatar.setImageURI(Uri.parse(currentUser.avatarUrl));
        loadSendRecords(0);
        loadGetRecords(0);

        // Order of adding sets pager positions: firstList is item 0 and secondList item 1,
        // matching setCurrentItem in onClick.
        pages.add(firstList);
        pages.add(secondList);
        //给tab标签加事件
        sendTab.setOnClickListener(this);
        getTab.setOnClickListener(this);
        // Set after pages is filled, so getCount reports 2 when the pager first asks.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new RedPacketPageChangeListener(this));
        //点击列表事件
        secondList.setOnItemClickListener(new RedPacketRecordPagerClickListener(this));
        firstList.setOnItemClickListener(new RedPacketRecordListClickListener(this));
        secondList.setOnScrollListener(new RedPacketRecordScrollListener(this));
        firstList.setOnScrollListener(new RedPacketRecordLoadMoreListener(this));
    }


    final void loadGetRecords(int curPageNo) {
        // Page size is fixed at 20; curPageNo is sent as the page index and also handed to the
        // callback along with this activity.
        redPacketApi.getReceiveRedEnvelopeRecord(curPageNo, 20, dateType, new ReceiveRecordsCallback(this, this, curPageNo));
    }

    final void loadSendRecords(int curPageNo) {

        redPacketApi.getGiveRedEnvelopeRecord(curPageNo, 20, dateType, new SendRecordsCallback(this, this, curPageNo));
    }


    @Override
    public void onClick(View v) {
        // Tab clicks swap the two highlight colors and move the pager; the date options set
        // dateType, reload both lists from page 0, hide the menu and mark the chosen option in
        // link color; the shadow only hides the menu.
        switch (v.getId()) {
            case R.id.red_packet_send:
                sendTab.setTextColor(getResources().getColor(R.color.reward_host_name));
                getTab.setTextColor(getResources().getColor(R.color.friendship_value));
                viewPager.setCurrentItem(0);
                break;
            case R.id.red_packet_get:
                sendTab.setTextColor(getResources().getColor(R.color.friendship_value));
                getTab.setTextColor(getResources().getColor(R.color.reward_host_name));
                viewPager.setCurrentItem(1);
                break;
            case R.id.red_packet_record_menu_today:
                dateType = "today";
                loadSendRecords(0);
                loadGetRecords(0);
                menuShadow.setVisibility(View.GONE);
                menuToday.setVisibility(View.GONE);
                menuTotal.setVisibility(View.GONE);
                menuToday.setTextColor(getResources().getColor(R.color.chat_hyper_link));
                menuTotal.setTextColor(Color.BLACK);
                menuShown = false;
                break;
            case R.id.red_packet_record_menu_total:
                // Empty dateType selects all records instead of today's only.
                dateType = "";

                loadSendRecords(0);
                loadGetRecords(0);
                menuShadow.setVisibility(View.GONE);
                menuToday.setVisibility(View.GONE);
                menuTotal.setVisibility(View.GONE);
                menuToday.setTextColor(Color.BLACK);
                menuTotal.setTextColor(getResources().getColor(R.color.chat_hyper_link));
                menuShown = false;
                break;
            case R.id.red_packet_record_menu_shadow:
                menuShadow.setVisibility(View.GONE);
                menuToday.setVisibility(View.GONE);
                menuTotal.setVisibility(View.GONE);
                menuShown = false;
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.redpacket_record_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.red_packet_menu_more:
                // Toggles the shadow and both options together, keeping menuShown in step with
                // their visibility.
                if (!menuShown) {
                    menuShadow.setVisibility(View.VISIBLE);
                    menuToday.setVisibility(View.VISIBLE);
                    menuTotal.setVisibility(View.VISIBLE);
                    menuShown = true;
                } else {
                    menuShadow.setVisibility(View.GONE);
                    menuToday.setVisibility(View.GONE);
                    menuTotal.setVisibility(View.GONE);
                    menuShown = false;

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves the views stored in pages. They stay alive in that list, so destroyItem only detaches
     * them, and since instantiateItem returns the view itself, isViewFromObject compares by
     * identity.
     */
    class RecordPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

    }


}
