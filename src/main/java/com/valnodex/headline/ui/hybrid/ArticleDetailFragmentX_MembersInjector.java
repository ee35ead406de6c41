/*
 * Fills every injectable field of an ArticleDetailFragmentX from seventeen providers that are
 * stored when the injector is built. injectMembers writes fields in three groups. First come the
 * base fragment fields set through BaseFragmentInjector, then the hybrid fragment fields set
 * through HybridFragmentX_MembersInjector, and last the four fields set by this class's own static
 * helpers. Several providers feed more than one field: the cache provider is read three times, and
 * the ProfileView, Navigator and AppPreferences providers twice each. Each field gets its own
 * get() call, so whether those fields end up sharing one object depends on each provider's scope.
 */
package com.valnodex.headline.ui.hybrid;

import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.DetailView;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.contract.ProfileEditView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.contract.SettingsView;
import com.valnodex.headline.ui.contract.ShareView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so it receives a fragment that already exists; it creates
 * no fragment and only assigns fields.
 */
public final class ArticleDetailFragmentX_MembersInjector implements MembersInjector<ArticleDetailFragmentX> {
    /**
     * Feeds both the base fragment's activity controller field and the hybrid fragment's
     * mActivityCtrler, which is why its name joins the two.
     */
    private final Provider<ProfileView> activityCtrlerAndMActivityCtrlerProvider;

    /**
     * Feeds the base router field and the hybrid mHLRouter.
     */
    private final Provider<Navigator> mHLRouterAndRouterProvider;

    /**
     * Feeds the base config field and the fragment's own mHLConfig.
     */
    private final Provider<AppPreferences> configAndMHLConfigProvider;

    /**
     * The only provider read three times: for the base cache field, the hybrid mHLCache and the
     * fragment's own mHlCache.
     */
    private final Provider<AppDataCache> cacheAndMHLCacheAndMHlCacheProvider;

    private final Provider<ImageLoader> imageLoaderProvider;

    private final Provider<EventDispatcher> mGHandlerProvider;

    private final Provider<MessageHandler> mLHandlerProvider;

    private final Provider<ActivityStack> mActivityStackProvider;

    private final Provider<ActivityView> mOAuthCtrlerProvider;

    private final Provider<ShareView> mCommentCtrlerProvider;

    private final Provider<HttpClient> mNetModelProvider;

    private final Provider<RankView> mSocialCtrlerProvider;

    private final Provider<ProfileEditView> mUserInfoCtrlerProvider;

    private final Provider<LoginView> mMineCtrlerProvider;

    private final Provider<ActionManager> mActionManagerProvider;

    /**
     * This provider and the SettingsView one below feed fields that only this class's own helpers
     * assign, not the base or hybrid injectors.
     */
    private final Provider<DetailView> mOperateCtrlerProvider;

    private final Provider<SettingsView> mArticleDetailCtrlerProvider;

    /**
     * Only stores the providers; no dependency is created until injectMembers calls get().
     */
    public ArticleDetailFragmentX_MembersInjector(Provider<ProfileView> activityCtrlerAndMActivityCtrlerProvider, Provider<Navigator> mHLRouterAndRouterProvider, Provider<AppPreferences> configAndMHLConfigProvider, Provider<AppDataCache> cacheAndMHLCacheAndMHlCacheProvider, Provider<ImageLoader> imageLoaderProvider, Provider<EventDispatcher> mGHandlerProvider, Provider<MessageHandler> mLHandlerProvider, Provider<ActivityStack> mActivityStackProvider, Provider<ActivityView> mOAuthCtrlerProvider, Provider<ShareView> mCommentCtrlerProvider, Provider<HttpClient> mNetModelProvider, Provider<RankView> mSocialCtrlerProvider, Provider<ProfileEditView> mUserInfoCtrlerProvider, Provider<LoginView> mMineCtrlerProvider, Provider<ActionManager> mActionManagerProvider, Provider<DetailView> mOperateCtrlerProvider, Provider<SettingsView> mArticleDetailCtrlerProvider) {  
    this.activityCtrlerAndMActivityCtrlerProvider = activityCtrlerAndMActivityCtrlerProvider;  
    this.mHLRouterAndRouterProvider = mHLRouterAndRouterProvider;  
    this.configAndMHLConfigProvider = configAndMHLConfigProvider;  
    this.cacheAndMHLCacheAndMHlCacheProvider = cacheAndMHLCacheAndMHlCacheProvider;  
    this.imageLoaderProvider = imageLoaderProvider;  
    this.mGHandlerProvider = mGHandlerProvider;  
    this.mLHandlerProvider = mLHandlerProvider;  
    this.mActivityStackProvider = mActivityStackProvider;  
    this.mOAuthCtrlerProvider = mOAuthCtrlerProvider;  
    this.mCommentCtrlerProvider = mCommentCtrlerProvider;  
    this.mNetModelProvider = mNetModelProvider;  
    this.mSocialCtrlerProvider = mSocialCtrlerProvider;  
    this.mUserInfoCtrlerProvider = mUserInfoCtrlerProvider;  
    this.mMineCtrlerProvider = mMineCtrlerProvider;  
    this.mActionManagerProvider = mActionManagerProvider;  
    this.mOperateCtrlerProvider = mOperateCtrlerProvider;  
    this.mArticleDetailCtrlerProvider = mArticleDetailCtrlerProvider;  
  }

