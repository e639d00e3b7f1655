/*
 * Renders notification messages and routes taps on them to a MessageClickListener, which must also
 * be the Context used to inflate rows. Each row picks its user by message type: the fan for FANS
 * messages, otherwise the message's user. That user drives the name tap and the user id sent with
 * an article tap. For fan messages only, it also drives a follow button whose label reflects the
 * current follow state.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.MessageObject;
import com.mirizo.winbei.object.MessageType;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.AdManager;
import com.mirizo.winbei.util.DateFormatUtils;

import java.util.ArrayList;

/**
 * 消息行: 发送者, 内容, 时间; 粉丝消息带关注按钮
 */
public class MessageAdapter extends ItemsAdapter<Object> {

    private final Context context;
    private final MessageClickListener listener;

    public MessageAdapter(MessageClickListener listener, ArrayList<Object> messages) {
        super(messages);
        // The listener is cast to Context, so only an object that is both, such as an activity
        // implementing the interface, can be passed.
        this.context = (Context) listener;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                R.layout.message_item, parent, false);
        MessageObject message = (MessageObject) items.get(position);
        final UserSimple user = message.getType() == MessageType.FANS ? message.getFans() : message.getUser();
        TextView userView = (TextView) row.findViewById(R.id.message_user);
        userView.setText(user != null ? user.getName() : "");
        // A null listener is set when there is no user, so a recycled row does not keep the tap
        // target of the message it showed before.
        userView.setOnClickListener(user == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClick(user.getUid(), user);
            }
        });
        TextView content = (TextView) row.findViewById(R.id.message_content);
        final ArticleObject article = message.getArticle();
        // The text falls back from the message's own text, to the article content formatted
        // through AdManager, to an empty string.
        content.setText(message.getMessage() != null ? message.getMessage()
                : article != null ? AdManager.getInstance().formatContent(article.getContent()) : "");
        content.setOnClickListener(article == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 is the type the interface documents for opening the article; with no user the
                // id sent is 0.
                listener.onArticleClick(4, user != null ? user.getUid() : 0, article);
            }
        });
        ((TextView) row.findViewById(R.id.message_time)).setText(DateFormatUtils.convertDateFormat(
                message.getPostTime(), null, "MM-dd HH:mm"));
        Button follow = (Button) row.findViewById(R.id.message_follow);
        // Every other row hides the button, which matters because rows are recycled across message
        // types.
        if (message.getType() == MessageType.FANS && user != null) {
            follow.setVisibility(View.VISIBLE);
            follow.setText(user.isFollowed() ? "取消关注" : "关注");
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserFollowClick(user.getUid(), user);
                }
            });
        } else {
            follow.setVisibility(View.GONE);
        }
        return row;
    }
}
