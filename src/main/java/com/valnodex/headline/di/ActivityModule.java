/*
 * Registers, through dagger.android, which screens, fragments, dialogs and the HLService can be
 * member-injected. For each abstract method Dagger builds a subcomponent for the returned class
 * and adds that subcomponent's injector factory to a map keyed by the class. The app's dispatching
 * injector reads this map when an instance asks to be injected. Because the module includes
 * AppModule, any component that installs ActivityModule also gets AppModule's bindings, and every
 * subcomponent declared here inherits them from that parent. The methods have no bodies; Dagger
 * reads only their return types and annotations.
 */
package com.valnodex.headline.di;

import com.ralreza.jtt.hongbaogroups.HongBaoGroupActivity;
import com.ralreza.jtt.hongbaogroups.HongBaoGroupFragment;
import com.ralreza.jtt.hongbaolist.HongBaoListActivity;
import com.ralreza.jtt.hongbaolist.HongBaoListFragment;
import com.ralreza.jtt.readdetail.ReadDetailActivity;
import com.ralreza.jtt.readdetail.ReadDetailFragment;
import com.ralreza.jtt.readtask.ReadTaskActivity;
import com.ralreza.jtt.readtask.ReadTaskFragment;
import com.elvetor.baizhuan.wxapi.WXPayEntryActivity;
import com.valnodex.headline.service.HLService;
import com.valnodex.headline.ui.activity.ArticleDetailActivity;
import com.valnodex.headline.ui.activity.ArticleSearchActivity;
import com.valnodex.headline.ui.activity.BindPhoneActivity;
import com.valnodex.headline.ui.activity.ChangedPwdActivity;
import com.valnodex.headline.ui.activity.FavoriteActivity;
import com.valnodex.headline.ui.activity.HistoryBrowserActivity;
import com.valnodex.headline.ui.activity.HybridActivity;
import com.valnodex.headline.ui.activity.IndividuationActivity;
import com.valnodex.headline.ui.activity.MainActivity;
import com.valnodex.headline.ui.activity.OAuthActivity;
import com.valnodex.headline.ui.activity.ProfileActivity;
import com.valnodex.headline.ui.activity.SettingActivity;
import com.valnodex.headline.ui.activity.SplashActivity;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.citypicker.CityPickerDialog;
import com.valnodex.headline.ui.dialog.ArticleChannelsDialog;
import com.valnodex.headline.ui.dialog.PopupDialog;
import com.valnodex.headline.ui.fragment.ArticleFragment;
import com.valnodex.headline.ui.fragment.ArticleFragment2;
import com.valnodex.headline.ui.fragment.BindPhoneFragment;
import com.valnodex.headline.ui.fragment.CategoryArticleListFragment;
import com.valnodex.headline.ui.fragment.CropFragment;
import com.valnodex.headline.ui.fragment.FavoriteFragment;
import com.valnodex.headline.ui.fragment.GuideFragment;
import com.valnodex.headline.ui.fragment.HistoryBrowseFragment;
import com.valnodex.headline.ui.fragment.IndividuationFragment;
import com.valnodex.headline.ui.fragment.MainFragment;
import com.valnodex.headline.ui.fragment.MineFragment;
import com.valnodex.headline.ui.fragment.MobileLoginFragment;
import com.valnodex.headline.ui.fragment.ModifyPwdFragment;
import com.valnodex.headline.ui.fragment.MyFavoriteFragment;
import com.valnodex.headline.ui.fragment.OAuthFragment;
import com.valnodex.headline.ui.fragment.RegisterFragment;
import com.valnodex.headline.ui.fragment.ResetPwdFragment;
import com.valnodex.headline.ui.fragment.SearchFragment;
import com.valnodex.headline.ui.fragment.SettingFragment;
import com.valnodex.headline.ui.fragment.SplashFragment;
import com.valnodex.headline.ui.fragment.UserInfoFragment;
import com.valnodex.headline.ui.hybrid.ArticleDetailFragmentX;
import com.valnodex.headline.ui.hybrid.HLLayerActivity;
import com.valnodex.headline.ui.hybrid.HybridFragmentX;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Listing AppModule here means that installing ActivityModule alone brings in the providers the
 * factories in this package call on AppModule, such as provideRepository for HttpClient. The
 * contributed subcomponents name no modules of their own, so the injected classes can only use
 * bindings that come from the component installing this module.
 */
@Module(includes = {AppModule.class})
public abstract class ActivityModule {

    // @ActivityScope on a contributing method puts that scope on the new subcomponent. An
    // @ActivityScope-annotated @Inject class injected into a ReadTaskActivity is therefore created
    // once per activity instance, not once per app.
    @ActivityScope
    @ContributesAndroidInjector
    abstract ReadTaskActivity contributeReadTaskActivity();

