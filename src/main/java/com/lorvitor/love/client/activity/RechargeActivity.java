/*
 * Shows the current user's avatar and gold balance, loads the gold packages on offer and handles
 * the result of the payment screen. initView reads the user from UserDao, runs a first load
 * without a dialog and requests the package list for the grid. When request code 1 returns with an
 * "alert" extra, that message is shown in a dialog. Otherwise a successful result reloads the
 * packages after a short delay behind a progress dialog.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.b.g_2;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.GoldPackage;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity {

    ScrollView scrollView;
    final List<GoldPackage> goldPackages = new ArrayList<GoldPackage>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.gold_detail_title);
        Button payBtn = (Button) findViewById(R.id.pay_btn);
        initView();
        layout.setOnClickListener(new LayoutClickListener(this));
        payBtn.setOnClickListener(new PayClickListener(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                // A finished screen may return no Intent, so a null data is treated as carrying no
                // message.
                final String message = data == null ? null : data.getStringExtra("alert");
                if (message != null) {
                    new android.app.AlertDialog.Builder(RechargeActivity.this)
                            .setTitle("支付提示")
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, new AlertOkListener(this, resultCode))
                            .show();
                } else if (resultCode == RESULT_OK) {
                    loadPackages(true);
                }

                break;

            default:
                // Any other request code goes to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * With showDialog, the progress dialog is stored on the loader before posting so the loader
     * can reach it, and the Handler runs the loader on the current thread's looper one second
     * later. Without it, the loader runs at once on the calling thread.
     */
    private void loadPackages(boolean showDialog) {
        DelayedLoader loader = new DelayedLoader(this);
        if (showDialog) {
            loader.dialog = com.alertdialogpro.ProgressDialogPro.show(this, null, "正在加载");
            new Handler().postDelayed(loader, 1000);
        } else {
            loader.run();
        }
    }

    private void initView() {
        long userId = AppPreferences.getUserId();
        // The user is dereferenced with no null check, so the current user must already be held by
        // UserDao.
        User user = UserDao.getInstance().getUser(userId);
        ImageView avatarView = (ImageView) findViewById(R.id.avatar);
        g_2.a().a(user.avatarUrl, avatarView);

        TextView goldView = (TextView) findViewById(R.id.gold);
        goldView.setText(String.valueOf(user.gold));
        loadPackages(false);
        scrollView = (ScrollView) findViewById(R.id.gold_detail);
        GridView gridView = (GridView) findViewById(R.id.packages);
        final OrderService serverApi = ServiceFactory.createService(OrderService.class);
        // The grid view is handed to PackageListCallback rather than filled here.
        serverApi.getGoldPackages(new PackageListCallback(this, this, gridView));
    }

}
