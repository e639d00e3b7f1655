/*
 * Lets the user pick up to a set number of local images, or take one with the camera, and returns
 * their paths in the "SelectImages" extra. onCreate puts a "CAMERA" entry into imagePaths, then
 * runs ImageScanRunnable on a background thread behind a progress dialog. Any message to handler
 * closes the dialog and shows imagePaths in the grid. The folder button opens DirPopupWindow over
 * dirList, and onDirSelected swaps the grid to one folder's images. The submit button returns the
 * adapter's selection; a camera result returns a single file.
 */
package com.mirizo.winbei.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.ImageGridAdapter;
import com.mirizo.winbei.object.ImageFloder;
import com.mirizo.winbei.util.StorageUtils;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.widget.DirPopupWindow;
import com.mirizo.winbei.widget.DirSelectListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 本地图片浏览功能
 * 
 */
public class GalleryFragmentActivity extends BaseNoFragmentActivity implements
		TitleBarListener, DirSelectListener {

	private TitleBar titleBar;

	int dirIndex;

	ArrayList<String> imagePaths = new ArrayList<String>();

	HashSet<String> pathSet = new HashSet<String>();

	ArrayList<ImageFloder> dirList = new ArrayList<ImageFloder>();

	private GridView gridView;

	private ImageGridAdapter imageAdapter;

	private TextView totalCountText;

	private int screenHeight;

	TextView dirButton;

	DirPopupWindow dirPopup;

	ProgressDialog progressDialog;

	int currentDirIndex = 0;

	/**
	 * The most images that can be selected, passed to each adapter; read from the "SelectCount"
	 * extra, 9 when absent.
	 */
	private int selectCount = 9;

	File cameraFile;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_gallery;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBar = new TitleBar(this);
		// Slot 0 is back and slot 1 is submit, the positions onTitleBarClick switches on; slot 2
		// holds the title text.
		titleBar.addButton(0, 0,
				R.drawable.icon_actionbar_back);
		titleBar.addTextButton(2, 0, "图片");
		titleBar.addButton(1, 0,
				R.drawable.icon_submit);

		Intent intent = getIntent();
		selectCount = intent.getIntExtra("SelectCount", 9);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Sizes the folder popup at 70% of screen height, for example 1344 pixels on a 1920-pixel
		// screen.
		screenHeight = metric.heightPixels;

		// 添加拍照快捷入口
		imagePaths.add("CAMERA");

		// Views are looked up before the scan starts, because the handler's showImages uses
		// gridView and totalCountText.
		initViews();

		// 检测本地图片
		loadImages();

		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the file check decides: a path is returned when cameraFile is set and is an
		// existing file, and otherwise the activity stays open.
		switch (requestCode) {
		case 0:
			if (StorageUtils.isExternalStorageMounted()) {
				if (cameraFile != null && cameraFile.isFile()) {
					finishWithFile(cameraFile);
				}
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Finishes with RESULT_OK even when the file is missing, in which case the list is empty.
	 */
	private void finishWithFile(File f) {
		ArrayList<String> list = new ArrayList<String>();
		if (f != null && f.exists()) {
			list.add(f.getPath());
		}

		Intent intent = new Intent();
		intent.putStringArrayListExtra("SelectImages", list);
		GalleryFragmentActivity.this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Builds a new adapter on each call; the count leaves out the camera entry, so 13 entries show
	 * "12张".
	 */
	private void showImages(ArrayList<String> list) {
		imageAdapter = new ImageGridAdapter(GalleryFragmentActivity.this, list,
				selectCount, new CameraCheckListener(this));

		gridView.setAdapter(imageAdapter);
		totalCountText.setText((list.size() - 1) + "张");
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		dirButton = (TextView) findViewById(R.id.tv_choose_dir);
		totalCountText = (TextView) findViewById(R.id.tv_total_count);
	}

	private void bindListeners() {
		dirButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDirPopup();
			}
		});
	}

	/**
	 * Without mounted storage the scan never starts, imageAdapter stays null and submit returns an
	 * empty list.
	 */
	private void loadImages() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		progressDialog = ProgressDialog.show(this, null, "正在加载...");

		new Thread(new ImageScanRunnable(this)).start();
	}

	/**
	 * Created on the main thread, so messages are handled there; the message content is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();

			showImages(imagePaths);
		}
	};

	/**
	 * Builds a new popup on each tap; the folder button stays selected while the popup is shown
	 * and is cleared on dismiss.
	 */
	final void showDirPopup() {

		dirPopup = new DirPopupWindow(GalleryFragmentActivity.this,
				LayoutParams.MATCH_PARENT,
				(int) (screenHeight * 0.7),
				dirList, LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_dir, null));
		dirPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				dirButton.setSelected(false);
			}
		});
		dirPopup.setOnDirSelectListener(this);
		dirButton.setSelected(true);
		dirPopup.showAsDropDown(dirButton);

	}

	@Override
	public void onTitleBarClick(int position, int resid) {
		switch (position) {
		case 0:
			finish();
			break;
		case 1:
			ArrayList<String> images = imageAdapter != null ? imageAdapter
					.getSelectedImages() : new ArrayList<String>();
			Intent intent = new Intent();
			intent.putStringArrayListExtra("SelectImages", images);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDirSelected(ImageFloder folder) {
		ArrayList<String> images = new ArrayList<String>();
		// The "所有图片" entry shows the full scanned list itself; any other folder is listed from
		// disk.
		if ("所有图片".equals(folder.getDir())) {
			images = imagePaths;
		} else {
			// The suffix check is case-sensitive, so a file named a.JPG is left out.
			File file = new File(folder.getDir());
			List<String> paths = Arrays.asList(file.list(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".jpg") || filename.endsWith(".png")
							|| filename.endsWith(".jpeg")) {
						return true;
					}
					return false;
				}
			}));

			for (int i = 0, len = paths.size(); i < len; i++) {
				images.add(i, file.getAbsolutePath() + "/" + paths.get(i));
			}

			// Prepending "CAMERA" keeps each folder's grid in the same layout as the full list,
			// with the camera tile first.
			images.add(0, "CAMERA");
		}

		showImages(images);
		dirButton.setText(folder.getName());
		dirPopup.dismiss();
	}
}
