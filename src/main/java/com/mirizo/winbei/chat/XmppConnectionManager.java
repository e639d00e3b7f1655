/*
 * Holds one Smack TCP connection for the chat service. login builds and opens it. getChatRoom
 * joins a multi-user room on it and attaches a listener that turns each room message with a body
 * into a ChatRoomMessageObject for ChatService.onChatMessage. joinRoom sends text into a room that
 * has been joined. login must come first, since the other methods read the connection field it
 * sets. connect, login and room joins each block for up to TIMEOUT milliseconds.
 */
package com.mirizo.winbei.chat;

import com.mirizo.winbei.object.ChatRoomMessageObject;
import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.util.PreferenceUtil;
import com.nostra13.universalimageloader.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.util.XmppStringUtils;

/**
 * XMPP连接: 登录, 加入群聊房间, 发送房间消息; 房间消息交给ChatService
 */
public class XmppConnectionManager {

    /**
     * The standard XMPP client port. TIMEOUT is in milliseconds and applies to connecting, packet
     * replies and room joins.
     */
    private static final int PORT = 5222;
    private static final int TIMEOUT = 10000;

    private final ChatService service;
    /**
     * Replaced on every login. Null until the first one.
     */
    private XMPPTCPConnection connection;

    public XmppConnectionManager(ChatService service) {
        this.service = service;
    }

    /**
     * The host is the saved "server" name and is set explicitly, so no DNS SRV lookup is made.
     */
    public void login(String account, String password) throws Exception {
        // The service name and host are the same value, with a fallback default when none is
        // saved.
        String server = PreferenceUtil.getString(service, "server", "openfire.example");
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(account, password)
                .setServiceName(server)
                .setHost(server)
                .setPort(PORT)
                .setResource("winbei")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setConnectTimeout(TIMEOUT)
                .build();
        connection = new XMPPTCPConnection(config);
        connection.setPacketReplyTimeout(TIMEOUT);
        // Registered before connect, so an error-closed connection at any later point reaches the
        // service. A disconnect() closes normally and does not trigger this.
        connection.addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                L.e("xmpp connection closed: " + e.getMessage());
                service.disconnectWithReason("connection closed");
            }
        });
        // The connection must be established before login. Either call throws to the caller, which
        // sees the login as failed.
        connection.connect();
        connection.login();
    }

    public boolean disconnect() {
        if (connection == null) return false;
        // Reports whether a live connection was actually closed. It returns false when there was
        // none, or it was already down.
        boolean connected = connection.isConnected();
        connection.disconnect();
        return connected;
    }

    public boolean isConnected() {
        // Counts as connected only when the socket is up and the login finished. A connected but
        // unauthenticated session does not count.
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * 发送房间消息
     */
    public boolean joinRoom(MultiUserChat room, String roomJid, String text) {
        try {
            // Sends into a MultiUserChat the caller already holds. Any failure is logged and
            // turned into false rather than thrown.
            room.sendMessage(text);
            return true;
        } catch (Exception e) {
            L.e("send to " + roomJid + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * 以nickname加入房间, 不取房间历史(历史由服务器接口加载); 失败返回null
     */
    public MultiUserChat getChatRoom(final String roomJid, final String nickname) {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomJid);
        // A room already joined is returned as is. Adding a second listener here would deliver
        // every message twice.
        if (room.isJoined()) return room;
        final MessageListener listener = new MessageListener() {
            @Override
            public void processMessage(Message message) {
                // Messages without a body, such as subject changes or state notices, are dropped.
                if (message.getBody() == null) return;
                service.onChatMessage(toChatMessage(roomJid, nickname, message));
            }
        };
        room.addMessageListener(listener);
        DiscussionHistory history = new DiscussionHistory();
        // Zero stanzas asks the server for no backlog on join, so only live messages reach the
        // listener.
        history.setMaxStanzas(0);
        try {
            room.join(nickname, null, history, TIMEOUT);
            return room;
        } catch (Exception e) {
            // The listener is removed on a failed join. A later retry would otherwise add a second
            // one and duplicate delivery.
            room.removeMessageListener(listener);
            L.e("join " + roomJid + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The sender's room nickname is their uid.
     */
    private static ChatRoomMessageObject toChatMessage(String roomJid, String self, Message message) {
        // The room JID's resource is the sender's nickname. For "room@conference/1234", nick is
        // "1234" and becomes both the name and, parsed below, the user id.
        String nick = XmppStringUtils.parseResource(message.getFrom());
        ChatRoomMessageObject chat = new ChatRoomMessageObject();
        chat.setJid(roomJid);
        chat.setName(nick);
        chat.setContent(message.getBody());
        chat.setMsgPacket(message);
        // A message counts as sent by this user when its nickname equals the nickname used to
        // join.
        chat.setFromMe(nick.equals(self));
        // The post time is the local time of receipt, not a server timestamp.
        chat.setPostTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        try {
            chat.setUserId(Integer.parseInt(nick));
        } catch (NumberFormatException e) {
            // A nickname that is not a number gets user id 0.
            chat.setUserId(0);
        }
        return chat;
    }
}
