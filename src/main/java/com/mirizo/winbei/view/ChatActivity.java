/*
 * Runs the chat screen for one room, keyed by the lowercased data string of the launching intent
 * (jid). It starts and binds ChatService, loads stored messages for that jid from ChatProvider
 * through MessageQueryHandler, and sends text, emoji, photos and voice clips. Text goes to
 * chatService2.joinRoom together with chatRoom and jid; photos and voice are handed to
 * ImageUploadTask and VoiceUploadTask, and parseUploadResponse sends any returned Url through the
 * same call. The sendMode field drives the send button between record, send and keyboard states,
 * and the service binding follows window focus.
 */
package com.mirizo.winbei.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mirizo.winbei.R;
import com.mirizo.winbei.chat.ChatRoomListener;
import com.mirizo.winbei.chat.VoiceRecorder;
import com.mirizo.winbei.db.ChatProvider;
import com.mirizo.winbei.emoji.EmojiData;
import com.mirizo.winbei.emoji.FaceGridView;
import com.mirizo.winbei.util.BitmapUtil;
import com.mirizo.winbei.util.FileUtil;
import com.mirizo.winbei.util.FileSizeUtils;
import com.mirizo.winbei.util.Md5Util;
import com.mirizo.winbei.util.StorageUtils;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.service.ChatServiceListener;
import com.mirizo.winbei.xlistview.MsgListView;
import com.mirizo.winbei.xlistview.XListViewListener;

