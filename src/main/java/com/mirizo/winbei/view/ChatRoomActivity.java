/*
 * Runs the chat room screen for one circle, which arrives as a CircleObject extra. An optional
 * roomId extra also triggers a room-info request. The screen starts ChatService, binds to it while
 * the window has focus and unbinds when focus is lost. Older history is loaded in pages through
 * ChatHistoryLoader and placed at the front of messages, the list behind MessageAdapter2. The
 * input bar switches between text, send and record modes. Text is sent through
 * chatService.joinRoom after @-user and stock tokens are rewritten, while voice, image and echo
 * work runs on helper threads. onMessageReceived routes incoming messages, and results from the
 * circle-info, gallery, user and stock pickers come back through onActivityResult under request
 * codes 1 to 4.
 */
package com.mirizo.winbei.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.MessageAdapter2;
import com.mirizo.winbei.callback.ChatCallback;
import com.mirizo.winbei.emoji.EmojiData;
import com.mirizo.winbei.emoji.FaceGridView;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.logic.ChatHistoryLoader;
import com.mirizo.winbei.logic.ChatMessageListener;
import com.mirizo.winbei.chat.ChatRoomListener;
import com.mirizo.winbei.chat.VoiceRecorder;
import com.mirizo.winbei.object.ChatRoomMessageObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.HSStockObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.service.ChatServiceListener;
import com.mirizo.winbei.sina.SinaAPI;
import com.mirizo.winbei.tencent.TencentAPI;
import com.mirizo.winbei.util.AdManager;
import com.mirizo.winbei.util.FileSizeUtils;
import com.mirizo.winbei.util.Md5Util;
import com.mirizo.winbei.util.PreferenceUtil;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.weixin.WeixinAPI;
import com.mirizo.winbei.widget.ActionSheetShareDialog;
import com.mirizo.winbei.widget.SpanEditText;
import com.mirizo.winbei.xlistview.MsgListView;
import com.mirizo.winbei.xlistview.XListViewListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 聊天室界面
 */
