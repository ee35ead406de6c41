/*
 * Turns images the user picked into Base64 JPEG strings and returns them to the page in a single
 * callback. The caller stores the JS callback with setCallBackFunction, may change the maximum
 * side length, then calls onChooseImages with the URIs. Each image is subsampled while decoding,
 * scaled so neither side exceeds imageSize, written to a temp file as JPEG and read back into
 * memory. The result is {"images": [...]}, and images that fail to open, decode or compress are
 * left out.
 */
package com.valnodex.headline.ui.hybrid.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.ralreza.jsbridge.bridge.JsCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImageHelper {

    /**
     * 压缩后图片的最大边长
     */
    private int imageSize = 1024;

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Kept across calls; onChooseImages does nothing until this is set.
     */
    private JsCallback callBackFunction;

    public void setCallBackFunction(JsCallback callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    /**
     * A missing context, callback or resolver returns at once, so the page gets no reply at all.
     */
    public void onChooseImages(Context context, List<Uri> uris) {
        if (context == null) return;
        if (callBackFunction == null) return;

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) return;

        JSONObject jsonObject = new JSONObject();
        JSONArray images = new JSONArray();
        for (Uri uri : uris) {

            FileOutputStream fileOutputStream = null;
            ParcelFileDescriptor descriptor = null;
            FileInputStream in = null;
            try {
                descriptor = resolver.openFileDescriptor(uri, "r");
                if (descriptor == null) continue;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                // The first decode reads only the size. The subsample factor is the larger
                // whole-number ratio: for 4000x3000 and 1024 it is max(3, 2) = 3, which the
                // decoder rounds down to a power of two, 2, giving 2000x1500.
                options.inSampleSize = Math.max(options.outWidth / imageSize, options.outHeight / imageSize);
                options.inJustDecodeBounds = false;
                Bitmap bmp = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                if (bmp == null) continue;

                // The subsampled bitmap can still be too large, like 2000x1500 above. It is scaled
                // by the smaller ratio, 1024/2000 = 0.512, to about 1024x768, keeping the aspect
                // ratio.
                if (bmp.getWidth() > imageSize || bmp.getHeight() > imageSize) {
                    float scale = Math.min(imageSize / (float) bmp.getWidth(), imageSize / (float) bmp.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);  // 生成压缩图
                }

                // The JPEG is written to a temp file and then read back in 1 KB chunks to get the
                // bytes for Base64.
                File tmpFile = File.createTempFile("BBIMG-", null);
                fileOutputStream = new FileOutputStream(tmpFile);
                // Compressed at quality 100. If compress returns false, the image is skipped.
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                    in = new FileInputStream(tmpFile);
                    ByteArrayOutputStream buff = new ByteArrayOutputStream();
                    byte[] tmp = new byte[1024];
                    int len;
                    while ((len = in.read(tmp)) != -1) {
                        buff.write(tmp, 0, len);
                    }

                    String data = Base64.encodeToString(buff.toByteArray(), android.util.Base64.DEFAULT);
                    images.put(data);
                }
            }
            catch (IOException igone) {}
            finally {
                // Both streams and the descriptor are closed for each image, whichever step
                // failed. Close errors are ignored, and an IOException skips only the current
                // image.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (IOException ignore) { }
                }
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException ignore) { }
                }
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    }
                    catch (IOException ignore) { }
                }
            }
        }

        try {
            jsonObject.put("images", images);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Called once with everything collected, even when the array is empty.
        callBackFunction.onCallBack(jsonObject.toString());
    }
}
