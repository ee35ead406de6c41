/*
 * Downloads an image from a URL, decodes it into a Bitmap or a GifDrawable, and shows it in the
 * GifImageView with id gif inside the container. The constructor attaches the container to the
 * parent straight away. load starts the download. The finish listener decodes the file into the
 * shared field loaded, then posts showImage to the parent so that it runs on the UI thread.
 * showImage sizes and fills the view and calls the callback, or removes the container when nothing
 * was decoded.
 */
package com.valnodex.headline.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralreza.library.util.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.elvetor.baizhuan.R;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageLoader
{

    private ViewGroup container;

    private ViewGroup parent;

    /**
     * Carries the decoded Bitmap or GifDrawable from the finish listener to showImage; null means
     * nothing was decoded, and showImage sets it back to null after displaying it.
     */
    private Object loaded;

    private LoadCallback callback;

    public interface LoadCallback
    {
        void onLoaded(ViewGroup view);
    }

    public ImageLoader(ViewGroup container, ViewGroup parent)
    {
        this.container = container;
        this.parent = parent;

        // Attached before any download starts; showImage detaches it again if decoding produced
        // nothing.
        parent.addView(container);
    }

    public void load(String url, LoadCallback callback)
    {
        // A null or empty URL returns before the callback is stored, so the container stays
        // attached and empty.
        if (TextUtils.isEmpty(url))
        {
            return;
        }

        // Only one callback is held, so a later load replaces the earlier one.
        this.callback = callback;

        FileDownloader.getImpl().create(url).addFinishListener(new DownloadCompleteListener()).start();
    }

    private void showImage()
    {
        // Reached when the file was missing, decoding failed or threw, or BitmapFactory returned
        // null.
        if (loaded == null)
        {
            parent.removeView(container);
            return;
        }

        Bitmap bitmap = null;
        GifDrawable gif = null;

        // Any non-Bitmap value is assumed to be the GifDrawable set by the listener.
        if (loaded instanceof Bitmap)
        {
            bitmap = (Bitmap) loaded;
        }
        else
        {
            gif = (GifDrawable) loaded;
        }

        GifImageView gifImageView = container.findViewById(R.id.gif);

        float density = parent.getResources().getDisplayMetrics().density;

        ViewGroup.LayoutParams gifLp = gifImageView.getLayoutParams();

        if (gif != null)
        {
            // The size is a third of the intrinsic size times density; for example, a 300x150 GIF
            // at density 3.0 gives 300x150 px.
            gifLp.width = (int) (gif.getIntrinsicWidth() * density / 3f);
            gifLp.height = (int) (gif.getIntrinsicHeight() * density / 3f);
        }
        else
        {
            gifLp.width = (int) (bitmap.getWidth() * density / 3);
            gifLp.height = (int) (bitmap.getHeight() * density / 3);
        }


        gifImageView.setLayoutParams(gifLp);
        if (gif != null)
        {
            gifImageView.setImageDrawable(gif);

            gif.start();
        }
        else
        {
            gifImageView.setImageBitmap(bitmap);
        }

        if (callback != null) callback.onLoaded(container);

        // Cleared so that a later showImage with no newly decoded image removes the container
        // instead of reusing this one.
        loaded = null;
    }

    private final class DownloadCompleteListener implements BaseDownloadTask.FinishListener
    {

        @Override
        public void over(BaseDownloadTask task)
        {
            Logger.info("Welfare", "Thread name: " + Thread.currentThread().getName());

            // Any exception from reading or decoding is swallowed, which leaves loaded unchanged.
            try
            {
                String path = task.getTargetFilePath();

                File file = new File(path);
                if (file.exists())
                {
                    String mediaUrl = task.getUrl();
                    // The format is chosen only by whether the URL ends in the letters gif, and
                    // the check is case-sensitive; every other URL is decoded as a bitmap.
                    if (mediaUrl.endsWith("gif"))
                    {
                        loaded = new GifDrawable(file);
                    }
                    else
                    {
                        loaded = BitmapFactory.decodeFile(path);
                    }
                }
            }
            catch (Exception ignore)
            {

            }

            if (parent != null)
            {
                // The post still happens on failure, so showImage always gets the chance to remove
                // the empty container.
                parent.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Exceptions thrown while showing are swallowed as well.
                        if (parent == null || container == null) return;
                        try
                        {
                            showImage();
                        }
                        catch (Exception ignore)
                        {

                        }
                    }
                });
            }
        }

    }


}
