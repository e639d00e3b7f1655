/*
 * Collects a first-time user's nickname and avatar and sends them to the user API. The avatar is
 * either one of eight default server images, picked in a grid that writes iconUrl, or a picked or
 * camera photo. That photo goes through onActivityResult to a 320-pixel square crop, and the
 * cropped bitmap is saved to a file whose path lands in localIconPath. Saving first checks the
 * name with the server through NameCheckHandler. saveUserInfo then uploads the local photo on a
 * thread when one exists, or else calls updateUserInfo directly; extractUploadedUrl reads the
 * uploaded address from an upload response.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.AvatarAdapter;
import com.mirizo.winbei.object.GalleryInfoObject;
import com.mirizo.winbei.object.UpdateUserInfo;
import com.mirizo.winbei.util.FileUtil;
import com.mirizo.winbei.util.HttpUtil;
import com.mirizo.winbei.util.ImageOptions;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.util.StorageUtils;
import com.mirizo.winbei.widget.CircleImageView;
import com.mirizo.winbei.widget.WBGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstUserInfoActivity extends BaseNoFragmentActivity implements
		OnClickListener {

	private WBGridView avatarGridView;
	CircleImageView avatarImageView;
	private Button saveButton;
	EditText nameEdit;

	ImageLoader imageLoader = ImageLoader.getInstance();
	private AvatarAdapter avatarAdapter;
	/**
	 * Reused as the loop variable while the defaults are built, so after onCreate it points at the
	 * last default item, not the selected one.
	 */
	private GalleryInfoObject currentAvatar;
	/**
	 * Holds one GalleryInfoObject per default file name, in array order, so a grid position equals
	 * an index into defaultAvatars.
	 */
	ArrayList<Object> avatarList;

	/**
	 * Each name is appended to the same images base path; index 0 is shown in the header and
	 * flagged selected in the grid at startup.
	 */
	private static String[] defaultAvatars = { "user_def_ico_01.jpg",
			"user_def_ico_02.jpg", "user_def_ico_03.jpg", "user_def_ico_04.jpg",
			"user_def_ico_05.jpg", "user_def_ico_06.jpg", "user_def_ico_07.jpg",
			"user_def_ico_08.jpg" };

	private String[] pickOptions = { "选择本地图片", "拍照" };

	/**
	 * Set only after a cropped photo is saved; while it is non-empty, saveUserInfo uploads it
	 * first instead of sending iconUrl as it stands.
	 */
	String localIconPath = null;
	/**
	 * The address updateUserInfo sends; it starts at the first default and is replaced on each
	 * grid tap.
	 */
	String iconUrl = null;

	@Override
	protected int getLayoutResId() {
		return R.layout.first_user_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		avatarImageView = (CircleImageView) findViewById(R.id.user_img);
		avatarImageView.setOnClickListener(this);

		avatarGridView = (WBGridView) findViewById(R.id.avatar_gridview);
		saveButton = (Button) findViewById(R.id.save_user_info);
		saveButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.user_name);

		avatarImageView.setOnClickListener(this);

		// 默认选中第一个头像
		iconUrl = "http://api.service.example:2100/Content/images/" + defaultAvatars[0];
		imageLoader.displayImage(iconUrl, avatarImageView,
				ImageOptions.getDefaultOptions());

		avatarGridView.setSelector(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		avatarGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				selectAvatar(position);
			}
		});

		// 创建默认的图标集合
		avatarList = new ArrayList<Object>();
		for (int i = 0; i < defaultAvatars.length; i++) {
			currentAvatar = new GalleryInfoObject();
			currentAvatar.setUrl("http://api.service.example:2100/Content/images/"
					+ defaultAvatars[i]);
			if (i == 0) {
				currentAvatar.setIsSelect(true);
			}
			avatarList.add(currentAvatar);
		}
		// 生成图标网格
		avatarAdapter = new AvatarAdapter(this, avatarList);
		avatarGridView.setAdapter(avatarAdapter);
	}

	/**
	 * Left empty, so the back key does nothing and the user cannot leave this screen that way.
	 */
	@Override
	public void onBackPressed() {
		// 不做任何操作
	}

	/**
	 * Flags exactly the tapped item, clears the rest and copies its address into iconUrl; position
	 * 3 gives an address ending in user_def_ico_04.jpg. localIconPath is not cleared, so a photo
	 * cropped earlier still takes precedence in saveUserInfo.
	 */
	private void selectAvatar(int position) {
		for (int i = 0; i < avatarList.size(); i++) {
			GalleryInfoObject avatar = (GalleryInfoObject) avatarList.get(i);
			if (i == position) {
				avatar.setIsSelect(true);
				// 保存选择对应的图标地址
				iconUrl = avatar.getUrl();
			} else {
				avatar.setIsSelect(false);
			}
		}
		avatarAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Code 0 crops the URI carried by the result intent, code 1 crops the fixed tempImage.jpg
		// at the external storage root, and code 2 is the crop that cropImage starts; a cancelled
		// result is ignored in every case.
		switch (requestCode) {
		case 0:
			if (resultCode != Activity.RESULT_CANCELED) {
				cropImage(intent.getData());
			}
			break;
		case 1:
			if (resultCode != Activity.RESULT_CANCELED) {
				// Without mounted storage the temp photo path can't be used, so only a toast is
				// shown and no crop starts.
				if (StorageUtils.isExternalStorageMounted()) {
					cropImage(Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "tempImage.jpg")));
				} else {
					Toast.makeText(FirstUserInfoActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			if (resultCode != Activity.RESULT_CANCELED) {
				if (intent != null) {
					saveCroppedBitmap(intent);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void cropImage(Uri uri) {
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}

		// Asks for a 1:1 crop scaled to 320 by 320 with return-data set, so the bitmap comes back
		// in the result extras under "data"; request code 2 sends it to saveCroppedBitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 2);
	}

	/**
	 * Shows the bitmap at once, writes it to a newly named image file and keeps that path for the
	 * upload; a result without extras changes nothing.
	 */
	private void saveCroppedBitmap(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			avatarImageView.setImageBitmap(photo);

			File avatarFile = FileUtil.getFile(this,
					FileUtil.newImageName());
			FileUtil.saveBitmap(avatarFile, photo);

			localIconPath = avatarFile.getPath();

		}
	}

	private void showPickDialog() {
		new AlertDialog.Builder(this)
				.setTitle("上传图片")
				.setItems(pickOptions, new AvatarPickerListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this))
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_img:
			showPickDialog();
			break;
		case R.id.save_user_info:

			// Trimmed first, so a name made only of spaces counts as empty and gets the field
			// error.
			String userName = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				nameEdit.setError("请输入昵称");
			} else {
				// 首先验证昵称是否存在
				checkNameExists(userName);
			}
			break;
		default:
			break;
		}
	}

	private void checkNameExists(String name) {
		// Sends target "1" with the name as value; the response goes to NameCheckHandler, which is
		// given this activity.
		RequestParams params = new RequestParams();
		params.add("target", "1");
		params.add("value", name);

		String url = "http://api.service.example:2100/api/v1/users/checkexist";
		HttpUtil.request(FirstUserInfoActivity.this,
				url, params, new NameCheckHandler(this));
	}

	/**
	 * Builds the endpoint from the current user's uid and sends the trimmed name and the current
	 * iconUrl as Jackson-serialized JSON, with no request params.
	 */
	final void updateUserInfo() {
		String url = String.format("http://api.service.example:2100/api/v1/users/%s",
				getCurrentUser().getUid());

		UpdateUserInfo updateUserInfo = new UpdateUserInfo(this);
		updateUserInfo.setName(nameEdit.getText().toString().trim());
		updateUserInfo.setIconUrl(iconUrl);

		HttpUtil.requestWithEntity(FirstUserInfoActivity.this, url, null,
				JsonSerializer.toJacksonJson(updateUserInfo), new UserInfoUpdateHandler(this));
	}

	Handler handler = new AvatarUploadHandler(this);

	/**
	 * The upload thread is given this activity; when there is no local photo, the update goes out
	 * straight away with iconUrl.
	 */
	final void saveUserInfo() {
		// 有本地头像时先上传头像
		if (!TextUtils.isEmpty(localIconPath)) {
			new FirstAvatarUploadThread(this).start();
		} else {
			updateUserInfo();
		}
	}

	/**
	 * Returns the "Url" string of a JSON response, for example "x" from {"Url":"x"}. It returns
	 * null for null input, a missing key or text that isn't valid JSON, and prints the stack trace
	 * in that last case.
	 */
	final String extractUploadedUrl(String responsePostResult) {
		// 从json中解析出上传的头像地址
		if (responsePostResult != null) {
			try {
				JSONObject result = new JSONObject(responsePostResult);
				if (result.has("Url")) {
					return result.optString("Url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