  /**
   * Takes the same parameter order as the constructor; all seventeen provider types differ, so two
   * swapped arguments fail to compile instead of silently crossing fields.
   */
  public static MembersInjector<ArticleDetailFragmentX> create(Provider<ProfileView> activityCtrlerAndMActivityCtrlerProvider, Provider<Navigator> mHLRouterAndRouterProvider, Provider<AppPreferences> configAndMHLConfigProvider, Provider<AppDataCache> cacheAndMHLCacheAndMHlCacheProvider, Provider<ImageLoader> imageLoaderProvider, Provider<EventDispatcher> mGHandlerProvider, Provider<MessageHandler> mLHandlerProvider, Provider<ActivityStack> mActivityStackProvider, Provider<ActivityView> mOAuthCtrlerProvider, Provider<ShareView> mCommentCtrlerProvider, Provider<HttpClient> mNetModelProvider, Provider<RankView> mSocialCtrlerProvider, Provider<ProfileEditView> mUserInfoCtrlerProvider, Provider<LoginView> mMineCtrlerProvider, Provider<ActionManager> mActionManagerProvider, Provider<DetailView> mOperateCtrlerProvider, Provider<SettingsView> mArticleDetailCtrlerProvider) {
    return new ArticleDetailFragmentX_MembersInjector(activityCtrlerAndMActivityCtrlerProvider, mHLRouterAndRouterProvider, configAndMHLConfigProvider, cacheAndMHLCacheAndMHlCacheProvider, imageLoaderProvider, mGHandlerProvider, mLHandlerProvider, mActivityStackProvider, mOAuthCtrlerProvider, mCommentCtrlerProvider, mNetModelProvider, mSocialCtrlerProvider, mUserInfoCtrlerProvider, mMineCtrlerProvider, mActionManagerProvider, mOperateCtrlerProvider, mArticleDetailCtrlerProvider);
  }

  @Override
  public void injectMembers(ArticleDetailFragmentX instance) {
    // Each step is a plain field store, so if a provider's get() throws, the fields written before
    // it stay set and all the later ones stay unset.
    BaseFragmentInjector.injectActivityCtrler(instance, activityCtrlerAndMActivityCtrlerProvider.get());

    BaseFragmentInjector.injectRouter(instance, mHLRouterAndRouterProvider.get());

    BaseFragmentInjector.injectConfig(instance, configAndMHLConfigProvider.get());

    BaseFragmentInjector.injectCache(instance, cacheAndMHLCacheAndMHlCacheProvider.get());

    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());

    // A second, separate get() on the cache provider rather than reuse of the value handed to the
    // base field.
    HybridFragmentX_MembersInjector.injectMHLCache(instance, cacheAndMHLCacheAndMHlCacheProvider.get());

    HybridFragmentX_MembersInjector.injectMHLRouter(instance, mHLRouterAndRouterProvider.get());

    HybridFragmentX_MembersInjector.injectMGHandler(instance, mGHandlerProvider.get());

    HybridFragmentX_MembersInjector.injectMLHandler(instance, mLHandlerProvider.get());

    HybridFragmentX_MembersInjector.injectMActivityStack(instance, mActivityStackProvider.get());

    HybridFragmentX_MembersInjector.injectMOAuthCtrler(instance, mOAuthCtrlerProvider.get());

    HybridFragmentX_MembersInjector.injectMActivityCtrler(instance, activityCtrlerAndMActivityCtrlerProvider.get());

    HybridFragmentX_MembersInjector.injectMCommentCtrler(instance, mCommentCtrlerProvider.get());

    HybridFragmentX_MembersInjector.injectMNetModel(instance, mNetModelProvider.get());

    HybridFragmentX_MembersInjector.injectMSocialCtrler(instance, mSocialCtrlerProvider.get());

    HybridFragmentX_MembersInjector.injectMUserInfoCtrler(instance, mUserInfoCtrlerProvider.get());

    HybridFragmentX_MembersInjector.injectMMineCtrler(instance, mMineCtrlerProvider.get());

    HybridFragmentX_MembersInjector.injectMActionManager(instance, mActionManagerProvider.get());

    // Fields declared on ArticleDetailFragmentX itself, written through the static helpers below.
    injectMOperateCtrler(instance, mOperateCtrlerProvider.get());

    injectMArticleDetailCtrler(instance, mArticleDetailCtrlerProvider.get());

    // Config and cache reach the fragment again under its own names; ArticleDetailWebViewClient
    // reads mHlCache from here and passes it to its parent client.
    injectMHLConfig(instance, configAndMHLConfigProvider.get());

    injectMHlCache(instance, cacheAndMHLCacheAndMHlCacheProvider.get());
  }

  /**
   * Public and static so a single field can be set without a full injector; the value is stored as
   * given, null included.
   */
  public static void injectMOperateCtrler(ArticleDetailFragmentX instance, DetailView mOperateCtrler) {
    instance.mOperateCtrler = mOperateCtrler;
  }

  public static void injectMArticleDetailCtrler(ArticleDetailFragmentX instance,
      SettingsView mArticleDetailCtrler) {
    instance.mArticleDetailCtrler = mArticleDetailCtrler;
  }

  public static void injectMHLConfig(ArticleDetailFragmentX instance, AppPreferences mHLConfig) {
    instance.mHLConfig = mHLConfig;
  }

  /**
   * The lowercase l separates this field from the hybrid mHLCache, even though both receive values
   * from the same provider.
   */
  public static void injectMHlCache(ArticleDetailFragmentX instance, AppDataCache mHlCache) {
    instance.mHlCache = mHlCache;
  }
}
