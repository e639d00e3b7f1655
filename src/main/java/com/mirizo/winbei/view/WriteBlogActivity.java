/*
 * Composes a new blog post or a forward of an existing one. onCreate reads the mode and the target
 * id from the intent, and onActivityResult adds picked image paths to uploadImages. The publish
 * button either sends the first pending file through uploadImageFiles with UploadQueueCallback, or
 * calls reloadData to post at once. The lists, handler, dialog and mode fields are
 * package-private, so the helper classes built with this activity can reach them.
 */
package com.mirizo.winbei.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.blog.ImageUploader;
import com.mirizo.winbei.blog.RequestJsonBuilder;
import com.mirizo.winbei.network.AsyncHttpPost;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.WriteBlogParamObject;
import com.mirizo.winbei.util.BitmapUtil;
import com.mirizo.winbei.util.FileUtil;
import com.mirizo.winbei.util.Md5Util;
import com.mirizo.winbei.util.YBProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Writes a new blog ("publishType" publish) or forwards one ("writeType" forward with
 * "blogID"). Picked images are uploaded one by one before the blog is posted; the result
 * carries BlogId.
 */
public class WriteBlogActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Upload endpoint for every picked image.
	 */
	private static final String UPLOAD_URL = "http://www.upload-host.example:2100/api/v1/images/upload";

	/**
	 * Null until the publish button is pressed with valid input.
	 */
	YBProgressDialog progressDialog = null;
	View publishButton;
	/**
	 * Id of the article being forwarded; also the key that incrementForwardCount looks up in
	 * BlogCache.
	 */
	String blogId;
	/**
	 * Only the value forward changes behaviour; any other value, including null, writes a new
	 * post.
	 */
	String writeType;
	Handler handler = new WriteBlogHandler(this);
	/** Local paths still to upload. */
	ArrayList<String> uploadImages = new ArrayList<String>();
	/** Urls of the uploaded images. */
	ArrayList<String> imagePaths = new ArrayList<String>();

	private EditText contentEdit;
	private LinearLayout imageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_blog);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Absent for a new post, leaving blogId null.
		blogId = getIntent().getStringExtra("blogID");
		writeType = getIntent().getStringExtra("writeType");
		// writeType wins; publishType is read only when writeType is missing.
		if (writeType == null)
			writeType = getIntent().getStringExtra("publishType");
		getActionBar().setTitle("forward".equals(writeType) ? R.string.forward_blog
				: R.string.publish_blog);

		contentEdit = (EditText) findViewById(R.id.write_blog_content);
		imageLayout = (LinearLayout) findViewById(R.id.write_blog_images);
		View picButton = findViewById(R.id.write_blog_pic);
		picButton.setOnClickListener(this);
		// A forward carries no images of its own.
		if ("forward".equals(writeType))
			picButton.setVisibility(View.GONE);
		publishButton = findViewById(R.id.write_blog_publish);
		publishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_blog_pic:
			// The gallery is item 0 and the camera item 1 of the list handed to ImagePickListener.
			new AlertDialog.Builder(this).setItems(new String[] { "从相册选择", "拍照" },
					new ImagePickListener(this)).setNegativeButton("取消", new DismissListener(this))
					.show();
			break;
		case R.id.write_blog_publish:
			// Empty text passes only for forwards, where reloadData fills in a fixed prefix.
			if (contentEdit.getText().length() == 0 && !"forward".equals(writeType)) {
				Toast.makeText(this, "正文内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			progressDialog = YBProgressDialog.createAndShow(this, "发表中...");
			// Pending files go through the upload chain first; otherwise the blog is posted at
			// once.
			if (uploadImages.size() > 0)
				uploadImageFiles();
			else
				reloadData();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow acts like the back key.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uploads the first pending image; UploadQueueCallback goes on with the next one.
	 */
	final void uploadImageFiles() {
		// Needs a pending path: get(0) throws on an empty list, which onClick prevents by checking
		// the size first.
		String path = uploadImages.get(0);
		File file = new File(path);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Upload metadata, all sent as strings: the uploader uid, image type 0, the byte size and
		// the file's MD5.
		params.add(new RequestParameter("reqbyuser", String.valueOf(getCurrentUser().getUid())));
		params.add(new RequestParameter("imagetype", "0"));
		params.add(new RequestParameter("sizeinbytes", String.valueOf(file.length())));
		params.add(new RequestParameter("md5", Md5Util.md5File(file)));
		params.add(new RequestParameter("_filePath", path));
		ImageUploader.upload(this, UPLOAD_URL, params, new UploadQueueCallback(this));
	}

	/**
	 * Posts the blog with the uploaded images.
	 */
	final void reloadData() {
		WriteBlogParamObject blog = new WriteBlogParamObject();
		String content = contentEdit.getText().toString();
		if (content.length() == 0)
			content = "转发：";
		blog.setContent(content);
		if ("forward".equals(writeType))
			blog.setForwardFromArticleId(blogId);
		if (imagePaths.size() > 0)
			blog.setImages(imagePaths);
		// The article path is built from the current user's uid.
		String url = String.format("http://api.service.example:2100/api/v1/users/%s/articles",
				getCurrentUser().getUid());
		AsyncHttpPost request = new AsyncHttpPost(null, url, null,
				RequestJsonBuilder.toWriteBlogJson(blog), new WriteBlogUploadCallback(this));
		RequestExecutor.getInstance().execute(request);
		// Also recorded in the inherited requests list.
		requests.add(request);
	}

	/**
	 * The cached count is a string, so it is parsed, incremented and written back: "4" becomes
	 * "5". Nothing happens when the cache is missing or lacks blogId.
	 */
	final void incrementForwardCount() {
		LinkedHashMap<String, BlogObject> blogs = BlogCache.getBlogs(this);
		if (blogs != null && blogs.containsKey(blogId)) {
			BlogObject blog = blogs.get(blogId);
			blog.setForwardCount(String.valueOf(Integer.valueOf(blog.getForwardCount()) + 1));
			BlogCache.updateBlog(this, blog);
		}
	}

	/**
	 * One thumbnail per picked image; a tap offers to remove it.
	 */
	final void refreshImageViews() {
		// Rebuilt from scratch, so it must be called again after any change to uploadImages.
		imageLayout.removeAllViews();
		// Square thumbnails a fifth of the screen width, e.g. 216 px on a screen 1080 px wide.
		int size = getResources().getDisplayMetrics().widthPixels / 5;
		for (String path : uploadImages) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(BitmapUtil.decodeFile(path, 100));
			// The path rides on the view, and the tapped view is what ImageDeleteListener
			// receives.
			imageView.setContentDescription(path);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(WriteBlogActivity.this)
							.setItems(new String[] { "删除" },
									new ImageDeleteListener(WriteBlogActivity.this, v))
							.setNegativeButton("取消", new DismissListener(WriteBlogActivity.this))
							.show();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = 5;
			imageLayout.addView(imageView, lp);
		}
	}

	/**
	 * Request 0 is the gallery (a content Uri), request 1 the camera (tempImage.jpg).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and captures add nothing.
		if (resultCode != RESULT_OK)
			return;
		String path = null;
		switch (requestCode) {
		case 0:
			// A result without a Uri leaves path null.
			if (data != null && data.getData() != null)
				path = FileUtil.getPathFromUri(this, data.getData());
			break;
		case 1:
			// Renamed to a timestamped name so that a later capture into tempImage.jpg does not
			// replace this one; if the rename fails the temp path is kept.
			File temp = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
			File photo = new File(Environment.getExternalStorageDirectory(), "tempImage_"
					+ System.currentTimeMillis() + ".jpg");
			path = (temp.renameTo(photo) ? photo : temp).getPath();
			break;
		}
		if (path != null) {
			uploadImages.add(path);
			refreshImageViews();
		}
	}
}
