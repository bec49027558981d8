/*
 * Static helpers over one private SharedPreferences file that is opened through the application
 * singleton on every call. A generic setter dispatches on the boxed type of the value and writes
 * through apply(). On top of it sit a string array stored as one "#"-joined string, and a boolean
 * flag that defaults to true when it has never been written.
 */
package com.android.emoticoncreater.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.emoticoncreater.app.APP;

public class PrefUtils {

    private static final String REGEX_ONE_EMOTICON_SORT = "#";

    public static final String PREFERENCES_FILE_NAME = "default_settings";
    public static final String PREFERENCES_ONE_EMOTICON_SORT = "one_emoticon_sort";
    public static final String PREFERENCES_IS_PUBLIC_DIRECTORY = "is_public_directory";

    private static SharedPreferences getDefaultInfoSp() {
        return APP.getInstance().getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setInDefaultInfo(String key, Object value) {
        SharedPreferences sp = getDefaultInfoSp();
        SharedPreferences.Editor edit = sp.edit();
        // Each call gets its own editor and applies it, so several calls produce several separate
        // writes.
        PrefUtils.set(edit, key, value);
    }

    /**
     * A null value fails every instanceof test and falls through to the exception, like any
     * unsupported type, so nothing is written.
     */
    private static void set(final SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            throw new IllegalArgumentException(
                    String.format("Type of value unsupported key=%s, value=%s", key, value));
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Example: {"a","b","c"} is stored as "a#b#c", and an empty array is stored as "".
     */
    public static void setOneEmoticonSort(String[] sortList) {
        StringBuilder setResult = new StringBuilder();
        for (int i = 0; i < sortList.length; i++) {
            String sort = sortList[i];
            setResult.append(sort);
            if (i < sortList.length - 1) {
                setResult.append(REGEX_ONE_EMOTICON_SORT);
            }
        }
        setInDefaultInfo(PREFERENCES_ONE_EMOTICON_SORT, setResult.toString());
    }

    public static String[] getOneEmoticonSort() {
        SharedPreferences sp = getDefaultInfoSp();
        String sort = sp.getString(PREFERENCES_ONE_EMOTICON_SORT, "");
        // A missing key and an empty stored string both give null, so an empty array reads back as
        // null rather than an empty array.
        if (null == sort || sort.isEmpty()) {
            return null;
        }
        // split takes a regex and drops trailing empty strings, so "a#b#" reads back as {"a","b"}.
        return sort.split(REGEX_ONE_EMOTICON_SORT);
    }

    public static void setIsPublicDirectory(boolean isPublic) {
        setInDefaultInfo(PREFERENCES_IS_PUBLIC_DIRECTORY, isPublic);
    }

    public static boolean isPublicDirectory() {
        SharedPreferences sp = getDefaultInfoSp();
        // The flag is true until it is explicitly set.
        return sp.getBoolean(PREFERENCES_IS_PUBLIC_DIRECTORY, true);
    }
}
