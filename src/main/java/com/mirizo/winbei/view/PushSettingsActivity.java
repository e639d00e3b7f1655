/*
 * Shows five push-option checkboxes that mirror flags in the shared AppInitializer.currentSettings
 * object. onCreate finds the views, registers this activity as their click listener, and then
 * calls cancelRequests to copy the stored flags into the boxes. Each box click writes that box's
 * new state back into the shared object and hands the whole object to saveSettings right away, so
 * leaving the screen needs no separate save step. Back and the action-bar Up arrow both close the
 * screen with the same slide animation.
 */
package com.mirizo.winbei.view;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.AppInitializer;

public class PushSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and null before that, so onClick and cancelRequests depend on onCreate
     * having run.
     */
    private CheckBox pushOnOffBox, ringtoneBox, atMeBox, commentBox, fansBox;
    private TextView receiveTimeView;

    /**
     * Reads the five flags into the boxes. setChecked does not fire an OnClickListener, so this
     * sync never triggers a save; it must run after the findViewById calls or it throws a
     * NullPointerException.
     */
    private void cancelRequests() {
        pushOnOffBox.setChecked(AppInitializer.currentSettings.getPushOnOff());
        ringtoneBox.setChecked(AppInitializer.currentSettings.getRingtone());
        atMeBox.setChecked(AppInitializer.currentSettings.getAtMe());
        commentBox.setChecked(AppInitializer.currentSettings.getComment());
        fansBox.setChecked(AppInitializer.currentSettings.getFans());
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first, and the transition override then applies to this closing.
        this.finish();
        overridePendingTransition(R.anim.intro_right_in, R.anim.intro_right_out);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case, such as the receive-time text that also uses this listener, reach
        // default and change nothing.
        int id = v.getId();

        switch (id) {
            // A CheckBox toggles itself before its click listener runs, so isChecked already gives
            // the state the user just chose.
            case R.id.chk_push_onoff:
                AppInitializer.currentSettings.setPushOnOff(pushOnOffBox.isChecked() ? true : false);
                // The whole settings object is passed after each single change, so all five flags
                // are handed over together every time.
                AppInitializer.saveSettings(getApplicationContext(), AppInitializer.currentSettings);
                break;
            case R.id.chk_ringtone:
                AppInitializer.currentSettings.setRingtone(ringtoneBox.isChecked() ? true : false);
                AppInitializer.saveSettings(getApplicationContext(), AppInitializer.currentSettings);
                break;
            case R.id.chk_at_me:
                AppInitializer.currentSettings.setAtMe(atMeBox.isChecked() ? true : false);
                AppInitializer.saveSettings(getApplicationContext(), AppInitializer.currentSettings);
                break;
            case R.id.chk_comment:
                AppInitializer.currentSettings.setComment(commentBox.isChecked() ? true : false);
                AppInitializer.saveSettings(getApplicationContext(), AppInitializer.currentSettings);
                break;
            case R.id.chk_fans:
                AppInitializer.currentSettings.setFans(fansBox.isChecked() ? true : false);
                AppInitializer.saveSettings(getApplicationContext(), AppInitializer.currentSettings);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.push_settings);

        ActionBar actionBar = getActionBar();
        // Turns on the Up arrow; its taps reach onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.push_settings);

        pushOnOffBox = (CheckBox) this.findViewById(R.id.chk_push_onoff);
        pushOnOffBox.setOnClickListener(this);

        receiveTimeView = (TextView) findViewById(R.id.text_receive_time);
        receiveTimeView.setOnClickListener(this);

        ringtoneBox = (CheckBox) this.findViewById(R.id.chk_ringtone);
        ringtoneBox.setOnClickListener(this);

        atMeBox = (CheckBox) this.findViewById(R.id.chk_at_me);
        atMeBox.setOnClickListener(this);

        commentBox = (CheckBox) this.findViewById(R.id.chk_comment);
        commentBox.setOnClickListener(this);

        fansBox = (CheckBox) this.findViewById(R.id.chk_fans);
        fansBox.setOnClickListener(this);

        // Runs last, once every box has been found.
        cancelRequests();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onBackPressed so it finishes the screen and plays the
                // animation exactly as Back does; the item is still passed to super.
                this.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
