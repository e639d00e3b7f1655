/*
 * Declares one click callback taking the clicked View; DynamicFragment overrides it.
 */
package com.mirizo.winbei.fragment;

import android.view.View;

public interface ViewClickCallback {
	public void onViewClick( View v );
}