public class ChatRoomActivity extends BaseNoFragmentActivity
        implements View.OnClickListener, View.OnKeyListener,
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener, ChatRoomListener,
        ChatMessageListener, ChatCallback, TitleBarListener,
        ChatServiceListener,
        XListViewListener, IWeiboHandler.Response {

    /**
     * Values stored in inputMode. handleSendButton toggles between TEXT and RECORD and only sends
     * in SEND mode, and SEND changes the button's label and background but no visibility.
     */
    private static final int INPUT_MODE_TEXT = 0;
    private static final int INPUT_MODE_SEND = 1;
    private static final int INPUT_MODE_RECORD = 2;

    /**
     * Codes posted to ChatRoomHandler through uiHandler. Only MSG_REFRESH carries a payload, the
     * received ChatRoomMessageObject in obj.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_RECORD_CANCELLED = 3;
    private static final int MSG_CHAT_INIT_FAILED = 6;
    private static final int MSG_SILENCED = 7;

    /**
     * Every use in this class checks it for null first, since it is only present once the bound
     * service connects.
     */
    ChatService chatService;

    /**
     * 当前的圈子
     */
    CircleObject circle;

    /**
     * Set to -1 when the intent has no roomId extra, and in that case onCreate makes no room-info
     * request.
     */
    private int roomId; // 房间ID
    private BroadcastReceiver selectionReceiver;

    // UI
    protected MsgListView messageListView;
    FaceGridView emoticonGridView;
    ImageView volumeImage; // 音量大小
    private Button sendButton;
    // SpanEditText用以支持AT用户
    SpanEditText inputEditText;
    TextView silencedLabel;
    private CheckBox emotionCheckBox;
    private CheckBox otherCheckBox;

    RelativeLayout voiceLayout; // 录音显示框
    RelativeLayout progressLayout;
    private TextView recordInputView; // 录音按钮
    TextView voicePromptView; // 录音中操作提示
    private TextView pictureButton; // 照片输入按钮
    private TextView stockButton; // 股票输入
    private TextView atButton; // @用户输入
    private LinearLayout otherFunView; // 其他功能容器

    /**
     * Captured once in onCreate; onKey compares its softInputMode with SOFT_INPUT_STATE_VISIBLE.
     */
    private WindowManager.LayoutParams windowParams;
    private InputMethodManager inputMethodManager; // 输入管理器

    /**
     * Starts as INPUT_MODE_TEXT and is written only through setInputMode.
     */
    private int inputMode = 0;

    String[] emojiTexts;

    /**
     * 录音用的类
     */
    VoiceRecorder voiceRecorder;

    Handler handler = new Handler();
    /**
     * Written by onVoiceVolume just before a VolumeThread is started, so that thread can read the
     * latest level.
     */
    double recordVolume = 0;
    /**
     * Set by updateVoiceCancelHint while the finger moves: true once it leaves the record button's
     * visible area.
     */
    boolean cancelRecord = false;
    /**
     * Set true by onCountdown; after that updateVoiceCancelHint no longer overwrites the countdown
     * text or cancelRecord.
     */
    boolean inCountdown = false; // 是否处于倒计时的状态

    /**
     * Ordered oldest first: history pages are inserted at index 0 and live messages appended at
     * the end. onLoadMore casts index 0 to ChatRoomMessageObject.
     */
    ArrayList<Object> messages = new ArrayList<Object>();
    MessageAdapter2 messageAdapter;

    MultiUserChat multiUserChat; // 群聊房间

    ChatHistoryLoader historyLoader;

    /**
     * Receives the MSG_* codes posted from callbacks such as onMessageReceived, onRecordCancelled
     * and checkConnected.
     */
    ChatRoomHandler uiHandler = new ChatRoomHandler(this);

    private ArticleService roomJoinHelper;

    // 分享到
    WeixinAPI weixinApi;
    TencentAPI tencentApi;
    SinaAPI sinaApi;

    /**
     * Display name to uid, filled when a user is picked (request 3) and passed to replaceAtUsers
     * when sending. Picking a second user with the same name replaces the earlier uid.
     */
    private LinkedHashMap<String, Integer> atUserIds = new LinkedHashMap<String, Integer>();

    /**
     * Product name to product code, filled when a stock is picked (request 4) and passed to
     * replaceStocks when sending.
     */
    private LinkedHashMap<String, String> stockCodes = new LinkedHashMap<String, String>();

    /**
     * When true, the character just before the cursor is removed as the picked @-user text is
     * inserted in onActivityResult case 3; that branch then resets it.
     */
    boolean atPending = false;

    /**
     * 录音提示用的定时器
     */
    private Timer timer;
    /**
     * Kept next to timer so startHintTimer can cancel both before it schedules a new hint.
     */
    private TimerTask timerTask;


    /**
     * Uses raw screen coordinates because getGlobalVisibleRect is also in screen space. For
     * example, with the button at (0,1600)-(1080,1800) and the finger at y=1400, the point is
     * outside, so the red cancel prompt shows and cancelRecord becomes true.
     */
    void updateVoiceCancelHint(View view, MotionEvent event) {
        if (!inCountdown) {
            Rect rect = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            view.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                voicePromptView.setText(R.string.record_prompt);
                voicePromptView.setBackgroundColor(Color.TRANSPARENT);
                cancelRecord = false;
            } else {
                voicePromptView.setText(R.string.record_cancel_prompt);
                voicePromptView.setBackgroundColor(Color.RED);
                cancelRecord = true;
            }
        }
    }

    /**
     * The thread gets the activity, the message and the flag; disableInput is true only for the
     * current user's own silencing notice.
     */
    private void sendMessageAsync(final ChatRoomMessageObject msg,
                                  final boolean disableInput) {
        new ReceivedMessageThread(this, msg, disableInput).start();
    }

    private void showLocalText(final String text) {
        runOnUiThread(new LocalTextRunnable(this, text));
    }

    /**
     * Appends at the end and refreshes the adapter. It scrolls to the bottom only for the current
     * user's own message or when the last row was already visible.
     */
    void appendMessage(ChatRoomMessageObject chatMessage) {
        messages.add(messages.size(), chatMessage);
        messageAdapter.notifyDataSetChanged();
        // Example: with 20 messages the last index is 19; if row 19 is visible the list follows
        // new messages, but a reader at row 12 stays where they are.
        if (chatMessage.getUserId() == getCurrentUser().getUid() ||
                messageListView.getLastVisiblePosition() >= messages.size() - 1) {
            // 自己发的消息或已在底部时滚动到底部
            messageListView.setSelection(messages.size());
        }
    }

    /**
     * Nothing is uploaded when checkConnected fails; that call has already posted
     * MSG_CHAT_INIT_FAILED.
     */
    final void sendVoiceMessage(final File file, final int seconds) {
        if (checkConnected()) {
            new VoiceUploadThread(this, file, seconds).start();
        }
    }

    /**
     * Rewrites the text in two passes, @-user tokens with atUserIds and then stock tokens with
     * stockCodes. The rewritten string is both sent and echoed locally.
     */
    private void sendTextMessage(String text) {
        String formatted = AdManager.getInstance().replaceAtUsers(text, atUserIds).toString();
        String raw = AdManager.getInstance().replaceStocks(formatted, stockCodes).toString();

        // The joinRoom call is what sends the text; the local echo happens only when it returns
        // true.
        if (chatService != null && multiUserChat != null && chatService
                .joinRoom(multiUserChat, circle.getJid(), raw)) {
            showLocalText(raw);
        }
        // The input is cleared even when the send did not go through.
        inputEditText.setText("");
    }

    /**
     * Stores the mode and restyles the send button. The TEXT and RECORD modes also swap the edit
     * box and the record view.
     */
    void setInputMode(int mode) {
        inputMode = mode;
        switch (mode) {
            case INPUT_MODE_TEXT:
                sendButton.setText("");
                sendButton.setBackgroundResource(R.drawable.btn_record_selector);
                recordInputView.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                inputEditText.setFocusable(true);
                inputEditText.setFocusableInTouchMode(true);
                inputEditText.requestFocus();
                break;
            case INPUT_MODE_RECORD:
                sendButton.setText("");
                sendButton.setBackgroundResource(R.drawable.btn_keyboard_selector);
                recordInputView.setVisibility(View.VISIBLE);
                inputEditText.setVisibility(View.GONE);
                // The edit box is hidden in record mode, so the soft keyboard is dismissed as
                // well.
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                break;
            // Switched to by the input text watcher; only the button's look changes here.
            case INPUT_MODE_SEND:
                sendButton.setText(R.string.send);
                sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                break;
            default:
                break;
        }
    }

    /**
     * Same send-and-echo path as sendTextMessage, but the content goes out unchanged and the input
     * box is left alone.
     */
    void sendRawMessage(final String content) {
        if (chatService != null && multiUserChat != null && chatService
                .joinRoom(multiUserChat, circle.getJid(), content)) {
            showLocalText(content);
        }
    }

    /**
     * Trims before testing, so a message of only spaces is rejected with a toast.
     */
    private boolean checkNotEmpty(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(this, "不能发送空白消息", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The upload thread receives only the file name; a missing connection stops here instead.
     */
    private void sendImageMessage(final String fileName) {
        if (!checkConnected()) {
            return;
        }
        new ImageUploadThread(this, fileName).start();
    }

    /**
     * Finds every view and wires its listeners. It must run before anything touches these fields,
     * which is why onCreate calls it before initEmoticons.
     */
    private void initViews() {
        messageListView = (MsgListView) findViewById(R.id.listView);
        messageListView.setOnTouchListener(this);
        // Footer loading is off; older history is pulled through the header, whose onRefresh calls
        // onLoadMore.
        messageListView.setPullLoadEnable(false);
        messageListView.setXListViewListener(this);

        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        inputEditText = (SpanEditText) findViewById(R.id.input);
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        inputEditText.setOnClickListener(this);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        // This listener reacts to typed @ characters and can set atPending.
        inputEditText.setOnATInputListener(new AtInputListener(this));

        emotionCheckBox = (CheckBox) findViewById(R.id.cb_emotion);
        emotionCheckBox.setOnCheckedChangeListener(this);
        otherCheckBox = (CheckBox) findViewById(R.id.cb_other);
        otherCheckBox.setOnCheckedChangeListener(this);

        otherFunView = (LinearLayout) findViewById(R.id.other_fun_view);

        recordInputView = (TextView) findViewById(R.id.recordInput);
        // The record view has its own touch listener; the press, move and release handling lives
        // in RecordTouchListener.
        recordInputView.setOnTouchListener(new RecordTouchListener(this));

        voiceLayout = (RelativeLayout) findViewById(R.id.voiceLayout);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        volumeImage = (ImageView) findViewById(R.id.volume);
        voicePromptView = (TextView) findViewById(R.id.voicePrompt);

        silencedLabel = (TextView) findViewById(R.id.silenced_label);

        pictureButton = (TextView) findViewById(R.id.tv_picture);
        pictureButton.setOnClickListener(this);

        stockButton = (TextView) findViewById(R.id.tv_stock);
        stockButton.setOnClickListener(this);

        atButton = (TextView) findViewById(R.id.tv_at);
        atButton.setOnClickListener(this);
    }

    /**
     * 打开用户选择
     */
    final void openUserSelect() {
        // Request code 3; the picked UserSimple is inserted into the input in onActivityResult.
        Intent intent = new Intent(this, UserSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CircleObject", circle);
        intent.putExtras(bundle);
        intent.putExtra("dataType", 1);
        startActivityForResult(intent, 3);
    }

    /**
     * Binds the adapter to the shared messages list, so later changes to that list only need
     * notifyDataSetChanged.
     */
    private void initAdapter() {
        messageAdapter = new MessageAdapter2(this, messages);
        messageListView.setAdapter(messageAdapter);
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * Closes both panels first, then acts on the current mode.
     */
    private void handleSendButton() {
        otherCheckBox.setChecked(false);
        emotionCheckBox.setChecked(false);
        switch (inputMode) {
            case INPUT_MODE_TEXT:
                setInputMode(INPUT_MODE_RECORD);
                break;
            case INPUT_MODE_RECORD:
                setInputMode(INPUT_MODE_TEXT);
                break;
            case INPUT_MODE_SEND:
                String text = inputEditText.getText().toString();
                if (checkNotEmpty(text) && checkConnected()) {
                    sendTextMessage(text);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提示连接没有建立
     */
    private boolean checkConnected() {
        // A null multiUserChat is treated as no connection. The failure is reported through
        // MSG_CHAT_INIT_FAILED and the caller gets false.
        boolean result = true;
        if (multiUserChat == null) {
            uiHandler.obtainMessage(MSG_CHAT_INIT_FAILED).sendToTarget(); // 初始化失败报警
            result = false;
        }
        return result;
    }

    /**
     * The same connection instance is passed to both bindService and unbindService, as the unbind
     * must match the bind.
     */
    ServiceConnection chatServiceConnection = new ChatRoomServiceConnection(this);
    Runnable pendingRunnable = new ChatRoomRunnable(this);
    ResponseHandlerInterface joinCallback = new RoomResponseHandler(this);

    /**
     * unbindService throws IllegalArgumentException when nothing is bound. Focus loss and
     * onDestroy can both reach this, so the exception is swallowed.
     */
    private void unbindChatService() {
        try {
            this.unbindService(chatServiceConnection);
        } catch (IllegalArgumentException e) {
            // Ignore a service not bound exception.
        }
    }

    /**
     * Runs from onCreate and on every window focus gain. Nothing is bound while circle is null.
     */
    final void bindChatService() {
        if (circle != null) {
            Intent service = new Intent(this, ChatService.class);
            // The circle's jid goes in as the intent data.
            service.setData(Uri.parse(circle.getJid()));
            bindService(service, chatServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The grid's item clicks are handled by ChatFaceItemClickListener, and emojiTexts keeps the
     * face name table for this activity.
     */
    private void initEmoticons() {
        emoticonGridView = (FaceGridView) findViewById(R.id.emoticon_gridview);
        emojiTexts = EmojiData.faceNames;
        emoticonGridView.setOnFaceGridViewItemClick(new ChatFaceItemClickListener(this));
        emoticonGridView.loadPages();
    }

    /**
     * Each call creates a fresh receiver; registerSelectionReceiver unregisters the old one first.
     */
    private void initReceiver() {
        selectionReceiver = new SelectionReceiver(this);
    }

    /**
     * stopRecording's result decides whether the finished recording is handed to
     * RecordFinishThread; when it returns false nothing follows.
     */
    final void tryStartVoice() {
        if (voiceRecorder.stopRecording()) {
            new RecordFinishThread(this).start();
        }
    }

    /**
     * 入场动画
     */
    final TranslateAnimation createSlideUpAnimation() {
        // Moves the view from one full height above its place (-1 of its own height) down to its
        // place in 500 ms.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        ta.setDuration(500);
        return ta;
    }

    /**
     * 退场动画
     */
    final TranslateAnimation createSlideDownAnimation() {
        // Reverse of the slide-up: from its place to one full height above in 500 ms.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        ta.setDuration(500);
        return ta;
    }

    /**
     * 重新开始提示定时器，3秒后执行提示任务.
     */
    final void startHintTimer() {
        // The old timer and task are cancelled first. Calling this twice within 3 seconds
        // therefore fires only the second hint.
        if (timer != null) {
            timer.cancel();
        }

        // A daemon timer, so it does not keep the process alive; the task runs once after 3000 ms.
        timer = new Timer(true);
        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new HintTimerTask(this);
        timer.schedule(timerTask, 3000);
    }

    /**
     * The instanceof test is also false for a null circle, in which case no dialog opens. The
     * share link is built from the circle id.
     */
    private void showShareDialog() {
        if (circle instanceof CircleObject) {
            final String url = String.format("http://www.circle-share.example/room/roominfo?uid=%s",
                    circle.getId());
            // Uses the fixed invitation text when the circle summary is empty.
            final String content;
            if (TextUtils.isEmpty(circle.getSummary())) {
                content = "无圈子，不江湖，快来看看吧！";
            } else {
                content = circle.getSummary();
            }
            ActionSheetShareDialog shareDialog = new ActionSheetShareDialog(this);
            shareDialog.builder();
            shareDialog.setTitle("分享到");
            shareDialog.setCancelable(true);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setColumnCount(2);
            // Each item gets its own listener with the link and text; email receives only the text
            // and SMS only the link.
            shareDialog.addItem(0, "微信",
                    R.drawable.icon_share_weixin, 0,
                    new WeixinShareListener(this, url, content));
            shareDialog.addItem(0, "朋友圈",
                    R.drawable.icon_share_weixin_circle, 0,
                    new WeixinCircleShareListener(this, url, content));
            shareDialog.addItem(0, "QQ",
                    R.drawable.icon_share_qq, 0,
                    new QQShareListener(this, content, url));
            shareDialog.addItem(0, "QQ空间",
                    R.drawable.icon_share_qzone, 0,
                    new QzoneShareListener(this, content, url));
            shareDialog.addItem(0, "微博",
                    R.drawable.icon_share_sina, 0,
                    new SinaShareListener(this, content, url));
            shareDialog.addItem(0, "邮箱",
                    R.drawable.icon_share_email, 0,
                    new EmailShareListener(this, content));
            shareDialog.addItem(0, "短信",
                    R.drawable.icon_share_sms, 0,
                    new SmsShareListener(this, url));
            shareDialog.show();
        }
    }

    /**
     * Builds the upload form: requesting uid, duration, size and an MD5 of the file contents.
     */
    public RequestParams buildVoiceParams(File file, int seconds) {
        // The long returned by getSize is cast to int before it is sent.
        int sizeInBytes = (int) FileSizeUtils.getSize(file.getPath(), 1);
        String md5 = Md5Util.md5File(file);
        RequestParams params = new RequestParams();
        params.add("reqbyuser", String.valueOf(getCurrentUser().getUid()));
        params.add("seconds", String.valueOf(seconds));
        params.add("sizeinbytes", String.valueOf(sizeInBytes));
        params.add("md5", md5);
        return params;
    }

    TitleBar titleBar;

    /**
     * Only stores the level and starts a VolumeThread; the image update itself is done on that
     * thread.
     */
    @Override
    public void onVoiceVolume(double volume) {
        recordVolume = volume;
        new VolumeThread(this).start();
    }

    @Override
    public void onRefresh() {
        // Pulling the header loads the older page; onHistoryLoaded stops the refresh.
        onLoadMore();
    }

    /**
     * Position 0 is the back button. Position 1 holds menu 0, circle info (request code 1), and
     * menu 1, share, matching the addButton calls in onCreate.
     */
    @Override
    public void onTitleBarClick(int position, int menu) {
        switch (position) {
            case 0:
                onBackPressed();
                break;
            case 1:
                if (menu == 0) {
                    if (circle != null) {
                        Intent intent = new Intent(this, CircleInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CircleObject", circle);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                } else if (menu == 1) {
                    showShareDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only action 0 leads anywhere: it starts joining the circle.
     */
    @Override
    public void onConfirmAction(int action, String data) {
        if (action == 0) {
            joinCircle();
        }
    }

    /**
     * Sorts each message into one of three routes: a silencing notice, the current user's own
     * echo, or another user's message. The instanceof test also filters out null.
     */
    @Override
    public void onMessageReceived(ChatRoomMessageObject chatRoomMessageObject) {
        if (chatRoomMessageObject instanceof ChatRoomMessageObject) {
            String content = chatRoomMessageObject.getContent();
            int start = content
                    .indexOf("<forbidspeak>");
            int end = content
                    .indexOf("</forbidspeak>");
            // Example: "<forbidspeak>42</forbidspeak>" gives start 0, idStart 13 and id "42".
            // Notices that name other users are dropped without display.
            if (start != -1 && end != -1) {
                int idStart = start + "<forbidspeak>".length();
                // If the closing tag comes before the opening tag ends, the id is empty and
                // substring is never reached.
                String id = end >= idStart ? content.substring(idStart, end) : "";
                boolean silenced = false;
                if (!TextUtils.isEmpty(id)) {
                    try {
                        // A non-numeric id leaves the user unsilenced instead of throwing.
                        silenced = Integer.parseInt(id) == getCurrentUser().getUid();
                    } catch (NumberFormatException e) {
                        silenced = false;
                    }
                }
                if (silenced) {
                    uiHandler.obtainMessage(MSG_SILENCED).sendToTarget();
                    sendMessageAsync(chatRoomMessageObject, true);
                }
            } else if (chatRoomMessageObject.getUserId() == getCurrentUser().getUid()) {
                // The current user's own messages take the thread route instead of MSG_REFRESH.
                sendMessageAsync(chatRoomMessageObject, false);
            } else {
                // With selfSwitch 1, only messages from the circle's creator are shown; any other
                // value shows everyone.
                if (selfSwitch != 1 || chatRoomMessageObject.getUserId() == circle
                        .getCreateUser().getUid()) {
                    uiHandler.obtainMessage(MSG_REFRESH, chatRoomMessageObject).sendToTarget();
                }
            }
        }
    }

    /**
     * Receives one page of older messages and places it ahead of those already held.
     */
    @Override
    public void onHistoryLoaded(ArrayList<ChatRoomMessageObject> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.addAll(0, messages);
            messageAdapter.notifyDataSetChanged();
            // Jumps to row 10 whatever the page size was.
            messageListView.setSelection(10);
        }
        // Runs even for an empty or null page, so the pull header always stops spinning.
        messageListView.stopRefresh();
    }

    @Override
    public void onRecordStopped() {

    }

    /**
     * When second reaches zero or less the recording is stopped through tryStartVoice.
     */
    @Override
    public void onCountdown(int second) {
        inCountdown = true;
        voicePromptView.setText("还可以说 " + String.valueOf(second) + " 秒");
        if (second <= 0) {
            tryStartVoice();
        }
    }

    /**
     * Handled by ChatRoomHandler under MSG_RECORD_CANCELLED.
     */
    @Override
    public void onRecordCancelled() {
        uiHandler.obtainMessage(MSG_RECORD_CANCELLED).sendToTarget();
    }

    /**
     * Runs JoinCircleThread only when both the service and the circle are present.
     */
    public void joinCircle() {
        if (chatService != null && circle != null) {
            new JoinCircleThread(this).start();
        }
    }

    @Override
    public void showVoiceLayout() {
        voiceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The id of the oldest message held is used as the paging cursor. An empty list gives 0, the
     * same value onCreate uses for the first page.
     */
    @Override
    public void onLoadMore() {
        int id = 0;
        if (messages.size() > 0) {
            id = ((ChatRoomMessageObject) messages.get(0)).getId();
        }
        if (circle != null) {
            historyLoader.loadHistory(circle.getId(), id, selfSwitch);
        }
    }

    @Override
    public void onTimeout() {

    }

    /**
     * Unregistering first keeps the receiver from being registered twice.
     */
    public void registerSelectionReceiver() {
        unregisterSelectionReceiver();
        initReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mirizo.winbei.chat.selection");
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app.
        registerReceiver(selectionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_listview;
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    public void unregisterSelectionReceiver() {
        if (selectionReceiver != null) {
            unregisterReceiver(selectionReceiver);
            selectionReceiver = null;
        }
    }

    /**
     * 1 means only the creator's messages are shown. It is read from preferences in onCreate and
     * can change after circle info returns.
     */
    int selfSwitch = 0;

    /**
     * Request codes: 1 circle info, 2 gallery, 3 @-user, 4 stock. resultCode is not checked; a
     * null data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // 修改消息设置
                if (data != null) {
                    Serializable extra = data.getSerializableExtra("CircleObject");
                    if (extra instanceof CircleObject) {
                        circle = (CircleObject) extra;
                        // If the returned circle says the user is no longer a member, the screen
                        // closes.
                        boolean isJoin = circle.getIsJoined();
                        if (!isJoin) {
                            onBackPressed();
                            return;
                        }
                        // Falls back to the current value when the extra is absent.
                        int newSelfSwitch = data.getIntExtra("selfSwitch", selfSwitch);
                        // A changed filter discards the loaded list and reloads from cursor 0
                        // under the new setting.
                        if (newSelfSwitch != selfSwitch) {
                            selfSwitch = newSelfSwitch;
                            messages.clear();
                            messageAdapter.notifyDataSetChanged();
                            historyLoader.loadHistory(circle.getId(), 0, selfSwitch);
                        }
                    }
                }
                break;
            case 2:
                // 图片选择
                if (data != null) {
                    ArrayList<String> strings = data.getStringArrayListExtra("SelectImages");
                    if (strings.size() > 0) {
                        sendImageMessage(strings.get(0));
                    }
                }
                break;
            case 3: // 选择艾特用户
                if (data != null) {
                    Serializable object = data.getSerializableExtra("UserSimple");
                    if (object instanceof UserSimple) {
                        UserSimple userSimple = (UserSimple) object;
                        // Example: the cursor is at 5 right after a typed "@" and r is 6
                        // characters long. r is inserted at 5, the "@" at 4..5 is deleted, and the
                        // cursor moves to 5+6-1=10; without atPending it would be 11.
                        atUserIds.put(userSimple.getName(), userSimple.getUid());
                        int selection = inputEditText.getSelectionStart();
                        String r = AdManager.getInstance().formatAtUser(userSimple.getName());
                        inputEditText.getText().insert(selection, r);
                        // The deletion runs after the insert, so it removes the character just
                        // before the insertion point.
                        if (atPending) {
                            inputEditText.getText().replace(selection - 1, selection, "");
                            atPending = false;
                            selection += r.length() - 1;
                        } else {
                            selection += r.length();
                        }

                        // Skips setSelection when the computed cursor is past the end of the text.
                        if (selection <= inputEditText.getText().length()) {
                            inputEditText.setSelection(selection);
                        }
                    }
                }
                break;
            case 4: // 选择股票
                if (data != null) {
                    Serializable object = data.getSerializableExtra("HSStockObject");
                    if (object instanceof HSStockObject) {
                        HSStockObject stockObject = (HSStockObject) object;
                        // Inserted like an @-user, with no leading character removed.
                        stockCodes.put(stockObject.getProdName(), stockObject.getProdCode());
                        int selection = inputEditText.getSelectionStart();
                        String r = AdManager.getInstance().formatStock(stockObject.getProdName(),
                                stockObject.getProdCode());
                        inputEditText.getText().insert(selection, r);
                        selection += r.length();

                        if (selection <= inputEditText.getText().length()) {
                            inputEditText.setSelection(selection);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Always returns RESULT_OK with the current circle, which may have been replaced by the
     * circle-info result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CircleObject", circle);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Keeps the emoticon and other-function panels exclusive. Opening one hides the keyboard, and
     * closing one shows it again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_emotion:
                if (isChecked) {
                    // This nested uncheck fires this listener again and shows the keyboard; the
                    // hide call below runs afterwards, so the keyboard ends up hidden.
                    if (otherCheckBox.isChecked()) {
                        otherCheckBox.setChecked(false);
                    }
                    emoticonGridView.setVisibility(View.VISIBLE);
                    otherFunView.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                } else {
                    emoticonGridView.setVisibility(View.GONE);
                    inputMethodManager.showSoftInput(inputEditText, 0);
                }
                break;
            case R.id.cb_other:
                if (isChecked) {
                    if (emotionCheckBox.isChecked()) {
                        emotionCheckBox.setChecked(false);
                    }
                    emoticonGridView.setVisibility(View.GONE);
                    otherFunView.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                } else {
                    otherFunView.setVisibility(View.GONE);
                    inputMethodManager.showSoftInput(inputEditText, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the send button, input box and the three function buttons are handled; other views fall
     * through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                handleSendButton();
                break;
            // Tapping the input closes both panels and brings up the keyboard.
            case R.id.input:
                otherCheckBox.setChecked(false);
                emotionCheckBox.setChecked(false);
                inputMethodManager.showSoftInput(inputEditText, 0);
                break;
            case R.id.tv_picture:
                Intent intent = new Intent(this, GalleryFragmentActivity.class);
                intent.putExtra("SelectCount", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_stock:
                Intent intentStock = new Intent(this, StockSelectActivity.class);
                startActivityForResult(intentStock, 4);
                break;
            case R.id.tv_at:
                openUserSelect();
                break;
            default:
                break;
        }
    }

    /**
     * The circle is read before binding because bindChatService and the history load depend on it.
     * initViews runs before any code that touches views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new TitleBar(this);
        titleBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);
        titleBar.addButton(1, 0,
                R.drawable.icon_tool_circle_info);

        titleBar.addButton(1, 1,
                R.drawable.icon_actionbar_share);

        // -1 is the default value, which skips the room-info request.
        roomId = getIntent().getIntExtra("roomId", -1);
        Serializable serializableExtra = getIntent().getSerializableExtra(
                "CircleObject");
        if (serializableExtra instanceof CircleObject) {
            circle = (CircleObject) serializableExtra;
            titleBar.addTextButton(2, 0,
                    circle.getName());
        }
        roomJoinHelper = new ArticleService(this);

        if (roomId != -1) {
            roomJoinHelper.loadRoomInfo(roomId, joinCallback);
        }

        // The service is started as well as bound, so unbinding on focus loss does not stop it.
        startService(new Intent(this, ChatService.class));

        bindChatService();
        initViews();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        windowParams = getWindow().getAttributes();
        initEmoticons();
        registerSelectionReceiver();

        voiceRecorder = new VoiceRecorder();
        voiceRecorder.setListener(this);

        // 消息加载
        historyLoader = new ChatHistoryLoader(this);
        historyLoader.setListener(this);

        // The preference key combines the current user's uid and the circle id; 0 is the default.
        if (circle != null) {
            selfSwitch = PreferenceUtil.getInt(this,
                    "circle_chart_self:" + getCurrentUser().getUid() + ":" + circle.getId(),
                    0);
            historyLoader.loadHistory(circle.getId(), 0, selfSwitch);
        }

        // 界面状态
        initAdapter();

        // 分享平台
        sinaApi = new SinaAPI(this);
        // The Weibo share response is only handled when the activity is being re-created.
        if (savedInstanceState != null) {
            sinaApi.getWeiboShareApi().handleWeiboResponse(getIntent(), this);
        }

        tencentApi = new TencentAPI(this);
        weixinApi = new WeixinAPI(this);
    }

    /**
     * Releases the recorder and the adapter's player, and leaves the group chat if it was joined.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When the window had already lost focus, onWindowFocusChanged has unbound the service.
        if (hasWindowFocus()) {
            unbindChatService();
        }

        unregisterSelectionReceiver();
        voiceRecorder.release();
        messageAdapter.player.release();
        // A NotConnectedException on leave is only printed.
        if (multiUserChat != null && multiUserChat.isJoined()) {
            try {
                multiUserChat.leave();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back is consumed only while the window's soft input mode is STATE_VISIBLE; it then closes
     * both panels.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && windowParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            otherCheckBox.setChecked(false);
            emotionCheckBox.setChecked(false);
            result = true;
        }
        return result;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {

    }

    /**
     * Touching the list closes the panels and the keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.listView:
                otherCheckBox.setChecked(false);
                emotionCheckBox.setChecked(false);
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                break;
        }
        // Returns false, so the list still gets the touch and can scroll.
        return false;
    }

    /**
     * Keeps the service bound only while this window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            bindChatService();
        } else {
            unbindChatService();
        }
    }

}
