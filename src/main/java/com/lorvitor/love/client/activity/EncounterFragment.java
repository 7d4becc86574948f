/*
 * Runs the encounter screen: a swipeable stack of question-answer cards fetched with the current
 * sex and like filters, plus an empty-state panel built from the signed-in user's profile.
 * onCreateView wires the views, picks the default filter from the user's sex, creates the adapter
 * and calls loadCards. QuestionCardCallback then fills cards and the adapter, and
 * EncounterFlingListener consumes cards, reporting each swipe through sendCardAction. The
 * package-private fields are the state those helper classes share, and a chain of tip dialogs runs
 * once after the first swipe.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.EncounterCardAdapter;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.client.view.flingswipe.SwipeFlingAdapterView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.EncounterCard;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.MessageUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class EncounterFragment extends Fragment implements View.OnClickListener {
    /**
     * SaveCardDialogListener passes the literal 0 for the same flow, so both kinds of result
     * arrive in this case.
     */
    private static final int REQUEST_SAVE_CARD = 0;
    /**
     * Scratch slot for the user map of the entry QuestionCardCallback is parsing; it is
     * overwritten for each entry.
     */
    Map cardUserMap;
    // 卡片列表
    List<EncounterCard> cards = new ArrayList<>();
    // Menu in fragment
    private LinearLayout menuLayout;
    /**
     * Mirrors whether menuLayout is hidden. onOptionsItemSelected toggles on it, and every filter
     * tab click resets it to true.
     */
    private boolean menuHidden = true;
    private ImageView sendCardIcon;
    // No more card
    RelativeLayout noCardLayout;
    private SimpleDraweeView avatarView;
    private EmojiTextView nicknameView;
    private TextView infoText;
    private ImageView locationIcon;
    private ImageView sexIcon;
    private int age;
    /**
     * Looked up when the fragment object is created, using the stored user id, and read by
     * onCreateView to fill the empty-state panel.
     */
    private User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());

    private TextView femaleTab;
    private TextView maleTab;
    private TextView allTab;
    private TextView likeMeTab;
    private TextView shadowTab;
    private ImageView likeButton;
    private ImageView passButton;
    SwipeFlingAdapterView cardStack;
    EncounterCardAdapter adapter;
    private UserService encounterApi = ServiceFactory.createService(UserService.class);
    /**
     * Card under construction while QuestionCardCallback parses a response; each entry gets a
     * fresh instance before it is added to cards.
     */
    EncounterCard loadingCard = new EncounterCard();
    // 记录最上面的卡片
    EncounterCard topCard = new EncounterCard();
    /**
     * Set from each response. While true, the fling listener reloads when the adapter runs low;
     * while false, the empty panel shows once one card or none is left.
     */
    boolean hasMore;
    /**
     * Current filter pair passed to loadCards. The all tab sets both to null, and the like-me tab
     * sets likeFilter to "likeMe" with no sex filter.
     */
    String sexFilter;
    String likeFilter;
    /**
     * Set from each response; when non-null, QuestionCardCallback shows the new-user gift dialog.
     */
    Map noviceBag;

    // 背景图
    Random random = new Random();
    /**
     * Seven backgrounds. QuestionCardCallback picks one with random.nextInt(7), so that bound must
     * match this array's length.
     */
    int cardBackgrounds[] = {
            R.drawable.card_bg_7, R.drawable.card_bg_1, R.drawable.card_bg_2,
            R.drawable.card_bg_3, R.drawable.card_bg_4, R.drawable.card_bg_5,
            R.drawable.card_bg_6
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so that the host calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 布局
        View rootView = inflater.inflate(R.layout.fragment_encounter, container, false);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.encounter_menu);
        noCardLayout = (RelativeLayout) rootView.findViewById(R.id.encounter_without_card);
        avatarView = (SimpleDraweeView) noCardLayout.findViewById(R.id.encounter_without_card_avatar);
        nicknameView = (EmojiTextView) noCardLayout.findViewById(R.id.without_card_nickname);
        sexIcon = (ImageView) noCardLayout.findViewById(R.id.without_card_sex_icon);
        locationIcon = (ImageView) noCardLayout.findViewById(R.id.encounter_without_location_icon);
        sendCardIcon = (ImageView) noCardLayout.findViewById(R.id.without_send_card_icon);
        infoText = (TextView) noCardLayout.findViewById(R.id.without_card_year);
        // 顶部菜单
        femaleTab = (TextView) rootView.findViewById(R.id.encounter_menu_F);
        maleTab = (TextView) rootView.findViewById(R.id.encounter_menu_M);
        allTab = (TextView) rootView.findViewById(R.id.encounter_menu_all);
        likeMeTab = (TextView) rootView.findViewById(R.id.encounter_menu_likeme);
        shadowTab = (TextView) rootView.findViewById(R.id.encounter_menu_shadow);
        // 卡片视图
        cardStack = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
        // 喜欢与不喜欢按钮
        passButton = (ImageView) rootView.findViewById(R.id.encounter_pass);
        likeButton = (ImageView) rootView.findViewById(R.id.encounter_like);

        femaleTab.setOnClickListener(this);
        maleTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        likeMeTab.setOnClickListener(this);
        shadowTab.setOnClickListener(this);
        passButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        sendCardIcon.setOnClickListener(this);
        // 显示无卡界面
        avatarView.setImageURI(currentUser.avatarUrl);
        nicknameView.setText(currentUser.nickname);
        age = UserUtils.getAge(currentUser.birthdate);

        // With a city code, the text is a space followed by province, city and age, separated by
        // tabs, such as province, city and 25岁. Without a city name the city part is dropped.
        // Without any code only the age shows, and the location icon is hidden.
        if (currentUser.cityCode != null) {
            locationIcon.setVisibility(View.VISIBLE);
            if (UserUtils.getCityName(currentUser.cityCode) != null) {
                infoText.setText(" " + UserUtils.getProvinceName(currentUser.cityCode) + "\t" +
                        UserUtils.getCityName(currentUser.cityCode) + "\t" + age + "岁");
            } else {
                infoText.setText(" " + UserUtils.getProvinceName(currentUser.cityCode) + "\t" +
                        age + "岁");
            }
        } else {
            infoText.setText(age + "岁");
            locationIcon.setVisibility(View.GONE);
        }

        // The default filter shows the opposite sex and highlights that tab with chat_only_mark.
        // For any other sex value, both filters keep their current values, which are null on first
        // creation.
        if (currentUser.sex.equals("F")) {
            // F to M
            sexIcon.setImageResource(R.drawable.encounter_card_sex_f);
            sexFilter = "M";
            likeFilter = null;
            femaleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
            maleTab.setTextColor(getActivity().getResources().getColor(R.color.chat_only_mark));
            allTab.setTextColor(getActivity().getResources().getColor(R.color.black));
            likeMeTab.setTextColor(getActivity().getResources().getColor(R.color.black));
        } else if (currentUser.sex.equals("M")) {
            // M to F
            sexIcon.setImageResource(R.drawable.encounter_card_sex_m);
            sexFilter = "F";
            likeFilter = null;
            femaleTab.setTextColor(getActivity().getResources().getColor(R.color.chat_only_mark));
            maleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
            allTab.setTextColor(getActivity().getResources().getColor(R.color.black));
            likeMeTab.setTextColor(getActivity().getResources().getColor(R.color.black));
        }
        // 显示卡片
        adapter = new EncounterCardAdapter(getActivity());

        loadCards(sexFilter, likeFilter);

        // 设置 Adapter
        cardStack.setAdapter(adapter);
        // 设置滑动处理函数
        cardStack.setFlingListener(new EncounterFlingListener(this));
        // 设置 Item 处理函数
        cardStack.setOnItemClickListener(new EncounterItemClickListener(this));
        // 首次启动时清除消息
        showFirstClearTip();
        return rootView;
    }

    /**
     * Reports a swipe on the card to the server using the card's user, theme and answer ids;
     * RelationUserCallback handles the reply.
     */
    void sendCardAction(EncounterCard card, String action) {
        encounterApi.setQuestionCardRelation(
                card.userId, card.themeId, card.questionAnswerId,
                action , new RelationUserCallback(this, getActivity())
        );
    }


    /**
     * Empties cards before the request, so cards from the previous filter are gone before the
     * response refills the list. The callback is created with its progress-dialog flag on.
     */
    void loadCards(String sex, String like) {
        cards.clear();
        encounterApi.getQuestionAnswer(sex, like, 0, 10, new QuestionCardCallback(this, getActivity(), true));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.without_send_card_icon:
                // Opens the card editor; its result returns to onActivityResult under
                // REQUEST_SAVE_CARD.
                Intent intent = new Intent(getActivity(), SaveCardActivity.class);
                startActivityForResult(intent, REQUEST_SAVE_CARD);
                break;
            case R.id.encounter_pass:
                // Guarded so that the pass and like buttons do nothing when no card is loaded.
                if (cards.size() > 0) {
                    cardStack.getTopCardListener().swipeLeft();
                }
                break;
            case R.id.encounter_like:
                if (cards.size() > 0) {
                    cardStack.getTopCardListener().swipeRight();
                }
                break;
            case R.id.encounter_menu_F:
                // Each of the four filter tabs recolors the tabs so that only the chosen one uses
                // chat_only_mark, hides the menu and reloads with its filter pair.
                menuLayout.setVisibility(View.GONE);
                femaleTab.setTextColor(getActivity().getResources().getColor(R.color.chat_only_mark));
                maleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                allTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                likeMeTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                menuHidden = true;
                // 加载新条件下的卡片
                sexFilter = "F";
                likeFilter = null;
                loadCards(sexFilter, likeFilter);
                break;
            case R.id.encounter_menu_M:
                femaleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                maleTab.setTextColor(getActivity().getResources().getColor(R.color.chat_only_mark));
                allTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                likeMeTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                menuHidden = true;
                menuLayout.setVisibility(View.GONE);
                // 加载新条件下的卡片
                sexFilter = "M";
                likeFilter = null;
                loadCards(sexFilter, likeFilter);
                break;
            case R.id.encounter_menu_all:
                femaleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                maleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                likeMeTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                allTab.setTextColor(getActivity().getResources().getColor(R.color.chat_only_mark));
                menuHidden = true;
                menuLayout.setVisibility(View.GONE);
                // 加载新条件下的卡片
                sexFilter = null;
                likeFilter = null;
                loadCards(sexFilter, likeFilter);
                break;
            case R.id.encounter_menu_likeme:
                femaleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                maleTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                likeMeTab.setTextColor(getActivity().getResources().getColor(R.color.chat_only_mark));
                allTab.setTextColor(getActivity().getResources().getColor(R.color.black));
                menuHidden = true;
                menuLayout.setVisibility(View.GONE);
                // 加载新条件下的卡片
                sexFilter = null;
                likeFilter = "likeMe";
                loadCards(sexFilter, likeFilter);
                break;
            case R.id.encounter_menu_shadow:
                // The shadow area only closes the menu and leaves the filters unchanged.
                menuLayout.setVisibility(View.GONE);
                menuHidden = true;
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sendcard_and_select_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_card_icon:
                Intent intent = new Intent(getActivity(), SaveCardActivity.class);
                startActivityForResult(intent, REQUEST_SAVE_CARD);
                break;
            case R.id.select_icon:
                // Toggles the filter menu; menuHidden has to stay in step with the layout's
                // visibility, or the next tap would do the opposite.
                if (menuHidden) {
                    menuLayout.setVisibility(View.VISIBLE);
                    menuHidden = false;
                } else {
                    menuHidden = true;
                    menuLayout.setVisibility(View.GONE);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 第一次首页卡片清除所有消息
    private void showFirstClearTip() {
        // Runs once: the flag defaults to true and is written false with a synchronous commit, and
        // only then are all conversations cleared.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("first_clear_message", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("first", true)) {
            sharedPreferences.edit().putBoolean("first", false).commit();
            MessageUtils.clearAllConversations();
        }
    }

    // 首次滑动卡片后显示的提示
    final void showCardIntroDialog() {
        // Called after every like or pass, but the card_dialog flag lets the intro show only the
        // first time.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("card_dialog", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("first", true)) {
            sharedPreferences.edit().putBoolean("first", false).commit();
            View accountView = LayoutInflater.from(getActivity()).inflate(R.layout.card_first_dialog_item, null);
            // Kept in tipDialog so the tip listeners can dismiss it. The intro leads to the like
            // tip, which leads to the chat tip, which is then dismissed; each step replaces
            // tipDialog.
            tipDialog = new AlertDialogPro.Builder(getActivity(), R.style.theme_alertdialogpro_transparent)
                    .setView(accountView)
                    .show();
            ImageView dialogBg = (ImageView) accountView.findViewById(R.id.card_dialog_bg);
            dialogBg.setOnClickListener(new TipLikeClickListener(this));
        }
    }
    /**
     * Holds only the most recent tip dialog; each show method overwrites it before attaching the
     * listener that will dismiss it.
     */
    AlertDialogPro tipDialog;
    // 右滑点击喜欢的提示
    final void showLikeTip() {
        // Reuses the intro layout and swaps in the like image and text; a tap on the background
        // moves on to showChatTip.
        View accountView1 = LayoutInflater.from(getActivity()).inflate(R.layout.card_first_dialog_item, null);
        tipDialog = new AlertDialogPro.Builder(getActivity(), R.style.theme_alertdialogpro_transparent)
                .setView(accountView1)
                .show();
        ImageView dialogBg = (ImageView) accountView1.findViewById(R.id.card_dialog_bg);
        ImageView dialogPic = (ImageView) accountView1.findViewById(R.id.card_dialog_img);
        TextView dialogInfo = (TextView) accountView1.findViewById(R.id.card_dialog_text);
        dialogPic.setImageResource(R.drawable.card_first_dialog_item_1);
        dialogInfo.setText("右滑或点击“心”表示喜欢");
        dialogBg.setOnClickListener(new TipChatClickListener(this));

    }

    final void showChatTip() {
        // Last tip in the chain, again built on the intro layout; tapping its background only
        // dismisses it.
        View accountView1 = LayoutInflater.from(getActivity()).inflate(R.layout.card_first_dialog_item, null);
        tipDialog = new AlertDialogPro.Builder(getActivity(), R.style.theme_alertdialogpro_transparent)
                .setView(accountView1)
                .show();
        ImageView dialogBg = (ImageView) accountView1.findViewById(R.id.card_dialog_bg);
        ImageView dialogPic = (ImageView) accountView1.findViewById(R.id.card_dialog_img);
        TextView dialogInfo = (TextView) accountView1.findViewById(R.id.card_dialog_text);
        dialogPic.setImageResource(R.drawable.card_first_dialog_item_3);
        dialogInfo.setText("相互喜欢既开启私聊");
        dialogBg.setOnClickListener(new TipDismissListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SAVE_CARD:
                // 保存卡片成功
                if (resultCode == Activity.RESULT_FIRST_USER) {
                    // RESULT_FIRST_USER is used here for a successful save. Any other result,
                    // including cancel, shows nothing.
                    View accountView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item_button, null);
                    // Offers to add another card. Cancel dismisses the dialog, while continue
                    // reopens SaveCardActivity with the same request code, so this dialog can
                    // return after each save.
                    final AlertDialogPro dialog = new AlertDialogPro.Builder(getActivity(), R.style.theme_alertdialogpro_transparent)
                            .setView(accountView)
                            .show();
                    TextView title = (TextView) accountView.findViewById(R.id.dialog_item_btn_title);
                    TextView text = (TextView) accountView.findViewById(R.id.dialog_item_btn_text);
                    TextView btnOne = (TextView) accountView.findViewById(R.id.dialog_item_btn_positive);
                    TextView btnTwo = (TextView) accountView.findViewById(R.id.dialog_item_btn_negative);
                    title.setText("卡片添加成功");
                    text.setText("继续添加你的卡片吗？");
                    btnTwo.setText(R.string.common_label_cancel);
                    btnOne.setText("继续");
                    btnTwo.setOnClickListener(new DismissDialogListener2(this, dialog));
                    btnOne.setOnClickListener(new SaveCardDialogListener(this, dialog));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
