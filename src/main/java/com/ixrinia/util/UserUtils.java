/*
 * Stores the signed-in user's strings and the novel reader's settings in one private preferences
 * file named "user". The file is reached through the application context, so no activity is
 * needed. String values pass through get and save, while the novel settings and the 3G-upload flag
 * use int and boolean reads with fixed defaults. logout removes only the six account keys, so the
 * reading settings and the upload flag survive a sign-out.
 */
package com.ixrinia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrinia.R;
import com.ixrinia.base.App;

/**
 * 用户数据，保存在SharedPreferences中；未保存的值返回""，不返回null
 */
public class UserUtils {

    private static final String PREFS = "user";
    private static final String KEY_AUTHSIGN = "authsign";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_FIRST_LOGIN_TIME = "first_login_time";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_USE_3G_UPLOAD = "use_3g_upload";
    private static final String KEY_NOVEL_COLOR = "novel_color";
    private static final String KEY_NOVEL_SIZE = "novel_size";
    private static final String KEY_NOVEL_BACKGROUND = "novel_background";

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Each string read defaults to "", so a missing key and a saved empty value look the same to
     * callers.
     */
    private static String get(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Null is stored as "" so the getters never return null; apply updates memory at once and
     * writes to disk in the background.
     */
    private static void save(String key, String value) {
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getAuthsign() { return get(KEY_AUTHSIGN); }

    public static void saveAuthsign(String authsign) { save(KEY_AUTHSIGN, authsign); }

    public static String getUserId() { return get(KEY_USER_ID); }

    public static void saveUserId(String userId) { save(KEY_USER_ID, userId); }

    public static String getUserName() { return get(KEY_USER_NAME); }

    public static void saveUserNmae(String userName) { save(KEY_USER_NAME, userName); }

    public static void saveFirstLoginTime(String time) { save(KEY_FIRST_LOGIN_TIME, time); }

    public static String getAvatar() { return get(KEY_AVATAR); }

    public static void saveAvatar(String avatar) { save(KEY_AVATAR, avatar); }

    public static String getGender() { return get(KEY_GENDER); }

    public static void saveGender(String gender) { save(KEY_GENDER, gender); }

    /**
     * Defaults to false when never set; logout leaves this flag in place.
     */
    public static boolean isUse3GUpload() { return prefs().getBoolean(KEY_USE_3G_UPLOAD, false); }

    /**
     * 退出登录：清除用户数据，阅读设置保留
     */
    public static void logout() {
        prefs().edit().remove(KEY_AUTHSIGN).remove(KEY_USER_ID).remove(KEY_USER_NAME)
                .remove(KEY_FIRST_LOGIN_TIME).remove(KEY_AVATAR).remove(KEY_GENDER).apply();
    }

    /**
     * Stores a color resource id, not a color value, defaulting to R.color.gray; resolve it
     * through the resources before drawing.
     */
    public static int getKeyNovelColor() { return prefs().getInt(KEY_NOVEL_COLOR, R.color.gray); }

    public static void saveKeyNovelColor(int color) { prefs().edit().putInt(KEY_NOVEL_COLOR, color).apply(); }

    /**
     * Text size defaults to 15 when nothing has been saved.
     */
    public static int getKeyNovelSize() { return prefs().getInt(KEY_NOVEL_SIZE, 15); }

    public static void saveKeyNovelSize(int size) { prefs().edit().putInt(KEY_NOVEL_SIZE, size).apply(); }

    /**
     * Also a resource id, like the color, defaulting to R.color.milk_white.
     */
    public static int getKeyNovelBackground() { return prefs().getInt(KEY_NOVEL_BACKGROUND, R.color.milk_white); }

    public static void saveKeyNovelBackground(int background) { prefs().edit().putInt(KEY_NOVEL_BACKGROUND, background).apply(); }
}
