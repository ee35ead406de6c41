/*
 * Registers WXPayEntryActivity, which lives in another package, with Dagger Android so it can be
 * injected through the same map of injector factories.
 */
package com.valnodex.headline.di;

import com.elvetor.baizhuan.wxapi.WXPayEntryActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WXPayEntryActivityModule.WXPayEntryActivitySubcomponent.class)
public abstract class WXPayEntryActivityModule {

    private WXPayEntryActivityModule() {}

    @Binds
    @IntoMap
    @ClassKey(WXPayEntryActivity.class)
    abstract AndroidInjector.Factory<?> bindWXPayEntryActivityInjector(
            WXPayEntryActivitySubcomponent.Builder builder);


    @ActivityScope
    @Subcomponent
    public interface WXPayEntryActivitySubcomponent extends AndroidInjector<WXPayEntryActivity> {

        /**
         * The abstract builder inherits seedInstance and build from AndroidInjector.Builder, and
         * Dagger supplies the concrete implementation.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WXPayEntryActivity> {}
    }
}
