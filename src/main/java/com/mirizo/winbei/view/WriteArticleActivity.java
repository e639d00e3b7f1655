/*
 * Runs the compose screen for posting an article, forwarding one or commenting on one, with
 * emoticons, up to three images, @-mentioned users and stock tags. Picked users and stocks are
 * inserted as formatted text at the cursor and remembered in name-keyed maps, which AdManager uses
 * to rewrite the text just before sending. Submitting with pending images uploads them one at a
 * time, collecting each returned URL in imageUrls, which submitArticle attaches; without images
 * the article is posted at once. The emoticon button's selected state always means the panel is
 * hidden, and the button, a tap on the content field and back all keep the two in step.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.emoji.EmojiData;
import com.mirizo.winbei.emoji.FaceGridView;
import com.mirizo.winbei.util.AdManager;
import com.mirizo.winbei.util.BitmapUtil;
import com.mirizo.winbei.util.FileUtil;
import com.mirizo.winbei.util.HttpUtil;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CommentArticleObject;
import com.mirizo.winbei.object.HSStockObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.WriteArticleObject;
import com.mirizo.winbei.widget.SmallDialog;
import com.mirizo.winbei.widget.SpanEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and title-bar listener, so every button is routed through the
 * switches in onClick and onTitleBarClick.
 */
