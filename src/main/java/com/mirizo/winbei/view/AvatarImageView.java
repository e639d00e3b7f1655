/*
 * Shows a user's avatar with their name and lets the image be saved to external storage. onCreate
 * reads the user from the "UserSimple" extra. initViews fills in the name and save button, and
 * loadAvatar asks ImageLoader for the icon URL with an AvatarLoadingListener built with this
 * activity. saveImage writes the bitmap field to a file named from the URL and reports the outcome
 * in a toast.
 */
package com.mirizo.winbei.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.FileUtil;
import com.mirizo.winbei.util.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AvatarImageView extends BaseNoFragmentActivity implements View.OnClickListener {

	ImageView imageView;
	private TextView nameView;
	private TextView saveButton;
	private UserSimple user;
	Bitmap bitmap;

	@Override
	protected int getLayoutResId() {
		return R.layout.avatar_imageview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is cast directly, and initViews reads the name at once, so a user must be
		// supplied.
		user = (UserSimple) getIntent().getSerializableExtra("UserSimple");
		initViews();
		loadAvatar();
	}

	private void initViews() {
		// 10 dp converted to pixels becomes the save button's top and bottom padding.
		int padding = com.mirizo.winbei.util.NetworkUtil.dpToPx(this, 10.0F);
		imageView = (ImageView) findViewById(R.id.caImage);
		nameView = (TextView) findViewById(R.id.changePicture);
		nameView.setVisibility(View.VISIBLE);
		nameView.setText(user.getName());
		saveButton = (TextView) findViewById(R.id.caIvSave);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
		saveButton.setBackgroundResource(R.drawable.roundcorner_bg_single_selector);
		saveButton.setText("保存");
		saveButton.setPadding(saveButton.getPaddingLeft(), padding, saveButton.getPaddingRight(), padding);
	}

	private void loadAvatar() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// No load is started without a user.
		if (user != null) {
			imageLoader.loadImage(user.getIconUrl(), getWeiquanApp().getAvatarOptions(),new AvatarLoadingListener(this));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void saveImage() {
		if (StorageUtils.isExternalStorageMounted()) {
			String url = user.getIconUrl();
			// The file name runs from the last "/" up to the last "." after it (or to the end)
			// and keeps the slash. For example, ".../icons/face.jpg" gives "/face".
			String name = url.substring(url.lastIndexOf("/"), url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length());
			name = FileUtil.getImageFileName(name);
			String path = FileUtil.saveBitmap(name, bitmap);
			// A null path means the write failed.
			if (path == null)
				Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "图片已保存（Winbei > Image）", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(this, "未找到存储卡，无法存储图片！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// Only the save button is handled.
		switch (v.getId()) {
		case R.id.caIvSave:
			saveImage();
			break;
		}
	}

}
