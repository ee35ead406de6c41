/*
 * Shows an image in a crop view. When the user saves, it writes the cropped bitmap as a JPEG file
 * in the app's external cache, sends the file URI through the injected dispatcher, and leaves the
 * screen. The source URI comes from the arguments set by newInstance and is handed to the crop
 * view 500 ms after the view is created. Back and save are action bar items with ids 1 and 2.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;

import com.ralreza.library.widget.HLActionBar;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.widget.crop.CropView;

import dagger.android.support.AndroidSupportInjection;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

public class CropFragment extends BaseFragment {

    @Inject
    EventDispatcher cropPresenter;
    @BindView(com.elvetor.baizhuan.R.id.crop)
    CropView cropView;
    @BindView(R.id.action_bar)
    HLActionBar actionBar;
    /**
     * Read from the arguments in onCreate; it is null if newInstance was given null.
     */
    private Uri sourceUri;
    private final static String ARG_URI = "uri";

    public CropFragment() {
    }

    @Override
    protected int getLayoutId() {
        return com.elvetor.baizhuan.R.layout.fragment_crop;
    }

    @Override
    protected boolean canAutoRequestPageTips() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; a fragment built with the bare constructor has
        // none.
        sourceUri = getArguments().getParcelable(ARG_URI);
    }

    private void popFragment() {
        // getFragmentManager can return null once the fragment is detached, and then nothing is
        // popped.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // item 1: back, item 2: save the cropped image
        actionBar.addLeftItem(1).setIconRes(com.elvetor.baizhuan.R.drawable.nav_back);
        actionBar.addRightItem(2).setTextRes(com.elvetor.baizhuan.R.string.fragment_user_crop_save);
        actionBar.setOnItemClickListener(new HLActionBar.OnItemClickListener() {
            @Override
            public boolean onItemClick(int rid) {
                if (rid == 1) {
                    getActivity().onBackPressed();
                } else if (rid == 2) {
                    cropView.crop();
                }
                return true;
            }
        });
        cropView.setCropCallback(new CropView.CropCallback() {
            @Override
            public void onCropResult(Bitmap b) {
                // A null bitmap skips the file write, but the fragment is still popped below.
                if (b != null) {
                    File dir = getMainActivity().getExternalCacheDir();
                    File path = new File(dir, Environment.DIRECTORY_PICTURES);
                    // The target is crop_tem_file inside a Pictures folder under the external
                    // cache, and the folder is created if it is absent. FileOutputStream
                    // truncates, so each save overwrites the previous file.
                    File file = path;
                    //判断文件夹是否存在,如果不存在就创建，否则不创建
                    if (path.exists()) {
                        file = new File(path, "crop_tem_file");
                    } else {
                        if (path.mkdir()) {
                            file = new File(path, "crop_tem_file");
                        }
                    }
                    try {
                        BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
                        // Saved as JPEG at quality 70. The URI is sent only after the stream is
                        // flushed and closed, so the receiver gets the complete file. An
                        // IOException skips the send and only prints the trace.
                        b.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        fos.flush();
                        fos.close();
                        cropPresenter.sendObject(7, Uri.fromFile(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after success, failure or a null bitmap, so the screen closes whenever the
                // crop view returns a result.
                popFragment();
            }
        });
        cropView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 500 ms after the view is created, unless the view is gone.
                if (getView() == null) {
                    return;
                }
                cropView.setImageUri(sourceUri);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        // The crop view is released before super.onDestroyView, while the view reference is still
        // set.
        cropView.release();
        super.onDestroyView();
    }

    public static CropFragment newInstance(Uri source) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, source);
        CropFragment fragment = new CropFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
