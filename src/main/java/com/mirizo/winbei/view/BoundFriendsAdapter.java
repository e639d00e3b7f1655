/*
 * List adapter that draws contact rows from a shared ContactsObject list into the follow_item
 * layout, with a button whose label and action depend on listMode. Rows are recycled through a
 * ViewHolder stored as the view's tag and a FollowButtonClickListener stored under the button's id
 * as key. getView points that listener at the current position each time a row is bound. A button
 * press either starts a FollowToggleTask thread, which rewrites an entry of contacts and messages
 * the owning activity's handler, or opens an SMS invite. The helper classes read contacts and the
 * activity straight from this adapter.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.ContactsObject;

import java.util.ArrayList;

/**
 * 已绑定账号好友列表的适配器
 *     1）listMode 为页面序号：1 时显示邀请按钮，其他时显示关注按钮
 */
class BoundFriendsAdapter extends BaseAdapter{
    /**
     * Owning activity; it supplies the image loader, resources, handler, login user and SMS launch
     * used by this adapter and its helpers.
     */
    final FindFriendsFromBoundAccount account;
    Context context;
    /**
     * Backing list, also read by FollowButtonClickListener and written by FollowToggleTask; a null
     * list is reported by getCount as zero rows.
     */
    ArrayList<ContactsObject> contacts;
    LayoutInflater inflater;
    int listMode=0;

    /**
     * users is a raw ArrayList assigned unchecked, so its elements must be ContactsObject or
     * getView fails with ClassCastException.
     */
    public BoundFriendsAdapter(FindFriendsFromBoundAccount activity,Context context,ArrayList users,int listMode){
        this.account = activity;
        this.context = context;
        this.contacts = users;
        this.inflater = LayoutInflater.from(this.context);
        // The page this adapter serves.
        this.listMode = listMode;
    }

    /**
     * Each click starts its own plain thread, so repeated clicks on one row run separate tasks.
     */
    void startFollowTask(ContactsObject contact, int position) {
        Thread task = new Thread(new FollowToggleTask(this,contact, position));
        task.start();
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, an index past the end of a non-null list throws
        // IndexOutOfBoundsException rather than returning null.
        return contacts != null ? contacts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        FollowButtonClickListener listener ;
        // A new row is inflated, its child views are cached in a ViewHolder, and it gets one
        // listener whose position is updated on every later bind.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.follow_item, parent, false);
            holder = new ViewHolder(this);
            holder.avatar = (ImageView)convertView.findViewById(R.id.user_header);
            holder.nameText = (TextView)convertView.findViewById(R.id.username);
            holder.departmentText = (TextView)convertView.findViewById(R.id.department);
            holder.followButton = (Button)convertView.findViewById(R.id.follow_button);
            listener = new FollowButtonClickListener(this);
            holder.followButton.setOnClickListener(listener);
            convertView.setTag(holder);
            // View.setTag(int, Object) needs an application resource id as key, so the button's id
            // is used; this keeps the listener reachable on recycled rows.
            convertView.setTag(holder.followButton.getId(), listener);
        } else {
            holder = (ViewHolder)convertView.getTag();
            listener = (FollowButtonClickListener)convertView.getTag(holder.followButton.getId());
        }
        // This must run before the row can be clicked, because setPosition also caches the contact
        // that onClick acts on.
        listener.setPosition(position);
        ContactsObject contact = contacts.get(position);
        // Mode 0 and every mode other than 1 render the same way: avatar, account name, follow
        // state, and the phone-book name passed through the contact_department format.
        if(this.listMode == 0){
            String urlStr = contact.getUserSimple().getIconUrl();
            // A null icon URL clears the image, so a recycled row does not keep the previous
            // user's avatar.
            if(urlStr!=null){
                account.imageLoader.displayImage(urlStr, holder.avatar,WeiquanApp.getInstance().getAvatarOptions());
            }else{
                holder.avatar.setImageDrawable(null);
            }
            holder.nameText.setText(contact.getUserSimple().getUserName()); // 显示对方的姓名
            // 如果已经关注 则显示取消关注的按钮，否则显示添加关注的按钮
            if(contact.getUserSimple().isFollowed()){
                holder.followButton.setBackgroundResource(R.drawable.minus_follow_list);
                holder.followButton.setText(R.string.delfollow);
            }else{
                holder.followButton.setBackgroundResource(R.drawable.plus_follow_list);
                holder.followButton.setText(R.string.addfollow);
            }
            String cellphoneName = String.format(account.getResources().getString(R.string.contact_department), contact.getPhoneName());
            holder.departmentText.setText(cellphoneName);
        }else if(listMode == 1){
            holder.nameText.setText(contact.getPhoneName());    // 显示通讯录姓名
            holder.followButton.setBackgroundResource(R.drawable.plus_follow_list);
            holder.followButton.setText(R.string.notInvited);   // 邀请操作
            holder.departmentText.setText("");
        }else{
            // 与 listMode 为 0 时相同
            String urlStr = contact.getUserSimple().getIconUrl();
            if(urlStr!=null){
                account.imageLoader.displayImage(urlStr, holder.avatar,WeiquanApp.getInstance().getAvatarOptions());
            }else{
                holder.avatar.setImageDrawable(null);
            }
            holder.nameText.setText(contact.getUserSimple().getUserName());
            if(contact.getUserSimple().isFollowed()){
                holder.followButton.setBackgroundResource(R.drawable.minus_follow_list);
                holder.followButton.setText(R.string.delfollow);
            }else{
                holder.followButton.setBackgroundResource(R.drawable.plus_follow_list);
                holder.followButton.setText(R.string.addfollow);
            }
            String cellphoneName = String.format(account.getResources().getString(R.string.contact_department), contact.getPhoneName());
            holder.departmentText.setText(cellphoneName);
        }
        return convertView;
    }

}
