package com.ralreza.library.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

/**
 * Static helpers that show a URL's image in an ImageView (through {@link ImageLoader}) and make
 * ids for views built in code.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void load(ImageView view, String url) {
        ImageLoader.load(view, url);
    }

    public static void loadImage(ImageView view, String url) {
        ImageLoader.load(view, url);
    }

    public static void loadIcon(ImageView view, String url) {
        ImageLoader.load(view, url);
    }

    public static void display(ImageView view, String url) {
        ImageLoader.load(view, url);
    }

    /** Shows the placeholder until the image has loaded. */
    public static void loadWithPlaceholder(ImageView view, String url, @DrawableRes int placeholder) {
        view.setImageResource(placeholder);
        ImageLoader.load(view, url);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The id of the app's drawable with this name, or 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
