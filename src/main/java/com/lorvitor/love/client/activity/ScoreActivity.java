/*
 * Screen for drawing prizes by flipping cards, with one page priced at 1000 and another at 10000.
 * Score data is requested on create and again on every resume through ScoreLoadCallback, which
 * receives this activity. Tab colours, the pager page and the bottom texts are kept in step.
 * onPageSelected resets the chosen page's ScorePrizeFragment and fills its six prize images from
 * smallPrizes or largePrizes. Public methods lock and unlock swiping, lower the remaining-flip
 * counters, and lower the stored user's gold. Activity results are also forwarded to the sharing
 * SSO handler.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.sso.UMSsoHandler;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.NoScrollViewPager;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Remaining flips at cost 1000, shown by updateCostText and lowered by decrementFlips.
     * remainingFlipsLarge plays the same role for cost 10000.
     */
    public int remainingFlipsSmall;
    public int remainingFlipsLarge;

    NoScrollViewPager prizeViewPager;
    private TextView largeTab;
    private TextView smallTab;
    private TextView bottomLeftText;
    private TextView bottomRightText;
    private final OrderService scoreService;
    private final UserService cardService;
    com.lorvitor.love.client.adapter.RewardPagerAdapter pagerAdapter;
    /**
     * Prize maps whose "iconUrl" values are drawn into the prize views by index, so at most six
     * entries fit.
     */
    List<Map> smallPrizes;
    List<Map> largePrizes;
    /**
     * Fragments indexed by pager position. showPrizes casts each one to ScorePrizeFragment.
     */
    List<Fragment> pageList;
    private List<TextView> tabViews;
    /**
     * Re-pointed at the current page's six views on every page selection.
     */
    private SimpleDraweeView[] prizeViews;

    public ScoreActivity() {
        scoreService = ServiceFactory.createService(OrderService.class);
        cardService = ServiceFactory.createService(UserService.class);
        pageList = new ArrayList<>();
        tabViews = new ArrayList<>();
        prizeViews = new SimpleDraweeView[6];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score);
        initTabs();
        loadScoreData();
        // Registers the sharing SSO handlers that onActivityResult looks up.
        ShareHelper.addSsoHandlers(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code has a registered SSO handler are forwarded.
        UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initTabs() {
        bottomRightText = (TextView) findViewById(R.id.gold_text_bottom_right);
        bottomLeftText = (TextView) findViewById(R.id.gold_text_bottom_left);
        smallTab = (TextView) findViewById(R.id.gold_onethousand);
        tabViews.add(smallTab);
        smallTab.setOnClickListener(this);
        largeTab = (TextView) findViewById(R.id.gold_tenthousand);
        tabViews.add(largeTab);
        largeTab.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so the score data is fetched again each time the screen
        // returns to the foreground.
        loadScoreData();
        super.onResume();
    }

    private void loadScoreData() {
        // Rebinds the pager and its listener on every call before the request is sent.
        prizeViewPager = (NoScrollViewPager) findViewById(R.id.score_bg_viewpager);
        prizeViewPager.setOnPageChangeListener(this);
        scoreService.getScoreCard(new ScoreLoadCallback(this, this, true));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.score, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the prize menu item opens ScoreRecordActivity. Every item is
        // reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.score_menu_getprize:
                Intent intent = new Intent(this, ScoreRecordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.gold_onethousand:
                smallTab.setTextColor(getResources().getColor(R.color.rank_bg_textview));
                largeTab.setTextColor(Color.BLACK);
                // If the page actually changes, onPageSelected also fires and refreshes the prizes
                // and the cost text.
                prizeViewPager.setCurrentItem(0);
                updateCostText(1000);
                break;
            case R.id.gold_tenthousand:
                largeTab.setTextColor(getResources().getColor(R.color.rank_bg_textview));
                smallTab.setTextColor(Color.BLACK);
                prizeViewPager.setCurrentItem(1);
                updateCostText(10000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pagePosition) {
        showPrizes(pagePosition);
        // Every tab is set to the highlight colour first, then all but the selected one go back to
        // black. For example, page 1 leaves only largeTab highlighted.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(getResources().getColor(R.color.rank_bg_textview));
            if (pagePosition != i) {
                tabViews.get(i).setTextColor(Color.BLACK);
            }
        }
    }

    private void showPrizes(int pagePosition) {
        // The fragment's view must already exist, and flipInAnim and flipBackAnim must be
        // non-null. The spread and lift animations may be null.
        ScorePrizeFragment pageFragment = (ScorePrizeFragment) pageList.get(pagePosition);
        prizeViews[0] = (SimpleDraweeView) pageFragment.getView().findViewById(R.id.score_prize1);
        prizeViews[1] = (SimpleDraweeView) pageFragment.getView().findViewById(R.id.score_prize2);
        prizeViews[2] = (SimpleDraweeView) pageFragment.getView().findViewById(R.id.score_prize3);
        prizeViews[3] = (SimpleDraweeView) pageFragment.getView().findViewById(R.id.score_prize4);
        prizeViews[4] = (SimpleDraweeView) pageFragment.getView().findViewById(R.id.score_prize5);
        prizeViews[5] = (SimpleDraweeView) pageFragment.getView().findViewById(R.id.score_prize6);
        // Puts the page back to its face-down state first: running animations are cleared and
        // listeners detached, so old animations cannot call back, and the buttons are re-enabled.
        pageFragment.isFlipBack = true;

        // clear the animations of the prize views and detach the animation listeners
        for (int i = 0; i < prizeViews.length; i++) {
            prizeViews[i].clearAnimation();
        }
        pageFragment.flipInAnim.setAnimationListener(null);
        pageFragment.flipBackAnim.setAnimationListener(null);
        if (pageFragment.spreadLeftAnim != null)
            pageFragment.spreadLeftAnim.setAnimationListener(null);
        if (pageFragment.spreadMidAnim != null)
            pageFragment.spreadMidAnim.setAnimationListener(null);
        if (pageFragment.spreadRightAnim != null)
            pageFragment.spreadRightAnim.setAnimationListener(null);
        if (pageFragment.liftLeftAnim != null)
            pageFragment.liftLeftAnim.setAnimationListener(null);
        if (pageFragment.liftMidAnim != null)
            pageFragment.liftMidAnim.setAnimationListener(null);
        if (pageFragment.liftRightAnim != null)
            pageFragment.liftRightAnim.setAnimationListener(null);

        pageFragment.enableButtons();
        pageFragment.isRevealed = false;

        // Page 0 shows the small prizes at 1000, and page 1 shows the large prizes at 10000.
        switch (pagePosition) {
            case 0:
                for (int i = 0; i < smallPrizes.size(); i++) {
                    prizeViews[i].setImageURI(smallPrizes.get(i).get("iconUrl").toString());
                }
                updateCostText(1000);
                break;
            case 1:
                for (int i = 0; i < largePrizes.size(); i++) {
                    prizeViews[i].setImageURI(largePrizes.get(i).get("iconUrl").toString());
                }
                updateCostText(10000);
                break;
            default:
                break;
        }
    }

    /**
     * Update the cost and remaining times text.
     *
     * @param cost
     */
    public void updateCostText(int cost) {
        switch (cost) {
            case 1000:
                bottomLeftText.setText(Html.fromHtml("还可翻<big><font color = '#faee00'> " + remainingFlipsSmall + " </big></font>次"));
                bottomRightText.setText(Html.fromHtml("当前翻牌花费<big><font color = '#faee00'> 1000 </big></font>钻石"));
                break;
            case 10000:
                bottomLeftText.setText(Html.fromHtml("还可翻<big><font color = '#faee00'> " + remainingFlipsLarge + " </big></font>次"));
                bottomRightText.setText(Html.fromHtml("当前翻牌花费<big><font color = '#faee00'> 10000 </big></font>钻石"));
                break;
            default:
                break;
        }
    }

    public void initActionBar() {
        // lock the prize view pager
        prizeViewPager.setNoScroll(true);
    }

    /**
     * Undoes the lock set by initActionBar, so pages can be swiped again.
     */
    public void enableSwipe() {
        prizeViewPager.setNoScroll(false);
    }

    /**
     * Lowers the stored user's gold by the draw's cost, as the server has done.
     */
    public void deductGold(int cost) {
        // Reads the user fresh from UserDao and saves it back, so the stored record, not a field
        // here, holds the balance.
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        user.gold -= cost;
        UserDao.getInstance().saveUser(user);
    }

    /**
     * Lowers the counter for the given cost and refreshes only the left text. For example,
     * remainingFlipsSmall at 3 with cost 1000 becomes 2, and the text shows 2. Other costs change
     * nothing.
     */
    public void decrementFlips(int cost) {
        switch (cost) {
            case 1000:
                remainingFlipsSmall--;
                bottomLeftText.setText(Html.fromHtml("还可翻<big><font color = '#faee00'> " + remainingFlipsSmall + " </big></font>次"));
                break;
            case 10000:
                remainingFlipsLarge--;
                bottomLeftText.setText(Html.fromHtml("还可翻<big><font color = '#faee00'> " + remainingFlipsLarge + " </big></font>次"));
                break;
            default:
                break;
        }
    }
}
