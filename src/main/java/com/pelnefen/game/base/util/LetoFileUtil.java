/*
 * Reads and writes small UTF-8 text files under a "temp" folder in the app's private files
 * directory. That folder holds per-user subfolders named by the current user id and a game-info
 * subfolder, while the app id file lives in a folder supplied by StorageUtil. Each save method
 * first resolves its directory and returns silently if that directory is null, then writes through
 * FileUtil. Load methods return an empty string when there is no directory. Directories are
 * created on demand when they are looked up.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ledong.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginManager;

import java.io.File;

@Keep
public class LetoFileUtil {

	public static final String CACHE_ROOT = "temp";
	public static final String CACHE_APP_ID = "channel_id";
	public static final String CACHE_GAME_INFO = "game_info";
	public static final String DEFAULT_USER_INFO = "DEFAULT_USER_INFO";
	/**
	 * With a null context or no cache directory, nothing is written and no error is reported.
	 */
	public static void saveJson(Context context, String json, String filename) {
		if (context == null) return;
		File dir = getLetoCacheDir(context);
		if (dir == null) return;
		File file = new File(dir, filename);
		FileUtil.write(file, json, "utf-8");
	}

	public static void saveJson(String json, File file) {
		FileUtil.write(file, json, "utf-8");
	}
	
	public static void saveString(Context context, String str, String filename) {
		if (context == null) return;
		File dir = getLetoCacheDir(context);
		if (dir == null) return;
		File file = new File(dir, filename);
		FileUtil.write(file, str, "utf-8");
	}
	
	/**
	 * No separate context check is needed here, because getLetoCacheDir returns null for a null
	 * context; the value is stored as decimal text, so 42 becomes "42".
	 */
	public static void saveInt(Context context, int val, String filename) {
		File dir = getLetoCacheDir(context);
		if (dir == null) return;
		File file = new File(dir, filename);
		FileUtil.write(file, String.valueOf(val), "utf-8");
	}
	
	public static void saveIntForCurrentUser(Context context, int val, String filename) {
		File dir = getCurrentUserCacheDir(context);
		if (dir == null) return;
		File file = new File(dir, filename);
		FileUtil.write(file, String.valueOf(val), "utf-8");
	}
	
	public static void saveLongForCurrentUser(Context context, long val, String filename) {
		File dir = getCurrentUserCacheDir(context);
		if (dir == null) return;
		File file = new File(dir, filename);
		FileUtil.write(file, String.valueOf(val), "utf-8");
	}
	
	public static void saveJsonForCurrentUser(Context context, String json, String filename) {
		File dir = getCurrentUserCacheDir(context);
		if (dir == null) return;
		File file = new File(dir, filename);
		// Unlike the other save methods, this one checks the boolean result of the write and logs
		// a failure.
		boolean success = FileUtil.write(file, json, "utf-8", false);
		if (!success) {
			LetoTrace.d("Page", "save json fail for current user. ----fileName = " + filename);
		}
	}
	
	public static boolean hasCacheFile(Context context, String name) {
		// Any exception while resolving the path is treated as the file being absent.
		try {
			File dir = getLetoCacheDir(context);
			if (dir == null) return false;
			File f = new File(dir, name);
			return f.exists();
		} catch (Exception e) {
		}
		return false;
	}
	
	public static String loadStringFromFile(Context context, String filename) {
		File dir = getLetoCacheDir(context);
		// An empty string comes back only when the directory cannot be resolved; otherwise the
		// result is whatever FileUtil.readContent returns.
		if (dir == null) return "";
		return loadStringFromFile(context, new File(dir, filename));
	}
	
	/**
	 * The context argument is not used by this method.
	 */
	public static String loadStringFromFile(Context context, File file) {
		return FileUtil.readContent(file);
	}
	
	public static String loadStringForCurrentUser(Context context, String filename) {
		File dir = getCurrentUserCacheDir(context);
		if (dir == null) return "";
		return loadStringFromFile(context, new File(dir, filename));
	}
	
	
	/**
	 * Returns null when the stored text is empty or is not valid JSON for LoginResultBean.
	 */
	public static LoginResultBean loadUserInfo(Context context) {
		String userInfo = loadStringFromFile(context, DEFAULT_USER_INFO);
		if (!TextUtils.isEmpty(userInfo)) {
			try {
				return new Gson().fromJson(userInfo, new TypeToken<LoginResultBean>(){}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	public static File getUserCacheDir(Context context, String subDir) {
		File baseDir = getLetoCacheDir(context);
		if (baseDir == null) return null;
		File result = new File(baseDir, subDir);
		if (!result.exists() || !result.isDirectory()) {
			// mkdirs also creates any missing parent folders, and the path is returned whether or
			// not creation succeeded.
			result.mkdirs();
		}
		return result;
	}
	
	public static File getCurrentUserCacheDir(Context context) {
		// The user id is used as the folder name, so each user's files stay separate; for example,
		// id "123" maps to temp/123.
		return getUserCacheDir(context, LoginManager.getUserId(context));
	}
	
	public static File getLetoCacheDir(Context context) {
		if (context == null) return null;
		File result = new File(context.getFilesDir(), CACHE_ROOT);
		if (!result.exists()) {
			// mkdir creates only this single level, which is enough because the parent is the
			// app's files directory.
			result.mkdir();
		}
		return result;
	}

	public static File getGameInfoCacheDir(Context context) {

		File letoDir = getLetoCacheDir(context);
		if (letoDir != null) {
			File gameInfoDir = new File(letoDir, CACHE_GAME_INFO);
			if (!gameInfoDir.exists() || !gameInfoDir.isDirectory()) {
				gameInfoDir.mkdirs();
			}
			return gameInfoDir;
		}
		return null;
	}

	public static void deleteFile(Context context, String name) {

		if (context == null) return;
		// The path is built directly instead of through getLetoCacheDir, so deleting a file never
		// creates the temp folder, and a missing file is simply ignored.
		File dir = new File(context.getFilesDir(), CACHE_ROOT);
		File file = new File(dir, name);
		if (file.exists()) {
			file.delete();
		}

	}

	public static void saveAppId(Context context, String appId) {
		if (context == null) return;
		// The app id is stored in StorageUtil's directory, not in the temp cache, so deleteFile
		// cannot remove it.
		File letoDir = StorageUtil.getLetoDir(context);
		if (letoDir == null) return;
		File file = new File(letoDir, CACHE_APP_ID);
		FileUtil.write(file, appId, "utf-8");
	}

	public static String getAppId(Context context) {
		File letoDir = StorageUtil.getLetoDir(context);
		// Returns an empty string when StorageUtil provides no directory.
		if (letoDir == null) return "";
		File file = new File(letoDir, CACHE_APP_ID);
		return FileUtil.readContent(file);
	}
}
