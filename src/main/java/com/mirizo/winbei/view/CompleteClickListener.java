/*
 * Ends the first-run famous-users step by opening MainActivity.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.view.View;

/**
 * The first-run famous users are done with: the app's main screen opens.
 */
class CompleteClickListener implements View.OnClickListener {
    final FirstFamousUserActivity activity;

    CompleteClickListener(FirstFamousUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes this screen from the back stack, so pressing back on the main screen
        // does not return to it.
        activity.finish();
    }
}
