package com.mirizo.winbei.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mirizo.winbei.imageviewzoom.ImageViewTouch;
import com.mirizo.winbei.network.AsyncHttpImageGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.util.FileCacheManager;
import com.mirizo.winbei.util.ImageMemoryCache;
import com.mirizo.winbei.widget.WBViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full screen viewer of a blog's images ("Images"), opened at "Url". Pages zoom; a tap closes it.
 * Images come from the memory cache, the file cache or the server, and are cached once loaded.
 */
public class ImageViewActivity extends Activity {

	static FileCacheManager fileCache;
	static ImageMemoryCache memoryCache;

	ImageViewHandler handler = new ImageViewHandler(this);
	List<String> imageUrls = new ArrayList<String>();
	WBViewPager viewPager;
	private final SparseArray<FrameLayout> pages = new SparseArray<FrameLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileCache = new FileCacheManager(this);
		memoryCache = new ImageMemoryCache(this);
		ArrayList<String> images = getIntent().getStringArrayListExtra("Images");
		if (images != null)
			imageUrls.addAll(images);
		viewPager = new WBViewPager(this);
		setContentView(viewPager);
		viewPager.setAdapter(new viewPagerAdapter(this));
		int current = imageUrls.indexOf(getIntent().getStringExtra("Url"));
		if (current > 0)
			viewPager.setCurrentItem(current);
	}

	ImageViewTouch getImageView(int position) {
		FrameLayout page = pages.get(position);
		return page != null ? (ImageViewTouch) page.getChildAt(0) : null;
	}

	void setLoading(int position, boolean loading) {
		FrameLayout page = pages.get(position);
		if (page != null)
			page.getChildAt(1).setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void loadImage(int position) {
		String url = imageUrls.get(position);
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap == null)
			bitmap = fileCache.getBitmap(url);
		if (bitmap != null) {
			getImageView(position).setImageBitmap(bitmap, null, -1.0F, 8.0F);
			return;
		}
		setLoading(position, true);
		RequestExecutor.getInstance().execute(
				new AsyncHttpImageGet(null, url, null, new ImageLoadCallback(this, position)));
	}

	class viewPagerAdapter extends PagerAdapter {
		final ImageViewActivity activity;

		viewPagerAdapter(ImageViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout page = new FrameLayout(activity);
			ImageViewTouch imageView = new ImageViewTouch(activity);
			imageView.setImageTapListener(new ImageTapExitListener(this));
			imageView.setOnTouchListener(new ViewPagerTouchListener(this));
			page.addView(imageView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			ProgressBar progress = new ProgressBar(activity);
			progress.setVisibility(View.GONE);
			page.addView(progress, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER));
			container.addView(page);
			pages.put(position, page);
			activity.loadImage(position);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			pages.remove(position);
		}
	}
}
