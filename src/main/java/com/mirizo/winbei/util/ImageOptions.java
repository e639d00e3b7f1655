/*
 * Thin accessors that give views the shared display and avatar options held by the WeiquanApp
 * instance, plus the loader's plain defaults for anything else.
 */
package com.mirizo.winbei.util;

import com.mirizo.winbei.WeiquanApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader options the application builds at start.
 */
public class ImageOptions {

    public static DisplayImageOptions getDisplayOptions() {
        return WeiquanApp.getInstance().getDisplayOptions();
    }

    public static DisplayImageOptions getAvatarOptions() {
        return WeiquanApp.getInstance().getAvatarOptions();
    }

    /** The image loader's own defaults. */
    public static DisplayImageOptions getDefaultOptions() {
        return DisplayImageOptions.createSimple();
    }
}