    // The fragment gets its own subcomponent as a sibling under the same parent, not as a child of
    // the ReadTaskActivity one. It does not share that activity's scoped objects, even though both
    // carry @ActivityScope.
    @ActivityScope
    @ContributesAndroidInjector
    abstract ReadTaskFragment contributeReadTaskFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ReadDetailActivity contributeReadDetailActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ReadDetailFragment contributeReadDetailFragment();

    // Declaration order has no effect because the map is keyed by class. Listing the same class
    // twice would give a duplicate map key, which Dagger rejects when it builds the graph.
    @ActivityScope
    @ContributesAndroidInjector
    abstract SplashFragment contributeSplashFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract MainFragment contributeMainFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract MobileLoginFragment contributeMobileLoginFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract RegisterFragment contributeRegisterFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HongBaoGroupActivity contributeHongBaoGroupActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HongBaoGroupFragment contributeHongBaoGroupFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HongBaoListActivity contributeHongBaoListActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HongBaoListFragment contributeHongBaoListFragment();

    // This activity lives outside the app's own packages but is registered the same way. It
    // receives fields only if its own code asks the dispatching injector, for example
    // AndroidInjection.inject(this) in onCreate.
    @ActivityScope
    @ContributesAndroidInjector
    abstract WXPayEntryActivity contributeWXPayEntryActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract SplashActivity contributeSplashActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ArticleFragment contributeArticleFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ArticleChannelsDialog contributeArticleChannelsDialog();

    @ActivityScope
    @ContributesAndroidInjector
    abstract SearchFragment contributeSearchFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ArticleDetailFragmentX contributeArticleDetailFragmentX();

    @ActivityScope
    @ContributesAndroidInjector
    abstract MineFragment contributeMineFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HybridFragmentX contributeHybridFragmentX();

    @ActivityScope
    @ContributesAndroidInjector
    abstract SettingFragment contributeSettingFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract UserInfoFragment contributeUserInfoFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ModifyPwdFragment contributeModifyPwdFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ResetPwdFragment contributeResetPwdFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract BindPhoneFragment contributeBindPhoneFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract FavoriteFragment contributeFavoriteFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract MyFavoriteFragment contributeMyFavoriteFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HistoryBrowseFragment contributeHistoryBrowseFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract CropFragment contributeCropFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract CityPickerDialog contributeCityPickerDialog();

    @ActivityScope
    @ContributesAndroidInjector
    abstract PopupDialog contributePopupDialog();

    @ActivityScope
    @ContributesAndroidInjector
    abstract OAuthFragment contributeOAuthFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract IndividuationFragment contributeIndividuationFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract GuideFragment contributeGuideFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ArticleSearchActivity contributeArticleSearchActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract CategoryArticleListFragment contributeCategoryArticleListFragment();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ChangedPwdActivity contributeChangedPwdActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ArticleDetailActivity contributeArticleDetailActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HybridActivity contributeHybridActivity();

    // ArticleFragment2 needs its own entry separate from ArticleFragment, because lookup uses the
    // exact runtime class, not a shared parent or a similar name.
    @ActivityScope
    @ContributesAndroidInjector
    abstract ArticleFragment2 contributeArticleFragment2();

    @ActivityScope
    @ContributesAndroidInjector
    abstract FavoriteActivity contributeFavoriteActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HistoryBrowserActivity contributeHistoryBrowserActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract SettingActivity contributeSettingActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract OAuthActivity contributeOAuthActivity();

    // Unlike its neighbours, this entry carries no @ActivityScope, so its subcomponent is unscoped
    // and cannot hold @ActivityScope bindings. A subclass of BaseActivity is looked up under its
    // own class, not this one.
    @ContributesAndroidInjector
    abstract BaseActivity contributeBaseActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract IndividuationActivity contributeIndividuationActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract HLLayerActivity contributeHLLayerActivity();

    // The injector is registered under BaseFragment.class, whatever the method is called. A
    // fragment subclass is still injected only through the entry for its own class.
    @ActivityScope
    @ContributesAndroidInjector
    abstract BaseFragment contributeBaseComponent();

    // HLService is registered with the same mechanism and scope annotation as the screens, so an
    // @ActivityScope object injected into it lives as long as that one HLService instance.
    @ActivityScope
    @ContributesAndroidInjector
    abstract HLService contributeHLService();

    @ActivityScope
    @ContributesAndroidInjector
    abstract BindPhoneActivity contributeBindPhoneActivity();

    // Every new class that must be injected needs its own method here. Without one, dagger.android
    // fails at runtime with an error saying no injector factory is bound for that class.
    @ActivityScope
    @ContributesAndroidInjector
    abstract ProfileActivity contributeProfileActivity();

}
