/*
 * An activity with no lifecycle code of its own; it exists to hold the package-visible TAG
 * constant.
 */
package com.mirizo.winbei.view;

import android.app.Activity;

/**
 * Not started anywhere in the app; RegisterCompleteInfoListener logs under its tag.
 */
public class RegisterCompleteUserInfoActivity extends Activity {
	static final String TAG = "RegisterCompleteUserInfoActivity";
}
