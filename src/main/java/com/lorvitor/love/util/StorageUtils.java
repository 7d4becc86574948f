/*
 * Resolves cache and files directories, preferring external storage and falling back to internal
 * storage when external is unavailable or not wanted, and builds unique temp-file paths inside
 * them.
 */
package com.lorvitor.love.util;

import android.content.Context;

import com.lorvitor.love.client.LoveApplication;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class StorageUtils {
	public static final String imageDir = "image";
	public static final String fileDir = "file";
	private static final Random random = new Random();

	public static File getCacheDir(String path) {
		return getCacheDir(path, true);
	}

	public static File getCacheDir(String path, boolean checkExternal) {
		File dir = null;
		if (checkExternal) {
			dir = LoveApplication.application.getExternalCacheDir();
		}
		if (dir == null) {
			dir = LoveApplication.application.getCacheDir();
		}
		File target;
		if (path == null) {
			target = dir;
		} else {
			target = new File(dir, path);
		}
		if (!target.exists()) {
			target.mkdirs();
			// .nomedia in the cache root hides cached files from the media scanner
			try {
				new File(dir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Logger.warn("StorageUtils", "创建.nomedia文件失败", e);
			}
		}
		return target;
	}

	public static File newTempFile(String path, String ext) {
		return newTempFile(path, ext, true);
	}

	public static File newTempFile(String path, String ext, boolean checkExternal) {
		// The name is the current millis followed by a random int, which may be negative: millis
		// 1000 and random -7 give "1000-7", plus ".jpg" when ext is "jpg". Only the path is
		// returned; no file is created.
		String name = "" + System.currentTimeMillis() + random.nextInt();
		if (ext != null) {
			name += "." + ext;
		}
		// Here the flag picks the files directory when true and the cache directory when false;
		// both still try external storage first.
		File dir = checkExternal ? getFilesDir(path) : getCacheDir(path);
		return new File(dir, name);
	}

	public static File getFilesDir(String path) {
		return getFilesDir(path, true);
	}

	public static File getFilesDir(String path, boolean checkExternal) {
		File dir = null;
		if (checkExternal) {
			dir = LoveApplication.application.getExternalFilesDir(path);
		}
		if (dir == null) {
			// getDir creates an "app_"-prefixed directory in the app's private data when external
			// storage gives no directory.
			dir = LoveApplication.application.getDir(path, Context.MODE_PRIVATE);
		}
		return dir;
	}
}
