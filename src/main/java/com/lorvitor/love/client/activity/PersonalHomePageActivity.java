/*
 * Shows a user's profile page: a header with avatar or photos, profile details, hobbies, gifts,
 * the top three fans, and a paged list of the user's society answers with reward entries. onCreate
 * reads the profile owner's id from the intent and compares it with the stored own id to pick
 * own-profile or other-profile behaviour. It then binds every view and starts several asynchronous
 * requests whose callback objects are given this activity. The callbacks fill shared fields such
 * as user, fansList, giftUrls, giftCounts and photoUrls, and the package-visible bind methods copy
 * those fields into views. onResume fetches the user again each time the page returns to the
 * foreground. A single onClick dispatches every button, tab, menu entry and dialog row by view id.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.SocietyListAdapter;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.client.view.FixedListView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.EncounterCard;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Serves as the click listener for every button and dialog row it builds, and as the page-change
 * listener for the photo pager. All interaction therefore passes through onClick and
 * onPageSelected.
 */
public class PersonalHomePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Intent extra key. onCreate reads the shown user's id under this key, and onClick writes it
     * under the same key when it opens other screens.
     */
    public static final String USER_ID_KEY = "userId";
    /**
     * Id of the profile owner. getLongExtra returns 0 when the intent carries no such extra.
     */
    long profileUserId;

    /**
     * Created once, when the activity instance is built. It serves the feed, follow and unfollow
     * requests.
     */
    final UserService profileApi = ServiceFactory.createService(UserService.class);
    SocietyListAdapter rewardAdapter;
    /**
     * onClick reads entries 0, 1 and 2 when a fan row is tapped, so the list must hold at least as
     * many entries as the index of the row tapped.
     */
    List<Map> fansList;
    List<Map> pendingList;
    Map profileMap;
    boolean spareFlag = false;
    SimpleDraweeView likeSelfAvatar;
    SimpleDraweeView likeTargetAvatar;
    /**
     * Id opened by the like-each-other chat button. That button uses this id and not
     * profileUserId.
     */
    long likeUserId;
    /**
     * Null until the first user fetch completes. bindUser dereferences it without a check, and the
     * follow button returns early while it is null.
     */
    User user;
    List<Map> albumList = new ArrayList<>();
    /**
     * Set only by bindUser. It is true only when both likeMe and hasLiked are non-null and true,
     * and it decides whether the menu shows the delete entry.
     */
    private boolean mutualLike = false;

    private TextView level;

    private TextView spareText1;
    private TextView spareText2;
    private ImageButton likeContinueButton;
    private ImageButton likeChatButton;

    private SimpleDraweeView avatar;
    private SimpleDraweeView avatarWithoutPhoto;
    private EmojiTextView nicknameView;

    private TextView myMessage1;
    private TextView myMessage2;
    private TextView myMessage3;
    private TextView myMessage4;
    private TextView myMessage5;
    private TextView myMessage6;
    private TextView myMessage7;
    private TextView idText;
    private TextView signText;
    private TextView hobby1;
    private TextView hobby2;
    private TextView hobby3;
    private TextView hobby4;
    private TextView hobby5;
    private TextView hobby6;
    private TextView hobby7;
    private TextView hobby8;

    private TextView gift1Amount;
    private TextView gift2Amount;
    private TextView gift3Amount;
    private TextView gift4Amount;
    /**
     * Pairs with giftUrls by index. bindGifts uses the size of this list to choose how many slots
     * to fill, so giftUrls must hold at least as many entries.
     */
    List<Integer> giftCounts = new ArrayList<>();
    String spareString1;
    String spareString2;

    RelativeLayout fansLayout;
    TextView fansCountText;
    private ScrollView scrollView;
    RelativeLayout fans1Layout;
    RelativeLayout fans2Layout;
    RelativeLayout fans3Layout;

    private LinearLayout fans3NicknameLayout;
    private LinearLayout fans2NicknameLayout;
    private LinearLayout fans1NicknameLayout;
    SimpleDraweeView fans1Avatar;
    SimpleDraweeView fans2Avatar;
    SimpleDraweeView fans3Avatar;
    TextView fans1Name;
    TextView fans2Name;
    TextView fans3Name;
    TextView fans1Level;
    TextView fans1Age;
    TextView fans3Level;
    TextView fans3Age;
    TextView fans2Level;
    TextView fans2Age;
    TextView fans1Nickname;
    TextView fans2Nickname;
    TextView fans3Nickname;
    TextView fans1Friendship;
    TextView fans2Friendship;
    TextView fans3Friendship;
    ImageView fans1ProtectSign;
    ImageView fans2ProtectSign;
    ImageView fans3ProtectSign;

    ViewPager photoPager;

    private ImageButton chatButton;
    private ImageButton focusButton;
    private ImageView menuMore;
    private ImageView menuBack;
    TextView photoNum;

    RelativeLayout rewardItem;
    TextView rewardLabel;
    SimpleDraweeView rewardGiftIcon;
    TextView rewardGiftCount;
    ImageView rewardListStub;
    EmojiTextView rewardText;
    private TextView bottomLine;
    private TextView btnChat;
    private List<String> hobbies;

    private LinearLayout myMessageLayout;
    LinearLayout giftLayout;

    private ImageView bgWithoutPhoto;
    private TextView levelWithoutPhoto;
    TextView getGiftText;


    private String avatarUrl;
    RelativeLayout homeHead;
    RelativeLayout headWithoutPhoto;
    private RelativeLayout rewardListMore;
    private Map spareMap;
    TextView moreButton;
    private TextView rewardTab;
    private TextView messageTab;

    RelativeLayout likeEachOtherLayout;

    TextView shadowView;
    TextView menuBlack;
    TextView menuReport;
    TextView menuLine;
    /**
     * Open or closed state of the overflow menu. It is flipped by the more button and reset to
     * closed when the report dialog opens.
     */
    boolean menuClosed = true;
    private AlertDialogPro reportDialog;
    private CheckBox reportCheck1;
    private CheckBox reportCheck2;
    private CheckBox reportCheck3;
    private CheckBox reportCheck4;
    int spareCount;

    TextView emptyText;
    private TextView homepageLine;
    FixedListView rewardList;
    TextView rewardEmptyText;
    /**
     * Its size is the denominator of the photo counter shown in onPageSelected.
     */
    List<String> photoUrls = new ArrayList<>();

    private Menu optionsMenu = null;
    private final EMChatManager chatManager = EMClient.getInstance().chatManager();
    List<String> giftUrls = new ArrayList<>();
    RewardRankService rewardApi = ServiceFactory.createService(RewardRankService.class);
    /**
     * Reused for every screen that onClick opens. Each case overwrites it before calling
     * startActivity.
     */
    private Intent pendingIntent;
    List<Map> spareMapList;
    /**
     * True when the shown id differs from the stored own id. It is passed to the reward adapter,
     * so it must be set before initActionBar runs.
     */
    private boolean isOtherProfile;
    int spareInt;

    List<Map> historyList = new ArrayList<>();
    private List<EncounterCard> encounterCards = new ArrayList<>();

    /**
     * The order of these steps matters. isOtherProfile is set before initActionBar because the
     * adapter is built with it. initActionBar must also run before loadFeed, which reads
     * rewardAdapter.getCount() as its offset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalhomepage);

        // A missing extra gives 0, which counts as another user's profile unless the stored own id
        // is also 0.
        profileUserId = getIntent().getLongExtra(USER_ID_KEY, 0);
        if (profileUserId != AppPreferences.getUserId()) {
            isOtherProfile = true;
        } else {
            isOtherProfile = false;
        }
        initActionBar();
        // The next four calls only start requests or send a message. None of them waits, so their
        // results can arrive in any order.
        loadRewardSummary();
        loadGifts();
        sendVisitMessage();
        loadFeed();
    }

    /**
     * rewardAdapter always exists here because onCreate creates it. Stopping its voice playback
     * keeps audio from going on after the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        rewardAdapter.stopVoice();
    }

    /**
     * Creates the reward adapter and looks up every view. It also switches the bottom bar between
     * own and other profile, registers this activity as the listener, and requests the first
     * reward page.
     */
    private void initActionBar() {
        // Receives a new HomePageAvatarChangeListener bound to this activity, along with the
        // own-or-other flag.
        rewardAdapter = new SocietyListAdapter(this, new HomePageAvatarChangeListener(this), isOtherProfile);

        rewardLabel = (TextView) findViewById(R.id.personhomepage_reward);
        rewardItem = (RelativeLayout) findViewById(R.id.personhomepage_reward_item);
        rewardGiftIcon = (SimpleDraweeView) findViewById(R.id.personhomepage_reward_gifticon);
        rewardGiftCount = (TextView) findViewById(R.id.personhomepage_reward_giftcount);
        rewardText = (EmojiTextView) findViewById(R.id.personhomepage_reward_text);
        rewardListMore = (RelativeLayout) findViewById(R.id.reward_list_more);
        emptyText = (TextView) findViewById(R.id.personal_text_null);
        homepageLine = (TextView) findViewById(R.id.personal_homepage_line);
        fansLayout = (RelativeLayout) findViewById(R.id.personhomepage_fans);
        shadowView = (TextView) findViewById(R.id.personal_shadow);
        menuBlack = (TextView) findViewById(R.id.personal_menu_black);
        menuReport = (TextView) findViewById(R.id.personal_menu_report);
        menuLine = (TextView) findViewById(R.id.personal_menu_line);
        scrollView = (ScrollView) findViewById(R.id.personal_scrollview);
        // Scrolls the page 20 pixels down from the top as soon as it is laid out.
        scrollView.smoothScrollTo(0, 20);
        scrollView.setOnTouchListener(new HomePageTouchListener(this));
        rewardListStub = (ImageView) findViewById(R.id.personal_reward_list_viewstub);
        rewardEmptyText = (TextView) findViewById(R.id.personal_reward_list_viewstub_text);
        rewardList = (FixedListView) findViewById(R.id.personal_reward_list);
        myMessageLayout = (LinearLayout) findViewById(R.id.personal_my_message);
        rewardTab = (TextView) findViewById(R.id.personal_reward);
        messageTab = (TextView) findViewById(R.id.personal_message);
        levelWithoutPhoto = (TextView) findViewById(R.id.personhomepage_level_without_photo);
        bgWithoutPhoto = (ImageView) findViewById(R.id.personhomepage_bg_viewpager_without_photo);
        avatarWithoutPhoto = (SimpleDraweeView) findViewById(R.id.personhomepage_avatar_without_photo);
        homeHead = (RelativeLayout) findViewById(R.id.personal_homepage_head);
        headWithoutPhoto = (RelativeLayout) findViewById(R.id.personal_homepage_head_without_photo);
        menuMore = (ImageView) findViewById(R.id.personal_menu_more);
        menuBack = (ImageView) findViewById(R.id.personal_menu_back);
        nicknameView = (EmojiTextView) findViewById(R.id.personal_menu_nickname);
        fans1Name = (TextView) findViewById(R.id.fans1_updata_name);
        fans2Name = (TextView) findViewById(R.id.fans2_updata_name);
        fans3Name = (TextView) findViewById(R.id.fans3_updata_name);

        photoPager = (ViewPager) findViewById(R.id.personhomepage_bg_viewpager);
        photoNum = (TextView) findViewById(R.id.personhomepage_photonum);
        chatButton = (ImageButton) findViewById(R.id.personhomepage_chat);
        focusButton = (ImageButton) findViewById(R.id.personhomepage_focus);

        avatar = (SimpleDraweeView) findViewById(R.id.personhomepage_avatar);
        level = (TextView) findViewById(R.id.personhomepage_level);
        idText = (TextView) findViewById(R.id.personhomepage_id);
        signText = (TextView) findViewById(R.id.personhomepage_sign);
        getGiftText = (TextView) findViewById(R.id.personhomepage_getgift);
        giftLayout = (LinearLayout) findViewById(R.id.personhomepage_giftlayout);

        hobby1 = (TextView) findViewById(R.id.personhomepage_hobby1);
        hobby2 = (TextView) findViewById(R.id.personhomepage_hobby2);
        hobby3 = (TextView) findViewById(R.id.personhomepage_hobby3);
        hobby4 = (TextView) findViewById(R.id.personhomepage_hobby4);
        hobby5 = (TextView) findViewById(R.id.personhomepage_hobby5);
        hobby6 = (TextView) findViewById(R.id.personhomepage_hobby6);
        hobby7 = (TextView) findViewById(R.id.personhomepage_hobby7);
        hobby8 = (TextView) findViewById(R.id.personhomepage_hobby8);

        myMessage1 = (TextView) findViewById(R.id.personalhomepage_my_message1);
        myMessage2 = (TextView) findViewById(R.id.personalhomepage_my_message2);
        myMessage3 = (TextView) findViewById(R.id.personalhomepage_my_message3);
        myMessage4 = (TextView) findViewById(R.id.personalhomepage_my_message4);
        myMessage5 = (TextView) findViewById(R.id.personalhomepage_my_message5);
        myMessage6 = (TextView) findViewById(R.id.personalhomepage_my_message6);
        myMessage7 = (TextView) findViewById(R.id.personalhomepage_my_message7);

        gift1Image = (SimpleDraweeView) findViewById(R.id.person_gift1);
        gift2Image = (SimpleDraweeView) findViewById(R.id.person_gift2);
        gift3Image = (SimpleDraweeView) findViewById(R.id.person_gift3);
        gift4Image = (SimpleDraweeView) findViewById(R.id.person_gift4);

        gift1Amount = (TextView) findViewById(R.id.person_gift1amount);
        gift2Amount = (TextView) findViewById(R.id.person_gift2amount);
        gift3Amount = (TextView) findViewById(R.id.person_gift3amount);
        gift4Amount = (TextView) findViewById(R.id.person_gift4amount);
        fans1Layout = (RelativeLayout) findViewById(R.id.personhomepage_fanslayout1);
        // Avatar and level are looked up inside their fan row, while age, friendship and protect
        // sign are looked up across the whole window. Each of those ids is distinct per row.
        fans1Avatar = (SimpleDraweeView) fans1Layout.findViewById(R.id.personhomepage_layout_left);
        fans1Level = (TextView) fans1Layout.findViewById(R.id.fans1_fans_level);
        fans1Age = (TextView) findViewById(R.id.fans1_fans_age);
        fans1NicknameLayout = (LinearLayout) findViewById(R.id.fans1_nicknamelayout);
        // All three nickname views share the id R.id.nickname. Searching inside each row's own
        // nickname layout is what picks the right one, because a window-wide lookup would return
        // the same view for all three.
        fans1Nickname = (TextView) fans1NicknameLayout.findViewById(R.id.nickname);
        fans1ProtectSign = (ImageView) findViewById(R.id.fans1_protect_sign);
        fans1Friendship = (TextView) findViewById(R.id.fans1_num_friendship);
        fans2Layout = (RelativeLayout) findViewById(R.id.personhomepage_fanslayout2);
        fans2Avatar = (SimpleDraweeView) fans2Layout.findViewById(R.id.fans2_layout_left);
        fans2Level = (TextView) fans2Layout.findViewById(R.id.fans2_fans_level);
        fans2Age = (TextView) findViewById(R.id.fans2_fans_age);
        fans2NicknameLayout = (LinearLayout) findViewById(R.id.fans2_nicknamelayout);
        fans2Nickname = (TextView) fans2NicknameLayout.findViewById(R.id.nickname);
        fans2ProtectSign = (ImageView) findViewById(R.id.fans2_protect_sign);
        fans2Friendship = (TextView) findViewById(R.id.fans2_num_friendship);
        fans3Layout = (RelativeLayout) findViewById(R.id.personhomepage_fanslayout3);
        fans3Avatar = (SimpleDraweeView) fans3Layout.findViewById(R.id.fans3_layout_left);
        fans3Level = (TextView) fans3Layout.findViewById(R.id.fans3_fans_level);
        fans3Age = (TextView) findViewById(R.id.fans3_fans_age);
        fans3NicknameLayout = (LinearLayout) findViewById(R.id.fans3_nicknamelayout);
        fans3Nickname = (TextView) fans3NicknameLayout.findViewById(R.id.nickname);
        fans3Friendship = (TextView) findViewById(R.id.fans3_num_friendship);
        fans3ProtectSign = (ImageView) findViewById(R.id.fans3_protect_sign);

        moreButton = (TextView) findViewById(R.id.personhomepage_more);
        fansCountText = (TextView) findViewById(R.id.personalfansnum);
        likeEachOtherLayout = (RelativeLayout) findViewById(R.id.personal_like_each_other);
        likeSelfAvatar = (SimpleDraweeView) findViewById(R.id.personal_like_each_other_avatar_self);
        likeTargetAvatar = (SimpleDraweeView) findViewById(R.id.personal_like_each_other_avatar_target);
        likeContinueButton = (ImageButton) findViewById(R.id.personal_like_each_other_continue);
        likeChatButton = (ImageButton) findViewById(R.id.personal_like_each_other_chat);
        bottomLine = (TextView) findViewById(R.id.peronal_bg_bottom_line);
        btnChat = (TextView) findViewById(R.id.personal_btn_chat);

        // On the own profile the chat button and its divider are hidden. The scroll view gets
        // fresh WRAP_CONTENT params with zero margins, which replaces whatever layout rules and
        // margins the XML gave it.
        if (profileUserId == AppPreferences.getUserId()) {
            btnChat.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setMargins(0,0,0,0);
            scrollView.setLayoutParams(layout);
            bottomLine.setVisibility(View.GONE);
        } else {
            btnChat.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        // Each listener registered below is this activity. The matching case in onClick tells the
        // views apart by id.
        btnChat.setOnClickListener(this);
        rewardListMore.setOnClickListener(this);
        likeChatButton.setOnClickListener(this);
        likeContinueButton.setOnClickListener(this);
        avatar.setOnClickListener(this);
        avatarWithoutPhoto.setOnClickListener(this);
        fans1Layout.setOnClickListener(this);
        fans2Layout.setOnClickListener(this);
        fans3Layout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        rewardTab.setOnClickListener(this);
        // Keeps the photo counter in step with the pager through onPageSelected.
        photoPager.setOnPageChangeListener(this);
        menuBack.setOnClickListener(this);
        menuMore.setOnClickListener(this);
        menuBlack.setOnClickListener(this);
        menuReport.setOnClickListener(this);
        menuLine.setOnClickListener(this);
        rewardItem.setOnClickListener(this);

        menuClosed = true;

        // The adapter is attached before the first reward request, so the list is ready for
        // whatever that request's callback produces.
        rewardList.setAdapter(rewardAdapter);
        loadRewards();
        // Keeps the list from taking focus inside the scroll view.
        rewardList.setFocusable(false);
        rewardList.setOnScrollListener(new HomePageScrollListener(this));
    }

    /**
     * Requests 8 answers starting at the adapter's current count, so each call asks for the
     * following page. For example, with 16 items already loaded, the request starts at offset 16.
     * It is package-visible and final so helper classes can trigger the next page.
     */
    final void loadFeed() {
        profileApi.getSocietyAnswersByUser(profileUserId, rewardAdapter.getCount(), 8, new HomePageListCallback(this, this));
    }

    /**
     * Always asks for the first page: offset 0, 8 items, this profile's id and 0L. The callback
     * receives true as its third argument.
     */
    private void loadRewards() {
        rewardApi.getRewardList(0, 8, profileUserId, 0L, new HomePageGiftCallback(this, this, true));
    }

    /**
     * Requests the profile owner's albums. The callback receives the activity.
     */
    private void loadRewardSummary() {
        rewardApi.getUserAlbums(profileUserId, new HomePagePictureCallback(this, this));
    }

    /**
     * The third argument is true only on the first fetch, while user is still null. It is false on
     * later fetches from onResume.
     */
    private void loadUser() {
        UserUtils.fetchUser(profileUserId, new HomePageUserCallback(this, this, user == null));
    }

    /**
     * Copies the fetched user into the header and detail views. user must be non-null, and sex,
     * wealth, charm, signature and userId must be non-null too, or this throws. It can run again
     * after each resume, so each field is set or hidden every time and not only set once.
     */
    final void bindUser() {
        // Follow status
        if (user.likeMe != null && user.hasLiked != null && user.likeMe && user.hasLiked) {
            mutualLike = true;
        } else {
            mutualLike = false;
        }

        // Avatar
        if(user.sex.equals("F")) {
            bgWithoutPhoto.setImageResource(R.drawable.personal_bg_w);
        } else {
            bgWithoutPhoto.setImageResource(R.drawable.personal_bg_m);
        }
        avatar.setImageURI(Uri.parse(user.avatarUrl));
        avatarWithoutPhoto.setImageURI(Uri.parse(user.avatarUrl));

        // Nickname
        nicknameView.setText(user.nickname);
        avatarUrl = user.avatarUrl;

        // Level
        int level = UserUtils.getLevel(user.sex, user.wealth.intValue(), user.charm.intValue());
        this.level.setText("LV." + level + "　" +
                UserUtils.getLevelTitle(level, user.sex));
        levelWithoutPhoto.setText("LV." + level + "　" +
                UserUtils.getLevelTitle(level, user.sex));

        // Constellation
        myMessage3.setText(UserUtils.getConstellationName(user.birthdate));

        // Sex and age
        if (UserUtils.isMale(user.sex)) {
            myMessage1.setText("男\t" + UserUtils.getAge(user.birthdate));
        } else {
            myMessage1.setText("女\t" + UserUtils.getAge(user.birthdate));
        }


        // Height and weight are shown only when both are present. Otherwise both are hidden.
        if(user.stature != null && user.weight != null) {
            myMessage4.setVisibility(View.VISIBLE);
            myMessage5.setVisibility(View.VISIBLE);
            myMessage4.setText(user.stature + "cm");
            myMessage5.setText(user.weight + "kg");
        } else {
            myMessage4.setVisibility(View.GONE);
            myMessage5.setVisibility(View.GONE);
        }

        // Province
        if(user.cityCode != null) {
            myMessage2.setVisibility(View.VISIBLE);
            if(UserUtils.getCityName(user.cityCode) != null) {
                myMessage2.setText(UserUtils.getProvinceName(user.cityCode) +
                        "\t" + UserUtils.getCityName(user.cityCode));
            } else {
                myMessage2.setText(UserUtils.getProvinceName(user.cityCode));
            }
        } else {
            myMessage2.setVisibility(View.GONE);
        }

        //job
        if(user.jobCatagory != null && user.job != null) {
            myMessage6.setVisibility(View.VISIBLE);
            myMessage6.setText(user.job);
        } else {
            myMessage6.setVisibility(View.GONE);
        }

        //hobbies
        hobby1.setVisibility(View.GONE);
        hobby2.setVisibility(View.GONE);
        hobby3.setVisibility(View.GONE);
        hobby4.setVisibility(View.GONE);
        hobby5.setVisibility(View.GONE);
        hobby6.setVisibility(View.GONE);
        hobby7.setVisibility(View.GONE);
        hobby8.setVisibility(View.GONE);
        if(user.hobbies != null) {
            // The cases fall through, so n hobbies fill hobby views n down to 1. For example, 3
            // hobbies set hobby3, hobby2 and hobby1. A size of 0 or above 8 shows none. All views
            // are hidden just above, so only these are shown.
            hobbies = new ArrayList<>(user.hobbies);
            switch (hobbies.size()) {
                case 8:
                    hobby8.setText(hobbies.get(7));
                    hobby8.setVisibility(View.VISIBLE);
                case 7:
                    hobby7.setText(hobbies.get(6));
                    hobby7.setVisibility(View.VISIBLE);
                case 6:
                    hobby6.setText(hobbies.get(5));
                    hobby6.setVisibility(View.VISIBLE);
                case 5:
                    hobby5.setText(hobbies.get(4));
                    hobby5.setVisibility(View.VISIBLE);
                case 4:
                    hobby4.setText(hobbies.get(3));
                    hobby4.setVisibility(View.VISIBLE);
                case 3:
                    hobby3.setText(hobbies.get(2));
                    hobby3.setVisibility(View.VISIBLE);
                case 2:
                    hobby2.setText(hobbies.get(1));
                    hobby2.setVisibility(View.VISIBLE);
                case 1:
                    hobby1.setText(hobbies.get(0));
                    hobby1.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        }

        //个性签名
        if(user.signature.length() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("<font size='22' color='#bcbcbc'>").append("By  ").append("</font>")
                    .append("<font size='8' color='#FF888888'>").append(user.signature).append("</font>");
            signText.setText(Html.fromHtml(String.valueOf(sb)));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("<font size='22' color='#bcbcbc'>").append("By  ").append("</font>")
                    .append("<font size='8' color='#FF888888'>").append("对影成双，只为遇见你").append("</font>");
            signText.setText(Html.fromHtml(String.valueOf(sb)));
        }

        //id
        idText.setText("ID  " + user.userId.toString());

        //亲密值
        if(user.userId.longValue() == AppPreferences.getUserId()) {
            myMessage7.setVisibility(View.GONE);
        } else {
            myMessage7.setVisibility(View.VISIBLE);
            myMessage7.setText("亲密值  " + user.friendship);
        }
    }

    /**
     * On another user's profile, sends an IM command message with action "visitPersonalHome" to
     * the owner's id, carrying the current time in milliseconds as a string attribute. Nothing is
     * sent on one's own profile, and no send callback is set.
     */
    private void sendVisitMessage() {
        if(profileUserId != AppPreferences.getUserId()){
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            EMCmdMessageBody cmdBody = new EMCmdMessageBody("visitPersonalHome");
            message.setTo(String.valueOf(profileUserId));
            message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
            message.addBody(cmdBody);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Fetches the user on every resume, including the first one right after onCreate. Follow and
     * like state shown on the page is therefore refreshed whenever the user comes back to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUser();
    }

    /**
     * Requests the profile owner's gifts by id. The callback receives this activity, and the
     * method is package-visible for the helper classes.
     */
    final void loadGiftStats() {
        rewardApi.getUserGiftsById(profileUserId, new GiftListCallback(this, this));
    }

    /**
     * Clears all four gift slots and then fills them from giftUrls and giftCounts. It can
     * therefore run again without leaving stale icons or counts behind.
     */
    final void bindGifts() {
        gift1Image.setImageURI(Uri.EMPTY);
        gift2Image.setImageURI(Uri.EMPTY);
        gift3Image.setImageURI(Uri.EMPTY);
        gift4Image.setImageURI(Uri.EMPTY);
        gift1Amount.setText("");
        gift2Amount.setText("");
        gift3Amount.setText("");
        gift4Amount.setText("");

        // The cases fall through, so n gifts fill slots n down to 1. For example, 2 gifts set slot
        // 2 and slot 1. A size of 0, or above 4, leaves every slot empty.
        switch (giftCounts.size()) {
            case 4:
                gift4Image.setImageURI(Uri.parse(giftUrls.get(3)));
                gift4Amount.setText(String.valueOf(giftCounts.get(3)));
            case 3:
                gift3Image.setImageURI(Uri.parse(giftUrls.get(2)));
                gift3Amount.setText(String.valueOf(giftCounts.get(2)));
            case 2:
                gift2Image.setImageURI(Uri.parse(giftUrls.get(1)));
                gift2Amount.setText(String.valueOf(giftCounts.get(1)));
            case 1:
                gift1Image.setImageURI(Uri.parse(giftUrls.get(0)));
                gift1Amount.setText(String.valueOf(giftCounts.get(0)));
            default:
                break;
        }
    }

    /**
     * Requests the profile owner's fans. The callback receives this activity.
     */
    private void loadGifts() {
        rewardApi.getUserFans(profileUserId, new FansListCallback(this, this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Java adds left to right, so position + 1 is summed as a number before it meets the string.
     * The second of five photos shows "2/5".
     */
    @Override
    public void onPageSelected(int position) {
        photoNum.setText(position + 1 + "/" + photoUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * One dispatcher for every clickable view on the page and in the report dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These ids belong only to the report dialog's rows. The report case assigns the
            // checkbox fields before registering those rows, so the fields are set whenever one of
            // these cases runs.
            case R.id.dialog_item_1:
                if(reportCheck1.isChecked()){
                    reportCheck1.setChecked(false);
                } else {
                    reportCheck1.setChecked(true);
                }
                break;
            case R.id.dialog_item_2:
                if(reportCheck2.isChecked()){
                    reportCheck2.setChecked(false);
                } else {
                    reportCheck2.setChecked(true);
                }
                break;
            case R.id.dialog_item_3:
                if(reportCheck3.isChecked()){
                    reportCheck3.setChecked(false);
                } else {
                    reportCheck3.setChecked(true);
                }
                break;
            case R.id.dialog_item_4:
                if(reportCheck4.isChecked()){
                    reportCheck4.setChecked(false);
                } else {
                    reportCheck4.setChecked(true);
                }
                break;
            // Both dialog buttons close the report dialog and hide the shadow that the menu left
            // visible.
            case R.id.dialog_item_negative:
            case R.id.dialog_item_positive:
                reportDialog.dismiss();
                shadowView.setVisibility(View.GONE);
                break;
            // Opens the picture viewer with avatarUrl. That value is null until bindUser has run
            // once.
            case R.id.personhomepage_avatar_without_photo:
            case R.id.personhomepage_avatar:
                pendingIntent = new Intent(this, ShowPictureActivity.class);
                pendingIntent.putExtra("url", avatarUrl);
                startActivity(pendingIntent);
                break;
            // Shows the reward list and hides the message panel and the empty placeholders, with
            // the reward tab highlighted.
            case R.id.personal_reward:
                rewardTab.setTextColor(getResources().getColor(R.color.chat_hyper_link));
                messageTab.setTextColor(getResources().getColor(R.color.black));
                rewardListStub.setVisibility(View.GONE);
                rewardEmptyText.setVisibility(View.GONE);
                myMessageLayout.setVisibility(View.GONE);
                rewardList.setVisibility(View.VISIBLE);
                break;
            case R.id.personal_message:
                rewardTab.setTextColor(getResources().getColor(R.color.black));
                messageTab.setTextColor(getResources().getColor(R.color.chat_hyper_link));
                myMessageLayout.setVisibility(View.VISIBLE);
                rewardList.setVisibility(View.GONE);
                rewardListStub.setVisibility(View.GONE);
                rewardEmptyText.setVisibility(View.GONE);
                // Leaving the reward list stops any voice playback and redraws the adapter's rows.
                rewardAdapter.stopVoice();
                rewardAdapter.notifyDataSetChanged();
                break;
            case R.id.personhomepage_reward_item:
                pendingIntent = new Intent(this, PersonalRewardListActivity.class);
                pendingIntent.putExtra(USER_ID_KEY, profileUserId);
                startActivity(pendingIntent);
                break;
            case R.id.personhomepage_giftlayout:
                pendingIntent = new Intent(this, DisplayGiftActivity.class);
                pendingIntent.putExtra(USER_ID_KEY, profileUserId);
                startActivity(pendingIntent);
                break;
            case R.id.personhomepage_more:
                pendingIntent = new Intent(this, DisplayFansActivity.class);
                pendingIntent.putExtra(USER_ID_KEY, profileUserId);
                startActivity(pendingIntent);
                break;
            // Opens this same activity for the tapped fan. Each fan's userId is cast to Double, so
            // a map holding any other numeric type here throws ClassCastException.
            case R.id.personhomepage_fanslayout1:
                pendingIntent = new Intent(this, PersonalHomePageActivity.class);
                pendingIntent.putExtra(PersonalHomePageActivity.USER_ID_KEY,
                        ((Double)fansList.get(0).get("userId")).longValue());
                startActivity(pendingIntent);
                break;
            case R.id.personhomepage_fanslayout2:
                pendingIntent = new Intent(this, PersonalHomePageActivity.class);
                pendingIntent.putExtra(PersonalHomePageActivity.USER_ID_KEY,
                        ((Double)fansList.get(1).get("userId")).longValue());
                startActivity(pendingIntent);
                break;
            case R.id.personhomepage_fanslayout3:
                pendingIntent = new Intent(this, PersonalHomePageActivity.class);
                pendingIntent.putExtra(PersonalHomePageActivity.USER_ID_KEY,
                        ((Double)fansList.get(2).get("userId")).longValue());
                startActivity(pendingIntent);
                break;
            case R.id.personhomepage_chat:
                pendingIntent = new Intent(this, ChatActivity.class);
                pendingIntent.putExtra(USER_ID_KEY, profileUserId);
                startActivity(pendingIntent);
                break;
            case R.id.personal_menu_back:
                this.finish();
                break;
            // Toggles the menu. Opening it shows the delete entry only when the like is mutual,
            // while closing it hides every entry and the shadow.
            case R.id.personal_menu_more:
                if(menuClosed) {
                    if(mutualLike) {
                        menuBlack.setVisibility(View.VISIBLE);
                    }
                    menuReport.setVisibility(View.VISIBLE);
                    menuLine.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    menuClosed = false;
                } else {
                    menuBlack.setVisibility(View.GONE);
                    menuReport.setVisibility(View.GONE);
                    menuLine.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                    menuClosed = true;
                }
                break;
            // Builds a confirmation dialog for deleting the friendship. The cancel and confirm
            // listeners both receive the dialog so they can dismiss it.
            case R.id.personal_menu_black:
                LayoutInflater Binflater = LayoutInflater.from(this);
                final View Benterview = Binflater.inflate(R.layout.dialog_item_button, null);
                AlertDialogPro breportDialog =
                        new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent)
                                .setView(Benterview).show();
                TextView B_btn_title = (TextView) Benterview.findViewById(R.id.dialog_item_btn_title);
                TextView B_btn_text = (TextView) Benterview.findViewById(R.id.dialog_item_btn_text);
                TextView B_btn_positive = (TextView) Benterview.findViewById(R.id.dialog_item_btn_positive);
                TextView B_btn_negative = (TextView) Benterview.findViewById(R.id.dialog_item_btn_negative);
                B_btn_title.setText(R.string.common_dialog_title);
                B_btn_text.setText("你们彼此会从对方的好友列表中删除（守护关系同时删除），且以后也不会再次成为好友，此操作不可恢复？？");
                B_btn_negative.setText(R.string.common_label_cancel);
                B_btn_positive.setText("删除");
                B_btn_negative.setOnClickListener(new HomePageDismissClickListener(this, breportDialog));
                B_btn_positive.setOnClickListener(new HomePageActionClickListener(this, breportDialog));
                break;
            // Closes the menu entries but leaves the shadow visible. The report dialog's buttons
            // hide the shadow later.
            case R.id.personal_menu_report:
                menuBlack.setVisibility(View.GONE);
                menuReport.setVisibility(View.GONE);
                menuLine.setVisibility(View.GONE);
                menuClosed = true;
                LayoutInflater inflater = getLayoutInflater();
                final View enterView = inflater.inflate(R.layout.dialog_item_check, null);
                // Kept in a field so the positive and negative cases can dismiss it. Opening the
                // report again builds a new dialog and new checkbox fields.
                reportDialog = new AlertDialogPro.Builder(this,
                        R.style.theme_alertdialogpro_transparent).setView(enterView).show();
                RelativeLayout rl1 = (RelativeLayout) enterView.findViewById(R.id.dialog_item_1);
                RelativeLayout rl2 = (RelativeLayout) enterView.findViewById(R.id.dialog_item_2);
                RelativeLayout rl3 = (RelativeLayout) enterView.findViewById(R.id.dialog_item_3);
                RelativeLayout rl4 = (RelativeLayout) enterView.findViewById(R.id.dialog_item_4);
                reportCheck1 = (CheckBox) enterView.findViewById(R.id.dialog_item_check1);
                reportCheck2 = (CheckBox) enterView.findViewById(R.id.dialog_item_check2);
                reportCheck3 = (CheckBox) enterView.findViewById(R.id.dialog_item_check3);
                reportCheck4 = (CheckBox) enterView.findViewById(R.id.dialog_item_check4);
                TextView item_negative = (TextView) enterView.findViewById(R.id.dialog_item_negative);
                TextView item_positive = (TextView) enterView.findViewById(R.id.dialog_item_positive);
                // The dialog's buttons and rows send their clicks back to this method, where their
                // ids select the cases above.
                item_positive.setOnClickListener(this);
                item_negative.setOnClickListener(this);
                rl1.setOnClickListener(this);
                rl2.setOnClickListener(this);
                rl3.setOnClickListener(this);
                rl4.setOnClickListener(this);
                break;
            case R.id.personal_like_each_other_continue:
                likeEachOtherLayout.setVisibility(View.GONE);
                break;
            // Hides the mutual-like overlay, then opens chat with likeUserId.
            case R.id.personal_like_each_other_chat:
                likeEachOtherLayout.setVisibility(View.GONE);
                pendingIntent = new Intent();
                pendingIntent.setClass(this, ChatActivity.class);
                pendingIntent.putExtra(USER_ID_KEY, likeUserId);
                this.startActivity(pendingIntent);
                break;
            case R.id.personal_btn_chat:
                pendingIntent = new Intent(this, ChatActivity.class);
                pendingIntent.putExtra(USER_ID_KEY, profileUserId);
                startActivity(pendingIntent);
                break;
            // The braces give focusCallback and follow a scope of their own inside the switch.
            case R.id.personhomepage_focus: {
                // Follows the profile owner, or unfollows when already followed; the stored user
                // keeps hasFocus in step with the server.
                if (user == null) {
                    break;
                }
                // Boolean.TRUE.equals treats a null hasFocus as not followed, so the first tap
                // then follows.
                final boolean follow = !Boolean.TRUE.equals(user.hasFocus);
                ApiCallback<Void> focusCallback = new ApiCallback<Void>(this, true) {
                    @Override
                    protected void onSuccess(Void data, Response response) {
                        // The local flag changes and the user is saved only after the server
                        // reports success. A failed request leaves both as they were.
                        user.hasFocus = follow;
                        UserDao.getInstance().saveUser(user);
                    }
                };
                if (follow) {
                    profileApi.focusUser(profileUserId, focusCallback);
                } else {
                    profileApi.unfocusUser(profileUserId, focusCallback);
                }
                break;
            }
        }
    }

    private SimpleDraweeView gift1Image;
    private SimpleDraweeView gift2Image;
    private SimpleDraweeView gift3Image;
    private SimpleDraweeView gift4Image;

    /**
     * Pager adapter that builds one image page per URL on demand. instantiateItem returns the view
     * itself, so isViewFromObject compares by identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        final ArrayList<String> urls;
        /**
         * Reference to the enclosing activity.
         */
        final PersonalHomePageActivity activity = PersonalHomePageActivity.this;

        public PhotoPagerAdapter(ArrayList<String> urls) {

            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Creates a drawee for the URL at this position, with a click listener that receives this
         * adapter and the position. The view must be added to the container here, because the
         * pager only displays views that the adapter adds.
         */
        public View createPage(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            imageView.setImageURI(Uri.parse(urls.get(position)));
            imageView.setOnClickListener(new GiftPhotoClickListener(this, position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        /**
         * Removes the page view that instantiateItem added, once the pager drops that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
