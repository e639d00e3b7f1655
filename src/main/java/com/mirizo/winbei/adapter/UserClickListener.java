/*
 * The tapped row's user is passed, and its followed flag tells the current state.
 */
package com.mirizo.winbei.adapter;

import com.mirizo.winbei.object.UserSimple;

/**
 * Told when the follow button of a user row is tapped.
 */
public interface UserClickListener {
	void onUserClick(UserSimple user);
}
