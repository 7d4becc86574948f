package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvitor.love.client.adapter.GoldChooseAdapter;
import com.lorvitor.love.entity.GoldPackage;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Fills the recharge screen's grid with the gold packages, the first one chosen; a tap chooses
 * another.
 */
class PackageListCallback extends ApiCallback<Map> implements AdapterView.OnItemClickListener {

    final RechargeActivity activity;
    final GridView gridView;
    private GoldChooseAdapter adapter;

    PackageListCallback(RechargeActivity activity, Context context, GridView gridView) {
        super(context);
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        for (Map map : (List<Map>) data.get("goldPackageList")) {
            GoldPackage goldPackage = new GoldPackage();
            goldPackage.packageId = ((Double) map.get("id")).longValue();
            goldPackage.name = (String) map.get("name");
            goldPackage.iconUrl = (String) map.get("iconUrl");
            goldPackage.gold = ((Double) map.get("gold")).intValue();
            goldPackage.price = ((Double) map.get("price")).intValue();
            activity.goldPackages.add(goldPackage);
        }

        String[] options = new String[activity.goldPackages.size()];
        for (int i = 0; i < options.length; i++) {
            GoldPackage goldPackage = activity.goldPackages.get(i);
            options[i] = goldPackage.gold + "钻石\n" + goldPackage.price + "\uffe5";
        }
        adapter = new GoldChooseAdapter(activity, options);
        adapter.setSelectedIndex(0);
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setAdapter(adapter);
        gridView.setItemChecked(0, true);
        gridView.setOnItemClickListener(this);
        activity.scrollView.scrollTo(0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
    }
}
