/*
 * Callback that receives the folder picked in DirPopupWindow's list.
 */
package com.mirizo.winbei.widget;

import com.mirizo.winbei.object.ImageFloder;

public interface DirSelectListener {
	void onDirSelected(ImageFloder folder);
}
