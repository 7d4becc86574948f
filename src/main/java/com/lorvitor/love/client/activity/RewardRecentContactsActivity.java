/*
 * Lets the user pick contacts to mention on a reward, up to five at a time. The list comes from
 * one-to-one and help-desk chat conversations in the Hyphenate chat manager, minus the ids passed
 * in the "userList" extra, ordered by Conversation's sort order. Each pick is shown as an avatar
 * in a horizontal strip. selectUser and deselectUser keep selectedUsers, selectedIds and the
 * avatar views in the same order, so one index points to the same user in all three. A search by
 * id goes through UserUtils.fetchUser with AddContactCallback. The save menu item returns the
 * picked ids as strings under "idList" with RESULT_OK.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RewardRecentAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.Conversation;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RewardRecentContactsActivity extends BaseActivity implements View.OnClickListener {

	/** 最近联系人群 */
	private TextView recentPersonText;
	/** 搜索按钮 */
	private Button searchButton;
	/** avatar水平滚动容器 */
	HorizontalScrollView scrollView;
	/** avatar容器 */
	private LinearLayout selectedContainer;
	/** 查找ID编辑框 */
	private EditText searchEdit;
	/** @ 联系人列表 */
	private ListView contactsList;
	/** @ 好友列表 */
	private LinearLayout atPersonList;
	/** 所有的会话列表 */
	private final List<Conversation> conversations = new ArrayList<Conversation>();
	/** 所有已选中的人物列表 */
	private List<User> selectedUsers = new ArrayList<User>();
	/** 所有已选中用户id列表 */
	List<Long> selectedIds = new ArrayList<Long>();
	/** 已选中人物id Number */
	private List<String> selectedIdStrings = new ArrayList<String>();
	/**
	 * Ids that, when picked in selectUser, are also marked checked in the adapter.
	 */
	private List<Long> existingIds = new ArrayList<Long>();
	/** 排除的用户 */
	List<Long> excludedIds = new ArrayList<Long>();
	/** 需要选择的用户 */
	private List<User> allUsers;
	List<User> searchUsers;
	/** 联系人列表adapter */
	RewardRecentAdapter contactsAdapter;
	/** 会话管理器 */
	private EMChatManager chatManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_recent_contacts);
		initActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.updatenickname, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.updatenickname_save) {
			// selectedIdStrings is filled only here, just before the activity finishes, so it
			// holds each picked id once.
			for (int i = 0; i < selectedUsers.size(); i++) {
				Long userId = selectedUsers.get(i).userId;
				selectedIdStrings.add(userId.toString());
			}
			// This intent is never started; setResult only uses it to carry the extras back to the
			// caller.
			Intent intent = new Intent(this, RewardCreateActivity.class);
			// The cast works because selectedIdStrings is always an ArrayList.
			intent.putStringArrayListExtra("idList",
					(ArrayList<String>) selectedIdStrings);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 初始化控件
	 */
	private void initActionBar() {
		atPersonList = (LinearLayout) findViewById(R.id.reward_at_person_list);
		recentPersonText = (TextView) findViewById(R.id.reward_recent_person);
		searchButton = (Button) findViewById(R.id.reward_recent_contacts_search);
		scrollView = (HorizontalScrollView) findViewById(R.id.reward_recent_contacts_scrollview);
		selectedContainer = (LinearLayout) findViewById(R.id.reward_recent_contacts_add);
		searchEdit = (EditText) findViewById(R.id.reward_rearch_id_editText);
		contactsList = (ListView) findViewById(R.id.reward_recent_contacts_list);
		searchButton.setOnClickListener(this);
		contactsAdapter = new RewardRecentAdapter(this);
		contactsList.setAdapter(contactsAdapter);
		chatManager = EMClient.getInstance().chatManager();
		// The caller must pass "userList": a missing extra gives null, and an entry that is not a
		// number makes parseLong throw.
		List<String> stringUserList = getIntent().getStringArrayListExtra("userList");
		for (int i = 0; i < stringUserList.size(); i++) {
			excludedIds.add(Long.parseLong((String)stringUserList.get(i)));
		}
		loadConversations();
	}

	/**
	 * 加载所有会话
	 */
	private void loadConversations() {
			// 获取所有会话
		Map<String/*userId*/, EMConversation> conversationList = chatManager.getAllConversations();
		List<Long> allUserIds = new ArrayList<Long>(conversationList.size());
		for (EMConversation conversation : conversationList.values()) {
			// Only Chat and HelpDesk conversations are kept; their conversation id is parsed as
			// the peer's user id.
			if (conversation.getType() == EMConversationType.Chat
					|| conversation.getType() == EMConversationType.HelpDesk) {
				allUserIds.add(Long.parseLong(conversation.conversationId()));
			}
		}
		// Removes the excluded ids; Long equals compares by value, so matching ids are dropped
		// whatever their boxing.
		allUserIds.removeAll(excludedIds);
		allUsers = UserDao.getInstance().getUsersByIds(allUserIds);
		conversations.clear();
		// 加载会话列表
		for(User user : allUsers) {
			// A conversation with messages becomes a list entry; one with none is deleted from the
			// chat manager, with false as the deleteMessages flag, and its user leaves the list.
			EMConversation conversation = chatManager.getConversation(user.userId.toString());
			if (conversation.getAllMessages().size() > 0) {
				conversations.add(buildConversation(conversation, user));
			} else {
				chatManager.deleteConversation(conversation.conversationId(), false);
			}
		}
		// 对会话根据消息时间进行排序
		Collections.sort(conversations);
		// allUsers is rebuilt from the sorted conversations so the adapter shows users in that
		// order; only nickname, avatar and id are copied.
		allUsers.clear();
		for (int i = 0; i < conversations.size(); i++) {
			User user = new User();
			user.nickname = conversations.get(i).nickname;
			user.avatarUrl = conversations.get(i).avatarUrl;
			user.userId = conversations.get(i).userId;
			allUsers.add(user);
		}
		contactsAdapter.setUsers(allUsers);
	}

	private Conversation buildConversation(EMConversation emConversation, User user) {
		Conversation conversation = new Conversation(Conversation.Type.CHAT);
		conversation.avatarUrl = user.avatarUrl;
		conversation.nickname = user.nickname;
		EMMessage lastMessage = emConversation.getLastMessage();
		// getLastMessage is safe here because callers pass only conversations with at least one
		// message; getMsgTime is in epoch milliseconds.
		conversation.time = new Date(lastMessage.getMsgTime());
		conversation.userId = user.userId;
		return conversation;
	}
	
	/**
	 * 添加选中@的人
	 */
	public void selectUser(User user) {
			contactsAdapter.selectedCount++;
			// The check runs on the count before adding, so a user is accepted while 0 to 4 are
			// picked; the sixth attempt gets the limit toast.
			if (selectedUsers.size() <= 4) {
				LayoutInflater factory = LayoutInflater.from(this);
				final View avatarView = factory.inflate(R.layout.add_at_person_avatar_item, null);
				// Tapping a picked avatar passes that user to RewardUserClickListener.
				avatarView.setOnClickListener(new RewardUserClickListener(this, user));
				
				if (existingIds.contains(user.userId)) {
					contactsAdapter.setCheckedUserId(user.userId);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Leaves a 9-pixel gap to the right of each avatar in the strip.
				params.setMargins(0, 0, 9, 0);
				avatarView.setLayoutParams(params);
				SimpleDraweeView avatar = (SimpleDraweeView)avatarView.findViewById(R.id.add_at_person_avatar);
				avatar.setImageURI(Uri.parse(user.avatarUrl));
				selectedContainer.addView(avatarView);
				// All three lists grow together so deselectUser can use one index for the user,
				// the id and the avatar view.
				selectedUsers.add(user);
				selectedIds.add(user.userId);
				contactsAdapter.setSelectedIds(selectedIds);
				// Posted so the scroll runs after the new avatar has been laid out.
				scrollView.post(new ScrollToBottomRunnable(this));
			} else {
				CommonUtils.showToast(getResources().getString(R.string.reward_at_person_count));
			}
	}

	/**
	 * 搜索到联系人后，设置该联系人为默认选中
	 * @param userId
	 * @return void
	 */
	public void selectUserById(long userId) {
		// 刷新联系人列表
		contactsAdapter.setUsers(allUsers);
		selectUser(UserDao.getInstance().getUser(userId));
		contactsAdapter.setUncheckAll(false);
	}
	  
	/**
	* 减少已选中人数
	*/
	public void deselectUser(User user) {
		contactsAdapter.selectedCount--;
		contactsAdapter.setExcludedUserId(user.userId);
		contactsAdapter.setSelectedIds(selectedIds);
		// The user must be picked already; an id not in selectedIds gives -1, and the removals
		// then throw.
		int position =  selectedIds.indexOf(user.userId);
		selectedUsers.remove(position);
		selectedContainer.removeViewAt(position);
		// userId is a Long, so this is remove(Object) and drops the id by value, not by index.
		selectedIds.remove(user.userId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击搜索按钮
		case R.id.reward_recent_contacts_search:
			String searchedId = searchEdit.getText().toString();
			// An empty box does nothing; text that is not a whole number makes parseLong throw
			// NumberFormatException.
			if (searchedId.length() != 0) {
				UserUtils.fetchUser(Long.parseLong(searchedId),
						new AddContactCallback(
								this, 
								getCurrentActivity(), 
								true,
								true));
			}
			break;
		default:
			break;
		}
		
	}

}
