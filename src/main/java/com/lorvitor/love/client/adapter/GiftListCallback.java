/*
 * Builds the gift picker once the server returns the gift list. It starts a new extraInfo and
 * keeps the raw list in pendingItems. It splits the list into pages of eight, each shown as a
 * four-column GridView in the dialog's ViewPager. It adds one radio dot per page to tabGroup,
 * giving each dot its page index as id, so the page listeners can map dots to pages by number. It
 * also titles the dialog with the poster's nickname and pins the dialog to the bottom of the
 * screen.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GiftListCallback extends ApiCallback<Map> {

    final RewardGiftClickListener owner;

    GiftListCallback(RewardGiftClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Map data, Response response) {
        owner.owner.extraInfo = new HashMap<String, Object>();
        owner.owner.pendingItems = (List) data.get("giftList");
        // Float division rounds a partial page up: 19 gifts give 2.375, so 3 pages. An empty list
        // gives 0 pages, with no grids and no dots.
        owner.owner.pageCount = (int) Math.ceil(owner.owner.pendingItems.size() / 8.0F);
        owner.owner.gridViews = new ArrayList<GridView>();
        for (int i = 0; i < owner.owner.pageCount; i++) {
            GridView gridView = new GridView(context);
            // Each adapter gets the whole list together with its page index i.
            GiftAdapter giftAdapter = new GiftAdapter(context, owner.owner.pendingItems, i);
            gridView.setAdapter(giftAdapter);
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(40);
            gridView.setVerticalSpacing(26);
            // Each grid's listener holds that grid's own adapter, so the selection is marked on
            // the page that was tapped.
            gridView.setOnItemClickListener(new GiftItemClickListener(this, giftAdapter));
            owner.owner.gridViews.add(gridView);
        }
        GiftPagerAdapter pageradapter = new GiftPagerAdapter(context, owner.owner.gridViews);
        String name = ((Map) ((Map) owner.owner.items.get(owner.position)).get("user")).get("nickname").toString();
        owner.owner.contentText.setText(Html.fromHtml("打赏"+"\t"+"<font color='#9777fe'>"+name+"</font>"));
        owner.owner.viewPager.setAdapter(pageradapter);
        owner.owner.dialog.getWindow().setGravity(Gravity.BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp converted by screen density: at density 2.0 each dot is 16 by 16 pixels
        // with 12-pixel margins.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) (8 * density), (int) (8 * density));
        int vPadding = (int) (6 * density);
        params.setMargins(vPadding, vPadding, vPadding, vPadding);
        for (int i = 0; i < owner.owner.pageCount; i++) {
            owner.owner.selectedButton = new RadioButton(context);
            owner.owner.selectedButton.setButtonDrawable(R.drawable.reward_gift_radiobutton_item);
            // The id equals the page index, which tabGroup.check and GiftPageCheckListener rely
            // on.
            owner.owner.selectedButton.setId(i);
            owner.owner.selectedButton.setLayoutParams(params);
            owner.owner.tabGroup.addView(owner.owner.selectedButton, params);
            if (i == 0) {
                // Checking the first dot makes page 0 the selected page when the picker opens.
                owner.owner.tabGroup.check(owner.owner.selectedButton.getId());
            }
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        super.handleError(error);
    }
}
