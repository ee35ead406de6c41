/*
 * Turns RouteProto.Route messages into screens and actions. navigate first checks login, then
 * checks the configured tabs, then switches on the route type to start an activity, pop the back
 * stack, dispatch an action or open a web layer. createFragment builds the fragment for a route
 * type, for hosts that embed a route instead of starting an activity. The open and show helpers
 * either build routes and send them through navigate or start fixed screens directly, and
 * showFragment stacks fragments over an activity's content view. Login state and the global config
 * come from the shared session cache.
 */
package com.valnodex.headline.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.jtt.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.jtt.hongbaolist.HongBaoListActivity;
import com.ralreza.jtt.readdetail.ReadDetailActivity;
import com.ralreza.jtt.readtask.ReadTaskActivity;
import com.ralreza.jtt.readtask.ReadTaskFragment;
import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.Logger;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.ActionRequest;
import com.valnodex.headline.data.proto.Feed;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.activity.ArticleDetailActivity;
import com.valnodex.headline.ui.activity.ArticleSearchActivity;
import com.valnodex.headline.ui.activity.BindPhoneActivity;
import com.valnodex.headline.ui.activity.ChangedPwdActivity;
import com.valnodex.headline.ui.activity.FavoriteActivity;
import com.valnodex.headline.ui.activity.HistoryBrowserActivity;
import com.valnodex.headline.ui.activity.HybridActivity;
import com.valnodex.headline.ui.activity.MainActivity;
import com.valnodex.headline.ui.activity.OAuthActivity;
import com.valnodex.headline.ui.activity.ProfileActivity;
import com.valnodex.headline.ui.activity.SettingActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.fragment.ArticleFragment;
import com.valnodex.headline.ui.fragment.BindPhoneFragment;
import com.valnodex.headline.ui.fragment.CropFragment;
import com.valnodex.headline.ui.fragment.FavoriteFragment;
import com.valnodex.headline.ui.fragment.HistoryBrowseFragment;
import com.valnodex.headline.ui.fragment.MineFragment;
import com.valnodex.headline.ui.fragment.MobileLoginFragment;
import com.valnodex.headline.ui.fragment.ModifyPwdFragment;
import com.valnodex.headline.ui.fragment.RegisterFragment;
import com.valnodex.headline.ui.fragment.ResetPwdFragment;
import com.valnodex.headline.ui.fragment.SearchFragment;
import com.valnodex.headline.ui.fragment.SettingFragment;
import com.valnodex.headline.ui.fragment.UserInfoFragment;
import com.valnodex.headline.ui.hybrid.ArticleDetailFragmentX;
import com.valnodex.headline.ui.hybrid.HLLayerActivity;
import com.valnodex.headline.ui.hybrid.HybridFragmentX;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Navigator {
    /**
     * Log tag passed to Logger when fragment creation fails.
     */
    private final String tag = Navigator.class.getSimpleName();

    private final AppDataCache session;
    private final ActivityStack backStack;
    private final ActionManager eventBus;

    public Navigator(AppDataCache session, ActivityStack backStack, ActionManager eventBus) {
        this.session = session;
        this.backStack = backStack;
        this.eventBus = eventBus;
        // Registered in the constructor, so the ActionManager already holds this navigator before
        // any route is navigated.
        this.eventBus.setListener(this);
    }

    /**
     * navigate the route
     *
     * @param context context to start from
     * @param route   navigate info
     */
    public void navigate(Context context, RouteProto.Route route) {
        // A null context or route is ignored without any feedback.
        if (null == context || null == route) {
            return;
        }

        // Routes flagged needLogin go to the login screen when no user is logged in, and the login
        // screen is handed the route itself.
        if (route.getNeedLogin() && session.getLoginUser() == null) {
            OAuthActivity.start(context, route);
            return;
        }

        // navigate to root fragment
        AppProto.AppConfig config = session.getGlobalConfig();
        // The first visible tab whose route type equals this route's type (web routes excepted)
        // is opened in MainActivity and the switch below is skipped. Tab order in the config
        // decides which tab wins.
        if (null != config) {
            List<AppProto.TabItemInfo> tabs = config.getTabsList();
            for(int i = 0, size = tabs.size(); i < size; i++) {
                AppProto.TabItemInfo tabItemInfo = tabs.get(i);
                // Only route types are compared, so an articleList route matches a visible
                // articleList tab even when the two payloads differ.
                if (!tabItemInfo.getHidden() && tabItemInfo.hasRoute() && route.getType() != RouteProto.RouteType.web
                        && tabItemInfo.getRoute().getType() == route.getType()) {
                    MainActivity.start(context, tabItemInfo);
                    return;
                }
            }
        }

        // Types not listed here, such as articleList or mine, do nothing in this switch unless a
        // tab matched above.
        switch (route.getType()) {
            case web:
                HybridActivity.start(context, route);
                break;
            // Starts an external app's launcher activity by explicit package and class in a new
            // task. If that app is not installed, startActivity throws and the exception is only
            // printed.
            case wx:
                try{
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case articleDetail:
                ArticleDetailActivity.start(context, route);
                break;
            case articleSearch:
                ArticleSearchActivity.start(context, route);
                break;
            case favorite:
                FavoriteActivity.start(context, route);
                break;
            case histroy:
                HistoryBrowserActivity.start(context, route);
                break;
            case seting:
                SettingActivity.start(context, route);
                break;
            case profile:
                ProfileActivity.start(context, route);
                break;
            case changePassword:
                ChangedPwdActivity.start(context, route);
                break;
            case bindPhone:
                BindPhoneActivity.start(context, route);
                break;
            case readingList:
                ReadTaskActivity.start(context, route);
                break;
            case readingDetail:
                ReadDetailActivity.start(context, route);
                break;
            case action:
                try {
                    // The payload must be a serialized Feed.Envelope; if parsing fails,
                    // nothing is dispatched.
                    Feed.Envelope action = Feed.Envelope.parseFrom(route.getPayload());
                    eventBus.dispatch(new ActionRequest(action, null));
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

                break;
            case back:
                // The payload is the number of screens to pop as decimal text, so a payload of "3"
                // pops three. A non-numeric payload keeps the default of 1.
                int num = 1;
                try {
                    num = Integer.parseInt(new String(route.getPayload().toByteArray()));
                } catch (Exception e) {

                }
                backStack.pop(num);
                break;
            case backToRoot:
                // Pops every activity above MainActivity.
                backStack.popTo(MainActivity.class);
                break;
            case hongBaoList:
                openHongBaoGroup(context);
                break;
            case wallet:
                // The wallet route always opens tab 0.
                openWalletTab(context, 0);
                break;
            case popWeb:
                try{
                    // The payload may be JSON with a "url" field. If it is not JSON, the raw text
                    // is used as the URL. JSON without "url" gives null, and nothing opens.
                    String url = new String(route.getPayload().toByteArray());
                    try {
                        JSONObject json = new JSONObject(url);
                        url = json.has("url") ? json.getString("url") : null;
                    } catch (Exception ignore) { }
                    // Only values starting with "http" are opened, which covers both http and
                    // https; any other failure is swallowed by the outer catch.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        url = HybridFragmentX.checkURLVer(session,url);
                        Intent intent = new Intent(context, HLLayerActivity.class);
                        intent.putExtra("intent_url", url);
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for unlisted types and for payloads that fail to parse. Unlike navigate, this
     * method dereferences the route without a null check.
     */
    public Fragment createFragment(RouteProto.Route route) {
        BaseFragment fragment = null;

        switch (route.getType()) {
            case web:
                try {
                    // payload is either a plain URL or a JSON object with a "url" field
                    ByteString payload = route.getPayload();
                    String url = new String(payload.toByteArray());
                    // A payload beginning with http is used as the URL as-is. Anything else must
                    // be JSON with a "url" key. Otherwise JSONException is caught below and the
                    // method returns null.
                    if (!url.startsWith("http")) {
                        url = new JSONObject(new String(payload.toByteArray())).getString("url");
                    }
                    fragment = HybridFragmentX.newInstance(session, route, url, loadingHintFor(url));
                } catch (JSONException e) {
                    Logger.error(tag, e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
            case articleList:
                fragment = ArticleFragment.newInstance(route);
                break;
            case articleDetail:
                try {
                    // The payload must be a serialized ArticleProto.Article; a parse failure is
                    // logged and the result is null.
                    ArticleProto.Article article = ArticleProto.Article.parseFrom(route.getPayload());
                    fragment = ArticleDetailFragmentX.newInstance(article);
                } catch (InvalidProtocolBufferException e) {
                    Logger.error(tag, e.getLocalizedMessage());
                }
                break;
            case videoList:
                fragment = ArticleFragment.newVideoInstance(route);
                break;
            case articleSearch:
                fragment = SearchFragment.newInstance(route);
                break;
            case profile:
                fragment = UserInfoFragment.newInstance(route);
                break;
            case changePassword:
                fragment = ModifyPwdFragment.newInstance(route);
                break;
            case bindPhone:
                fragment = BindPhoneFragment.newInstance(route);
                break;
            case favorite:
                fragment = FavoriteFragment.newInstance(route);
                break;
            case histroy:
                fragment = HistoryBrowseFragment.newInstance(route);
                break;
            case seting:
                fragment = SettingFragment.newInstance(route);
                break;
            case mine:
                fragment = MineFragment.newInstance(route);
                break;
            case readingList:
                fragment = ReadTaskFragment.newInstance(route);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Picks a hint key by comparing the URL for exact equality against the configured task, level,
     * comment and question links, in that order. The first match wins. If nothing matches, if
     * there is no config, or if the links fail to parse, the hint is "loading_article".
     */
    private String loadingHintFor(String url) {
        String hint = "loading_article";
        AppProto.AppConfig config = session.getGlobalConfig();
        if (null != config) {
            try {
                AppProto.AppLinks links = AppProto.AppLinks.parseFrom(config.getLinksData());
                if (url.equals(links.getTaskUrl())) {
                    hint = "loading_task";
                } else if (url.equals(links.getLevelUrl())) {
                    hint = "loading_level";
                } else if (url.equals(links.getCommentUrl())) {
                    hint = "loading_comment";
                } else if (url.equals(links.getQuestionUrl())) {
                    hint = "loading_question";
                }
            } catch (InvalidProtocolBufferException ex) {
                ex.printStackTrace();
            }
        }
        return hint;
    }

    /**
     * Goes through navigate, so the tab check and the articleDetail case still apply to this
     * generated route.
     */
    public void openArticleDetail(AppCompatActivity activity, ByteString articleByte) {
        RouteProto.Route.Builder builder = RouteProto.Route.newBuilder();
        builder.setPayload(articleByte);
        builder.setType(RouteProto.RouteType.articleDetail);
        navigate(activity, builder.build());
    }

    /**
     * Passes no route, so the login screen has no route to carry forward.
     */
    public void openLogin(Context context) {
        OAuthActivity.start(context, null);
    }

    public void showMobileLogin(AppCompatActivity activity) {
        showFragment(activity, MobileLoginFragment.newInstance(), MobileLoginFragment.class.getSimpleName());
    }

    public void showRegister(AppCompatActivity activity) {
        showFragment(activity, RegisterFragment.newInstance(), RegisterFragment.class.getSimpleName());
    }

    public void showResetPassword(AppCompatActivity activity) {
        showFragment(activity, ResetPwdFragment.newInstance(), ResetPwdFragment.class.getSimpleName());
    }

    public void openBindPhone(Context context) {
        BindPhoneActivity.start(context, null);
    }

    public void openArticleSearch(Context context) {
        ArticleSearchActivity.start(context, null);
    }

    public void openSettings(Context context) {
        SettingActivity.start(context, null);
    }

    public void openProfile(Context context) {
        ProfileActivity.start(context, null);
    }

    public void openChangePassword(Context context) {
        ChangedPwdActivity.start(context, null);
    }

    public void openReadingList(Context context) {
        ReadTaskActivity.start(context, null);
    }

    /**
     * Shown the same way as the login fragments: added over the content view and placed on the
     * back stack.
     */
    public void showCrop(AppCompatActivity activity, Uri uri) {
        showFragment(activity, CropFragment.newInstance(uri), CropFragment.class.getSimpleName());
    }

    public void openHongBaoGroup(Context context) {
        Intent intent = new Intent(context, HongBaoGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * The hongBaoList route type calls openHongBaoGroup; this method is the one that starts
     * HongBaoListActivity directly.
     */
    public void openHongBaoList(Context context) {
        Intent intent = new Intent(context, HongBaoListActivity.class);
        context.startActivity(intent);
    }

    /**
     * A user who is not logged in is sent to login with a wallet route, and navigating that route
     * later comes back here with tab 0.
     */
    public void openWalletTab(Context context, int tab) {
        if (session.getLoginUser() == null) {
            OAuthActivity.start(context, RouteProto.Route.newBuilder().setType(RouteProto.RouteType.wallet).build());
        } else {
            String walletUrl = null;
            AppProto.AppConfig config = session.getGlobalConfig();
            if (null != config) {
                ByteString links = config.getLinksData();
                // The wallet URL is read from the protobuf links in the global config. With no
                // config, empty links or a parse failure, walletUrl stays null and nothing opens.
                if (null != links && !links.isEmpty()) {
                    try {
                        AppProto.AppLinks appLinks = AppProto.AppLinks.parseFrom(links);
                        walletUrl = appLinks.getWalletUrl();
                    } catch (InvalidProtocolBufferException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(walletUrl)) {
                // Appends the tab as a query parameter, so tab 2 on a URL with no query adds
                // "?tab=2", and on a URL that already has "?" it adds "&tab=2".
                if (walletUrl.contains("?")) {
                    walletUrl += ("&tab=" + tab);
                } else {
                    walletUrl += ("?tab=" + tab);
                }
                openWeb(context, walletUrl);
            }
        }
    }

    /**
     * Wraps the URL as a web route whose bytes use the platform default charset. Web routes are
     * never matched to tabs and needLogin is left unset, so this opens HybridActivity directly.
     */
    public void openWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        navigate(context, RouteProto.Route.newBuilder()
                .setType(RouteProto.RouteType.web)
                .setPayload(ByteString.copyFrom(url.getBytes()))
                .build());
    }

    /**
     * Adds the fragment over the activity's content view and puts it on the back stack under its
     * tag, so the back button removes it. Only the enter animation is set.
     */
    private void showFragment(AppCompatActivity activity, Fragment fragment, String tag) {
        if (null == activity) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // The commit is skipped once the activity's state is saved, because committing after that
        // point throws IllegalStateException.
        if (fm != null && !fm.isStateSaved()) {
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, 0)
                    .add(android.R.id.content, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }

}
