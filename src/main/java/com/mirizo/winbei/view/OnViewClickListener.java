/*
 * Lets a fragment receive the clicks that reach the BaseFragmentActivity showing it.
 */
package com.mirizo.winbei.view;

import android.view.View;

/**
 * Receives the clicks that reach a BaseFragmentActivity, for the fragment it shows.
 */
public interface OnViewClickListener {
    void onViewClick(View view);
}
