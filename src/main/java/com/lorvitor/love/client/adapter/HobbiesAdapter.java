/*
 * Lists every hobby from a string array resource, with a checkbox showing whether that hobby is in
 * the selected list. getView marks each row from that list and gives the row layout a click
 * listener that asks HobbiesActivity to add or remove the hobby. The adapter itself never changes
 * the list.
 */
package com.lorvitor.love.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.HobbiesActivity;

import java.util.List;

public class HobbiesAdapter extends BaseAdapter{
	HobbiesActivity activity;
	String[] hobbies;
	/**
	 * The caller's list is read on every bind, so rows reflect its contents at that moment.
	 */
	private List<String> selected;
	public HobbiesAdapter(HobbiesActivity activity,List<String> selected){
		this.activity=activity;
		this.selected=selected;
		// The row count and the labels both come from this array, which is loaded once.
		hobbies=activity.getResources().getStringArray(R.array.hobbies);
	}
	@Override
	public int getCount() {
		return hobbies.length;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		HobbyHolder holder=null;
		if(view==null){
			holder=new HobbyHolder();
			view=LayoutInflater.from(activity).inflate(R.layout.layout_hobbiesadapter_item, arg2,false);
			holder.hobbyText=(TextView)view.findViewById(R.id.hobbieadapter_text_hobby);
			holder.itemLayout=(RelativeLayout) view.findViewById(R.id.hobbiesadapter_item);
			holder.checkBox=(CheckBox)view.findViewById(R.id.hobbieadapter_check_hobby);
			view.setTag(holder);
		}else{
			holder=(HobbyHolder) view.getTag();
		}
		holder.hobbyText.setText(hobbies[position]);
		// Matching uses exact string equality with the array entry.
		if(selected.contains(hobbies[position])){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		// A new listener is made on each bind and carries this row's holder and position, so a
		// recycled row never acts for its old position.
		holder.itemLayout.setOnClickListener(new HobbyCheckClickListener(this,holder,position));
		return view;
	}
	public class HobbyHolder{
		TextView hobbyText;
		RelativeLayout itemLayout;
		CheckBox checkBox;
	}
}
