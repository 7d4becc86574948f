/*
 * Gift shop screen: shows the current user's diamond balance, lists gifts from the server in a
 * grid, and lets the user send a chosen gift in a chosen quantity to the user whose id came in the
 * "userId" extra. onCreate wires the views, shows a cached balance and then a fresh one, and
 * attaches the grid adapter only once the gift list arrives, because the adapter reads the shared
 * gifts list. Tapping a cell or its image opens a dialog that copies that gift's id and stats into
 * fields. The dialog's send button then calls sendGift, which reads those fields and the dialog's
 * views and writes the server's reply back into them and into the balance.
 */
package com.lorvitor.love.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 礼物商店
 */

public class GiftActivity extends BaseActivity {

    /**
     * REST proxies for the current user (balance), the gift catalog (getGifts) and gift sending
     * (give1Gift).
     */
    private final UserService userApi = ServiceFactory.createService(UserService.class);
    private final OrderService giftListApi = ServiceFactory.createService(OrderService.class);
    private final RewardRankService giftSendApi = ServiceFactory.createService(RewardRankService.class);

    /**
     * Id of the gift whose dialog was opened last; showGiftDialog sets it and sendGift reads it,
     * so a send targets the most recently opened gift.
     */
    private long giftId;
    private static final int MAX_COUNT = 25;

    private ImageView backIcon;
    private ImageView topBgImage;
    private SimpleDraweeView giftImage;

    private TextView giftNameText;
    private TextView goldText;
    TextView friendTitleText;
    TextView charmText;
    TextView friendText;
    TextView countNumText;
    TextView count1Text;
    TextView count11Text;
    TextView count99Text;
    CheckBox withoutNameCheckBox;
    RelativeLayout withoutNameExplainLayout;
    RelativeLayout valueLayout;
    LinearLayout countChooseLayout;
    private Button sendButton;
    /**
     * 充值点进礼物页横幅
     */
    private TextView rechargeText;

    private static final float ICON_SCALE = 1.6f;
    String giftName;
    /**
     * Receiver of the gift, taken from the "userId" extra; 0 when the caller passed none.
     */
    long userId;
    int page = 1;
    /**
     * Stats of the gift in the open dialog, copied from its map entry by showGiftDialog; charm and
     * friendship are displayed in the dialog.
     */
    int friendship = 0;
    int wealth = 0;
    int charm = 0;
    int score = 0;
    String giftIconUrl;

    boolean isFirstLoad = true;

    GridView giftGridView;

    GiftAdapter adapter;

