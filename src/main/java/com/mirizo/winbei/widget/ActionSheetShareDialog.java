/*
 * Builder-style wrapper around a bottom-aligned Dialog whose views are built in code. builder()
 * must be called first, because it creates the dialog and title view that setTitle, setCancelable
 * and the other setters use. setColumnCount must then create enough rows before addItem names one,
 * and show comes last. Each setter returns this so the calls can be chained.
 */
package com.mirizo.winbei.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of share targets and actions. Items go into numbered groups, one row each; a
 * tap closes the sheet and calls the item's listener with the item's id.
 */
public class ActionSheetShareDialog {

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private TextView titleView;
	private LinearLayout groupsLayout;
	/**
	 * Rows in index order; addItem's group argument indexes this list.
	 */
	private List<LinearLayout> groups = new ArrayList<LinearLayout>();

	public ActionSheetShareDialog(Context context) {
		this.context = context;
	}

	public ActionSheetShareDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, 20, 0, 20);
		// Hidden until setTitle gives it text.
		titleView.setVisibility(View.GONE);
		root.addView(titleView);
		groupsLayout = new LinearLayout(context);
		groupsLayout.setOrientation(LinearLayout.VERTICAL);
		// Rows added by setColumnCount sit between the title and the cancel button.
		root.addView(groupsLayout);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(0, 24, 0, 24);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the sheet; no item listener is called.
				dialog.dismiss();
			}
		});
		root.addView(cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// Bottom gravity and full width make the dialog a sheet along the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetShareDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetShareDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetShareDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * The number of rows; items name their row by index.
	 */
	public ActionSheetShareDialog setColumnCount(int count) {
		// Starts at the current row count, so calls only ever add rows: setColumnCount(3) after
		// setColumnCount(2) adds one row, and a smaller count changes nothing.
		for (int i = groups.size(); i < count; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Each row scrolls sideways, so any number of items fits in it.
			HorizontalScrollView scroll = new HorizontalScrollView(context);
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.addView(row);
			groupsLayout.addView(scroll);
			groups.add(row);
		}
		return this;
	}

	public ActionSheetShareDialog addItem(int group, String label, int iconResId, final int which,
			final OnSheetItemClickListener listener) {
		TextView item = new TextView(context);
		item.setText(label);
		item.setGravity(Gravity.CENTER);
		item.setPadding(20, 16, 20, 16);
		// The icon is drawn above the label; a resource id of 0 means no icon.
		item.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes before the listener runs, and a null listener only closes it.
				dialog.dismiss();
				if (listener != null)
					listener.onClick(which);
			}
		});
		// group must be below the row count from setColumnCount, otherwise get throws
		// IndexOutOfBoundsException.
		groups.get(group).addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
