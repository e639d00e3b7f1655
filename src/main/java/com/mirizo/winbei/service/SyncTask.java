/*
 * Runs a daemon Timer that calls sync on the timer thread. sync builds the count URL from the
 * site_url array and the user's uid and queues a GET on RequestExecutor. On success it parses the
 * body into MessagesCountObject items, then saves them and broadcasts. A failed request or parse
 * is only printed.
 */
package com.mirizo.winbei.service;

import android.content.Context;
import android.content.Intent;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.manager.MessagesCountStore;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.MessagesCountObject;
import com.mirizo.winbei.object.UserSimple;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every interval, while a user is logged in, fetches the unread message counts of the given
 * message type group, stores them in MessagesCountStore and broadcasts
 * "com.mirizo.winbei.action.MESSAGE" for the badges.
 */
public class SyncTask {

	private final Context context;
	private final int type;
	private final long interval;
	private Timer timer;

	public SyncTask(Context context, int type, long interval) {
		// Keeps the application context so the task does not hold on to a screen. sync casts this
		// context to WeiquanApp.
		this.context = context.getApplicationContext();
		this.type = type;
		this.interval = interval;
	}

	private void sync() {
		UserSimple user = ((WeiquanApp) context).getCurrentUser();
		// With no user, this tick sends no request. The timer keeps running and tries again at the
		// next interval.
		if (user == null) {
			return;
		}
		String[] site = context.getResources().getStringArray(R.array.site_url);
		// site[0] and site[1] are the first two entries of site_url, and the uid fills %d.
		String url = String.format("http://%s/%s/users/%d/messages/count", site[0], site[1],
				user.getUid());
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("type", String.valueOf(type)));
		// No parser is passed, so onSuccess parses result.toString() as a JSON array itself.
		RequestExecutor.getInstance().execute(new AsyncHttpGet(null, url, params,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						try {
							ObjectMapper mapper = new ObjectMapper();
							ArrayList<MessagesCountObject> counts = mapper.readValue(
									result.toString(), mapper.getTypeFactory().constructCollectionType(
											ArrayList.class, MessagesCountObject.class));
							MessagesCountStore.save(counts);
							context.sendBroadcast(new Intent("com.mirizo.winbei.action.MESSAGE"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception exception) {
						exception.printStackTrace();
					}
				}));
	}

	/** Syncs now and then every interval; a second start restarts the schedule. */
	public void start() {
		if (timer != null) {
			timer.cancel();
		}
		// A daemon timer does not keep the process alive. Delay 0 syncs at once, and interval must
		// be positive or schedule throws.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sync();
			}
		}, 0, interval);
	}
}
