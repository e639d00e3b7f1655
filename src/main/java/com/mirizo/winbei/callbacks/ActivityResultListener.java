/*
 * Callback taking the same three arguments as Activity.onActivityResult.
 */
package com.mirizo.winbei.callbacks;

import android.content.Intent;

public interface ActivityResultListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
