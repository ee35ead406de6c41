/*
 * Builds the app's object graph for Dagger from the single Context given to the constructor. The
 * @Singleton infrastructure bindings feed each other: SharedPrefs wraps a private
 * SharedPreferences file and backs AppPreferences, DiskCacheStore backs AppDataCache, ImageLoader
 * and AppDataCache build ActionManager, and HttpClientImpl takes the preferences, dispatcher,
 * cache and ActionManager. Presenter bindings are unscoped, so each injection creates a new
 * presenter around the shared HttpClient, a new MessageHandler, and whatever cache, database,
 * preference or sharing objects that presenter needs. Callers see each presenter only through the
 * view or contract interface named as its method's return type.
 */
package com.valnodex.headline.di;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralreza.jtt.hongbaogroups.HongBaoGroupContact;
import com.ralreza.jtt.hongbaogroups.HongBaoGroupPresenter;
import com.ralreza.jtt.hongbaolist.HongBaoListContact;
import com.ralreza.jtt.hongbaolist.HongBaoListPresenter;
import com.ralreza.jtt.readdetail.ReadDetailContact;
import com.ralreza.jtt.readdetail.ReadDetailPresenter;
import com.ralreza.jtt.readtask.ReadTaskContact;
import com.ralreza.jtt.readtask.ReadTaskPresenter;
import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.activity.DefaultActivityStack;
import com.ralreza.library.util.AppUtils;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.util.Logger;
import com.umeng.socialize.UMShareAPI;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.impl.HttpClientImpl;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.push.PushManager;
import com.valnodex.headline.push.xgpush.XgPushManager;
import com.valnodex.headline.support.LocationHelper;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.ArticleListView;
import com.valnodex.headline.ui.contract.CollectionView;
import com.valnodex.headline.ui.contract.CategoryView;
import com.valnodex.headline.ui.contract.CommentListView;
import com.valnodex.headline.ui.contract.CommentView;
import com.valnodex.headline.ui.contract.DetailView;
import com.valnodex.headline.ui.contract.FeedView;
import com.valnodex.headline.ui.contract.HistoryView;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.contract.NoticeView;
import com.valnodex.headline.ui.contract.PasswordView;
import com.valnodex.headline.ui.contract.PhotoView;
import com.valnodex.headline.ui.contract.ProfileEditView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.contract.RegisterView;
import com.valnodex.headline.ui.contract.SearchView;
import com.valnodex.headline.ui.contract.SettingsView;
import com.valnodex.headline.ui.contract.ShareView;
import com.valnodex.headline.ui.contract.TagView;
import com.valnodex.headline.ui.contract.TopicView;
import com.valnodex.headline.ui.contract.UserView;
import com.valnodex.headline.ui.contract.VideoView;
import com.valnodex.headline.ui.presenter.AccountPresenter;
import com.valnodex.headline.ui.presenter.ArticleDetailPresenter;
import com.valnodex.headline.ui.presenter.ArticleListPresenter;
import com.valnodex.headline.ui.presenter.BrowsePresenter;
import com.valnodex.headline.ui.presenter.CategoryPresenter;
import com.valnodex.headline.ui.presenter.ChangePasswordPresenter;
import com.valnodex.headline.ui.presenter.CommentPresenter;
import com.valnodex.headline.ui.presenter.FavoritePresenter;
import com.valnodex.headline.ui.presenter.FavoritePresenter2;
import com.valnodex.headline.ui.presenter.GoldIncomePresenter;
import com.valnodex.headline.ui.presenter.InterestTagsPresenter;
import com.valnodex.headline.ui.presenter.LoginPresenter;
import com.valnodex.headline.ui.presenter.MoneyIncomePresenter;
import com.valnodex.headline.ui.presenter.NoticePresenter;
import com.valnodex.headline.ui.presenter.PhoneBindPresenter;
import com.valnodex.headline.ui.presenter.ProfilePresenter;
import com.valnodex.headline.ui.presenter.ReadArticlePresenter;
import com.valnodex.headline.ui.presenter.RegisterPresenter;
import com.valnodex.headline.ui.presenter.ResetPasswordPresenter;
import com.valnodex.headline.ui.presenter.SearchPresenter;
import com.valnodex.headline.ui.presenter.SharePresenter;
import com.valnodex.headline.ui.presenter.TagPresenter;
import com.valnodex.headline.ui.presenter.WechatLoginPresenter;
import com.valnodex.headline.ui.presenter.WithdrawPresenter;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    /**
     * Logging tag built from the class's simple name; only provideDiskCache uses it.
     */
    private final String tag = AppModule.class.getSimpleName();

    /**
     * Every binding tied to Android uses this context: the HTTP client, the preferences file, the
     * disk cache, the image loader, the location helper, the push manager, the Room database and
     * the UMShareAPI lookups.
     */
    private final Context context;

    /**
     * Passed unchanged to DiskCacheStore as its version argument; it is a constant, so every store
     * built here receives 1.
     */
    private final int version = 1;

    public AppModule(Context context) {
        this.context = context;
    }

    /**
     * Dagger resolves AppPreferences, EventDispatcher, AppDataCache and ActionManager before
     * calling this method, so those singletons already exist when the client is built, and they
     * are the same instances other consumers receive.
     */
    @Provides
    @Singleton
    public HttpClient provideRepository(AppPreferences preferences, EventDispatcher dispatcher,
                                 AppDataCache dataCache, ActionManager actionManager) {
        HttpClientImpl client = new HttpClientImpl(context, dispatcher, preferences, dataCache, actionManager);
        // Any exception from the debuggable check or the setter is swallowed, so the client is
        // still returned, just without the debug flag set.
        try {
            client.setDebugEnabled(AppUtils.isDebuggable("com.elvetor.baizhuan"));
        } catch (Exception ignored) {

        }
        return client;
    }

    /**
     * HttpClient and Navigator both receive this one ActionManager, which holds the shared
     * ImageLoader and AppDataCache.
     */
    @Provides
    @Singleton
    public ActionManager provideApiHelper(ImageLoader imageLoader, AppDataCache appDataCache) {
        return new ActionManager(imageLoader, appDataCache);
    }

    @Provides
    @Singleton
    public SharedPrefs provideSharedPreferencesHelper() {
        // This package-style string is the preferences file name, and MODE_PRIVATE limits the file
        // to this app. The @Singleton scope means only one SharedPrefs wraps it.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.elvetor.baizhuan", Context.MODE_PRIVATE);
        return new SharedPrefs(sharedPreferences);
    }

    @Provides
    @Singleton
    public AppPreferences provideAppConfig(final SharedPrefs sharedPrefs) {
        // AppPreferences is built on the single SharedPrefs, so it shares that one preferences
        // file.
        return new AppPreferences(sharedPrefs);
    }

    /**
     * The cache is backed by the PrefsStore binding below, so replacing DiskCacheStore changes
     * storage for the cache, the HTTP client, the navigator and several presenters at once.
     */
    @Provides
    @Singleton
    public AppDataCache provideCacheManager(PrefsStore diskCache) {
        return new AppDataCache(diskCache);
    }

    @Provides
    @Singleton
    public PrefsStore provideDiskCache() {
        // Because the binding is @Singleton, Dagger calls this method and logs only on the first
        // request per component.
        Logger.d(tag, "provideDiskCache");
        return new DiskCacheStore(context, version);
    }

    @Provides
    @Singleton
    public ActivityStack provideLogger() {
        // Navigator is the only consumer of this ActivityStack in this module.
        return new DefaultActivityStack();
    }

    @Provides
    @Singleton
    public EventDispatcher provideConfigStore() {
        // The HTTP client and every presenter that takes a dispatcher receive this same object.
        return new EventDispatcher();
    }

    @Provides
    @Singleton
    public ImageLoader provideSystemHelper() {
        return new ImageLoader(context);
    }

    @Provides
    @Singleton
    public Navigator provideNavigator(AppDataCache appDataCache, ActivityStack activityStack, ActionManager actionManager) {
        return new Navigator(appDataCache, activityStack, actionManager);
    }

    /**
     * Unscoped, so every MessageHandler request gets a new instance and no two presenters built
     * here share a handler.
     */
    @Provides
    public MessageHandler provideRequestFactory() {
        return new MessageHandler();
    }

    @Provides
    @Singleton
    public LocationHelper provideDeviceInfo() {
        return new LocationHelper(context);
    }

    @Provides
    @Singleton
    public PushManager providePushManager() {
        // Callers depend only on the PushManager interface; XgPushManager is the implementation
        // chosen here.
        return new XgPushManager(context);
    }

    @Provides
    @Singleton
    public HLDatabase provideDatabase() {
        // The database is stored under the name "database-hl". allowMainThreadQueries turns off
        // Room's check that throws when a query runs on the main thread. Four presenters below
        // receive this one HLDatabase.
        return Room.databaseBuilder(context, HLDatabase.class, "database-hl").allowMainThreadQueries().build();
    }

    /**
     * No presenter binding is scoped, so each injection of a view interface gets a new presenter.
     * Here ProfileView is filled by ReadArticlePresenter with the client, a new handler, the cache
     * and the dispatcher.
     */
    @Provides
    public ProfileView provideMainPresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher dispatcher) {
        return new ReadArticlePresenter(httpClient, messageHandler, appDataCache, dispatcher);
    }

    /**
     * RegisterView resolves to AccountPresenter, using the same client, handler, cache, dispatcher
     * order as the binding above.
     */
    @Provides
    public RegisterView provideListPresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher dispatcher) {
        return new AccountPresenter(httpClient, messageHandler, appDataCache, dispatcher);
    }

    @Provides
    public PasswordView provideDetailPresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher dispatcher) {
        return new ChangePasswordPresenter(httpClient, messageHandler, appDataCache, dispatcher);
    }

    @Provides
    public CategoryView provideSearchPresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher dispatcher) {
        return new RegisterPresenter(httpClient, messageHandler, appDataCache, dispatcher);
    }

    /**
     * CollectionView gets a ResetPasswordPresenter that needs only the client and a handler.
     */
    @Provides
    public CollectionView provideSettingPresenter(HttpClient httpClient, MessageHandler messageHandler) {
        return new ResetPasswordPresenter(httpClient, messageHandler);
    }

    @Provides
    public SearchView provideWithdrawPresenter(HttpClient httpClient, AppDataCache appDataCache, MessageHandler messageHandler, EventDispatcher dispatcher) {
        // PhoneBindPresenter takes the cache before the handler, unlike the earlier four-argument
        // presenters; keep this order when editing.
        return new PhoneBindPresenter(httpClient, appDataCache, messageHandler, dispatcher);
    }

    @Provides
    public ProfileEditView provideProfilePresenter(HttpClient httpClient, AppDataCache appDataCache, MessageHandler messageHandler, EventDispatcher dispatcher) {
        return new ProfilePresenter(httpClient, appDataCache, messageHandler, dispatcher);
    }

    @Provides
    public NoticeView provideLoginPresenter(HttpClient httpClient, EventDispatcher eventDispatcher, AppDataCache dataCache, MessageHandler messageHandler, AppPreferences preferences) {
        // NoticePresenter takes five dependencies with the dispatcher before the cache. It is one
        // of two presenters given AppPreferences; FavoritePresenter for DetailView is the other.
        return new NoticePresenter(httpClient, eventDispatcher, dataCache, messageHandler, preferences);
    }

    @Provides
    public ArticleListView provideFeedPresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache) {
        return new CategoryPresenter(httpClient, messageHandler, appDataCache);
    }

    @Provides
    public SettingsView provideRedPacketPresenter(HttpClient httpClient, MessageHandler messageHandler) {
        return new ArticleDetailPresenter(httpClient, messageHandler);
    }

    /**
     * ArticleListPresenter for CommentView receives the shared Room database directly rather than
     * the cache.
     */
    @Provides
    public CommentView provideHistoryPresenter(HttpClient httpClient, MessageHandler messageHandler, HLDatabase db) {
        return new ArticleListPresenter(httpClient, messageHandler, db);
    }

    /**
     * TagPresenter receives the raw PrefsStore directly, alongside the database, rather than
     * through AppDataCache.
     */
    @Provides
    public TagView provideCachedListPresenter(HttpClient httpClient, MessageHandler messageHandler, HLDatabase db, PrefsStore prefsStore) {
        return new TagPresenter(httpClient, messageHandler, db, prefsStore);
    }

    @Provides
    public CommentListView provideCachedDetailPresenter(HttpClient httpClient, MessageHandler messageHandler, HLDatabase db) {
        return new SearchPresenter(httpClient, messageHandler, db);
    }

    @Provides
    public ShareView provideAboutPresenter(HttpClient httpClient, MessageHandler messageHandler) {
        return new CommentPresenter(httpClient, messageHandler);
    }

    /**
     * LoginPresenter also receives PrefsStore directly, in addition to the dispatcher, handler and
     * cache.
     */
    @Provides
    public LoginView provideCollectPresenter(HttpClient httpClient, EventDispatcher eventDispatcher, MessageHandler messageHandler, AppDataCache appDataCache, PrefsStore prefsStore) {
        return new LoginPresenter(httpClient, eventDispatcher, messageHandler, appDataCache, prefsStore);
    }

    @Provides
    public PhotoView provideCommentPresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher dispatcher) {
        return new WithdrawPresenter(httpClient, messageHandler, appDataCache, dispatcher);
    }

    @Provides
    public HistoryView provideMessagePresenter(HttpClient httpClient, MessageHandler messageHandler) {
        return new MoneyIncomePresenter(httpClient, messageHandler);
    }

    @Provides
    public FeedView provideNoticePresenter(HttpClient httpClient, MessageHandler messageHandler) {
        return new GoldIncomePresenter(httpClient, messageHandler);
    }

    /**
     * TopicView maps to FavoritePresenter2 with the database, while DetailView below maps to the
     * separate FavoritePresenter class with the cache and preferences.
     */
    @Provides
    public TopicView provideFavoritePresenter(HttpClient httpClient, MessageHandler messageHandler, HLDatabase db) {
        return new FavoritePresenter2(httpClient, messageHandler, db);
    }

    @Provides
    public UserView provideHelpPresenter(HttpClient httpClient, MessageHandler messageHandler) {
        return new BrowsePresenter(httpClient, messageHandler);
    }

    @Provides
    public DetailView provideInvitePresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache, AppPreferences appPreferences) {
        return new FavoritePresenter(httpClient, messageHandler, appDataCache, appPreferences);
    }

    @Provides
    public RankView provideSharePresenter(HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache) {
        // UMShareAPI.get(context) is called each time this unscoped binding is injected, and its
        // result is passed as the third constructor argument.
        return new SharePresenter(httpClient, messageHandler, UMShareAPI.get(context), appDataCache);
    }

    @Provides
    public VideoView provideWalletPresenter(HttpClient httpClient, MessageHandler messageHandler) {
        return new InterestTagsPresenter(httpClient, messageHandler);
    }

    @Provides
    public ActivityView provideWebPresenter(HttpClient httpClient, AppDataCache appDataCache, MessageHandler messageHandler, EventDispatcher eventDispatcher) {
        // WechatLoginPresenter also receives UMShareAPI, looked up the same way, as its last
        // argument after the dispatcher.
        return new WechatLoginPresenter(httpClient, appDataCache, messageHandler, eventDispatcher, UMShareAPI.get(context));
    }

    /**
     * The last four bindings return the nested Presenter types of contract classes in another
     * package, and each receives only the client and a new handler.
     */
    @Provides
    public ReadTaskContact.Presenter provideReadTaskComponent(HttpClient httpClient, MessageHandler messageHandler) {
        return new ReadTaskPresenter(httpClient, messageHandler);
    }

    @Provides
    public ReadDetailContact.Presenter provideReadDetailComponent(HttpClient httpClient, MessageHandler messageHandler) {
        return new ReadDetailPresenter(httpClient, messageHandler);
    }

    @Provides
    public HongBaoGroupContact.Presenter provideHongbaoGroupsComponent(HttpClient httpClient, MessageHandler messageHandler) {
        return new HongBaoGroupPresenter(httpClient, messageHandler);
    }
    @Provides
    public HongBaoListContact.Presenter provideHongbaoListComponent(HttpClient httpClient, MessageHandler messageHandler) {
        return new HongBaoListPresenter(httpClient, messageHandler);
    }
}
