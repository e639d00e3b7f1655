/*
 * Measures a file or a whole directory tree in bytes and converts the total to bytes, KB, MB or
 * GB, rounded to two decimals. getSize picks the file or directory path, directorySize recurses
 * through sub-folders adding fileSize for each plain file, and formatSize does the unit scaling.
 * Any exception during the walk is logged and the size is then reported as 0, since blockSize is
 * never assigned.
 */
package com.mirizo.winbei.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 此类为文件大小的工具类 
 *
 */
public class FileSizeUtils {

	/**
	 * 格式化单位
	 * 
	 * @param size
	 * @param format 格式 1:bytes 2:kb 3:mb 4:gb
	 * @return
	 */
	private static double formatSize(long size, int format){
		double result = 0;
		// The US symbols keep the decimal separator a dot, so Double.valueOf can parse the text
		// back on any device locale; e.g. 1536 bytes with format 2 gives 1.5, formatted "1.50",
		// parsed back to 1.5.
		DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		switch (format) {
		case 1:
			result = Double.valueOf(decimalFormat.format((double)size));
			break;
		case 2:
			result = Double.valueOf(decimalFormat.format((double)size / 1024));
			break;
		case 3:
			result = Double.valueOf(decimalFormat.format((double)size / (1024* 1024)));
			break;
		case 4:
			result = Double.valueOf(decimalFormat.format((double)size / (1024 * 1024
					* 1024)));
			break;
		// Any other format code returns 0.
		default:
			break;

		}
		return result;
	}
	
	/**
	 * 循环获取文件大小
	 * 
	 * @param path 文件的路径
	 * @param format 格式 1:bytes 2:kb 3:mb 4:gb
	 * @return
	 */
	public static double getSize(String path, int format){
		File file = new File(path);
		long blockSize = 0;
		try{
			if (file.isDirectory()){
				blockSize = directorySize(file);
			}else{
				blockSize = fileSize(file);
			}
		}catch (Exception e){
			e.printStackTrace();
			Log.e("获取文件大小","获取失败!");
		}
		
		return formatSize(blockSize, format);
	}
	
	/**
	 * 获取文件大小，文件不存在时创建空文件
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private static long fileSize(File file) throws IOException{
		long size = 0;
		if (file.exists()){
			FileInputStream is = null;
			is = new FileInputStream(file);
			try {
				size = is.available();
			} finally {
				is.close();
			}
		}else{
			file.createNewFile();
			Log.e("获取文件大小","文件不存在!");
		}
		return size;
	}
	
	/**
	 * 获取文件夹大小
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	private static long directorySize(File f) throws IOException{
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++){
			if (flist[i].isDirectory()){
				size = size + directorySize(flist[i]);
			}else{
				size = size + fileSize(flist[i]);
			}
		}
		return size;
	}

}
