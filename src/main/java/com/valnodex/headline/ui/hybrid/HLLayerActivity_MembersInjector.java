/*
 * Assigns the seven @Inject fields of HLLayerActivity from providers stored at construction.
 * injectMembers calls get() once per provider, in field order. It passes each result to a public
 * static helper that writes one package-private field, so any helper can also be used on its own.
 */
package com.valnodex.headline.ui.hybrid;

import com.ralreza.library.app.ActivityStack;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Unlike the article fragment's injector, no provider here feeds more than one field.
 */
public final class HLLayerActivity_MembersInjector implements MembersInjector<HLLayerActivity> {
    private final Provider<AppDataCache> mHLCacheProvider;

    private final Provider<Navigator> mHLRouterProvider;

    private final Provider<ActivityStack> mActivityStackProvider;

    private final Provider<ProfileView> mActivityCtrlerProvider;

    private final Provider<HttpClient> mNetModelProvider;

    private final Provider<RankView> mSocialCtrlerProvider;

    private final Provider<ActionManager> mActionManagerProvider;

    /**
     * Only stores the providers; nothing is created until injectMembers runs.
     */
    public HLLayerActivity_MembersInjector(Provider<AppDataCache> mHLCacheProvider, Provider<Navigator> mHLRouterProvider, Provider<ActivityStack> mActivityStackProvider, Provider<ProfileView> mActivityCtrlerProvider, Provider<HttpClient> mNetModelProvider, Provider<RankView> mSocialCtrlerProvider, Provider<ActionManager> mActionManagerProvider) {  
    this.mHLCacheProvider = mHLCacheProvider;  
    this.mHLRouterProvider = mHLRouterProvider;  
    this.mActivityStackProvider = mActivityStackProvider;  
    this.mActivityCtrlerProvider = mActivityCtrlerProvider;  
    this.mNetModelProvider = mNetModelProvider;  
    this.mSocialCtrlerProvider = mSocialCtrlerProvider;  
    this.mActionManagerProvider = mActionManagerProvider;  
  }

  /**
   * Same parameter order as the constructor; the seven provider types all differ, so swapped
   * arguments fail to compile.
   */
  public static MembersInjector<HLLayerActivity> create(Provider<AppDataCache> mHLCacheProvider, Provider<Navigator> mHLRouterProvider, Provider<ActivityStack> mActivityStackProvider, Provider<ProfileView> mActivityCtrlerProvider, Provider<HttpClient> mNetModelProvider, Provider<RankView> mSocialCtrlerProvider, Provider<ActionManager> mActionManagerProvider) {
    return new HLLayerActivity_MembersInjector(mHLCacheProvider, mHLRouterProvider, mActivityStackProvider, mActivityCtrlerProvider, mNetModelProvider, mSocialCtrlerProvider, mActionManagerProvider);
  }

  @Override
  public void injectMembers(HLLayerActivity instance) {
    // If one provider's get() throws, the fields written before it stay set and the later ones
    // stay unset.
    injectMHLCache(instance, mHLCacheProvider.get());

    injectMHLRouter(instance, mHLRouterProvider.get());

    injectMActivityStack(instance, mActivityStackProvider.get());

    injectMActivityCtrler(instance, mActivityCtrlerProvider.get());

    injectMNetModel(instance, mNetModelProvider.get());

    injectMSocialCtrler(instance, mSocialCtrlerProvider.get());

    injectMActionManager(instance, mActionManagerProvider.get());
  }

  /**
   * Stores the value as given, null included; this works only because the field is package-private
   * and this class shares its package.
   */
  public static void injectMHLCache(HLLayerActivity instance, AppDataCache mHLCache) {
    instance.mHLCache = mHLCache;
  }

  public static void injectMHLRouter(HLLayerActivity instance, Navigator mHLRouter) {
    instance.mHLRouter = mHLRouter;
  }

  public static void injectMActivityStack(HLLayerActivity instance, ActivityStack mActivityStack) {
    instance.mActivityStack = mActivityStack;
  }

  public static void injectMActivityCtrler(HLLayerActivity instance, ProfileView mActivityCtrler) {
    instance.mActivityCtrler = mActivityCtrler;
  }

  public static void injectMNetModel(HLLayerActivity instance, HttpClient mNetModel) {
    instance.mNetModel = mNetModel;
  }

  /**
   * This is the controller that the activity's onCreate attaches to and its onDestroy detaches.
   */
  public static void injectMSocialCtrler(HLLayerActivity instance, RankView mSocialCtrler) {
    instance.mSocialCtrler = mSocialCtrler;
  }

  public static void injectMActionManager(HLLayerActivity instance,
      ActionManager mActionManager) {
    instance.mActionManager = mActionManager;
  }
}
