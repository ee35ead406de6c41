/*
 * Loads and saves the user's article categories for a page type. loadCategories posts a request
 * flagged with whether a user is logged in, and LoadCategoriesCallback sends the category list or
 * an error through uiHandler to handleMessage, which passes it to the view. saveCategories keeps
 * its request in pendingSaveRequest. While the server rejects that request, or the network fails
 * with anything other than an unknown host, SaveCategoriesCallback schedules MSG_RETRY_SAVE, and
 * handleMessage resends whatever request is pending at that time. detach removes queued retries
 * along with the view.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.ralreza.library.util.Logger;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory.ArticleCateType;
import com.valnodex.headline.data.proto.ArticleProto.SaveCatesRequest;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ArticleListView;
import com.valnodex.headline.ui.listener.LoadListCallback;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

public class CategoryPresenter implements ArticleListView {
    private final String TAG = CategoryPresenter.class.getSimpleName();
    private final int MSG_LOAD_CATES = 1;
    private final int MSG_RETRY_SAVE = 2;

    private final HttpClient httpClient;
    private final MessageHandler uiHandler;
    private final AppDataCache userManager;

    private LoadListCallback view;
    /**
     * Holds the latest save that the server has not yet accepted. It is volatile so that a write
     * on one thread is visible to the thread handling the retry message. A later saveCategories
     * replaces it, so a queued retry resends the newest categories.
     */
    private volatile SaveCatesRequest pendingSaveRequest;

    public CategoryPresenter(HttpClient httpClient, MessageHandler uiHandler, AppDataCache userManager) {
        this.httpClient = httpClient;
        this.uiHandler = uiHandler;
        this.userManager = userManager;

    }

    @Override
    public void attach(LoadListCallback view) {
        this.view = view;
        uiHandler.setCallback(this);
    }


    @Override
    public void loadCategories(ArticleCateType pageType) {
        ArticleProto.GetCategoriesRequest.Builder builder = ArticleProto.GetCategoriesRequest.newBuilder();
        builder.setCateType(pageType);
        // The server receives only a logged-in flag, decided by whether a login user is cached.
        builder.setLoggedIn(userManager.getLoginUser() != null);
        httpClient.post("http://api.news.example/article/getCates",
                builder.build().toByteArray(), new LoadCategoriesCallback());
    }

    @Override
    public void saveCategories(ArticleCateType pageType, List<String> categories) {
        pendingSaveRequest = SaveCatesRequest.newBuilder().setCateType(pageType).addAllTags(categories).build();
        httpClient.post("http://api.news.example/article/saveCates", pendingSaveRequest.toByteArray(), new SaveCategoriesCallback());
    }

    @Override
    public void testAction(String type) {
        // type is appended to the query string as given. Only a code of 0 is logged, and failures
        // are ignored.
        httpClient.get("http://api.news.example/global/actionTest?type=" + type, null, new BytesCallback() {

            @Override
            public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
                if (code == 0) {
                    Logger.log(TAG, msg);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void detach() {
        view = null;
        uiHandler.clearCallback();
        // Drops any queued retry so that nothing is resent once the view is gone.
        if (uiHandler.hasMessages(MSG_RETRY_SAVE)) {
            uiHandler.removeMessages(MSG_RETRY_SAVE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Returning when no view is attached also skips any retry message that is still delivered.
        if (view == null) return;
        switch (msg.what) {
            case MSG_LOAD_CATES:
                if (msg.obj instanceof Exception) {
                    view.onLoaded(null, (Exception) msg.obj);
                } else {
                    view.onLoaded((List<ArticleCategory>) msg.obj, null);
                }
                break;
            case MSG_RETRY_SAVE:
                SaveCatesRequest request = pendingSaveRequest;
                // A retry that finds nothing pending, because a save already succeeded, does
                // nothing.
                if (request == null) {
                    break;
                }
                httpClient.post("http://api.news.example/article/saveCates", request.toByteArray(),
                        new SaveCategoriesCallback());
                break;
        }
    }


    // retries the pending save after a delay until the server accepts it
    private final class SaveCategoriesCallback implements BytesCallback {

        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            if (code == 1) {
                // Clearing the pending request ends the retry cycle.
                pendingSaveRequest = null;
                Logger.d(TAG, "save cate success");
            } else {
                // Waits 6666 ms before the next attempt. Each rejected attempt schedules one more,
                // with no limit on the count.
                uiHandler.sendEmptyMessageDelayed(MSG_RETRY_SAVE, 6666);
            }
        }

        @Override
        public void onFailure(Exception e) {
            // An UnknownHostException stops retrying and leaves the request pending, to be
            // replaced by a later save call.
            if (!(e instanceof UnknownHostException)) {
                uiHandler.sendEmptyMessageDelayed(MSG_RETRY_SAVE, 6666);
            }
        }
    }


    private class LoadCategoriesCallback implements BytesCallback {

        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            if (code == 1) {
                ArticleProto.ArticleCategory.ArticleCategoryResponse response =
                        ArticleProto.ArticleCategory.ArticleCategoryResponse.parseFrom(bytes);
                uiHandler.sendObject(MSG_LOAD_CATES, response.getCategoriesList());
            } else {
                uiHandler.sendObject(MSG_LOAD_CATES, new ApiException(code, msg));
            }
        }

        @Override
        public void onFailure(Exception e) {
            uiHandler.sendObject(MSG_LOAD_CATES, e);
        }
    }
}
