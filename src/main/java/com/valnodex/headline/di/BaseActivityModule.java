/*
 * Supplies the dagger.android injector for BaseActivity: a subcomponent for BaseActivity is
 * declared and its builder is bound into the injector-factory map under the BaseActivity class
 * key.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.base.BaseActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {BaseActivityModule.BaseActivitySubcomponent.class})
public abstract class BaseActivityModule {
    private BaseActivityModule() {

        super();
    }

    @ClassKey(BaseActivity.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeBaseActivityInjector(BaseActivitySubcomponent.BaseActivitySubcomponentBuilder builder);

    // Carries no scope annotation, unlike the injector subcomponents marked ActivityScope, so it
    // keeps no ActivityScope instances of its own.
    @Subcomponent
    public interface BaseActivitySubcomponent
            extends AndroidInjector<BaseActivity> {
        @Subcomponent.Builder
        public abstract class BaseActivitySubcomponentBuilder

                extends AndroidInjector.Builder<BaseActivity> {
            public BaseActivitySubcomponentBuilder() {
                super();
            }
        }

    }
}
