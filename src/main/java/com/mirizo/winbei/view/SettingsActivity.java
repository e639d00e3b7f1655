/*
 * Builds the settings screen: a night-mode checkbox tied to the shared
 * AppInitializer.currentSettings, a version line read from package info, and buttons that open
 * feedback, help and about pages, password change, push settings, account binding, a font-size
 * dialog and a logout confirmation. onCreate finds the views, fills in the version text, syncs the
 * checkbox and password button with initSettingsState, then builds the font-size dialog, which
 * onClickChangeFontSize needs. Confirming logout uses SettingsLogoutClickListener; initLayout
 * opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and then calls exitApp(false).
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.blog.AppInitializer;
import com.mirizo.winbei.util.TransitionUtils;

/**
 * 设置中心
 */
public class SettingsActivity extends HostActivity implements View.OnClickListener {
    /**
     * Found in onCreate; onClick reads it to save the night-mode flag.
     */
    private CheckBox nightModeBox;
    /**
     * Null until buildFontSizeDialog runs in onCreate, and shown later by onClickChangeFontSize.
     */
    AlertDialog fontSizeDialog;

    private void openFeedback(View v) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        this.startActivity(intent);
        TransitionUtils.slideInFromRight(this);
    }

    /**
     * Sends the page address, a title, and the key "parentAcitivity" spelled as it stands, to
     * WebViewActivity, so a receiver must use the same key names.
     */
    private void openWebPage(String url, String title) {
        Intent webPageIntent = new Intent(this, WebViewActivity.class);
        webPageIntent.putExtra("loadingUrl", url);
        webPageIntent.putExtra("actionTitle", title);
        webPageIntent.putExtra("parentAcitivity", "SettingsActivity");
        startActivity(webPageIntent);
        TransitionUtils.slideInFromRight(this);
    }

    private void openCommonProblem(View v) {
        this.openWebPage("http://www.service.example/winbei/guide.html",
                this.getResources().getString(R.string.common_problem));
    }

    private void openAbout(View v) {
        this.openWebPage("http://www.service.example/winbei/aboutus.html",
                this.getResources().getString(R.string.about));
    }

    /**
     * Nothing happens until the user picks a button; the positive one goes to
     * SettingsLogoutClickListener with this activity.
     */
    private void confirmLogout(View buttonView) {
        Builder logoutBuilder = new Builder(this);
        logoutBuilder.setMessage(R.string.confirm_logout);
        logoutBuilder.setTitle(R.string.notice);
        logoutBuilder.setPositiveButton(R.string.confirm, new SettingsLogoutClickListener(this));
        logoutBuilder.setNegativeButton(R.string.cancel, new SettingsCancelClickListener(this));
        Dialog logoutDialog = logoutBuilder.create();
        logoutDialog.show();
    }

    /**
     * CLEAR_TOP brings an existing LoginActivity to the front and removes the screens above it
     * before exitApp(false) is called.
     */
    final void initLayout() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        WeiquanApp.getInstance().exitApp(false);
    }

    private void initSettingsState() {
        // Reads the shared flag once at startup; onClick keeps it in step afterwards.
        nightModeBox.setChecked(AppInitializer.currentSettings.getNightMode());

        // Login type 0 leaves the change-password button enabled; any other value disables it.
        switch (this.getCurrentUser().getLoginType()) {
            case 0:
                //Do nothing for now.
                break;
            default:
                Button changePwdButton = (Button) this.findViewById(R.id.btn_change_password);
                changePwdButton.setEnabled(false);
        }
    }

    private void buildFontSizeDialog() {
        LayoutInflater myInflater = this.getLayoutInflater();
        // Inflated with no parent; the view is then placed in the dialog by setView.
        View fontSizeView = myInflater.inflate(R.layout.font_size_setting, null);

        Builder builder = new Builder(this);
        builder.setTitle(R.string.font_size);
        builder.setView(fontSizeView);
        // Each button listener gets this activity.
        builder.setPositiveButton(R.string.confirm, new SettingsEmptyClickListener(this));
        builder.setNegativeButton(R.string.cancel, new SettingsDismissClickListener(this));

        // The dialog is only built here; it is shown on demand.
        fontSizeDialog = builder.create();
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_main;
    }

    @Override
    protected boolean shouldShowHomeUp() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings;
    }

    public String disablePermanentMenuKey() {

        PackageInfo pinfo;
        // Returned if the package lookup throws NameNotFoundException, since that exception is
        // ignored.
        String versionNumber = "1.0.0.1";

        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            versionNumber = pinfo.versionName;
        } catch (NameNotFoundException e) {
            //	Ignore
        }
        return versionNumber;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_change_password:
                // The click is logged before the password screen opens.
                StatService.onEvent(v.getContext(),"修改密码",null,1);
                onClickChangePassword(v);
                break;
            case R.id.chk_night_mode:
                // The whole settings object is passed after the change, with the application
                // object as the context.
                AppInitializer.currentSettings.setNightMode(nightModeBox.isChecked() ? true : false);
                AppInitializer.saveSettings(this.getWeiquanApp(), AppInitializer.currentSettings);
                break;
            case R.id.btn_feedback:
                openFeedback(v);
                break;
            case R.id.btn_common_problem:
                openCommonProblem(v);
                break;
            case R.id.btn_about:
                openAbout(v);
                break;
            case R.id.btn_logout:
                StatService.onEvent(v.getContext(),"退出登录",null,1);
                confirmLogout(v);
                break;
            default:
                break;
        }
    }

    /**
     * Has the public void method(View) shape that a layout onClick attribute needs; it adds
     * FLAG_ACTIVITY_NEW_TASK and plays the left slide.
     */
    public void onClickAccountBind(View v) {
        Intent intent = new Intent(this, AccountBindingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

    public void onClickChangeFontSize(View v) {
        // Depends on buildFontSizeDialog having run in onCreate, or fontSizeDialog is still null.
        fontSizeDialog.show();
    }

    public void onClickChangePassword(View v) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

    public void onClickPushSettings(View v) {
        Intent intent = new Intent(this, PushSettingsActivity.class);
        // Opens the push settings screen with FLAG_ACTIVITY_NEW_TASK and the same left slide as
        // the other entries.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightModeBox = (CheckBox) this.findViewById(R.id.chk_night_mode);

        nightModeBox.setOnClickListener(this);
        TextView versionView = (TextView) this.findViewById(R.id.tvVersion);
        // The version name from disablePermanentMenuKey fills the versionInfo format string.
        versionView.setText(String.format(
                this.getResources().getString(R.string.versionInfo), this.disablePermanentMenuKey()));

        // Syncs the controls first, then builds the font-size dialog.
        this.initSettingsState();
        this.buildFontSizeDialog();
    }

}
