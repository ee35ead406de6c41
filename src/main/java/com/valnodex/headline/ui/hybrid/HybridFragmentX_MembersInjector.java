/*
 * Fills the dependency fields of a HybridFragmentX through Dagger's MembersInjector contract. The
 * constructor, or the static create factory, stores one Provider per dependency, and injectMembers
 * takes a value from each provider and writes it into the fragment. Fields the fragment inherits
 * from its base are set first through BaseFragmentInjector, then the fragment's own fields through
 * the static inject methods here, which can also be called one at a time. Three providers each
 * feed two fields, one on the base and one on the fragment, so each such pair shares a type and a
 * source.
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
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.contract.ProfileEditView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.contract.ShareView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HybridFragmentX_MembersInjector implements MembersInjector<HybridFragmentX> {
  /**
   * Feeds both the base activityCtrler injection and the fragment's mActivityCtrler field, with a
   * separate get() call for each.
   */
  private final Provider<ProfileView> activityCtrlerAndMActivityCtrlerProvider;

  /**
   * Feeds both the base router injection and the fragment's mHLRouter field, with a separate get()
   * call for each.
   */
  private final Provider<Navigator> mHLRouterAndRouterProvider;

  private final Provider<AppPreferences> configProvider;

  /**
   * Feeds both the base cache injection and the fragment's mHLCache field, with a separate get()
   * call for each.
   */
  private final Provider<AppDataCache> cacheAndMHLCacheProvider;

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
   * Only keeps the providers. No dependency is requested until injectMembers runs, so building
   * this object creates none of them.
   */
  public HybridFragmentX_MembersInjector(
      Provider<ProfileView> activityCtrlerAndMActivityCtrlerProvider,
      Provider<Navigator> mHLRouterAndRouterProvider,
      Provider<AppPreferences> configProvider,
      Provider<AppDataCache> cacheAndMHLCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<EventDispatcher> mGHandlerProvider,
      Provider<MessageHandler> mLHandlerProvider,
      Provider<ActivityStack> mActivityStackProvider,
      Provider<ActivityView> mOAuthCtrlerProvider,
      Provider<ShareView> mCommentCtrlerProvider,
      Provider<HttpClient> mNetModelProvider,
      Provider<RankView> mSocialCtrlerProvider,
      Provider<ProfileEditView> mUserInfoCtrlerProvider,
      Provider<LoginView> mMineCtrlerProvider,
      Provider<ActionManager> mActionManagerProvider) {
    this.activityCtrlerAndMActivityCtrlerProvider = activityCtrlerAndMActivityCtrlerProvider;
    this.mHLRouterAndRouterProvider = mHLRouterAndRouterProvider;
    this.configProvider = configProvider;
    this.cacheAndMHLCacheProvider = cacheAndMHLCacheProvider;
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
  }

  /**
   * Takes the providers in the same order as the constructor and only forwards them to it.
   */
  public static MembersInjector<HybridFragmentX> create(
      Provider<ProfileView> activityCtrlerAndMActivityCtrlerProvider,
      Provider<Navigator> mHLRouterAndRouterProvider,
      Provider<AppPreferences> configProvider,
      Provider<AppDataCache> cacheAndMHLCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<EventDispatcher> mGHandlerProvider,
      Provider<MessageHandler> mLHandlerProvider,
      Provider<ActivityStack> mActivityStackProvider,
      Provider<ActivityView> mOAuthCtrlerProvider,
      Provider<ShareView> mCommentCtrlerProvider,
      Provider<HttpClient> mNetModelProvider,
      Provider<RankView> mSocialCtrlerProvider,
      Provider<ProfileEditView> mUserInfoCtrlerProvider,
      Provider<LoginView> mMineCtrlerProvider,
      Provider<ActionManager> mActionManagerProvider) {
    return new HybridFragmentX_MembersInjector(
        activityCtrlerAndMActivityCtrlerProvider,
        mHLRouterAndRouterProvider,
        configProvider,
        cacheAndMHLCacheProvider,
        imageLoaderProvider,
        mGHandlerProvider,
        mLHandlerProvider,
        mActivityStackProvider,
        mOAuthCtrlerProvider,
        mCommentCtrlerProvider,
        mNetModelProvider,
        mSocialCtrlerProvider,
        mUserInfoCtrlerProvider,
        mMineCtrlerProvider,
        mActionManagerProvider);
  }

  /**
   * Makes eighteen assignments, five through the base injector and thirteen on the fragment.
   * Calling it again overwrites every one of them with fresh get() results, so it belongs once per
   * fragment instance, before any of these fields are read.
   */
  @Override
  public void injectMembers(HybridFragmentX instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, activityCtrlerAndMActivityCtrlerProvider.get());
    BaseFragmentInjector.injectRouter(instance, mHLRouterAndRouterProvider.get());
    BaseFragmentInjector.injectConfig(instance, configProvider.get());
    BaseFragmentInjector.injectCache(instance, cacheAndMHLCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
    // The cache provider is asked again here instead of reusing the value handed to the base.
    // mHLCache and the base cache therefore hold one object only if that provider returns the same
    // instance on each call; the router and activity controller pairs below work the same way.
    injectMHLCache(instance, cacheAndMHLCacheProvider.get());
    injectMHLRouter(instance, mHLRouterAndRouterProvider.get());
    injectMGHandler(instance, mGHandlerProvider.get());
    injectMLHandler(instance, mLHandlerProvider.get());
    injectMActivityStack(instance, mActivityStackProvider.get());
    injectMOAuthCtrler(instance, mOAuthCtrlerProvider.get());
    injectMActivityCtrler(instance, activityCtrlerAndMActivityCtrlerProvider.get());
    injectMCommentCtrler(instance, mCommentCtrlerProvider.get());
    injectMNetModel(instance, mNetModelProvider.get());
    injectMSocialCtrler(instance, mSocialCtrlerProvider.get());
    injectMUserInfoCtrler(instance, mUserInfoCtrlerProvider.get());
    injectMMineCtrler(instance, mMineCtrlerProvider.get());
    injectMActionManager(instance, mActionManagerProvider.get());
  }

  /**
   * Assigns the field directly, so that field must be reachable from this package. A null argument
   * is stored unchanged.
   */
  public static void injectMHLCache(HybridFragmentX instance, AppDataCache mHLCache) {
    instance.mHLCache = mHLCache;
  }

  public static void injectMHLRouter(HybridFragmentX instance, Navigator mHLRouter) {
    instance.mHLRouter = mHLRouter;
  }

  public static void injectMGHandler(HybridFragmentX instance, EventDispatcher mGHandler) {
    instance.mGHandler = mGHandler;
  }

  public static void injectMLHandler(HybridFragmentX instance, MessageHandler mLHandler) {
    instance.mLHandler = mLHandler;
  }

  public static void injectMActivityStack(HybridFragmentX instance, ActivityStack mActivityStack) {
    instance.mActivityStack = mActivityStack;
  }

  public static void injectMOAuthCtrler(HybridFragmentX instance, ActivityView mOAuthCtrler) {
    instance.mOAuthCtrler = mOAuthCtrler;
  }

  public static void injectMActivityCtrler(HybridFragmentX instance, ProfileView mActivityCtrler) {
    instance.mActivityCtrler = mActivityCtrler;
  }

  public static void injectMCommentCtrler(HybridFragmentX instance, ShareView mCommentCtrler) {
    instance.mCommentCtrler = mCommentCtrler;
  }

  public static void injectMNetModel(HybridFragmentX instance, HttpClient mNetModel) {
    instance.mNetModel = mNetModel;
  }

  public static void injectMSocialCtrler(HybridFragmentX instance, RankView mSocialCtrler) {
    instance.mSocialCtrler = mSocialCtrler;
  }

  public static void injectMUserInfoCtrler(HybridFragmentX instance,
      ProfileEditView mUserInfoCtrler) {
    instance.mUserInfoCtrler = mUserInfoCtrler;
  }

  public static void injectMMineCtrler(HybridFragmentX instance, LoginView mMineCtrler) {
    instance.mMineCtrler = mMineCtrler;
  }

  public static void injectMActionManager(HybridFragmentX instance,
      ActionManager mActionManager) {
    instance.mActionManager = mActionManager;
  }
}
