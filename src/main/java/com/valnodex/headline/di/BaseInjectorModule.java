/*
 * Registers the injector for BaseFragment: the subcomponent declared below injects one
 * BaseFragment, and its builder is mapped under the BaseFragment class so injection requests for
 * that class reach it.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.base.BaseFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {BaseInjectorModule.BaseInjectorSubcomponent.class})
public abstract class BaseInjectorModule {
    private BaseInjectorModule() {

        super();
    }

    @ClassKey(BaseFragment.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeBaseInjector(BaseInjectorSubcomponent.BaseInjectorSubcomponentBuilder builder);

    // ActivityScope here means each fragment's subcomponent holds its own copy of scoped bindings,
    // not shared with other fragments.
    @Subcomponent
    @ActivityScope
    public interface BaseInjectorSubcomponent
            extends AndroidInjector<BaseFragment> {
        @Subcomponent.Builder
        public abstract class BaseInjectorSubcomponentBuilder

                extends AndroidInjector.Builder<BaseFragment> {
            public BaseInjectorSubcomponentBuilder() {
                super();
            }
        }

    }
}
