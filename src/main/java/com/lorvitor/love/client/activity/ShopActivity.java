/*
 * Shop listing gold packages. onCreate sets up the list with a one-line text adapter and requests
 * the packages. The callback turns each returned map into a GoldPackage and adds its label in the
 * same loop, so row positions match goldPackages indexes. Tapping a row hands that package to
 * PaymentActivity.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.GoldPackage;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Diamond shop: lists the gold packages; tapping one opens the payment for it.
 */
public class ShopActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final OrderService orderApi = ServiceFactory.createService(OrderService.class);
    /**
     * Runs parallel to the adapter rows; only the response callback adds to it.
     */
    private final List<GoldPackage> goldPackages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ListView listView = (ListView) findViewById(R.id.shop_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        orderApi.getGoldPackages(new ApiCallback<Map>(this, true) {
            @Override
            protected void onResponse(Map data, Response response) {
                // Numbers come as Double from Gson's untyped map, so each one is cast and cut to a
                // long or an int.
                for (Map map : (List<Map>) data.get("goldPackageList")) {
                    GoldPackage goldPackage = new GoldPackage();
                    goldPackage.packageId = ((Double) map.get("id")).longValue();
                    goldPackage.name = (String) map.get("name");
                    goldPackage.iconUrl = (String) map.get("iconUrl");
                    goldPackage.gold = ((Double) map.get("gold")).intValue();
                    goldPackage.price = ((Double) map.get("price")).intValue();
                    goldPackages.add(goldPackage);
                    adapter.add(goldPackage.gold + "钻石(" + goldPackage.price + "\uffe5)");
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PaymentActivity.class);
        // Before the response arrives the list is empty, so there is no row to tap.
        intent.putExtra("goldPackage", goldPackages.get(position));
        startActivity(intent);
    }
}
