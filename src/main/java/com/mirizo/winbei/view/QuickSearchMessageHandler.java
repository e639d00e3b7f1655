/*
 * UI handler for QuickSearchActivity that holds the activity weakly and drops messages once it is
 * gone. Results from QuickSearchRequestCallback either replace (1) or extend (3) the result list.
 * Both then post 0 back to this handler, which redraws the adapter on a later turn, and 4 shows
 * obj as a toast.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class QuickSearchMessageHandler extends Handler {
	
	WeakReference<QuickSearchActivity> activityRef = null;

	QuickSearchMessageHandler(QuickSearchActivity activity) {
		this.activityRef = new WeakReference<QuickSearchActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		QuickSearchActivity activity = activityRef.get();
		if (activity == null) return;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.resultAdapter.notifyDataSetChanged();
			break;
		case 1:
			// Clearing first makes a new search replace the old results instead of adding to them.
			activity.results.clear();
			activity.appendResults(msg.obj);
			activity.searchLoader.obtainMessage(0).sendToTarget(); // refresh view
			activity.listView.finishRefresh();
			break;
		case 3:
			// gettype1下获得更多的时间
			activity.appendResults(msg.obj);
			activity.searchLoader.obtainMessage(0).sendToTarget(); // refresh view
			activity.listView.getMoreComplete();
			break;
		case 4:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
