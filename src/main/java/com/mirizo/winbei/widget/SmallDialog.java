/*
 * Shows a short message in a dialog with no title bar that closes when touched outside, its window
 * placed by a vertical margin (0.3 by default). The window is set up before the content layout is
 * inflated, because Android rejects a window feature request made after content has been set.
 */
package com.mirizo.winbei.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;

public class SmallDialog extends Dialog {

	private View contentView;
	private TextView contentText;
	
	public SmallDialog(Context context, String message) {
		this(context, message, 0.3f);
	}
	
	public SmallDialog(Context context, String message, float verticalMargin) {
		super(context, R.style.myDialog);
		setVerticalMargin(verticalMargin);
		initContent(context, R.layout.small_dailog, message);
	}
	
	private void setupWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
	}
	
	private void setVerticalMargin(float verticalMargin) {
		setupWindow();
		// A margin of 0 leaves the window attributes as the dialog style made them.
		if (verticalMargin != 0) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.verticalMargin = verticalMargin;
			getWindow().setAttributes(params);
		}
	}
	
	private void initContent(Context context, int layoutId, String message) {
		contentView = (LinearLayout) View.inflate(context, layoutId, null);
		
		setContentView(contentView);
		
		contentText = (TextView) contentView.findViewById(R.id.dialog_content);
		contentText.setText(message);
	}
}
