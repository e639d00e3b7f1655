/*
 * UI handler for MyCommentActivity, keyed on what. Message 1 replaces the comment list with a
 * refresh result and scrolls to the top, 2 appends a load-more result, 0 redraws the adapter, and
 * 4 to 6 report errors. Codes 1, 2, 5 and 6 come from MyCommentRequestCallback, and each path ends
 * the list view's matching refresh or load-more state.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.LinkedHashMap;

class MyCommentMessageHandler extends Handler {
	
	final MyCommentActivity activity;
	
	MyCommentMessageHandler(MyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.notifyDataSetChanged();
			break;
		case 1:// gettype 0下刷新事件
			LinkedHashMap res = (LinkedHashMap) msg.obj;
			// Clearing first makes a refresh replace the list rather than append to it.
			activity.commentList.clear();
			activity.addComments(res);
			activity.listView.setSelection(0);
			activity.listView.finishRefresh();
			break;
		case 2:// gettype1下获得更多的时间
			LinkedHashMap result = (LinkedHashMap) msg.obj;
			activity.addComments(result);
			activity.listView.getMoreComplete();
			break;
		case 4:
			String errorMsg = (String) msg.obj;
			Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
			break;
		case 5:  //刷新  获得评论列表错误
			// The refresh state is ended even on failure so that the list can be pulled again.
			activity.listView.finishRefresh();
			Toast.makeText(activity, "刷新失败", Toast.LENGTH_SHORT).show();
			break;
		case 6: //  获更多评论列表错误
			activity.listView.getMoreComplete();
			Toast.makeText(activity, "刷新失败", Toast.LENGTH_SHORT).show();
			break;
		}
		
		
	}
	


}
