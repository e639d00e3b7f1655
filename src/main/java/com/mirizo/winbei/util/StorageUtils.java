/*
 * Chooses where the app keeps files and cache: the external app directories when external storage
 * is mounted and available, otherwise internal storage. getBlogFilePath builds per-owner data file
 * paths on top of the files directory from a type code, and getAvailableSizeMb reports free
 * external space.
 */
package com.mirizo.winbei.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 此类用于对存储进行封装
 * 
 *
 */
public class StorageUtils {

	
	/**
	 * Sub-folder name under the cache directory that ImageFileUtils uses for upload images.
	 */
	public static final String UPLOAD_IMAGES_CACHE_DIR = "uploadImageCache";
	public static final String LIST = "blogLIst";
	public static final String DETAIL = "blogDetail";
	public static final String COMMENT = "blogComment";
	
	/**
	 * 文件存放存储区域
	 * 
	 * @param context
	 * @return
	 */
	public static String getFilesDirPath(Context context){
		String path; 
		File file = context.getExternalFilesDir(null);
		// getExternalFilesDir can return null, so both conditions must hold before the external
		// path is used.
		if (isExternalStorageMounted() && file != null ){
			path = context.getExternalFilesDir(null).toString();
		}else{
			path = context.getFilesDir().toString();
		}
		return path;
	}

	/**
	 * 缓存文件存放存储区域
	 * 
	 * @param context
	 * @return
	 */
	public static String getCacheDirPath(Context context){
		String path;
		File file = context.getExternalCacheDir();
		if (isExternalStorageMounted() && file != null ){
			path = context.getExternalCacheDir().toString();
		}else{
			path = context.getCacheDir().toString();
		}
		return path;
	}


	/**
	 * 获取存放blog数据文件名称
	 * @param context
	 * @param type blog的数据类型 0:列表 1:详情 2:评论
	 * @param blogOwnerId 博客用户id
	 * @return
	 */
	public static String getBlogFilePath(Context context, int type, String blogOwnerId) {
		String blogFilePath = null;
		// 存放的是博客列表
		if (0 == type) {
			// E.g. type 0 with owner 42 gives the files directory followed by /42/blogLIst.dat;
			// the owner folder itself is not created here.
			blogFilePath = new StringBuilder(StorageUtils.getFilesDirPath(context))
					.append("/").append(blogOwnerId).append("/").append(
							StorageUtils.LIST).append(".dat").toString();
		} else if (1 == type) {
			blogFilePath = new StringBuilder(StorageUtils.getFilesDirPath(context))
					.append("/").append(blogOwnerId).append("/").append(
							StorageUtils.DETAIL).append(".dat").toString();
		} else if (2 == type) { //评论
			blogFilePath = new StringBuilder(StorageUtils.getFilesDirPath(context))
					.append("/").append(blogOwnerId).append("/").append(
							StorageUtils.COMMENT).append(".dat").toString();
		}
		// Type codes other than 0, 1 or 2 return null.
		return blogFilePath;
	}

	/**
	 * 判断外部存储区(sdcard)是否存在
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡可用容量大小(MB)，除去被占用的空间
	 * 
	 * @return
	 */
	public static int getAvailableSizeMb() {
		
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		@SuppressWarnings("deprecation")
		int availableCount = fs.getAvailableBlocks();
		@SuppressWarnings("deprecation")
		int availableSize = fs.getBlockSize();
		// Multiplying as doubles avoids int overflow; e.g. 1,000,000 free 4096-byte blocks give
		// 3906.25, truncated to 3906 MB.
		double availableMb = (double)availableCount * (double)availableSize / (1024 * 1024);
		return (int)availableMb;
	}
	

}
