/*
 * Reacts to each date-picker change by building a birth date and refreshing the activity's
 * constellation icon, constellation name and age label from it.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.util.UserUtils;

import java.util.Date;

import net.simonvt.datepicker.DatePicker;

class BirthdateChangeListener implements DatePicker.OnDateChangedListener {
	
	final UpdateBirthdateActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity UpdateBirthdateActivity
	 */
	BirthdateChangeListener(UpdateBirthdateActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The deprecated Date constructor takes the year minus 1900 and a zero-based month, so 1995
	 * becomes 95 and the picker's month is passed through unchanged.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// 显示年龄和星座
		Date birthdate = new Date(year - 1900, month, day);
		activity.constellationIcon.setImageResource(
				UserUtils.getConstellationIcon(birthdate));
		activity.constellationText.setText(
				UserUtils.getConstellationName(birthdate));
		activity.ageText.setText(UserUtils.getAge(birthdate) + "岁");
	}
	
}
