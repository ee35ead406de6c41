/*
 * Shows and hides the soft keyboard for a view, reads the installed APK's zip comment and returns
 * the device's ANDROID_ID. The show and hide aliases forward to the keyboard methods.
 */
package com.ralreza.library.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class SystemUtils {

    private SystemUtils() {
    }

    public static void showKeyboard(View view) {
        // Focus is taken first because the keyboard serves the focused view. SHOW_IMPLICIT marks
        // the request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works through the view's window token, so any view in that window can close
            // the keyboard, whether it has focus or not.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /** The extra info a channel build writes into the APK's zip comment; "" when there is none. */
    public static String getPackageExtraInfo(Activity activity) {
        ZipFile apk = null;
        try {
            // sourceDir is the path of the installed base APK, and opening it reads the zip's
            // central directory, which holds the comment.
            apk = new ZipFile(activity.getApplicationInfo().sourceDir);
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (IOException e) {
            return "";
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
