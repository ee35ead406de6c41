/*
 * Writes the dependencies of a SettingFragment from eight providers supplied at construction,
 * implementing Dagger's MembersInjector contract. inject first fills the five fields common to
 * fragments through BaseFragmentInjector, then the six fields of SettingFragment itself through
 * the static setters below. navigatorProvider, preferencesProvider and dataCacheProvider are each
 * read twice per call, once for a base field and once for a SettingFragment field.
 * messageHandlerProvider, eventDispatcherProvider and pushProvider are used only for
 * SettingFragment's own fields.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.push.PushManager;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingFragmentMembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<ProfileView> presenterProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AppDataCache> dataCacheProvider;

  private final Provider<ImageLoader> libraryProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<PushManager> pushProvider;

  /**
   * Keeps references only and calls no provider, so construction does no work and a null provider
   * surfaces later, inside inject.
   */
  public SettingFragmentMembersInjector(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<PushManager> pushProvider) {
    this.presenterProvider = presenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.dataCacheProvider = dataCacheProvider;
    this.libraryProvider = libraryProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.pushProvider = pushProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor and simply forwards them.
   */
  public static MembersInjector<SettingFragment> create(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<PushManager> pushProvider) {
    return new SettingFragmentMembersInjector(
        presenterProvider,
        navigatorProvider,
        preferencesProvider,
        dataCacheProvider,
        libraryProvider,
        messageHandlerProvider,
        eventDispatcherProvider,
        pushProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    inject(instance);
  }

  /**
   * Runs base-class fields before subclass fields. Every setter shown is a plain field write, so
   * calling inject again on the same fragment just overwrites the fields with fresh provider
   * results.
   */
  public void inject(SettingFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, presenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, preferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, dataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryProvider.get());
    setPresenter(instance, messageHandlerProvider.get());
    // The AppDataCache goes into the field named accountManager; the same provider was already
    // asked once for the base cache field.
    setAccountManager(instance, dataCacheProvider.get());
    setNavigator(instance, navigatorProvider.get());
    setSettingsStore(instance, preferencesProvider.get());
    setEventBus(instance, eventDispatcherProvider.get());
    setPushManager(instance, pushProvider.get());
  }

  public static void setPresenter(SettingFragment instance, MessageHandler presenter) {
    instance.presenter = presenter;
  }

  public static void setAccountManager(SettingFragment instance, AppDataCache accountManager) {
    instance.accountManager = accountManager;
  }

  public static void setNavigator(SettingFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setSettingsStore(SettingFragment instance, AppPreferences settingsStore) {
    instance.settingsStore = settingsStore;
  }

  /**
   * Stores into the field mEventBus, whose name differs from both the setter and its parameter.
   */
  public static void setEventBus(SettingFragment instance, EventDispatcher eventBus) {
    instance.mEventBus = eventBus;
  }

  /**
   * Like the other setters, public and static so a subclass's injector can reuse it without an
   * instance of this class.
   */
  public static void setPushManager(SettingFragment instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }
}
