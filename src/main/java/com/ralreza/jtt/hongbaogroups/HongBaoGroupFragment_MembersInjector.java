/*
 * Dagger members injector for HongBaoGroupFragment. injectMembers pulls one value from each of six
 * providers. It passes five of them to BaseFragmentInjector setters for base-class fields and sets
 * the presenter itself through injectPresenter.
 */
package com.ralreza.jtt.hongbaogroups;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HongBaoGroupFragment_MembersInjector implements MembersInjector<HongBaoGroupFragment> {
	/**
	 * Types, not names, decide the pairing here: this ProfileView provider fills the field set by
	 * injectActivityCtrler.
	 */
	private final Provider<ProfileView> profileViewProvider;
	private final Provider<Navigator> navigatorProvider;
	private final Provider<AppPreferences> appPreferencesProvider;
	private final Provider<AppDataCache> appDataCacheProvider;
	private final Provider<ImageLoader> imageLoaderProvider;
	private final Provider<HongBaoGroupContact.Presenter> presenterProvider;

	public HongBaoGroupFragment_MembersInjector(
			Provider<ProfileView> profileViewProvider,
			Provider<Navigator> navigatorProvider,
			Provider<AppPreferences> appPreferencesProvider,
			Provider<AppDataCache> appDataCacheProvider,
			Provider<ImageLoader> imageLoaderProvider,
			Provider<HongBaoGroupContact.Presenter> presenterProvider) {
		this.profileViewProvider = profileViewProvider;
		this.navigatorProvider = navigatorProvider;
		this.appPreferencesProvider = appPreferencesProvider;
		this.appDataCacheProvider = appDataCacheProvider;
		this.imageLoaderProvider = imageLoaderProvider;
		this.presenterProvider = presenterProvider;
	}

	/**
	 * Static factory that forwards the six providers unchanged to the constructor.
	 */
	public static MembersInjector<HongBaoGroupFragment> create(
			Provider<ProfileView> profileViewProvider,
			Provider<Navigator> navigatorProvider,
			Provider<AppPreferences> appPreferencesProvider,
			Provider<AppDataCache> appDataCacheProvider,
			Provider<ImageLoader> imageLoaderProvider,
			Provider<HongBaoGroupContact.Presenter> presenterProvider) {
		return new HongBaoGroupFragment_MembersInjector(profileViewProvider, navigatorProvider, appPreferencesProvider, appDataCacheProvider, imageLoaderProvider, presenterProvider);
	}

	@Override
	public void injectMembers(HongBaoGroupFragment instance) {
		BaseFragmentInjector.injectActivityCtrler(instance, profileViewProvider.get());
		BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
		BaseFragmentInjector.injectConfig(instance, appPreferencesProvider.get());
		BaseFragmentInjector.injectCache(instance, appDataCacheProvider.get());
		BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
		// The presenter goes in after the five base-class fields. The fragment holds whatever
		// object the Presenter binding supplies.
		injectPresenter(instance, presenterProvider.get());
	}

	/**
	 * It is public and static, so code without an injector instance can set the presenter. It
	 * writes the fragment's non-private presenter field directly, with no null check.
	 */
	public static void injectPresenter(HongBaoGroupFragment instance, HongBaoGroupContact.Presenter presenter) {
		instance.presenter = presenter;
	}
}
