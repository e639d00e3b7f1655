/*
 * Background job that flips the follow state of one contact. It calls the friend API to unfollow
 * or follow, depending on the contact's current flag. Only after that call returns does it update
 * the flag and write the contact back into the adapter's list at its position. It then sends what
 * 2 to the owning activity's handler so the screen can be updated on that handler's thread. A
 * caught failure leaves the flag and the list unchanged and sends no message.
 */
package com.mirizo.winbei.view;

import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.ContactsObject;
import com.mirizo.winbei.object.UserSimple;

/**
 * 关注与取消关注操作逻辑
 *     1）操作完成后向界面的handler发送消息 2
 */
class FollowToggleTask implements Runnable {
    final BoundFriendsAdapter adapter;
    private final ContactsObject contact;
    private final int position;

    FollowToggleTask(BoundFriendsAdapter adapter,ContactsObject contact, int position) {
        this.adapter=adapter;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            WeiquanApp app = (WeiquanApp) this.adapter.account.getApplication();
            // The uid is turned into a string and parsed back as an int; a uid outside the int
            // range throws NumberFormatException, which is caught below.
            String uidStr = String.valueOf(contact.getUserSimple().getUid());
            UserSimple simple = contact.getUserSimple();
            try {
                if(simple.isFollowed()){    // 已关注的情况
                    app.getFriendApi().removeFriend(this.adapter.account.getLoginUser().getUid(), Integer.parseInt(uidStr));
                    simple.setFollowed(false);
                    contact.setUserSimple(simple);
                    // Writes at the stored position, so this assumes the list has not been
                    // reordered since the row was bound.
                    this.adapter.contacts.set(position, contact);
                    adapter.account.handler.obtainMessage(2).sendToTarget();
                }else{    //未关注的情况
                    app.getFriendApi().addFriend(this.adapter.account.getLoginUser().getUid(), Integer.parseInt(uidStr));
                    simple.setFollowed(true);
                    contact.setUserSimple(simple);
                    this.adapter.contacts.set(position, contact);
                    adapter.account.handler.obtainMessage(2).sendToTarget();
                }
            } catch (NumberFormatException e) {  // 解析异常
                e.printStackTrace();
            } catch (ServerErrorException e) {  // 服务器异常
               e.printStackTrace();
            } catch (DataInvalidException e) {  // 数据使用异常
               e.printStackTrace();
            }
        } catch (ApiException e) {
            // ApiException types that the inner block does not catch end up here and are only
            // logged.
            Log.d(this.getClass().toString(), e.toString());
        }
    }
}
