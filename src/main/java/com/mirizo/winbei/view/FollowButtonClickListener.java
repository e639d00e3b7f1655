/*
 * Click handler for a row's follow button in BoundFriendsAdapter. One instance is made per
 * inflated row and pointed at a new position by setPosition on every bind. In mode 1 it opens the
 * SMS composer with an invite text for the contact's number; in every other mode it starts a
 * follow toggle for the cached contact.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.ContactsObject;

// 设置关注按钮的点击事件处理
class FollowButtonClickListener implements View.OnClickListener {
    final BoundFriendsAdapter adapter;
    int position; // 用于定位当前点击列表位置
    ContactsObject contact=null; // 需要操作的联系人信息

    FollowButtonClickListener(BoundFriendsAdapter adapter) {
        this.adapter=adapter;
    }

    /**
     * The contact is cached at bind time, so a click acts on the contact the row showed at its
     * last getView.
     */
    public void setPosition(int position) {
        this.position = position;
        this.contact = this.adapter.contacts.get(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.follow_button:
            if(adapter.listMode == 0){
                adapter.startFollowTask(this.contact, this.position);    // 增删关注
            }else if(adapter.listMode == 1){   // 发送短信邀请通讯录好友
                String tel = this.contact.getPhoneNumber();
                String smsBody = adapter.account.getResources().getString(R.string.weibo_invite_contact);
                // ACTION_SENDTO with an smsto: URI opens a composer addressed to the number, and
                // the sms_body extra fills in the message text.
                Uri smsToUri = Uri.parse("smsto:" + tel);
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", smsBody);
                adapter.account.startActivity(intent);
            }else{  // 增删关注
                adapter.startFollowTask(this.contact, this.position);
            }
            break;
            default:
                break;
        }
    }
}
