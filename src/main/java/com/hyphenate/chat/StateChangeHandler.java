/*
 * Delivers call state changes to an EMCallManager on the thread of a given Looper, unpacking each
 * message's state and error pair, logging it and passing it on.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.util.EMLog;

class StateChangeHandler extends Handler {
		private static final String TAG = "EMCallManager";

		final EMCallManager manager;
		
		/**
		 * The looper sets the thread that handleMessage runs on.
		 */
		StateChangeHandler(EMCallManager manager, Looper loop) {
			super(loop);
			this.manager = manager;
		}
		
		@Override
		public void handleMessage(Message msg){
			// A message whose obj is not a Pair fails here with ClassCastException; a null obj
			// fails on the next line.
			Pair<CallState, CallError> callState = (Pair<CallState, CallError>) msg.obj;
			CallState state = callState.first;
			CallError error = callState.second;
        	//call state change
        	EMLog.d(TAG,"stateChangeHandler handleMessage BEGIN ---- state:" + state);
        	EMCallManager._access$100(manager, state, error);
        	EMLog.d(TAG, "stateChangeHandler handleMessage  END  ----");
		}
		
	}
