package com.lorvitor.love.client.activity;

import com.lorvitor.love.client.adapter.TaskAdapter;

/**
 * Rebuilds TaskActivity's action bar whenever the task adapter reports a change.
 */
class TaskRefreshListener implements TaskAdapter.TaskChangeListener {
	
	final TaskActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity    达人任务的Activity
	 */
	TaskRefreshListener(TaskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTaskChanged() {
		activity.initActionBar();
	}

}
