/*
 * Shows the count_down_over toast when the registration countdown finishes; onFinish is the only
 * callback it implements.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.CountdownListener;

class RegisterCountDownListener implements CountdownListener {
	
	final RegisterActivity activity;
	
	RegisterCountDownListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		Toast.makeText(activity, R.string.count_down_over, Toast.LENGTH_SHORT)
		.show();
	}

}
