/*
 * Builds the reward gift picker once the gift list loads. It stores the list on the activity,
 * opens a bottom dialog around the given view, makes one 4-column GridView page per 8 gifts and
 * adds one radio dot per page. Taps go to GiftItemClickListener2 with this callback as parent.
 * RewardDetailPageChangeListener matches swipes to the dots through their ids. The page data is
 * reloaded once setup is done.
 */
package com.lorvitor.love.client.activity;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.GiftAdapter;
import com.lorvitor.love.client.adapter.GiftPagerAdapter;
import com.lorvitor.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 打赏礼物列表加载回调
 */
class GiftListCallback3 implements Callback {
    final RewardDetailActivity activity;
    final View view;

    GiftListCallback3(RewardDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void success(Object o, Response response) {

        showGifts((Map) o, response);
    }

    public void showGifts(Map map, Response response) {
        activity.giftList = (List) map.get("giftList");
        activity.giftDialog = new com.alertdialogpro.AlertDialogPro.Builder(BaseActivity.getCurrentActivity(),
                R.style.theme_alertdialogpro_transparent).setView(view).show();
        // Rounds up, so a partial page still gets a grid: 19 gifts give ceil(2.375) = 3 pages, and
        // an empty list gives 0 pages and no dots.
        activity.pageCount = (int) Math.ceil(activity.giftList.size() / 8.0f);
        activity.gridViews = new ArrayList<>();
        for (int i = 0; i < activity.pageCount; i++) {
            GridView gv = new GridView(BaseActivity.getCurrentActivity());
            // Each adapter gets the whole shared list plus its page index i.
            GiftAdapter adapter = new GiftAdapter(BaseActivity.getCurrentActivity(), activity.giftList, i);
            gv.setAdapter(adapter);
            gv.setGravity(Gravity.CENTER);
            gv.setClickable(true);
            gv.setFocusable(true);
            gv.setNumColumns(4);
            // 设置纵横间间隔
            gv.setHorizontalSpacing(40);
            gv.setVerticalSpacing(26);

            gv.setOnItemClickListener(new GiftItemClickListener2(this, adapter));

            activity.gridViews.add(gv);
        }
        GiftPagerAdapter giftPagerAdapter = new GiftPagerAdapter(BaseActivity.getCurrentActivity(), activity.gridViews);

        // userInfo must already hold a nickname, set when the detail page first loaded.
        String nickName = activity.userInfo.get("nickname").toString();
        activity.titleText.setText(Html.fromHtml("打赏" + "\t" + "<font color='#9777fe'>" + nickName + "</font>"));

        activity.giftPager.setAdapter(giftPagerAdapter);
        // 设置dialog居下
        activity.giftDialog.getWindow().setGravity(Gravity.BOTTOM);

        // 添加页面指示按钮
        float scale = BaseActivity.getCurrentActivity().getResources().getDisplayMetrics().density;
        // Sizes are in dp: with density 2.0, each dot is 16 px square with 12 px margins.
        int six = (int) (6 * scale);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) (8 * scale), (int) (8 * scale));
        layoutParams.setMargins(six, six, six, six);
        for (int i = 0; i < activity.pageCount; i++) {
            activity.tabButton = new RadioButton(BaseActivity.getCurrentActivity());
            activity.tabButton.setButtonDrawable(R.drawable.reward_gift_radiobutton_item);
            // The button id equals the page index, which lets giftTabGroup.check(page) pick the
            // matching dot; the first dot starts checked.
            activity.tabButton.setId(i);
            activity.tabButton.setLayoutParams(layoutParams);
            activity.giftTabGroup.addView(activity.tabButton, layoutParams);
            if (i == 0)
                activity.giftTabGroup.check(activity.tabButton.getId());
        }

        activity.loadPage();
    }

    /**
     * On failure no dialog is built and loadPage is not called; the user is told that loading failed.
     */
    @Override
    public void failure(RetrofitError error) {
        CommonUtils.showToast("加载失败，请稍后重试");
    }
}