    /**
     * Gift entries from the server as raw maps, with numeric values read as Double. It is null
     * until the getGifts reply, so nothing may read it before then, GiftAdapter.getCount included.
     */
    List<Map> gifts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift);
        userId = getIntent().getLongExtra("userId", 0);
        initActionBar();
        loadUserGold();
        // The adapter is bound here rather than in initActionBar because getCount dereferences
        // gifts, which is only filled by this reply.
        giftListApi.getGifts(new ApiCallback<List<Map>>(this, true) {
            @Override
            protected void onResponse(List<Map> maps, Response response) {

                gifts = maps;

                adapter = new GiftAdapter(GiftActivity.this);
                giftGridView.setAdapter(adapter);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the scaled header bitmap built by setActionBarBackground; the cast expects the
        // header to hold a BitmapDrawable, and a header with no drawable is skipped.
        BitmapDrawable bd = (BitmapDrawable) topBgImage.getDrawable();
        if (bd != null) {
            Bitmap bm = bd.getBitmap();
            if (bm != null) {
                bm.recycle();
            }
        }
    }

    /**
     * Looks up the header, grid, balance and recharge views and installs their click handlers; it
     * must run after setContentView and before loadUserGold, which writes to goldText.
     */
    private void initActionBar() {

        backIcon = (ImageView) findViewById(R.id.shop_back_icon);
        topBgImage = (ImageView) findViewById(R.id.iv_gift_top_bg);
        giftGridView = (GridView) findViewById(R.id.gift_gridview);
        goldText = (TextView) findViewById(R.id.gift_userGold);
        rechargeText = (TextView) findViewById(R.id.gift_btn_recharge);


        // A transparent selector means a pressed cell draws no selection highlight.
        giftGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GiftAdapter(this);

        //设置返回上个页面
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 显示礼物Dialog
         */
        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the gifts list directly, since the adapter shows one cell per
                // entry in the same order.
                showGiftDialog(position);

            }
        });


        //充值点进礼物页横幅
        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftActivity.this, ShopActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 加载用户当前钻石
     */
    private void loadUserGold() {
        // Shows the balance of the locally stored user first, so the field is filled while the
        // request runs; the server's copy then overwrites it. Without a cached user the field
        // keeps its layout text until the reply.
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        if (user != null) {
            showGold(user);
        }

        userApi.getCurrentUser(new ApiCallback<User>(GiftActivity.this) {
            @Override
            protected void onResponse(User user, Response response) {
                showGold(user);
            }
        });
    }

    private void showGold(User user) {
        goldText.setText(String.valueOf(user.gold));
    }

    /**
     * 设置ActionBar背景
     */
    private void setActionBarBackground() {

        //创建资源文件
        Bitmap tempBm = BitmapFactory.decodeResource(getResources(), R.drawable.gift_bg_actionbar);
        //创建矩阵
        Matrix matrix = new Matrix();
        //设值矩阵值
        //计算缩放比例
        float scale = getActionBarHeight() * ICON_SCALE / tempBm.getHeight();
        // Scales the artwork so its height becomes 1.6 times the action bar height. For example, a
        // 112 px bar and a 224 px image give 112 × 1.6 / 224 = 0.8. Using the same factor on both
        // axes keeps the aspect ratio.
        matrix.setScale(scale, scale);
        //根据原图与矩阵创建新图
        Bitmap bm = Bitmap.createBitmap(tempBm, 0, 0, tempBm.getWidth(),
                tempBm.getHeight(), matrix, false);
        //创建Drawable
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);

        //设置X轴的平铺属性
        drawable.setTileModeX(Shader.TileMode.REPEAT);
        //将其设置为背景
        topBgImage.setImageDrawable(drawable);
    }

    /**
     * 获取ActionBar高度
     */
    private int getActionBarHeight() {
        //获得高度
        int actionBarHeight = getSupportActionBar().getHeight();
        // getHeight() is 0 until the action bar has been laid out, so the height falls back to the
        // theme's actionBarSize dimension in pixels. The platform attribute is used from Honeycomb
        // on, and the app's own attribute on older versions. If neither resolves, the measured
        // value is returned unchanged.
        if (actionBarHeight <= 0) {
            TypedValue typedValue = new TypedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                }
            } else {
                if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                }
            }
        }
        return actionBarHeight;
    }

    /**
     * Opens the purchase dialog for gifts[pos]. It copies the entry's id and stats into fields,
     * then inflates a fresh dialog layout and rebinds every dialog view field to it, so sendGift
     * and its reply touch the latest dialog. The entry must hold numeric id, score, friendship,
     * wealth and charm, plus name and iconUrl; a missing numeric key makes the Double unboxing
     * throw.
     */
    @SuppressLint("NewApi")
    public void showGiftDialog(final int pos) {

        /**
         * 获得该礼物的id
         */
        giftId = ((Double) (gifts.get(pos).get("id"))).longValue();

        /**
         * 获取该礼物好感度，珠宝等信息
         */
        score = ((Double) (gifts.get(pos).get("score"))).intValue();
        friendship = ((Double) (gifts.get(pos).get("friendship"))).intValue();
        wealth = ((Double) (gifts.get(pos).get("wealth"))).intValue();
        charm = ((Double) (gifts.get(pos).get("charm"))).intValue();
        if ((Double) (gifts.get(pos).get("gold")) != null) {
            final int giftGold = ((Double) (gifts.get(pos).get("gold"))).intValue();
        }
        if ((Double) (gifts.get(pos).get("amount")) != null) {
            final int giftAmount = ((Double) (gifts.get(pos).get("amount"))).intValue();
        }
        giftName = gifts.get(pos).get("name").toString();
        giftIconUrl = gifts.get(pos).get("iconUrl").toString();


        // Inflated without a parent because the dialog supplies the container; views are looked up
        // in this tree or, after show(), through the dialog.
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_buygift, null);
        sendButton = (Button) customView.findViewById(R.id.gift_send_sure);
        // Toggling does nothing by itself; sendGift reads isChecked() at send time and passes it
        // to give1Gift.
        withoutNameCheckBox = (CheckBox) customView.findViewById(R.id.gift_send_without_name);
        withoutNameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        valueLayout = (RelativeLayout) customView.findViewById(R.id.gift_value);
        withoutNameExplainLayout = (RelativeLayout) customView.findViewById(R.id.gift_send_without_name_explain);

        AlertDialogPro dialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent)
                .setView(customView)
                .show();
        // The handler reads countNumText when pressed, not now. That field is assigned further
        // down, which works because no click can arrive before this method returns. The text must
        // parse as an integer, as the 1, 11 and 99 presets do.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift(Integer.parseInt(countNumText.getText().toString()));
                dialog.dismiss();
            }
        });

        giftNameText = (TextView) dialog.findViewById(R.id.iv_giftname);
        friendTitleText = (TextView) dialog.findViewById(R.id.tv_friendtitle);
        charmText = (TextView) dialog.findViewById(R.id.tv_giftcharm);
        friendText = (TextView) dialog.findViewById(R.id.tv_giftfriend);
        countNumText = (TextView) customView.findViewById(R.id.txtGiftnum);
        count1Text = (TextView) customView.findViewById(R.id.gift_count_1);
        count11Text = (TextView) customView.findViewById(R.id.gift_count_11);
        count99Text = (TextView) customView.findViewById(R.id.gift_count_99);
        countChooseLayout = (LinearLayout) customView.findViewById(R.id.gift_count_choose);

        // Toggles the quantity picker open or shut; each preset below writes its number into
        // countNumText and closes the picker.
        countNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countChooseLayout.getVisibility() == View.GONE) {
                    countChooseLayout.setVisibility(View.VISIBLE);
                } else {
                    countChooseLayout.setVisibility(View.GONE);
                }
            }
        });

        count1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countNumText.setText("1");
                countChooseLayout.setVisibility(View.GONE);
            }
        });

        count11Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countNumText.setText("11");
                countChooseLayout.setVisibility(View.GONE);
            }
        });

        count99Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countNumText.setText("99");
                countChooseLayout.setVisibility(View.GONE);
            }
        });

        giftImage = (SimpleDraweeView) dialog.findViewById(R.id.iv_giftimage);

        giftNameText.setText(giftName);
        charmText.setText("" + charm);
        // A gift with zero friendship hides both the label and its value; otherwise only the value
        // text is set.
        if (friendship == 0) {
            friendTitleText.setVisibility(View.GONE);
            friendText.setVisibility(View.GONE);
        } else {
            friendText.setText("" + friendship);

        }
        giftImage.setImageURI(Uri.parse(gifts.get(pos).get("iconUrl").toString()));
    }

    /**
     * Sends amount copies of the gift from the last dialog to userId, along with the dialog
     * checkbox state. The returned User's score, charm and gold are written into the dialog fields
     * and the page balance; a null reply changes nothing. The send button has dismissed the dialog
     * by the time the reply arrives, so of these only goldText is still on screen.
     */
    final void sendGift(final int amount) {
        giftSendApi.give1Gift(userId, giftId, amount, withoutNameCheckBox.isChecked(), new ApiCallback<User>(this, true) {
            @Override
            protected void onResponse(User user, Response response) {
                if (user != null) {
                    friendTitleText.setText("友好度");
                    friendText.setText("" + user.score);
                    charmText.setText("" + user.charm);
                    goldText.setText("" + user.gold);
                }
            }
        });
    }

    /**
     * Adapter
     */
    public class GiftAdapter extends BaseAdapter {

        /**
         * Grid adapter over the activity's gifts list; it holds no data of its own, so it must
         * only be attached once gifts is non-null.
         */
        final LayoutInflater inflater;

        public GiftAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the gift; click handling goes from the position
            // into gifts.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 通过ViewHolder复用item视图
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            GiftViewHolder holder;

            // A new cell is inflated against the grid without being attached, and its four views
            // are cached in a holder tagged on it; recycled cells reuse the holder and skip
            // findViewById.
            if (convertView == null) {
                holder = new GiftViewHolder();

                convertView = inflater.inflate(R.layout.layout_gift_adapter, parent, false);

                holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.gift_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.giftname_bg);
                holder.goldText = (TextView) convertView.findViewById(R.id.giftgold_text);
                holder.diamondIcon = (TextView) convertView.findViewById(R.id.gift_icon_damond);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }

            /**
             * 加载出礼物的图片
             */
            holder.icon.setImageURI(Uri.parse(gifts.get(position).get("iconUrl").toString()));
            // The image gets its own click handler that opens the same dialog as a grid item
            // click.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 显示Dialog
                     */
                    showGiftDialog(position);
                }
            });

            /**
             * 加载出礼物的文字
             */
            holder.nameText.setText(gifts.get(position).get("name").toString());

            //若为钻石购买
            if (gifts.get(position).get("gold") != null) {
                // A gift with a gold price shows that value with the diamond icon, e.g. gold 30.0
                // shows "30"; gold takes precedence when both keys are present.
                final int giftGold = ((Double) (gifts.get(position).get("gold"))).intValue();
                holder.goldText.setText(String.valueOf(giftGold));
                holder.diamondIcon.setVisibility(View.VISIBLE);
            }
            //如果为抵用券购买
            else if (gifts.get(position).get("amount") != null) {
                // A gift with only an amount shows the count with the 个 suffix and hides the
                // diamond icon, e.g. amount 2.0 shows "2个".
                final int giftAmount = ((Double) (gifts.get(position).get("amount"))).intValue();
                holder.goldText.setText(giftAmount + "个");
                holder.diamondIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Per-cell view cache stored on the cell with setTag.
         */
        public class GiftViewHolder {
            SimpleDraweeView icon;
            TextView nameText;
            TextView goldText;
            TextView diamondIcon;
        }
    }
}
