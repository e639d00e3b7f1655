/*
 * Opens ImageViewActivity for a tapped grid image. It passes the URL from the view's content
 * description, set by BitmapHelper.addImageGrid, under "Url", and a copy of the whole image list
 * under "Images".
 */
package com.mirizo.winbei.util;

import android.content.Intent;
import android.view.View;

import com.mirizo.winbei.view.ImageViewActivity;

import java.util.ArrayList;
import java.util.List;

class ImageClickListener implements View.OnClickListener
{
	private final List<String> images;
	ImageClickListener(List<String> images){
		this.images = images;
	}
    @Override
    public void onClick(View v) {
        String url = v.getContentDescription().toString();
        // Copied into an ArrayList because putStringArrayListExtra requires that type, while the
        // stored list may be any List.
        final ArrayList<String> currImages = new ArrayList<String>();
        currImages.addAll(images);
        if (url != null){
            final Intent imagePostActivity = new Intent(v.getContext(), ImageViewActivity.class);
            imagePostActivity.putExtra("Url", url);
            imagePostActivity.putStringArrayListExtra("Images",currImages);
            // NEW_TASK allows the launch when the view's context is not an Activity.
            imagePostActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(imagePostActivity);
        }

    }
}
