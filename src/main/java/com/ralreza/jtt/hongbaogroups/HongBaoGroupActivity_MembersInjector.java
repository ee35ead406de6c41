/*
 * Dagger members injector for HongBaoGroupActivity. It holds seven providers, and injectMembers
 * takes one value from each and hands it to a BaseActivityInjector setter for one of the
 * activity's inherited fields. Nothing is fetched before injectMembers runs, so values are
 * obtained per activity instance.
 */
package com.ralreza.jtt.hongbaogroups;

import android.support.v4.app.Fragment;

import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HongBaoGroupActivity_MembersInjector implements MembersInjector<HongBaoGroupActivity> {
	/**
	 * The field names do not match the types they carry. The Provider type parameter decides which
	 * setter gets which value: the Navigator provider feeds injectRouter, and the HttpClient
	 * provider feeds injectAppContext.
	 */
	private final Provider<ActivityStack> appProvider;
	private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
	private final Provider<Navigator> basePresenterProvider;
	private final Provider<ImageLoader> presenterProvider;
	private final Provider<HttpClient> repositoryProvider;
	private final Provider<AppDataCache> baseViewProvider;
	private final Provider<ActionManager> baseActivityProvider;

	public HongBaoGroupActivity_MembersInjector(
			Provider<ActivityStack> appProvider,
			Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
			Provider<Navigator> basePresenterProvider,
			Provider<ImageLoader> presenterProvider,
			Provider<HttpClient> repositoryProvider,
			Provider<AppDataCache> baseViewProvider,
			Provider<ActionManager> baseActivityProvider) {
		this.appProvider = appProvider;
		this.fragmentInjectorProvider = fragmentInjectorProvider;
		this.basePresenterProvider = basePresenterProvider;
		this.presenterProvider = presenterProvider;
		this.repositoryProvider = repositoryProvider;
		this.baseViewProvider = baseViewProvider;
		this.baseActivityProvider = baseActivityProvider;
	}

	/**
	 * Static factory that forwards the seven providers, in the same order, to the constructor.
	 */
	public static MembersInjector<HongBaoGroupActivity> create(
			Provider<ActivityStack> appProvider,
			Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
			Provider<Navigator> basePresenterProvider,
			Provider<ImageLoader> presenterProvider,
			Provider<HttpClient> repositoryProvider,
			Provider<AppDataCache> baseViewProvider,
			Provider<ActionManager> baseActivityProvider) {
		return new HongBaoGroupActivity_MembersInjector(appProvider, fragmentInjectorProvider, basePresenterProvider, presenterProvider, repositoryProvider, baseViewProvider, baseActivityProvider);
	}

	@Override
	public void injectMembers(HongBaoGroupActivity instance) {
		// Each get() may return a new or a shared object, depending on how its binding is scoped.
		// The seven calls run in this fixed order.
		BaseActivityInjector.injectActivityStack(instance, appProvider.get());
		BaseActivityInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
		BaseActivityInjector.injectRouter(instance, basePresenterProvider.get());
		BaseActivityInjector.injectImageLoader(instance, presenterProvider.get());
		BaseActivityInjector.injectAppContext(instance, repositoryProvider.get());
		BaseActivityInjector.injectCache(instance, baseViewProvider.get());
		// The ActionManager provider fills the lifecycle tracker, which is set last.
		BaseActivityInjector.injectLifecycleTracker(instance, baseActivityProvider.get());
	}

}