public class WriteArticleActivity extends BaseNoFragmentActivity implements
		View.OnClickListener, TitleBarListener {

	private TitleBar titleBar;

	protected SpanEditText contentEditText;
	ImageButton emoticonButton; // 表情按钮
	FaceGridView emoticonGridView;
	/**
	 * Filled from EmojiData.faceNames when the emoticon panel is set up.
	 */
	String[] emojiNames;
	protected ImageButton pictureButton;
	private ImageButton atButton, stockButton;

	private LinearLayout imageLayout;

	// upload data
	ArrayList<String> uploadImages = new ArrayList<String>();
	/**
	 * Server URLs returned for uploaded images, in upload order; submitArticle sends them only
	 * when the list is non-empty.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	/**
	 * Only the value 1 is checked: an empty text submitted without images is replaced by a forward
	 * prefix instead of being dropped.
	 */
	int writeType;
	/**
	 * Used as the forward source in submitArticle, the target of submitComment and the key for the
	 * cached article counts; it is 0 when the extra is absent.
	 */
	int articleId;

	/**
	 * Receives message 3 with the raw body for a failed upload and message 4 once every image has
	 * uploaded.
	 */
	public ArticleHandler handler = null;
	SmallDialog loadingDialog = null;

	/**
	 * Display name to uid for each mentioned user; a repeated name overwrites its uid, and
	 * insertion order is kept.
	 */
	private LinkedHashMap<String, Integer> atUsers = new LinkedHashMap<String, Integer>();
	/**
	 * Stock name to product code, used like atUsers when rewriting the text for sending.
	 */
	private LinkedHashMap<String, String> stockCodes = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		writeType = getIntent().getIntExtra("writeType", 0);
		articleId = getIntent().getIntExtra("articleId", 0);
		this.handler = new ArticleHandler(this);
		initViews();
		initEmoticonPanel();

		loadingDialog = new SmallDialog(this, "请稍后...");
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the pending paths saved in onSaveInstanceState and redraws the thumbnails
		// from them.
		uploadImages = savedInstanceState.getStringArrayList("mUploadImage");
		refreshImageList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("mUploadImage", uploadImages);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.write_article;
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		// Button ids 0 and 1 are the ones onTitleBarClick handles: back and submit.
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		titleBar.addButton(1, 0, R.drawable.icon_submit);
		// An override of getPublishTitle that returns an empty string leaves out the text button.
		if (!TextUtils.isEmpty(getPublishTitle())) {
			titleBar.addTextButton(2, 0, getPublishTitle());
		}
	}

	/** 定义View */
	private void initViews() {
		contentEditText = (SpanEditText) findViewById(R.id.content);
		// Caps the input at the length held in the integer resource.
		contentEditText.setInputFilter(getResources().getInteger(R.integer.write_article_len));
		contentEditText.setOnClickListener(this);
		contentEditText.setHint(R.string.write_article_max_len);
		pictureButton = (ImageButton) findViewById(R.id.btn_pic);
		pictureButton.setOnClickListener(this);
		emoticonButton = (ImageButton) findViewById(R.id.emoticon);
		emoticonButton.setOnClickListener(this);

		atButton = (ImageButton) findViewById(R.id.btn_at);
		atButton.setOnClickListener(this);

		stockButton = (ImageButton) findViewById(R.id.btn_stock);
		stockButton.setOnClickListener(this);

		imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
	}

	/** 初始化表情面板 */
	private void initEmoticonPanel() {
		emoticonGridView = (FaceGridView) findViewById(R.id.emoticon_gridview);
		emojiNames = EmojiData.faceNames;
		emoticonGridView.setOnFaceGridViewItemClick(new FaceItemClickListener(this));
		emoticonGridView.loadPages();
		// The button starts unselected, so this first toggle hides the panel, marks the button
		// selected and asks for the keyboard.
		toggleEmoticonPanel();
	}

	final void refreshImageList() {
		imageLayout.removeAllViews();
		int sWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		TableLayout tableLayout = new TableLayout(this);
		// This is the ceiling of size / 4: for 5 paths, 5 / 4 = 1 plus 1 for the remainder gives 2
		// rows; 0 paths give no rows and an empty table.
		int rowCount = uploadImages.size() / 4
				+ (((uploadImages.size() % 4) > 0) ? 1 : 0);
		for (int i = 0; i < rowCount; i++) {
			TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 5;
			TableRow tableRow = new TableRow(this);

			// Stops early on the last row, so 5 paths give 4 cells and then 1.
			for (int j = 0; j < 4 && (i * 4 + j) < uploadImages.size(); j++) {
				Bitmap bitmap = BitmapUtil.decodeFile(uploadImages.get(i * 4 + j), 100);
				// A path that cannot be decoded gets no cell, so the rest of that row moves left.
				if (null == bitmap) {
					continue;
				}
				// Square cells a fifth of the screen width: at 1080 pixels each is 216 by 216.
				TableRow.LayoutParams lp = new TableRow.LayoutParams(sWidth / 5, sWidth / 5);
				lp.leftMargin = 5;
				ImageView imageView = new ImageView(this);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
				// The tag carries the local path, so the shared ImageClickListener can tell which
				// image was tapped.
				imageView.setTag(uploadImages.get(i * 4 + j));
				imageView.setOnClickListener(new ImageClickListener(WriteArticleActivity.this));

				tableRow.addView(imageView, lp);
			}
			tableLayout.addView(tableRow, layoutParams);
		}
		imageLayout.addView(tableLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void toggleEmoticonPanel() {
		// Selected means the panel is hidden, so this branch opens it and swaps the keyboard out.
		if (emoticonButton.isSelected()) {
			emoticonGridView.setVisibility(View.VISIBLE);
			emoticonButton.setSelected(false);
			hideKeyboard();
		} else {
			emoticonGridView.setVisibility(View.GONE);
			emoticonButton.setSelected(true);
			showKeyboard();
		}
	}

	private void hideKeyboard() {
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard() {
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			inputManager.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	protected String getPublishTitle() {
		return getResources().getString(R.string.publish_blog);
	}

	/**
	 * With pending images the upload runs first, whatever the text; only the no-image path checks
	 * the content here.
	 */
	protected void onSubmit() {
		String content = contentEditText.getText().toString().trim();
		if (uploadImages.size() > 0) {
			this.startImageUpload();
		} else {
			// A forward with empty text gets a fixed prefix, written into the field because
			// submitArticle reads the field and not this local.
			if (TextUtils.isEmpty(content) && writeType == 1) {
				content = "转发：";
				contentEditText.setText(content);
			}

			if (!TextUtils.isEmpty(content)) {
				this.submitArticle();
			}
		}
	}

	protected void submitComment() {
		String content = contentEditText.getText().toString();
		if (content != null && content.length() > 0) {

			// Mentions are rewritten first and stocks second, each using the names collected
			// through onActivityResult.
			content = AdManager.getInstance().replaceAtUsers(content.toString(), atUsers).toString();
			content = AdManager.getInstance().replaceStocks(content.toString(), stockCodes).toString();

			loadingDialog.show();
			// The comment endpoint takes the article id and the current user's uid, and the same
			// uid is sent as the author.
			String url = String.format("http://api.service.example:2100/api/v1/articles/%s/comments/reqbyuser/%s", articleId, getCurrentUser().getUid());
			CommentArticleObject articleObject = new CommentArticleObject();
			articleObject.setAuthor(String.valueOf(getCurrentUser().getUid()));
			articleObject.setContent(content);
			articleObject.setClientInfoObject(getWeiquanApp().getClientInfo());
			HttpUtil.post(WriteArticleActivity.this, url, null, JsonSerializer.toJacksonJson(articleObject), new CommentCallback(this));
		} else {
			Toast.makeText(this, "请输入您要评论的内容！", Toast.LENGTH_SHORT).show();
		}
	}

	final void incrementForwardCount() {
		// Does nothing when the article is not cached; otherwise it bumps the count and writes the
		// object back under the same type and id.
		Object object = ArticleCache.load(WriteArticleActivity.this, 1, articleId);
		if (object != null) {
			ArticleObject articleObject = (ArticleObject) object;
			articleObject.setForwardCount(articleObject.getForwardCount() + 1);
			ArticleCache.saveArticle(WriteArticleActivity.this, 1, articleObject);
		}
	}

	final void incrementCommentsCount() {
		Object object = ArticleCache.load(WriteArticleActivity.this, 1, articleId);
		if (object != null) {
			ArticleObject articleObject = (ArticleObject) object;
			articleObject.setCommentsCount(articleObject.getCommentsCount() + 1);
			ArticleCache.saveArticle(WriteArticleActivity.this, 1, articleObject);
		}
	}

	final void submitArticle() {
		String content = contentEditText.getText().toString();
		if (content != null && content.length() > 0) {
			content = AdManager.getInstance().replaceAtUsers(content.toString(), atUsers).toString();
			content = AdManager.getInstance().replaceStocks(content, stockCodes).toString();
			
			loadingDialog.show();
			// The local image folder is emptied before the post is sent, whether or not images
			// were uploaded.
			String imgPath = FileUtil.getImageDir(this);
			FileUtil.clearDir(imgPath);
			String url = String.format("http://api.service.example:2100/api/v1/users/%s/articles", getCurrentUser().getUid());
			WriteArticleObject articleObject = new WriteArticleObject();
			articleObject.setContent(content);
			// For a plain post this is whatever articleId holds, 0 when no extra was passed.
			articleObject.setForwardFromArticleId(articleId);
			if (imageUrls != null && imageUrls.size() > 0) {
				articleObject.setImages(imageUrls);
			}
			articleObject.setClientInfoObject(getWeiquanApp().getClientInfo());
			HttpUtil.post(WriteArticleActivity.this, url, null, JsonSerializer.toJacksonJson(articleObject), new PublishCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match onClick: 0 for a user, 1 for gallery images, 2 for a stock.
		switch (requestCode) {
		case 1:
			if (data != null) {
				ArrayList<String> sdImages = data.getStringArrayListExtra("SelectImages");
				// New paths are appended after any already pending, and the grid is rebuilt from
				// the whole list.
				uploadImages.addAll(sdImages);
				refreshImageList();
			}
			break;
		case 0:
			if (data != null) {
				Serializable object = data.getSerializableExtra("UserSimple");
				if (object instanceof UserSimple) {
					UserSimple userSimple = (UserSimple) object;
					atUsers.put(userSimple.getName(), userSimple.getUid());

					int startIndex = this.contentEditText.getSelectionStart();
					String at = AdManager.getInstance().formatAtUser(userSimple.getName());
					// The formatted mention goes in at the cursor, and the cursor is then moved to
					// just after it.
					this.contentEditText.getText().insert(startIndex, at);

					startIndex += at.length();
					// The bounds check keeps setSelection from being given an index past the end
					// of the text.
					if (startIndex <= this.contentEditText.getText().length()) {
						this.contentEditText.setSelection(startIndex);
					}
				}
			}

			break;

		case 2:
			if (data != null) {
				Serializable object = data.getSerializableExtra("HSStockObject");
				if (object instanceof HSStockObject) {
					HSStockObject hsStockObject = (HSStockObject) object;

					stockCodes.put(hsStockObject.getProdName(), hsStockObject.getProdCode());

					int startIndex = this.contentEditText.getSelectionStart();
					String at = AdManager.getInstance().formatStock(hsStockObject.getProdName(), hsStockObject.getProdCode());
					this.contentEditText.getText().insert(startIndex, at);

					startIndex += at.length();
					if (startIndex <= this.contentEditText.getText().length()) {
						this.contentEditText.setSelection(startIndex);
					}
				}
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// An unselected button means the panel is open, so back first only closes the panel; a
		// second back leaves the screen.
		if (!emoticonButton.isSelected()) {
			emoticonGridView.setVisibility(View.GONE);
			emoticonButton.setSelected(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.emoticon:
			toggleEmoticonPanel();
			break;
		case R.id.content:
			emoticonGridView.setVisibility(View.GONE);
			emoticonButton.setSelected(true);
			break;
		case R.id.btn_submit:
			this.onSubmit();
			break;
		case R.id.btn_pic:
			// The gallery is asked only for the slots left: with 1 image pending, SelectCount is
			// 2.
			if (uploadImages.size() >= 3) {
				Toast.makeText(WriteArticleActivity.this, "只支持最多3张图片上传!", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(WriteArticleActivity.this, GalleryFragmentActivity.class);
				intent.putExtra("SelectCount", 3 - uploadImages.size());
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.btn_at:
			startActivityForResult(new Intent(this, UserSelectActivity.class), 0);
			break;
		case R.id.btn_stock:
			startActivityForResult(new Intent(this, StockSelectActivity.class), 2);
			break;
		}
	}

	@Override
	public void onTitleBarClick(int which, int action) {
		// Only ids 0 and 1 are acted on; other button ids fall through with no effect.
		switch (which) {
		case 0:
			onBackPressed();
			break;

		case 1:
			onSubmit();
			break;
		}
	}

	private void startImageUpload() {
		// Each call starts one UploadThread; handleUploadResult calls this again while paths
		// remain, so the uploads run one after another.
		if (uploadImages.size() > 0) {
			loadingDialog.show();
			new UploadThread(this).start();
		}
	}

	// Handles one upload response; continues with the next image or notifies the handler
	final void handleUploadResult(String result) {
		// Images upload one at a time. A response with "Url" always pops the head of uploadImages,
		// so it is taken to belong to the first pending path. The URL is collected and the next
		// upload starts. When none remain, message 4 goes to the handler. A null result sends no
		// message; unparsable JSON is passed with message 3.
		if (result != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.has("Url")) {
					String imageUrl = jsonObject.optString("Url");
					this.uploadImages.remove(0);
					// The URL is stored before the size check, so the last image's URL is already
					// in the list when message 4 goes out.
					this.imageUrls.add(imageUrl);
					if (this.uploadImages.size() > 0) {
						startImageUpload();
					} else {
						this.handler.obtainMessage(4).sendToTarget();
					}
				} else {
					this.handler.obtainMessage(3, result).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.handler.obtainMessage(3, result).sendToTarget();
			}
		}
	}
}
