/*
 * Callback interface with empty defaults for a circle changing, tagged by an int action, and for a
 * page view being created.
 */
package com.mirizo.winbei.view;

import android.view.View;

import com.mirizo.winbei.object.CircleObject;

/**
 * Told about the circle tab's pages: a circle that changed, and a page's view once made. A
 * screen overrides those it needs.
 */
public interface CircleObjectListener {

	default void onCircleChanged(int action, CircleObject circle) {
	}

	default void onViewCreated(View view) {
	}
}
