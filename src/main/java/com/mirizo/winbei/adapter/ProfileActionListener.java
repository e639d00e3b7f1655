/*
 * Implementers are handed the tapped circle or user directly, so they need no lookup by position.
 */
package com.mirizo.winbei.adapter;

import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;

/**
 * Taps on a user centre's rows: its tabs (articles, circles, contest), a circle's join button and
 * the user's avatar.
 */
public interface ProfileActionListener {
	void onArticleTab();

	void onCircleTab();

	void onContestTab();

	void onJoinCircleClick(CircleObject circle);

	void onAvatarClick(UserSimple user);
}
