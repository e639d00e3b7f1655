/*
 * Only a start intent carrying ACTION_POLL while a user is logged in triggers any work. That work
 * is a GET for the first page of up to ten friends' articles, parsed by BlogListParser. The reply
 * is compared with BlogCache by article id, and the first unseen article sets BlogCache.loaded and
 * sends exactly one broadcast.
 */
package com.mirizo.winbei.service;

import android.content.Intent;
import android.os.IBinder;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.parser.BlogListParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's background service. Started by every screen; on PollingTimer's alarm it asks for the
 * newest friends' articles and, when one is not in the cache yet, marks BlogCache as having new
 * articles and broadcasts "com.mirizo.blog.update" so the main screen shows its badge.
 */
public class WeiQuanService extends BaseService {

	static final String ACTION_POLL = "com.mirizo.winbei.action.POLL";

	private void pollFriendArticles(UserSimple user) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("reqbyuser", String.valueOf(user.getUid())));
		params.add(new RequestParameter("pageflag", "0"));
		params.add(new RequestParameter("reqnum", "10"));
		// The uid is sent twice, once as the reqbyuser parameter and once in the path.
		String url = String.format("http://api.example:2100/api/v1/users/%s/friends/articles",
				String.valueOf(user.getUid()));
		RequestExecutor.getInstance().execute(new AsyncHttpGet(new BlogListParser(), url, params,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						LinkedHashMap<String, BlogObject> cached = BlogCache.getBlogs(WeiQuanService.this);
						// Expects the parser's result to be a List whose items are BlogObject.
						for (Object item : (List<?>) result) {
							BlogObject blog = (BlogObject) item;
							// A null cache counts every article as new, so the first item triggers
							// the broadcast. The return stops the loop after one broadcast however
							// many articles are new.
							if (cached == null || !cached.containsKey(blog.getID())) {
								BlogCache.loaded = true;
								Intent intent = new Intent("com.mirizo.blog.update");
								intent.putExtra("message", "blogUpdate");
								sendBroadcast(intent);
								return;
							}
						}
					}

					@Override
					public void onFailure(Exception exception) {
						exception.printStackTrace();
					}
				}));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserSimple user = ((WeiquanApp) getApplicationContext()).getCurrentUser();
		if (intent != null && ACTION_POLL.equals(intent.getAction()) && user != null) {
			pollFriendArticles(user);
		}
		// With START_NOT_STICKY the system does not restart a killed service on its own. The next
		// alarm or screen start brings it back.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
