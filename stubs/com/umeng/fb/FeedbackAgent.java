package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng feedback client, which no registry serves. There is no feedback server
 * here: sync does nothing and the feedback screen is a toast saying so.
 */
public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	/**
	 * Only shows a toast, whereas Umeng's real agent opens its feedback conversation screen.
	 */
	public void startFeedbackActivity() {
		Toast.makeText(context, "意见反馈暂不可用：无法连接反馈服务", Toast.LENGTH_SHORT).show();
	}
}
