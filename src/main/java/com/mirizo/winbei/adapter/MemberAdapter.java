/*
 * Draws a circle's member rows: the nickname, or the member's own name when none is set; the
 * avatar, through ImageLoader with the app's avatar options; and a role label. The circle passed
 * at construction decides who is owner, by comparing its creator's uid with the member's.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.CircleMembersObject;
import com.mirizo.winbei.object.CircleObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 圈子成员行: 头像, 昵称, 圈主/管理员标记
 */
public class MemberAdapter extends ItemsAdapter<Object> {

    private final Context context;
    private final CircleObject circle;

    public MemberAdapter(Context context, ArrayList<Object> members, CircleObject circle) {
        super(members);
        this.context = context;
        this.circle = circle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                R.layout.circle_member_item, parent, false);
        CircleMembersObject member = (CircleMembersObject) items.get(position);
        String name = member.getNickName();
        // The role starts empty for every row, so a recycled row never keeps another member's
        // label, and it stays empty when there is no member object.
        String role = "";
        if (member.getMember() != null) {
            if (name == null) name = member.getMember().getName();
            ImageLoader.getInstance().displayImage(member.getMember().getIconUrl(),
                    (ImageView) row.findViewById(R.id.member_avatar),
                    ((WeiquanApp) context.getApplicationContext()).getAvatarOptions());
            // Owner wins over admin: a creator who is also flagged admin is labelled only as
            // owner. Without a circle or creator, only the admin flag counts.
            if (circle != null && circle.getCreateUser() != null
                    && circle.getCreateUser().getUid() == member.getMember().getUid()) {
                role = "圈主";
            } else if (member.isIsAdmin()) {
                role = "管理员";
            }
        }
        ((TextView) row.findViewById(R.id.member_name)).setText(name);
        ((TextView) row.findViewById(R.id.member_role)).setText(role);
        return row;
    }
}
