/*
 * Screen for changing the current user's password. onClick checks the three fields in order,
 * testing the old password against the current user's stored value, and passes the confirmed new
 * password to a ChangePasswordTask that runs on a new background thread. onCreate binds the fields
 * and builds a wait dialog and a ChangePasswordHandler that share it.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.Md5Util;
import com.mirizo.winbei.widget.SmallDialog;

import java.security.NoSuchAlgorithmException;

public class ChangePasswordActivity extends HostActivity {


    private EditText oldPasswordEdit;

    private EditText newPasswordEdit;

    private EditText confirmPasswordEdit;

    ChangePasswordHandler changeTask;


    private SmallDialog waitDialog;

    /**
     * Set to the raw confirmation text on every click, whether or not validation passes.
     */
    String confirmPassword;

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.change_password;
    }

    @Override
    protected boolean shouldShowHomeUp() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.change_password;
    }

    /**
     * Each call starts its own thread, so every click that passes validation launches another
     * task.
     */
    private void submitNewPassword(String confirmPassword2) {
        ChangePasswordTask task = new ChangePasswordTask(this,
                confirmPassword2);
        new Thread(task).start();

    }

    /**
     * Checks stop at the first failure and show a single toast. The old and new passwords are
     * trimmed for the emptiness checks, but the confirmation is compared as typed, so a new "abc "
     * becomes "abc" and only a confirmation of exactly "abc" passes.
     */
    public void onClick(View v) {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString();
        if (oldPassword.length() <= 0) {
            Toast.makeText(this, R.string.reset_old_pass_alert,
                    Toast.LENGTH_SHORT).show();
        } else if (!isCurrentPassword(oldPasswordEdit.getText().toString())) {
            Toast.makeText(this, R.string.old_pass_error_alert,
                    Toast.LENGTH_SHORT).show();
        } else if (newPassword.length() <= 0) {
            Toast.makeText(this, R.string.reset_new_pass_alert,
                    Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.length() <= 0) {
            Toast.makeText(this, R.string.reset_confirm_pass_alert,
                    Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, R.string.two_pwd_not_equal_alert,
                    Toast.LENGTH_SHORT).show();
        } else {
            // At this point the confirmation equals the trimmed new password.
            submitNewPassword(confirmPassword);
        }
    }

    /** The login stored the password's md5, so the typed one is compared by its md5. */
    private boolean isCurrentPassword(String password) {
        try {
            return Md5Util.md5String(password).equals(getCurrentUser().getPassword());
        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm is treated as a wrong old password, so the old-password
            // error toast appears.
            return false;
        }
    }

    private void bindViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_new_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

        waitDialog = new SmallDialog(this, getString(R.string.please_wait));
        // The handler is given the wait dialog built on the line above, so that dialog must be
        // created first.
        changeTask = new ChangePasswordHandler(this, waitDialog);
    }


}
