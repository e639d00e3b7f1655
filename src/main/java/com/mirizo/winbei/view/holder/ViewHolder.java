/*
 * A plain container of public view references for one list row: texts, images, and layout groups
 * for reply, like, action, share and more. It has no behavior; whatever code fills it decides
 * which fields get set.
 */
package com.mirizo.winbei.view.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * local cached items
 * 
 */
public class ViewHolder {
	public TextView nameText;
	public TextView timeText;
	public TextView contentText;
	public ImageView iconImage;
	public ImageView badgeImage;
	public LinearLayout replyLayout;
	public LinearLayout likeLayout;
	public LinearLayout actionLayout;
	public LinearLayout shareLayout;
	public LinearLayout moreLayout;
	public RelativeLayout leftPanel;
	public RelativeLayout rightPanel;
	public TextView replyCountText;
	public TextView likeCountText;
	public TextView actionText;
	public TextView likeText;
	public TextView moreText;
	public ImageView arrowImage;
}