import java.io.File;
import java.io.Serializable;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseNoFragmentActivity implements TextWatcher, View.OnClickListener, View.OnKeyListener, View.OnTouchListener, ChatRoomListener, ChatServiceListener, XListViewListener {
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; TAKE_PHOTO reads a
	 * fixed tempImage.jpg from external storage.
	 */
	private static final int TAKE_PHOTO = 1;
	
	private static final int CHOOSE_PICTURE = 0;

	private static final int REQUEST_CIRCLE_INFO_UPDATED = 2;

	protected MsgListView listView;

	private Button sendButton;

	EditText inputEdit;

	private ImageButton emoticonButton;
	
	private ImageButton keyboardButton;
	
	private WindowManager.LayoutParams windowParams;

	String[] faceNames;

	FaceGridView faceGrid;

	private InputMethodManager inputMethodManager;

	ListAdapter listAdapter;

	/**
	 * Columns read from ChatProvider; queryMessages filters them with the jid column.
	 */
	static final String[] MESSAGE_PROJECTION = new String[] { "_id", "date", "from_me", "jid", "message",
			"name", "read" };

	private BroadcastReceiver selectionReceiver;

	private String jid = null;
	
	/**
	 * Every use here checks it for null first, so sends made before the binding is up are dropped.
	 */
	ChatService chatService2;

	private CircleObject circle;
	/**
	 * Set only by joinChatRoom; while null, text and link sends are skipped.
	 */
	private MultiUserChat chatRoom;
	
	private String[] imageOptions = new String[] {"选择本地图片", "拍照"};
	
	ServiceConnection serviceConnection = new ChatServiceConnection2(this);
	// 0: voice record button, 1: send text, 2: back to keyboard input
	private int sendMode = 0;
	
	private RelativeLayout voiceLayout;
	private TextView recordInputView;
	VoiceRecorder recorder;
	ImageView volumeImage;
	TextView voicePromptView;
	Handler handler = null;
	/**
	 * Written by onVolumeChanged just before a VolumeUpdateThread is started with this activity.
	 */
	double volumeLevel = 0.0D;
	/**
	 * finishVoiceRecording uploads the clip only while this is false.
	 */
	boolean voicePending = false;
	boolean countingDown = false;
	Runnable refreshRunnable = new RefreshRunnable2(this);
	private TextView verifyLabel;

	/**
	 * Builds the upload form with every value as a string: the uploader uid, the size from
	 * FileSizeUtils (unit 1, cast to int), the MD5 of the file contents and the clip length, so
	 * talktime 7 gives seconds "7".
	 */
	private RequestParams buildUploadParams(File file, int talktime) {
		String sizeinbytes = String.valueOf((int)FileSizeUtils.getSize(file.getPath(), 1));
		String md5 = Md5Util.md5File(file);
		RequestParams params = new RequestParams();
		params.add("reqbyuser", String.valueOf(getCurrentUser().getUid()));
		params.add("sizeinbytes", sizeinbytes);
		params.add("md5", md5);
		params.add("seconds", new StringBuilder(String.valueOf(talktime)).toString());
		return params;
	}

	/**
	 * Mode 0 shows the record icon and restores the text field, 1 shows the send label without
	 * touching visibility, and 2 shows the keyboard icon, swaps in the record strip and hides the
	 * soft keyboard. Other values only set the field.
	 */
	private void setSendMode(int mode) {
		sendMode = mode;
		switch(mode) {
		case 0:
			sendButton.setBackgroundResource(R.drawable.btn_record_selector);
			sendButton.setText("");
			setVoiceInputMode(false);
			break;
		case 1:
			sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
			sendButton.setText(R.string.send);
			break;
		case 2:
			sendButton.setBackgroundResource(R.drawable.btn_keyboard_selector);
			sendButton.setText("");
			setVoiceInputMode(true);
			break;
		}
	}

	/**
	 * The bitmap is saved to a new file before this returns, which matters because both callers
	 * recycle it right after.
	 */
	private void sendImage(Bitmap bitmap) {
		File file = FileUtil.getFile(this, FileUtil.newImageName());
		FileUtil.saveBitmap(file, bitmap);
		String path = file.getPath();
		new ImageUploadTask(this, path).start();
	}

	/**
	 * The input is cleared whether or not the send went out.
	 */
	private void buildEntireUrlJson(String text) {
		if((chatService2 != null) && (chatRoom != null)) 
			chatService2.joinRoom(chatRoom, jid, text);
		inputEdit.setText("");
	}

	private void setVoiceInputMode(boolean b) {
		if (b) {
			recordInputView.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		} else {
			recordInputView.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
		}
	}

	private void uploadVoice(File file, int talkTime) {
	        new VoiceUploadTask(this, file, talkTime).start();
	}

	private void sendLinkMessage(String url) {
		if ((chatService2 != null) && (chatRoom != null)) {
			chatService2.joinRoom(chatRoom, jid, url);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chat_listview;
	}

	/**
	 * A null response is ignored, malformed JSON is only logged, and JSON without a Url key does
	 * nothing; with a Url the value is sent as a message.
	 */
	final void parseUploadResponse(String response) {
		if (response == null) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.has("Url"))
				sendLinkMessage(jsonObj.optString("Url"));
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs asynchronously with token 0 and no sort order; rows arrive in MessageQueryHandler.
	 */
	private void queryMessages() {
		String str = "jid=?";
		new MessageQueryHandler(this, getContentResolver()).startQuery(0, null, ChatProvider.CONTENT_URI, MESSAGE_PROJECTION, str, new String[] { jid }, null);
	}

	/**
	 * unbindService throws IllegalArgumentException when nothing is bound; swallowing it lets
	 * focus changes and onDestroy call this repeatedly.
	 */
	private void unbindChatService() {
		try {
			unbindService(this.serviceConnection);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * The jid travels as the intent data; BIND_AUTO_CREATE creates the service if needed.
	 */
	private void bindChatService() {
		Intent intent = new Intent(this, ChatService.class);
		Uri uri = Uri.parse(jid);
		intent.setData(uri);
		bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Looks up the room by jid and the current user's name; has no effect until chatService2 is
	 * set.
	 */
	public void joinChatRoom() {
		if (chatService2 != null)
			this.chatRoom = chatService2.getChatRoom(this.jid, getCurrentUser().getName());
	}

	/**
	 * A selected button means the grid is hidden; each call flips between the grid with the
	 * keyboard hidden and the keyboard with the grid hidden.
	 */
	private void toggleEmoticons() {
		if (emoticonButton.isSelected()) {
			faceGrid.setVisibility(View.VISIBLE);
			emoticonButton.setSelected(false);
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		} else {
			faceGrid.setVisibility(View.GONE);
			emoticonButton.setSelected(true);
			inputMethodManager.showSoftInput(inputEdit, 0);
		}
	}

	private void initEmoticons() {
		faceGrid = ((FaceGridView) findViewById(R.id.emoticon_gridview));
		this.faceNames = EmojiData.faceNames;
		faceGrid.setOnFaceGridViewItemClick(new FaceSelectListener(this));
		faceGrid.loadPages();
		toggleEmoticons();
	}

	/**
	 * Unregistering first keeps repeated calls from leaving two receivers registered.
	 */
	public void registerSelectionReceiver() {
		unregisterSelectionReceiver();
		createSelectionReceiver();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.mirizo.winbei.chat.selection");
		registerReceiver(this.selectionReceiver, localIntentFilter);
	}

	private void createSelectionReceiver() {
		this.selectionReceiver = new SelectionReceiver(this);
	}

	/**
	 * Acts only while the recorder is recording. The length comes from MediaPlayer in whole
	 * seconds, truncated, so 4700 ms uploads as 4; if MediaPlayer.create returns null nothing is
	 * uploaded.
	 */
	final void finishVoiceRecording() {
		if (recorder.isRecording()) {
			File recordFile = recorder.getRecordFile();
			voicePromptView.setText(R.string.record_prompt);
			if (!this.voicePending) {
				this.voicePending = false;
				MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.fromFile(recordFile));
				if (mediaPlayer != null) {
					int duration = mediaPlayer.getDuration() / 1000;
					mediaPlayer.release();
					uploadVoice(recordFile, duration);
				}
			}
		}
	}

	@Override
	public void onVolumeChanged(double volumeLevel) {
		this.volumeLevel = volumeLevel;
		new VolumeUpdateThread(this).start();
	}

	@Override
	public void onError(int what, String str) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			setSendMode(1); 
		} else {
			setSendMode(0); 
		}
	}

	@Override
	public void onRecordCancel() {
	}

	@Override
	public void onCountdown(int remainingSeconds) {
		this.countingDown = true;
		this.voicePromptView.setText("还可以说 " + String.valueOf(remainingSeconds) + " 秒");
		if (remainingSeconds <= 0)
			finishVoiceRecording();
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public void onRecordEnd() {
		this.voiceLayout.setVisibility(View.GONE);
	}

	@Override
	public void onRecordStart() {
		this.voiceLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		this.listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	public void unregisterSelectionReceiver() {
		if (this.selectionReceiver != null) {
			unregisterReceiver(this.selectionReceiver);
			this.selectionReceiver = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case CHOOSE_PICTURE: 
					String path = FileUtil.getPathFromUri(this, intent.getData());
					Bitmap bitmap = BitmapUtil.decodeFile(path, 800);
					if (bitmap != null) {
						sendImage(bitmap);
						bitmap.recycle();
					}
					break;
				case TAKE_PHOTO:
					if (StorageUtils.isExternalStorageMounted()) {
						File file = new File( Environment.getExternalStorageDirectory(), "tempImage.jpg");
						if (file != null) {
							Bitmap bitmap2 = BitmapUtil.decodeFile(file.getPath(), 800);
							if (bitmap2 != null) {
								sendImage(bitmap2);
								bitmap2.recycle();
							}
							FileUtil.deleteFile(file);
						} 
					}else{
			        	 Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
					}
				break;
				case REQUEST_CIRCLE_INFO_UPDATED:
					if (intent != null) {
						CircleObject circleObject = (CircleObject) intent.getSerializableExtra("CircleObject");
						if(circleObject != null) {
							circle = circleObject;
							
							Intent backIntent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("CircleObject", circle);
							backIntent.putExtras(bundle);
							setResult(RESULT_OK, backIntent);
							
							if(!circle.getIsJoined()) {
								finish();
							}
						}
					}
					break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.emoticon: 
			toggleEmoticons();
			break;
		case R.id.input:
			emoticonButton.setSelected(true);
			faceGrid.setVisibility(View.GONE);
			break;
		case R.id.send:
			switch(sendMode) {
			case 0:
				setSendMode(2);
				break;
			case 1:
				String text = inputEdit.getText().toString();
				if (!TextUtils.isEmpty(text))
					buildEntireUrlJson(text);
				break;
			case 2:
				setSendMode(0);
				break;
			default:
				break;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// jid and circle are read before super.onCreate.
		jid = getIntent().getDataString().toLowerCase();
		Serializable serializableExtra = getIntent().getSerializableExtra("CircleObject");
		if(serializableExtra != null) {
			circle = (CircleObject) serializableExtra;
		}
		super.onCreate(savedInstanceState);
		
		// Starting the service as well as binding keeps it running when the activity unbinds.
		startService(new Intent(this, ChatService.class));
		bindChatService();
		
		listView = (MsgListView) findViewById(R.id.listView);
		listView.setOnTouchListener(this);
		
		listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        
		sendButton = (Button) findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		
		inputEdit = (EditText) findViewById(R.id.input);
		inputEdit.setOnKeyListener(this);
		inputEdit.addTextChangedListener(this);
		inputEdit.setOnClickListener(this);
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();

		emoticonButton = (ImageButton) findViewById(R.id.emoticon);
		emoticonButton.setOnClickListener(this);
		
		if (keyboardButton != null)
			keyboardButton.setOnClickListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		windowParams = getWindow().getAttributes();
		
		queryMessages();
		// Must come after emoticonButton and inputMethodManager are set, since toggleEmoticons
		// uses both.
		initEmoticons();
		registerSelectionReceiver();
		
		// The activity receives the recorder's start, end, countdown and volume callbacks.
		recorder = new VoiceRecorder();
		recorder.setListener(this);
		
		recordInputView = (TextView) findViewById(R.id.recordInput);
		// Presses on the record strip go to RecordTouchListener.
		recordInputView.setOnTouchListener(new RecordTouchListener(this));
		voiceLayout = (RelativeLayout) findViewById(R.id.voiceLayout);
		volumeImage = (ImageView) findViewById(R.id.volume);
		voicePromptView = (TextView) findViewById(R.id.voicePrompt);
		// Created on the main thread, so posted runnables run there.
		handler = new Handler();

		verifyLabel = (TextView) findViewById(R.id.tv_verify_label);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is what onOptionsItemSelected matches to open the circle info screen.
		MenuItem item = menu.add(0, 0, 0, "更多");
		item.setIcon(R.drawable.icon_tool_circle_info);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	protected void onDestroy() {
		// The receiver is always unregistered here; the service is unbound only if the window
		// still has focus, since losing focus already unbinds.
		super.onDestroy();
		if (hasWindowFocus()) 
			unbindChatService();
		unregisterSelectionReceiver();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent paramKeyEvent) {
		 boolean handled = false; 
		 if (keyCode == KeyEvent.KEYCODE_BACK && windowParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) 
		 { 
			 faceGrid.setVisibility(View.GONE);
			 handled = true; 
		 } 
	  return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case 0:
			// Passes the current circle; the reply arrives in onActivityResult under
			// REQUEST_CIRCLE_INFO_UPDATED.
			Intent localIntent = new Intent(this,
					CircleInfoActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("CircleObject", circle);
			localIntent.putExtras(localBundle);
			startActivityForResult(localIntent,
					REQUEST_CIRCLE_INFO_UPDATED);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent paramMotionEvent) {
		switch(arg0.getId()) {
		case R.id.listView:
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			emoticonButton.setSelected(true);
			faceGrid.setVisibility(View.GONE);
			break;
		case R.id.input:
			inputMethodManager.showSoftInput(inputEdit, 0);
			emoticonButton.setSelected(true);
			faceGrid.setVisibility(View.GONE);
			break;
		}
		return false;
	}

	/**
	 * Binding follows window focus: gaining focus binds, losing it unbinds.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) 
			bindChatService();
		else 
			unbindChatService();
	}

}
