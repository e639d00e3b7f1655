/*
 * Performs the follow or unfollow API call for a request from InviteClickListener, on the looper
 * it was built with. It reports the outcome to the adapter's InviteResultHandler on the main
 * looper. A request carries its kind in what, the target id in arg1, the row position in arg2 and
 * the clicked button in obj. A request that ends without an unchecked exception sends exactly one
 * result message.
 */
package com.mirizo.winbei.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.api.FriendApi;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ServerErrorException;

class InviteHandler extends Handler {
    final InvitedFriendsAdapter adapter;
    private Context context = null;

    public InviteHandler(InvitedFriendsAdapter adapter, Looper looper,
            Context context) {
        super(looper);
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The looper recycles msg after this method returns, so the reply needs its own Message.
        Message result = new Message();

        // Failure is the default and is overwritten only after an API call returns. A caught
        // exception, or an unknown request kind (which leaves obj null), therefore reports
        // API_FAILED.
        result.what = InviteResultHandler.API_FAILED;
        WeiquanApp app = (WeiquanApp) context.getApplicationContext();
        FriendApi friendApi = app.getFriendApi();
        try {
            switch (msg.what) {
            case FOLLOW:
                friendApi.addFriend(app.getCurrentUser().getUid(), msg.arg1);
                result.what = InviteResultHandler.FOLLOW_SUCCESS;
                result.obj = msg.obj;
                // arg1 carries the request kind so the result handler knows which action
                // succeeded; arg2 the row position.
                result.arg1 = msg.what;
                result.arg2 = msg.arg2;
                break;
            case UNFOLLOW:
                friendApi.removeFriend(app.getCurrentUser().getUid(), msg.arg1);
                // Unfollow also reports FOLLOW_SUCCESS; the result handler tells the two apart by
                // the request kind in arg1.
                result.what = InviteResultHandler.FOLLOW_SUCCESS;
                result.obj = msg.obj;
                result.arg1 = msg.what;
                result.arg2 = msg.arg2;
                break;
            default:
                break;
            }
        } catch (ServerErrorException e) {
            // On failure obj holds the exception message instead of the button, so the result
            // handler must not cast it to a view.
            result.obj = e.getMessage();
            Log.e("ListAdapterForFragmentActivity", String.valueOf(e.getMessage()));
        } catch (ApiException e) {
            result.obj = e.getMessage();
            Log.e("ListAdapterForFragmentActivity", String.valueOf(e.getMessage()));
        } catch (DataInvalidException e) {
            result.obj = e.getMessage();
            Log.e("ListAdapterForFragmentActivity", String.valueOf(e.getMessage()));
        }

        adapter.resultHandler.sendMessage(result);

    }

    public static final int FOLLOW = 0;
    public static final int UNFOLLOW = 1;
}
