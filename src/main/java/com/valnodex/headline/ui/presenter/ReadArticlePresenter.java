/*
 * Reports article reading actions to the server and applies the coin or experience reward it
 * returns to the cached login user. uploadArticleReadAction posts the action, and
 * ReadArticleCallback parses the reply as Article2. The callback then saves the updated user,
 * raises the cached MessageInfo count to the reply's limit when it is lower, fires dispatcher
 * events and sends the outcome through uiHandler. loadRouteExtra fetches extra data for a route,
 * which RouteExtraCallback forwards as MSG_WELFARE. handleMessage delivers both message kinds to
 * the attached ArticleCallback.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.ralreza.library.util.Logger;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.AppProto.MessageInfo;
import com.valnodex.headline.data.proto.ArticleProto.ArticleBuilderHolder;
import com.valnodex.headline.data.proto.ArticleProto.Article2;
import com.valnodex.headline.data.proto.RouteProto.RouteExtraRequest;
import com.valnodex.headline.data.proto.RouteProto.RouteExtraResponse;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.listener.ArticleCallback;

import java.io.IOException;

public class ReadArticlePresenter implements ProfileView {
    private final String TAG = ReadArticlePresenter.class.getSimpleName();

    private final String ARG_UNIT_KEY = "arg_unit";
    private final String ARG_NUM_KEY = "arg_num";
    private final String ARG_COUNT_KEY = "arg_count";
    private final String ARG_TIPS_KEY = "arg_tips";

    private final int MSG_READ_ARTICLE = 1;
    private final int MSG_WELFARE = 2;

    private final HttpClient httpClient;
    private final MessageHandler uiHandler;
    private final AppDataCache userManager;
    private final EventDispatcher actionDispatcher;

    private ArticleCallback view;

    public ReadArticlePresenter(HttpClient httpClient, MessageHandler uiHandler,
                                AppDataCache userManager, EventDispatcher actionDispatcher) {
        this.httpClient = httpClient;
        this.uiHandler = uiHandler;
        this.userManager = userManager;
        this.actionDispatcher = actionDispatcher;
    }

    @Override
    public void attach(ArticleCallback callback) {
        this.view = callback;
        uiHandler.setCallback(this);
    }

    @Override
    public void detach() {
        uiHandler.clearCallback();
        view = null;
    }

    @Override
    public void uploadArticleReadAction(ArticleBuilderHolder action) {
        Logger.d(TAG, "uploadArticleReadAction(" + action.getActionType().name() + ")");
        // The action is sent as its own protobuf bytes, with no wrapping request.
        httpClient.post("http://api.news.example/article/read", action.toByteArray(), new ReadArticleCallback());
    }

    @Override
    public void loadRouteExtra(String route) {
        // Empty or null routes send nothing and produce no callback.
        if (TextUtils.isEmpty(route)) return;
        RouteExtraRequest req = RouteExtraRequest.newBuilder().setRoute(route).build();
        httpClient.post("http://api.news.example/route/getRouteExtra", req.toByteArray(), new RouteExtraCallback());
    }

    private final class ReadArticleCallback implements BytesCallback {
        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            // The body is parsed before the code is checked, so every reply must parse as
            // Article2. A parse exception skips everything after it.
            Article2 response = Article2.parseFrom(bytes);
            Logger.d(TAG, "on read article action response code(:" + code + ") msg(:" + msg + ")");
            if (code == 1) {
                UserInfo loginUser = userManager.getLoginUser();
                // a coin reward takes precedence; the exp reward is only applied when no coins were given
                int num = response.getCoinReward();
                if (num != 0) {
                    if (loginUser != null) {
                        // Protobuf messages are immutable, so the user is rebuilt with the added
                        // amount. For example, 100 coins plus a reward of 5 saves 105.
                        UserInfo newLoginUser = UserInfo.newBuilder(loginUser).setCoin(loginUser.getCoin() + num).build();
                        userManager.saveLoginUser(newLoginUser);
                    }
                } else {
                    num = response.getExpReward();
                    // Without a login user the reward is not saved, but a non-zero num still
                    // reaches the view and fires the events below.
                    if (num != 0 && loginUser != null) {
                        UserInfo newLoginUser = UserInfo.newBuilder(loginUser).setExp(loginUser.getExp() + num).build();
                        userManager.saveLoginUser(newLoginUser);
                    }
                }
                if (num != 0) {
                    // arg1 carries the server code, and the whole reply is sent as obj.
                    uiHandler.sendWithObject(MSG_READ_ARTICLE, code, 0, response);
                    MessageInfo dynamicData = userManager.getDynamicData();
                    // The count is only ever raised, to the reply's limit. A cached count of 2
                    // with a limit of 5 saves 5, while a count of 7 stays as it is.
                    if (dynamicData != null && dynamicData.getCount() < response.getLimit()) {
                        MessageInfo newDataInfo = dynamicData.toBuilder()
                                .clearCount()
                                .setCount(response.getLimit())
                                .build();
                        userManager.saveDynamicData(newDataInfo);
                        actionDispatcher.sendObject(8, newDataInfo);
                    }
                    // Event 5 fires on every non-zero reward, even when the count was not raised.
                    actionDispatcher.sendEmpty(5);
                }
            } else {
                // Any other code reaches the view with a null reply. Network failures do not reach
                // it at all.
                uiHandler.sendWithObject(MSG_READ_ARTICLE, code, 0, null);
            }
        }

        @Override
        public void onFailure(Exception e) {
        }
    }


    @Override
    public void handleMessage(Message msg) {
        if (view == null) return;
        switch (msg.what) {
            case MSG_READ_ARTICLE:
                // A success with no reward sends nothing, so this null branch only handles non-1
                // codes.
                if (msg.obj instanceof Article2) {
                    view.onReadArticle(msg.arg1, (Article2) msg.obj);
                } else {
                    view.onReadArticle(msg.arg1, null);
                }
                break;
            case MSG_WELFARE:
                // Only code 1 replies produce this message, so obj is always a RouteExtraResponse
                // here.
                view.onWelfare((RouteExtraResponse) msg.obj);
                break;
        }
    }


    private final class RouteExtraCallback implements BytesCallback {


        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            if (code == 1) {
                RouteExtraResponse res = RouteExtraResponse.parseFrom(bytes);
                uiHandler.sendObject(MSG_WELFARE, res);
            }
        }

        @Override
        public void onFailure(Exception e) {
        }
    }
}
