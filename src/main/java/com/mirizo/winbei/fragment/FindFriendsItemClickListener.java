/*
 * Opens a user profile screen when a row of the find-friends list is tapped. It passes a
 * UserSimple that holds only the third-party entry's WinbeiId, under the key UserSimple. Rows do
 * nothing while the fragment's type is 1.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.view.UserProfileInfoActivity;

class FindFriendsItemClickListener implements AdapterView.OnItemClickListener {
	final FindFriendsWeiboFragment fragment;

	FindFriendsItemClickListener(FindFriendsWeiboFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// items are not clickable in mode 1
		if (fragment.type != 1) {
			// The adapter is indexed one below the list position. A null result opens nothing.
			UserThirdParty thirdPartyUser = this.fragment.adapter.getUser(position - 1);
			if (thirdPartyUser != null) {
				Intent intent = new Intent(fragment.getActivity(), UserProfileInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				// Only the uid is filled in, and the profile screen receives it as a serialized
				// extra.
				UserSimple profileUser = new UserSimple();
				profileUser.setUid(thirdPartyUser.WinbeiId);
				bundle.putSerializable("UserSimple", profileUser);
				intent.putExtras(bundle);

				fragment.startActivity(intent);

			}
		}

	}
}
