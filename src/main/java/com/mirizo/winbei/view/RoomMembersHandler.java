/*
 * Receives a circle's member list and fills the message adapter's uid-to-name map, so chat
 * messages can show who sent them. The adapter then redraws. A failed request is ignored, and
 * names already collected stay in place.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.adapter.MessageAdapter2;
import com.mirizo.winbei.object.CircleMembersObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 聊天室成员: 记下每个成员的名字, 房间消息按发送者的uid显示名字
 */
class RoomMembersHandler extends DataListHandler<CircleMembersObject> {

    private final MessageAdapter2 adapter;

    RoomMembersHandler(MessageAdapter2 adapter) {
        super(CircleMembersObject.class);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
            ArrayList<CircleMembersObject> list) {
        for (CircleMembersObject member : list) {
            // If a uid appears twice, the later entry in the reply supplies the name.
            adapter.names.put(member.getMember().getUid(), member.getMember().getName());
        }
        // The adapter is redrawn once, after the whole loop, so messages already on screen pick up
        // all the names together.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            ArrayList<CircleMembersObject> list) {
    }
}
