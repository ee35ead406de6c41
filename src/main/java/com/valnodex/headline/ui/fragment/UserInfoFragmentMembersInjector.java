/*
 * Populates a UserInfoFragment's injected fields from eight providers, implementing Dagger's
 * MembersInjector. A call to inject runs in two stages: five shared fragment fields through
 * BaseFragmentInjector, then six UserInfoFragment fields through the static setters in this class.
 * dataCacheProvider, navigatorProvider and preferencesProvider serve both stages, so each is asked
 * for a value twice per fragment. profileEditViewProvider, activityViewProvider and
 * eventDispatcherProvider serve only the second stage.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.ProfileEditView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserInfoFragmentMembersInjector implements MembersInjector<UserInfoFragment> {
  private final Provider<ProfileView> presenterProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AppDataCache> dataCacheProvider;

  private final Provider<ImageLoader> libraryProvider;

  private final Provider<ProfileEditView> profileEditViewProvider;

  private final Provider<ActivityView> activityViewProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  /**
   * Only assigns the eight providers, with no null checks, so a missing provider is noticed only
   * when inject calls get on it.
   */
  public UserInfoFragmentMembersInjector(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<ProfileEditView> profileEditViewProvider,
      Provider<ActivityView> activityViewProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    this.presenterProvider = presenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.dataCacheProvider = dataCacheProvider;
    this.libraryProvider = libraryProvider;
    this.profileEditViewProvider = profileEditViewProvider;
    this.activityViewProvider = activityViewProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
  }

  /**
   * Forwards its arguments unchanged to the constructor and returns the result as the
   * MembersInjector interface.
   */
  public static MembersInjector<UserInfoFragment> create(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<ProfileEditView> profileEditViewProvider,
      Provider<ActivityView> activityViewProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    return new UserInfoFragmentMembersInjector(
        presenterProvider,
        navigatorProvider,
        preferencesProvider,
        dataCacheProvider,
        libraryProvider,
        profileEditViewProvider,
        activityViewProvider,
        eventDispatcherProvider);
  }

  /**
   * Called by Dagger; delegates to inject so both entry points share one sequence of writes.
   */
  @Override
  public void injectMembers(UserInfoFragment instance) {
    inject(instance);
  }

  /**
   * Base fields are written first and subclass fields after. Because each get is a separate call,
   * two fields filled from the same provider may or may not end up holding the same object,
   * depending on that provider's scope.
   */
  public void inject(UserInfoFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, presenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, preferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, dataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryProvider.get());
    // The presenter field receives an AppDataCache, and accountManager on the next line a
    // Navigator; the field names come from the fragment, and the types come from the providers.
    setPresenter(instance, dataCacheProvider.get());
    setAccountManager(instance, navigatorProvider.get());
    setInfoPresenter(instance, profileEditViewProvider.get());
    setWechatPresenter(instance, activityViewProvider.get());
    setSessionHelper(instance, preferencesProvider.get());
    setOauthManager(instance, eventDispatcherProvider.get());
  }

  public static void setPresenter(UserInfoFragment instance, AppDataCache presenter) {
    instance.presenter = presenter;
  }

  public static void setAccountManager(UserInfoFragment instance, Navigator accountManager) {
    instance.accountManager = accountManager;
  }

  public static void setInfoPresenter(UserInfoFragment instance, ProfileEditView infoPresenter) {
    instance.infoPresenter = infoPresenter;
  }

  /**
   * A plain assignment of the ActivityView into the wechatPresenter field, with no null check.
   */
  public static void setWechatPresenter(UserInfoFragment instance, ActivityView wechatPresenter) {
    instance.wechatPresenter = wechatPresenter;
  }

  public static void setSessionHelper(UserInfoFragment instance, AppPreferences sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }

  /**
   * The EventDispatcher is stored in the field named oauthManager; like the other setters, it is
   * public and static so other injectors in this package can reuse it.
   */
  public static void setOauthManager(UserInfoFragment instance, EventDispatcher oauthManager) {
    instance.oauthManager = oauthManager;
  }
}
