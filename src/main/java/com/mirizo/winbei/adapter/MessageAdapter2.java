/*
 * Renders chat room messages, deciding per row from the content string whether it is an image, a
 * voice clip or plain text. Image content shows the URL's picture through ImageLoader in place of
 * the text. Voice content shows the clip's length and makes the whole row start playback on the
 * one shared MediaPlayer. Sender names come from the sender object when present, otherwise from
 * the names map by uid, falling back to the name on the message.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.ChatRoomMessageObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天消息行: 发送者和内容; 图片消息 <image>url</image> 显示图片, 语音消息
 * <voice seconds="N">url</voice> 点击播放
 */
public class MessageAdapter2 extends ItemsAdapter<Object> {

    /**
     * Both patterns are used with matches, so the tag must be the whole content; any text around a
     * tag makes the message plain text.
     */
    private static final Pattern IMAGE = Pattern.compile("<image>(.*?)</image>");
    /**
     * Group 1 is the length in seconds and group 2 the clip URL; e.g. <voice seconds="5">u</voice>
     * shows a length of 5 and plays u.
     */
    private static final Pattern VOICE = Pattern.compile("<voice seconds=\"(\\d+)\">(.*?)</voice>");

    private final Context context;

    /**
     * 播放语音消息
     */
    public MediaPlayer player = new MediaPlayer();

    /**
     * 房间成员的名字, 按uid; 实时消息只带发送者的uid
     */
    public final SparseArray<String> names = new SparseArray<String>();

    public MessageAdapter2(Context context, ArrayList<Object> messages) {
        super(messages);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                R.layout.chat_message_item, parent, false);
        ChatRoomMessageObject message = (ChatRoomMessageObject) items.get(position);
        String name = message.getSender() != null ? message.getSender().getName()
                : names.get(message.getUserId(), message.getName());
        ((TextView) row.findViewById(R.id.chat_name)).setText(name);
        TextView contentView = (TextView) row.findViewById(R.id.chat_content);
        ImageView imageView = (ImageView) row.findViewById(R.id.chat_image);
        String content = message.getContent() != null ? message.getContent() : "";
        Matcher image = IMAGE.matcher(content);
        Matcher voice = VOICE.matcher(content);
        // The image view and the row listener are reset before the branches because rows are
        // recycled across message kinds.
        imageView.setVisibility(View.GONE);
        row.setOnClickListener(null);
        if (image.matches()) {
            contentView.setText("");
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(image.group(1), imageView,
                    ((WeiquanApp) context.getApplicationContext()).getDisplayOptions());
        } else if (voice.matches()) {
            contentView.setText("[语音] " + voice.group(1) + "″");
            final String url = voice.group(2);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(url);
                }
            });
        } else {
            contentView.setText(content);
        }
        return row;
    }

    /**
     * Every play resets the shared player, so a new tap stops whatever clip was playing. Playback
     * starts only once the asynchronous preparation completes.
     */
    private void play(String url) {
        try {
            player.reset();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
