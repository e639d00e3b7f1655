/*
 * Screen offering three ways to find friends: quick search, friends from a bound account, and
 * Weibo friends. onCreate wires each option row to this activity's single onClick, which switches
 * on the clicked view's id and starts the matching activity. Moving forward plays the left-in
 * transition and leaving plays the right-in one, so the back key and the action-bar home button
 * both finish with the same animation.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirizo.winbei.R;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout contactLayout;
    private RelativeLayout sinaLayout;
    private LinearLayout searchLayout;

    public void openQuickSearch() {
        Intent intent = new Intent(this, QuickSearchActivity.class);
        // The quick-search and bound-account screens are started with FLAG_ACTIVITY_NEW_TASK,
        // while openWeiboFriends starts its screen without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that
        // transition.
        overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

    public void openBoundAccountFriends() {
        Intent intent = new Intent(this, FindFriendsFromBoundAccount.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

    public void openWeiboFriends() {
        startActivity(new Intent(this, FindFriendsFromWeiBoActivity.class));
        overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

    @Override
    public void onBackPressed() {
        // finish comes before overridePendingTransition so the right-side animation replaces the
        // default exit one.
        finish();
        overridePendingTransition(R.anim.intro_right_in,R.anim.intro_right_out);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three option rows match no case and do nothing.
        switch (view.getId()) {
            case R.id.contact_layout: {
                openBoundAccountFriends();
                break;
            }
            case R.id.sina_layout: {
                openWeiboFriends();
                break;
            }
            case R.id.search_layout:
                openQuickSearch();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_friends);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        searchLayout = (LinearLayout)findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        contactLayout = (RelativeLayout)findViewById(R.id.contact_layout);
        contactLayout.setOnClickListener(this);

        sinaLayout = (RelativeLayout)findViewById(R.id.sina_layout);
        sinaLayout.setOnClickListener(this);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case android.R.id.home:
                // Home delegates to onBackPressed so the up button gets the same finish and exit
                // animation; the result of super is still returned.
                onBackPressed();
                break;
            default:
                break;
		}
		return super.onOptionsItemSelected(item);
	}
}
