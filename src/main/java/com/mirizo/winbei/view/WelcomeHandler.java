/*
 * Decides where the app goes after the splash screen and starts that screen. handleMessage acts
 * only on WelcomeActivity.startMessage: it builds the next intent, pads the wait so the splash
 * lasts at least a second, then starts the activity and finishes the splash. buildNextIntent
 * checks the server version, marks a first run on upgrade, and picks the guide, login or main
 * screen from the stored session and a server login check. The network calls run on the thread of
 * the looper given to the constructor.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.blog.AppInitializer;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.util.AppUpdater;
import com.mirizo.winbei.util.ImageFileUtils;
import com.mirizo.winbei.util.StorageUtils;
import com.mirizo.winbei.util.TransitionUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	public WelcomeHandler(WelcomeActivity activity, Looper looper) { 
		super(looper);
		this.activity = activity;
	}

	private Intent buildNextIntent() {

		WeiquanApp app = (WeiquanApp) activity.getApplicationContext();


		// version management
		AppUpdater updater = new AppUpdater(activity);
		updater.requestVersionInfo();
		
		// oldCode is read before any upgrade write, so the cache check below still sees the
		// previous version.
		int oldCode = AppInitializer.currentSettings.getVersionCode();
		
		int newCode = updater.getVersionCode();

		
		// A server version code higher than the stored one counts as an upgrade; it sets first run
		// and saves the new code and name together.
		if(newCode > AppInitializer.currentSettings.getVersionCode()) {
			// if version code increases, then upgrade
			AppInitializer.currentSettings.setFirstRun(true);
			AppInitializer.currentSettings.setVersionCode(newCode);
			AppInitializer.currentSettings.setVersionName(updater.getVersionName());
			AppInitializer.saveSettings(activity, AppInitializer.currentSettings);
		}

		// here is for first run
		Intent intent;

		// A first run shows the guide whatever the session state, and clears the flag so the guide
		// appears only once.
		if (AppInitializer.currentSettings.getFirstRun()) {
			// first run, guide
			
			// clear the old cache when upgrading from an early version
			if(oldCode < 11) {
				String cacheDirPath = StorageUtils.getFilesDirPath(activity);
				File cacheDir = new File(cacheDirPath);
				if(cacheDir.exists()) {
					ImageFileUtils.deleteRecursively(cacheDir);
				}
			}
			AppInitializer.currentSettings.setFirstRun(false);
			AppInitializer.saveSettings(activity, AppInitializer.currentSettings);

			intent = new Intent(activity, FirstGlanceActivity.class);
			return intent;
		}

		// Without a restorable session, the user goes to login.
		if (!app.restoreSession()) {
			intent = new Intent(activity, LoginActivity.class);
			return intent;
		} else {

			// When offline with a stored session, the user goes straight to the main screen with
			// no server check.
			if (!app.isNetworkAvailable()) {
				intent = new Intent(activity, MainActivity.class);
				return intent;
			} else {

				// check with the server whether the stored session is still valid
				boolean isSignedIn = false;
				try {
					Object ret = app.getUserDataApi().checkLogin(
							app.getCurrentUser().getUid());

					try {

						JSONObject obj = new JSONObject(ret.toString());

						// Only a Result of 0 counts as signed in. A reply without Result sends the
						// user to login but keeps the local session, while any other Result value
						// clears it.
						if (obj.has("Result")) {
							int result = obj.getInt("Result");
							isSignedIn = (result == 0);
							if (!isSignedIn) {
								// user session expires here
								app.clearLocalSession();
							}
						}
						if (isSignedIn) {
							intent = new Intent(activity, MainActivity.class);
						} else {
							intent = new Intent(activity, LoginActivity.class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						intent = new Intent(activity, LoginActivity.class);
					}

				} catch (ServerErrorException e) {
					// Any server or API error sends the user to login without clearing the local
					// session.
					e.printStackTrace();
					intent = new Intent(activity, LoginActivity.class);
				} catch (ApiException e) {
					e.printStackTrace();
					intent = new Intent(activity, LoginActivity.class);
				}

				return intent;
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == WelcomeActivity.startMessage) {

			// Measures the decision time so the splash shows for at least 1000 ms in total: 300 ms
			// of work waits another 700 ms, while 1200 ms waits none.
			long beginTime = System.currentTimeMillis();
			Intent intent = buildNextIntent();
			long delay = System.currentTimeMillis() - beginTime;

			if (delay < 1000) {
				WelcomeActivity.splashTimer.waitFor(1000-delay);
			}

			// The transition runs after startActivity and before finish, and the splash timer is
			// stopped last.
			activity.startActivity(intent);
			TransitionUtils.slideInFromRight(activity);
			activity.finish();
			WelcomeActivity.splashTimer.stop();

		}
	}
}
