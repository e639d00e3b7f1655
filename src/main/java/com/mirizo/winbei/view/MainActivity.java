/*
 * Main screen after login: it shows DynamicFragment as the default tab, opens an article or a chat
 * room named in the push extras, marks in a static flag whether it is in front, and leaves the app
 * on a second Back press.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.mirizo.winbei.fragment.BaseMainActivity;
import com.mirizo.winbei.fragment.DynamicFragment;

import java.util.Timer;

/**
 * The main tabs, opening on the friends' articles. A push notification may start it with an
 * article or a chat room to open.
 */
public class MainActivity extends BaseMainActivity {

	/** True while this screen is in front; push messages are then not notified. */
	public static boolean isForeground = false;
	/** Set by the first Back press; a second one within two seconds leaves the app. */
	static boolean loginFlag = false;

	@Override
	public void initData() {
	}

	@Override
	protected Fragment createDefaultFragment() {
		return new DynamicFragment();
	}

	/** Push extras: "articleId" opens the article, "current_page" 1 opens the room "roomId". */
	@Override
	protected void initExtras() {
		Intent intent = getIntent();
		// 0 means no article; an articleId takes priority, so the room branch runs only without
		// one.
		int articleId = intent.getIntExtra("articleId", 0);
		if (articleId > 0) {
			Intent detail = new Intent(this, ArticleDetailActivity.class);
			detail.putExtra("articleId", articleId);
			startActivity(detail);
		} else if (intent.getIntExtra("current_page", 0) == 1) {
			Intent room = new Intent(this, ChatRoomActivity.class);
			// A missing roomId is passed on as -1, and ChatRoomActivity receives it unchecked.
			room.putExtra("roomId", intent.getIntExtra("roomId", -1));
			startActivity(room);
		}
	}

	@Override
	public void onBackPressed() {
		if (loginFlag) {
			getApp().exitApp(false);
			return;
		}
		loginFlag = true;
		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		// ResetLoginFlagTask runs 2000 ms later on a new Timer thread with this activity.
		new Timer().schedule(new ResetLoginFlagTask(this), 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on resume and cleared on pause, so a dialog or another screen on top counts as not
		// in front.
		isForeground = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
	}
}
