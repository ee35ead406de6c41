/*
 * Full-screen, swipeable image viewer. start hands over the image list and starting index through
 * the static urls and selection fields instead of intent extras. onCreate builds a
 * ConvenientBanner from them with one zoomable ImageViewTouch page per entry, and onDestroy clears
 * the fields once the activity is really finishing. Each entry is either an address starting with
 * "http", loaded through ImageLoader2, or inline base64 image data decoded into a bitmap.
 */
package com.valnodex.headline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ralreza.library.util.ImageLoader2;
import com.elvetor.baizhuan.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    /**
     * Static, so it survives recreation, and shared by all instances, so a second start replaces
     * the list an open preview reads.
     */
    public static List<String> urls;
    public static int selection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no images it returns before setContentView, so the activity has no content.
        if (urls == null || urls.size() == 0) {
            return;
        }

        ConvenientBanner banner = new ConvenientBanner(this);
        setContentView(banner);

        // Pages are built by BannerImageHolder with a two-drawable page indicator, and the banner
        // opens at selection.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {

            public com.bigkoo.convenientbanner.holder.Holder<String> createHolder() {
                return new BannerImageHolder();
            }
        }, urls).setPageIndicator(new int[]{R.drawable.fragment_mine_banner_indicator1, R.drawable.fragment_mine_banner_indicator2}).setcurrentitem(selection);
    }

    @Override
    protected void onDestroy() {
        // A rotation recreates the activity, which still needs the images.
        if (isFinishing()) {
            urls = null;
            selection = 0;
        }

        super.onDestroy();
    }

    private class BannerImageHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {

        /**
         * Set by createView and then used by UpdateUI for the same page.
         */
        private ImageViewTouch imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageViewTouch(context);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            if (data.startsWith("http")) {
                ImageLoader2.load(imageView, data);
            } else {
                // 非网络地址时按 base64 图片数据处理，取逗号后的内容
                String d = data.substring(data.indexOf(",") + 1);
                byte[] bs = Base64.decode(d, Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bs, 0, bs.length));
            }
        }
    }


    /**
     * A null context does nothing. Otherwise the static fields are set before the activity starts,
     * because onCreate reads them.
     */
    public static void start(Context context, List<String> urls, int selection) {
        if (context == null) {
            return;
        }
        PreviewActivity.urls = urls;
        PreviewActivity.selection = selection;
        Intent intent = new Intent(context, PreviewActivity.class);
        context.startActivity(intent);
    }

}
