/*
 * Loads one page of chat-room history through ArticleService and hands it to the listener set with
 * setListener. The reply's "Data" array is parsed into messages, and each message's user id is
 * copied from its sender. The list is then sorted oldest first by id before delivery, and a failed
 * request delivers null. The listener is read only when the reply arrives, so one set after
 * loadHistory still receives it.
 */
package com.mirizo.winbei.logic;

import android.content.Context;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.object.ChatRoomMessageObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import cz.msebera.android.httpclient.Header;

/**
 * 从服务器分页加载聊天室历史消息
 */
public class ChatHistoryLoader {

    private final ArticleService service;
    /**
     * May stay null, in which case replies are dropped.
     */
    private ChatMessageListener listener;

    public ChatHistoryLoader(Context context) {
        service = new ArticleService(context);
    }

    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    /**
     * @param lastId the oldest message held, 0 for the newest page
     * @param self 1 to load only the circle creator's messages besides one's own
     */
    public void loadHistory(int roomId, int lastId, int self) {
        service.loadChatHistory(roomId, lastId, self,
                new BaseJsonHttpResponseHandler<ArrayList<ChatRoomMessageObject>>() {
                    @Override
                    protected ArrayList<ChatRoomMessageObject> parseResponse(String body,
                            boolean isFailure) throws Throwable {
                        // A failed reply is not parsed, and onFailure then passes null on.
                        if (isFailure) return null;
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode data = mapper.readTree(body).get("Data");
                        // A reply without "Data" gives an empty list, so the listener can tell an
                        // empty page from a failure, which is null.
                        if (data == null) return new ArrayList<ChatRoomMessageObject>();
                        ArrayList<ChatRoomMessageObject> list = mapper.readValue(data,
                                new TypeReference<ArrayList<ChatRoomMessageObject>>() {
                                });
                        for (ChatRoomMessageObject m : list) {
                            // A message without a sender keeps whatever user id it was parsed
                            // with.
                            if (m.getSender() != null) m.setUserId(m.getSender().getUid());
                        }
                        Collections.sort(list, new Comparator<ChatRoomMessageObject>() {
                            @Override
                            public int compare(ChatRoomMessageObject a, ChatRoomMessageObject b) {
                                // Ascending by id: ids 9, 3 and 5 come out as 3, 5, 9.
                                return a.getId() - b.getId();
                            }
                        });
                        return list;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String body,
                            ArrayList<ChatRoomMessageObject> messages) {
                        if (listener != null) listener.onHistoryLoaded(messages);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error,
                            String body, ArrayList<ChatRoomMessageObject> messages) {
                        if (listener != null) listener.onHistoryLoaded(null);
                    }
                });
    }
}
