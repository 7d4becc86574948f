/*
 * Fragment for the signed-in user's own page. It fills the profile header, wallet figures and
 * counters from the locally stored user, then refreshes them through UserService calls whose
 * callback classes write straight into its package-private views. It also builds a sign-in dialog,
 * hidden at creation, which SignInStatusCallback fills and shows. Through a chain of activity
 * results it lets the user pick a new avatar by camera or album, crop it and upload it. Views must
 * be bound before any request goes out, so onCreateView runs initViews and initSignInDialog before
 * loadUserInfo.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.ImageUtils;
import com.lorvitor.love.util.Logger;
import com.lorvitor.love.util.ShareHelper;
import com.lorvitor.love.util.UserUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import retrofit.client.Response;

//我的主页
public class UserFragment extends Fragment implements View.OnClickListener {
    /**
     * Tappable rows; initViews routes every one of them to this fragment's onClick.
     */
    private RelativeLayout walletGoldLayout, walletScoreLayout, headLayout, levelLayout, settingLayout,
            feedbackLayout, protecterLayout, photoLayout, giftLayout, leaderLayout; //跳转布局
    /**
     * Package-private so updateUserView and AvatarUploadCallback can set its image.
     */
    SimpleDraweeView avatarView;  //用户头像
    private TextView statusText, goldText, scoreText, duiyingIdText;
    private EmojiTextView nicknameText;
    /**
     * Package-private so the count callbacks in this package can write their results into them.
     */
    TextView giftCountText, photoCountText, likeMeAmountText, protecterNumText;
    /**
     * One service proxy, created per fragment instance, sends every request this fragment makes.
     */
    private final UserService userApi = ServiceFactory.createService(UserService.class);
    private View rootView;
    /**
     * Reused by each onClick branch; onOptionsItemSelected uses its own local instead.
     */
    private Intent intent;
    /**
     * Last copy read from UserDao. It stays null until a user with the stored id is saved locally.
     */
    private User user;
    private TextView levelText;
    private Calendar calendar;

    /**
     * Request codes that tie each activity result to a step of the avatar chain: camera or album
     * first, then crop.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * SignInStatusCallback overwrites these for each log entry just before showSignInReward reads
     * them, so they hold only the latest entry's values.
     */
    int goldReward, wealthReward, charmReward;   //签到奖励
    String rewardType; //奖励类型
    /**
     * Six entries, indexed 0 to 5 by day; the seventh day is giftBagLayout, not an array slot.
     */
    RelativeLayout signInLayouts[] = new RelativeLayout[6]; //签到对话框布局
    RelativeLayout giftBagLayout;
    TextView giftBagGiftText, giftBagDiamondText, giftBagValuesText;
    TextView rewardNameTexts[] = new TextView[6], rewardNumTexts[] = new TextView[6], notSignedTexts[] = new TextView[6], hintText;
    private TextView[] signLineTexts = new TextView[6];
    Animation bigToSmallAnim, smallToBigAnim;
    /**
     * Created once in initSignInDialog and kept hidden until SignInStatusCallback shows it;
     * onDestroyView dismisses it.
     */
    AlertDialogPro signInDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before initSignInDialog and loadUserInfo because both start requests
        // whose callbacks write into these fields.
        rootView = inflater.inflate(R.layout.user, container, false);
        initViews();
        initSignInDialog();
        loadUserInfo();
        return rootView;
    }

    /**
     * Binds the layout's views to fields and makes this fragment the click handler for every row
     * and the avatar. rootView must already be inflated.
     */
    public void initViews() {
        leaderLayout = (RelativeLayout) rootView.findViewById(R.id.user_leader);
        protecterNumText = (TextView) rootView.findViewById(R.id.user_protecternum);
        goldText = (TextView) rootView.findViewById(R.id.user_gold);
        scoreText = (TextView) rootView.findViewById(R.id.user_score);
        walletGoldLayout = (RelativeLayout) rootView.findViewById(R.id.user_wallet_gold);
        walletScoreLayout = (RelativeLayout) rootView.findViewById(R.id.user_wallet_score);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.user_avatar);
        nicknameText = (EmojiTextView) rootView.findViewById(R.id.user_nickname);
        duiyingIdText = (TextView) rootView.findViewById(R.id.user_duiyingid);
        giftCountText = (TextView) rootView.findViewById(R.id.user_giftnum);
        photoCountText = (TextView) rootView.findViewById(R.id.user_photonum);

        headLayout = (RelativeLayout) rootView.findViewById(R.id.user_layout_head);
        photoLayout = (RelativeLayout) rootView.findViewById(R.id.user_photo_layout);
        levelLayout = (RelativeLayout) rootView.findViewById(R.id.user_levellayout);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.user_settinglayout);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.user_feedbacklayout);
        protecterLayout = (RelativeLayout) rootView.findViewById(R.id.user_protecter);
        levelText = (TextView) rootView.findViewById(R.id.user_num_levle);
        giftLayout = (RelativeLayout) rootView.findViewById(R.id.user_gift_layout);
        likeMeAmountText = (TextView) rootView.findViewById(R.id.user_bg_likeMe_amount);
        walletGoldLayout.setOnClickListener(this);
        walletScoreLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        protecterLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        leaderLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's menu callbacks are not called and R.menu.user never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.user, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.find_actionbar_screening:
                // Opens PersonalHomePageActivity for the current user's own id.
                Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
                intent.putExtra("userId", AppPreferences.getUserId());
                startActivity(intent);
                break;
            default:
                break;
        }
        // Returns the superclass result even after handling the item, so this method does not
        // itself report the item as consumed.
        return super.onOptionsItemSelected(item);
    }

    //加载用户信息
    private void loadUserInfo() {
        // Draws from the local copy first so the page fills at once, then sends five requests
        // whose callbacks overwrite it with server data.
        user= UserDao.getInstance().getUser(AppPreferences.getUserId());
        if(user!=null) {
            goldText.setText(user.gold + "钻石");
            // The score is divided by 100 and scaled by the discount rate of the user's level. For
            // example, score 1250 at a rate of 0.8 gives 12.5 × 0.8 = 10.0, which is then
            // formatted with the rechange_score_to_money string.
            double money = (double) user.score / 100.0
                    * UserUtils.getDiscountRate(UserUtils.getLevel(user.sex, user.wealth, user.charm));
            String resourceString = getResources().getString(R.string.rechange_score_to_money);
            scoreText.setText(String.format(resourceString,money));
            updateUserView(user);
        }
        // Passes false as showProgressDialog for this refresh, since the page is already drawn
        // from local data.
        userApi.getCurrentUser(new UserInfoCallback2(this, getActivity(), false));
        userApi.getAlbums(new PhotoCountCallback(this, getActivity()));
        userApi.getUserGifts(new GiftCountCallback(this, getActivity()));
        userApi.getProtectMeList(new ProtecterCountCallback(this, getActivity()));
        userApi.getLikeMeAmount(new LikeMeCountCallback(this, getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the local user so the nickname matches the store each time the page returns to
        // the foreground.
        user=UserDao.getInstance().getUser(AppPreferences.getUserId());
        if(user!=null) {
            nicknameText.setText(user.nickname);
        }
        // loadUserInfo below also requests albums with PhotoCountCallback, so two album requests
        // go out on each resume and both write photoCountText.
        userApi.getAlbums(new PhotoCountRefreshCallback(this, getActivity()));
        // Paired with onPageEnd in onPause for Umeng page statistics.
        MobclickAgent.onPageStart("UserFragment");
        loadUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when a show transaction makes the fragment visible again, because onResume does
        // not run for a hide/show change.
        if(!hidden){
            loadUserInfo();
        }
    }

    //更新用户视图
    void updateUserView(User user) {
        // Called with the local user and with each server user from UserInfoCallback2. avatarUrl
        // must be non-null because toString is called on it.
        avatarView.setImageURI(Uri.parse(user.avatarUrl.toString()));
        nicknameText.setText(user.nickname);
        duiyingIdText.setText("对影ID：" + user.userId);
        // The level comes from sex, wealth and charm through UserUtils, the same value
        // loadUserInfo uses to pick the discount rate.
        levelText.setText("LV." + UserUtils.getLevel(user.sex,user.wealth,user.charm));
    }

    //选择头像
    private void pickAvatar() {
        // Offers camera and album under the request codes that onActivityResult turns into a crop.
        ImageUtils.showImageChooser(UserFragment.this,
                "设置头像",
                new int[]{REQUEST_CAMERA, REQUEST_ALBUM}, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is first passed to any Umeng SSO handler registered for its request code, so
        // social login flows finish here. The switch below runs either way.
        UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // An album pick sends the chosen image URI to a 640 by 640 crop, whose result
                    // comes back as REQUEST_CROP.
                    ImageUtils.cropImage(this, REQUEST_CROP, data.getData(), 640, 640);
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Camera results are read from ImageUtils.cameraPhotoUri rather than from
                    // data, then cropped to 640 by 640.
                    ImageUtils.cropImage(this, REQUEST_CROP, ImageUtils.cameraPhotoUri, 640, 640);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a confirmed crop uploads. A cancelled step at any stage ends the chain
                    // with no request.
                    uploadAvatar();
                }
                break;
            default:
                // Request codes outside the avatar chain go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog, which was built on the activity, so its window is not left
        // attached once this view is gone.
        signInDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void uploadAvatar() {
        try {
            // A fresh User with only avatar set, as Base64 of the cropped file, is sent to
            // updateUser. The same file goes to AvatarUploadCallback for display.
            User user = new User();
            File file = CommonUtils.copyUriToFile(ImageUtils.cropOutputUri);
            user.avatar = ImageUtils.encodeImageToBase64(file);
            userApi.updateUser(user, new AvatarUploadCallback(this, getActivity(), true, file));
        } catch (IOException e) {
            CommonUtils.showToast("读取头像失败，请重新选择头像上传");
            Logger.warn("UserFragment", "读取头像失败", e);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch opens a screen except the avatar, which stays here and starts the pick, crop
        // and upload chain.
        switch (view.getId()) {
            case R.id.user_layout_head:
                intent = new Intent(getActivity(), UpdateUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.user_avatar:
                pickAvatar();
                break;
            case R.id.user_wallet_gold:
                intent = new Intent(getActivity(), WalletActivity.class);
                intent.putExtra("wallettype", "gold");
                startActivity(intent);
                break;
            case R.id.user_wallet_score:
                intent = new Intent(getActivity(), WalletActivity.class);
                intent.putExtra("wallettype", "score");
                startActivity(intent);
                break;
            case R.id.user_levellayout:
                intent = new Intent(getActivity(), LevelActivity.class);
                startActivity(intent);
                break;
            case R.id.user_photo_layout:
                intent = new Intent(getActivity(), OpenUpdateAblumActivity.class);
                startActivity(intent);
                break;
            case R.id.user_protecter:
                intent = new Intent(getActivity(), MyProtecterActivity.class);
                startActivity(intent);
                break;
            case R.id.user_gift_layout:
                intent = new Intent(getActivity(), DisplayGiftActivity.class);
                // The gift screen gets the current user's id, as the menu's home page does.
                intent.putExtra("userId",AppPreferences.getUserId());
                startActivity(intent);
                break;
            case R.id.user_settinglayout:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.user_leader:
                intent = new Intent(getActivity(), GreenerLeaderActivity.class);
                startActivity(intent);
                break;
            case R.id.user_feedbacklayout:
                // The feedback row shares GreenerLeaderDetailsActivity with no other row; the
                // leader row opens GreenerLeaderActivity. This screen is told its content only by
                // the s extra.
                intent=new Intent(getActivity(), GreenerLeaderDetailsActivity.class);
                intent.putExtra("s",6);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    //初始化签到对话框
    private void initSignInDialog() {
        // Calling show and then hide creates the dialog's content, so the findViewById calls below
        // find the inflated views while the dialog stays off screen until status arrives.
        signInDialog = new AlertDialogPro.Builder(getActivity(), R.style.theme_alertdialogpro_transparent)
                .setView(R.layout.find_layout_signin).show();
        signInDialog.hide();
        bigToSmallAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.sign_anim_bigtosmal);
        smallToBigAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.sign_anim_smalltobig);
        // Slots are stored in layout order at indices 0 to 5, so todayStep - 1 and log positions
        // index them directly.
        signInLayouts[0] = (RelativeLayout) signInDialog.findViewById(R.id.find_layout_sign1);
        signInLayouts[1] = (RelativeLayout) signInDialog.findViewById(R.id.find_layout_sign2);
        signInLayouts[2] = (RelativeLayout) signInDialog.findViewById(R.id.find_layout_sign3);
        signInLayouts[3] = (RelativeLayout) signInDialog.findViewById(R.id.find_layout_sign4);
        signInLayouts[4] = (RelativeLayout) signInDialog.findViewById(R.id.find_layout_sign5);
        signInLayouts[5] = (RelativeLayout) signInDialog.findViewById(R.id.find_layout_sign6);
        giftBagLayout = (RelativeLayout) signInDialog.findViewById(R.id.find_bg_giftbag);
        giftBagGiftText = (TextView) signInDialog.findViewById(R.id.find_giftbag_gift);
        giftBagDiamondText = (TextView) signInDialog.findViewById(R.id.find_giftbag_diamond);
        giftBagValuesText = (TextView) signInDialog.findViewById(R.id.find_giftbag_values);
        rewardNameTexts[0] = (TextView) signInDialog.findViewById(R.id.find_hint_rewardname1);
        rewardNameTexts[1] = (TextView) signInDialog.findViewById(R.id.find_hint_rewardname2);
        rewardNameTexts[2] = (TextView) signInDialog.findViewById(R.id.find_hint_rewardname3);
        rewardNameTexts[3] = (TextView) signInDialog.findViewById(R.id.find_hint_rewardname4);
        rewardNameTexts[4] = (TextView) signInDialog.findViewById(R.id.find_hint_rewardname5);
        rewardNameTexts[5] = (TextView) signInDialog.findViewById(R.id.find_hint_rewardname6);
        rewardNumTexts[0] = (TextView) signInDialog.findViewById(R.id.find_layout_rewardnum1);
        rewardNumTexts[1] = (TextView) signInDialog.findViewById(R.id.find_layout_rewardnum2);
        rewardNumTexts[2] = (TextView) signInDialog.findViewById(R.id.find_layout_rewardnum3);
        rewardNumTexts[3] = (TextView) signInDialog.findViewById(R.id.find_layout_rewardnum4);
        rewardNumTexts[4] = (TextView) signInDialog.findViewById(R.id.find_layout_rewardnum5);
        rewardNumTexts[5] = (TextView) signInDialog.findViewById(R.id.find_layout_rewardnum6);
        notSignedTexts[0] = (TextView) signInDialog.findViewById(R.id.find_layout_notsign1);
        notSignedTexts[1] = (TextView) signInDialog.findViewById(R.id.find_layout_notsign2);
        notSignedTexts[2] = (TextView) signInDialog.findViewById(R.id.find_layout_notsign3);
        notSignedTexts[3] = (TextView) signInDialog.findViewById(R.id.find_layout_notsign4);
        notSignedTexts[4] = (TextView) signInDialog.findViewById(R.id.find_layout_notsign5);
        notSignedTexts[5] = (TextView) signInDialog.findViewById(R.id.find_layout_notsign6);
        signLineTexts[0] = (TextView) signInDialog.findViewById(R.id.find_sign_line1);
        signLineTexts[1] = (TextView) signInDialog.findViewById(R.id.find_sign_line2);
        signLineTexts[2] = (TextView) signInDialog.findViewById(R.id.find_sign_line3);
        signLineTexts[3] = (TextView) signInDialog.findViewById(R.id.find_sign_line4);
        signLineTexts[4] = (TextView) signInDialog.findViewById(R.id.find_sign_line5);
        signLineTexts[5] = (TextView) signInDialog.findViewById(R.id.find_sign_line6);
        // Status is requested only after every array slot is filled, since SignInStatusCallback
        // indexes all of them.
        userApi.getSignInStatus(new SignInStatusCallback(this, getActivity(), true));
    }


    //签到
    private void requestSignIn(int mark) {
        // mark is 0 to 5 for a day slot and 6 for the gift bag, as set by SignInClickListener.
        // SignInCallback serves SignInActivity, so here the status is read again after signing
        // in, and SignInStatusCallback marks every signed slot, today's included.
        userApi.signIn(new ApiCallback<Map>(getActivity(), true) {
            @Override
            protected void onResponse(Map map, Response response) {
                // The map returned by signIn is not read. Redrawing relies on the fresh status,
                // whose logList drives showSignInReward for each day.
                userApi.getSignInStatus(new SignInStatusCallback(UserFragment.this, getActivity(), true));
            }
        });
    }

    //显示签到结果
    final void showSignInReward(final int index, final String rewardType) {
        // Precondition: index is 0 to 5. The gift bag at position 6 is drawn by
        // SignInStatusCallback directly and never reaches here.
        switch (index) {
            case 0:
                rewardNumTexts[index].setText("第一天");
                break;
            case 1:
                rewardNumTexts[index].setText("第二天");
                break;
            case 2:
                rewardNumTexts[index].setText("第三天");
                break;
            case 3:
                rewardNumTexts[index].setText("第四天");
                break;
            case 4:
                rewardNumTexts[index].setText("第五天");
                break;

            case 5:
                rewardNumTexts[index].setText("第六天");
                break;
        }
        // Marks the slot done: hides the unsigned label, shows the joining line and switches to
        // the finished background.
        notSignedTexts[index].setVisibility(View.GONE);
        signLineTexts[index].setVisibility(View.VISIBLE);
        signInLayouts[index].setVisibility(View.VISIBLE);
        signInLayouts[index].setBackgroundResource(R.drawable.find_bg_finishsign);
        // rewardType picks which shared field is shown. With rewardType "gold" and goldReward 20,
        // the slot reads 20 followed by the diamond suffix; wealth and charm share one label.
        if (rewardType.equals("gold")) {
            rewardNameTexts[index].setText(goldReward + "钻石");
        } else if(rewardType.equals("wealth")) {
            rewardNameTexts[index].setText(wealthReward + "魅力值");
        } else if(rewardType.equals("charm")){
            rewardNameTexts[index].setText(charmReward + "魅力值");
        }
        // Sizes are in sp, the unit TextView uses for setTextSize(float).
        rewardNumTexts[index].setTextSize(14f);
        rewardNameTexts[index].setTextSize(11f);
    }

    /**
     * Inner class so it can call requestSignIn. SignInStatusCallback attaches one instance to
     * today's slot or the gift bag, and this maps the tapped view to marks 0 to 6.
     */
    class SignInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_layout_sign1:
                    requestSignIn(0);
                    break;
                case R.id.find_layout_sign2:
                    requestSignIn(1);
                    break;
                case R.id.find_layout_sign3:
                    requestSignIn(2);
                    break;
                case R.id.find_layout_sign4:
                    requestSignIn(3);
                    break;
                case R.id.find_layout_sign5:
                    requestSignIn(4);
                    break;
                case R.id.find_layout_sign6:
                    requestSignIn(5);
                    break;
                case R.id.find_bg_giftbag:
                    requestSignIn(6);
                    break;
                default:
                    break;
            }
        }
    }
}
