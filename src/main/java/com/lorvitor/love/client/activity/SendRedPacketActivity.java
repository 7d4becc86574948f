/*
 * Lets the user send a red packet worth a chosen amount with two chosen digits from 0 to 9 as
 * "boom" digits, and shows a help panel from the action bar menu. onCreate picks two distinct
 * random digits, binds the views and then draws the check boxes and the explanation text from the
 * current state. Every click goes through onClick, which updates amount or selectedNumbers and
 * then redraws with updateBoomViews. The send button passes the amount and both digits to the
 * UserService created in the constructor. The help panel's visibility is tracked in menuVisible,
 * which both the menu item and the shadow view change.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class SendRedPacketActivity extends BaseActivity implements
        View.OnClickListener {

    // 主题
    private EmojiTextView titleText;

    // 右上角 图标+文字
    private TextView menuShadowView, menuTextView;

    // 金额
    private RadioButton radio100, radio500, radio1000, radio5000;

    // 金额默认值
    private String amount = "500";

    // 发送按钮
    private Button sendButton;

    // 尾数选择框
    private CheckBox boom1CheckBox, boom2CheckBox, boom3CheckBox,
            boom4CheckBox, boom5CheckBox, boom6CheckBox, boom7CheckBox,
            boom8CheckBox, boom9CheckBox, boom0CheckBox;

    // 选中的两个尾数,范围0-9
    private List selectedNumbers = new ArrayList();

    // 说明菜单是否显示
    private boolean menuVisible = false;

    // 说明文字及数字TextView
    private TextView explainTextView, boom1NumText, boom2NumText, boom3NumText,
            boom4NumText, boom5NumText, boom6NumText, boom7NumText,
            boom8NumText, boom9NumText, boom0NumText;

    // checkbox列表
    private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();

    // 数字1-0控件 布局
    private RelativeLayout boom1Layout, boom2Layout, boom3Layout, boom4Layout,
            boom5Layout, boom6Layout, boom7Layout, boom8Layout, boom9Layout,
            boom0Layout;

    // 单雷说明格式化
    private String explainFormat = "小伙伴抢到的红包尾数是<font color='#e83928'>%s</font>和<font color='#e83928'>%s</font>时，就会输给你<font color='#e83928'>%s</font>钻石哦";

    private UserService redPacketApi;

    /**
     * The service is created before onCreate, so the send click can use it at any time after the
     * views are bound.
     */
    public SendRedPacketActivity() {
        redPacketApi = ServiceFactory.createService(UserService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);

        titleText = (EmojiTextView) actionBar.getCustomView().findViewById(
                R.id.action_bar_title);
        titleText.setTextColor(getResources()
                .getColor(R.color.red_packet_menu_text));
        actionBar.setHomeAsUpIndicator(R.drawable.red_packet_back_icon);

        // 刚进入红包，默认随机选择炸雷中的两个数字
        Random random = new Random();
        while (pickedNumbers.size() < 2) {
            int number = random.nextInt(10);
            if (!pickedNumbers.contains(number)) {
                pickedNumbers.add(number);
            }
        }
        // 加入选中列表
        for(Integer i : pickedNumbers){
            selectedNumbers.add(i);
        }

        // Sorting only sets the first order, e.g. a draw of 7 then 2 gives [2, 7]. Later picks
        // through selectBoom are appended and are not re-sorted.
        Collections.sort(selectedNumbers);

        // Must run before updateBoomViews, which reads explainTextView and checkBoxList; both are
        // only set in bindViews.
        bindViews();

        updateBoomViews();

    }

    private void updateBoomViews() {
        // Checks exactly the boxes whose index equals one of the two selected digits and unchecks
        // the rest. For example, [3, 8] checks the boxes for 3 and 8.
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (i != (Integer) selectedNumbers.get(0)
                    && i != (Integer) selectedNumbers.get(1)) {
                checkBoxList.get(i).setChecked(false);
            } else {
                checkBoxList.get(i).setChecked(true);
            }
        }

        // 设置Text
        explainTextView.setText(Html.fromHtml(String.format(explainFormat,
                selectedNumbers.get(0), selectedNumbers.get(1), amount)));
    }

    /**
     * Used only in onCreate to draw two distinct random digits before they are copied into
     * selectedNumbers.
     */
    private HashSet<Integer> pickedNumbers = new HashSet<Integer>();

    /**
     * 绑定控件
     */
    private void bindViews() {

        menuShadowView = (TextView) findViewById(R.id.red_packet_menu_shadow);
        menuTextView = (TextView) findViewById(R.id.red_packet_menu_text);

        sendButton = (Button) findViewById(R.id.send_red_packet);

        explainTextView = (TextView) findViewById(R.id.red_packet_explain);

        // 金额设置
        radio100 = (RadioButton) findViewById(R.id.red_packet_100);
        radio500 = (RadioButton) findViewById(R.id.red_packet_500);
        radio1000 = (RadioButton) findViewById(R.id.red_packet_1000);
        radio5000 = (RadioButton) findViewById(R.id.red_packet_5000);

        // 设置事件
        menuTextView.setOnClickListener(this);
        menuShadowView.setOnClickListener(this);
        radio100.setOnClickListener(this);
        radio500.setOnClickListener(this);
        radio1000.setOnClickListener(this);
        radio5000.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // 绑定布局控件,点击事件设在外层布局上
        boom1Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_1);
        boom2Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_2);
        boom3Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_3);
        boom4Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_4);
        boom5Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_5);
        boom6Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_6);
        boom7Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_7);
        boom8Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_8);
        boom9Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_9);
        boom0Layout = (RelativeLayout) findViewById(R.id.red_packet_boom_0);

        // 数字
        boom1NumText = (TextView) boom1Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom2NumText = (TextView) boom2Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom3NumText = (TextView) boom3Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom4NumText = (TextView) boom4Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom5NumText = (TextView) boom5Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom6NumText = (TextView) boom6Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom7NumText = (TextView) boom7Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom8NumText = (TextView) boom8Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom9NumText = (TextView) boom9Layout
                .findViewById(R.id.red_packet_choose_boom_num);
        boom0NumText = (TextView) boom0Layout
                .findViewById(R.id.red_packet_choose_boom_num);

        // checkbox
        boom1CheckBox = (CheckBox) boom1Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom2CheckBox = (CheckBox) boom2Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom3CheckBox = (CheckBox) boom3Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom4CheckBox = (CheckBox) boom4Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom5CheckBox = (CheckBox) boom5Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom6CheckBox = (CheckBox) boom6Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom7CheckBox = (CheckBox) boom7Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom8CheckBox = (CheckBox) boom8Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom9CheckBox = (CheckBox) boom9Layout
                .findViewById(R.id.red_packet_choose_boom);
        boom0CheckBox = (CheckBox) boom0Layout
                .findViewById(R.id.red_packet_choose_boom);

        // 设置事件
        boom1Layout.setOnClickListener(this);
        boom2Layout.setOnClickListener(this);
        boom3Layout.setOnClickListener(this);
        boom4Layout.setOnClickListener(this);
        boom5Layout.setOnClickListener(this);
        boom6Layout.setOnClickListener(this);
        boom7Layout.setOnClickListener(this);
        boom8Layout.setOnClickListener(this);
        boom9Layout.setOnClickListener(this);
        boom0Layout.setOnClickListener(this);

        // 设置数字
        boom1NumText.setText("1");
        boom2NumText.setText("2");
        boom3NumText.setText("3");
        boom4NumText.setText("4");
        boom5NumText.setText("5");
        boom6NumText.setText("6");
        boom7NumText.setText("7");
        boom8NumText.setText("8");
        boom9NumText.setText("9");
        boom0NumText.setText("0");

        // 设置checkbox
        checkBoxList.add(boom0CheckBox);
        checkBoxList.add(boom1CheckBox);
        checkBoxList.add(boom2CheckBox);
        checkBoxList.add(boom3CheckBox);
        checkBoxList.add(boom4CheckBox);
        checkBoxList.add(boom5CheckBox);
        checkBoxList.add(boom6CheckBox);
        checkBoxList.add(boom7CheckBox);
        checkBoxList.add(boom8CheckBox);
        checkBoxList.add(boom9CheckBox);

        // 设置右上角
        StringBuilder menuString = new StringBuilder();
        menuString.append("<font color='#1f1f1f'>").append("问：发红包时，选择尾数有什么用？")
                .append("</font>");
        menuString.append("<br />");
        menuString
                .append("<font color='#9fa0a0'>")
                .append("答：小伙伴抢你的红包时，红包金额尾数和你选择的尾数相同，就是踩雷了！")
                .append("</font>");
        menuString.append("<br />").append("<br />");
        menuString.append("<font color='#1f1f1f'>")
                .append("问：踩雷的小伙伴会怎么样？").append("</font>");
        menuString.append("<br />");
        menuString
                .append("<font color='#9fa0a0'>")
                .append("答：踩雷的小伙伴会输给『与所抢红包总额相等的』钻石给红包主人。")
                .append("</font>");
        menuString.append("<br />").append("<br />");
        menuString.append("<font color='#1f1f1f'>").append("问：有些红包我为什么不能抢？")
                .append("</font>");
        menuString.append("<br />");
        menuString
                .append("<font color='#9fa0a0'>").append("答：您的钻石余额必须大于等于所抢红包总额哦。")
                .append("</font>");
        menuString.append("<br />").append("<br />");
        menuString.append("<font color='#1f1f1f'>")
                .append("问：我发的红包没人抢或者没抢完怎么办？").append("</font>");
        menuString.append("<br />");
        menuString
                .append("<font color='#9fa0a0'>")
                .append("答：红包24小时内未抢完，剩余的钻石会返还到您的钻石账户中。").append("</font>");
        menuTextView.setText(Html.fromHtml(menuString.toString()));

    }

    /**
     * Replaces the older of the two digits with the tapped one, so two digits stay selected. For
     * example, [3, 7] and a tap on 5 gives [7, 5]. Tapping a digit that is already selected
     * changes nothing, so a digit can't be deselected by tapping it.
     */
    private void selectBoom(int number) {

        if ((Integer) selectedNumbers.get(0) == number || (Integer) selectedNumbers.get(1) == number) {
            return;
        }
        selectedNumbers.remove(0);
        selectedNumbers.add(number);
    }

    @Override
    public void onClick(View v) {
        // Amount buttons only change the string; no request is made until the send button is
        // pressed.
        switch (v.getId()) {
        case R.id.red_packet_100:
            amount = "100";
            break;
        case R.id.red_packet_500:
            amount = "500";
            break;
        case R.id.red_packet_1000:
            amount = "1000";
            break;
        case R.id.red_packet_5000:
            amount = "5000";
            break;
        case R.id.red_packet_boom_1:
            selectBoom(1);
            break;
        case R.id.red_packet_boom_2:
            selectBoom(2);
            break;
        case R.id.red_packet_boom_3:
            selectBoom(3);
            break;
        case R.id.red_packet_boom_4:
            selectBoom(4);
            break;
        case R.id.red_packet_boom_5:
            selectBoom(5);
            break;
        case R.id.red_packet_boom_6:
            selectBoom(6);
            break;
        case R.id.red_packet_boom_7:
            selectBoom(7);
            break;
        case R.id.red_packet_boom_8:
            selectBoom(8);
            break;
        case R.id.red_packet_boom_9:
            selectBoom(9);
            break;
        case R.id.red_packet_boom_0:
            selectBoom(0);
            break;
        case R.id.red_packet_menu_shadow:
            menuShadowView.setVisibility(View.GONE);
            menuTextView.setVisibility(View.GONE);
            menuVisible = false;
            break;
        case R.id.send_red_packet:
            // The amount string is parsed here, and the two digits are sent in their current list
            // order. The callback class is given this activity twice.
            redPacketApi.createRedEnvelope(Integer.valueOf(amount) ,(Integer) selectedNumbers.get(0),
                    (Integer) selectedNumbers.get(1),
                    new SendRedPacketCallback(this, this, true));
            break;
        default:
            break;
        }
        // Runs for every click, including send and the help shadow, so the check boxes and text
        // always match amount and selectedNumbers.
        updateBoomViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.red_packet_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.red_packet_menu_information:
            // Toggles the help panel and its shadow together, keeping menuVisible in step with
            // what is shown. The shadow click in onClick hides both and resets the flag.
            if (!menuVisible) {
                menuShadowView.setVisibility(View.VISIBLE);
                menuTextView.setVisibility(View.VISIBLE);
                menuVisible = true;
            } else {
                menuShadowView.setVisibility(View.GONE);
                menuTextView.setVisibility(View.GONE);
                menuVisible = false;
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
