/*
 * An interface through which a host activity passes started-activity results down to a fragment.
 */
package com.mirizo.winbei.callback;

import android.content.Intent;

/**
 * A fragment whose host activity hands it the results of the activities the fragment started.
 */
public interface ActivityResultListener {
	public void handleActivityResult(int requestCode, int resultCode, Intent data);
}
