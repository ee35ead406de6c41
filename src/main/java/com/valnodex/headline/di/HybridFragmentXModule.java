/*
 * Makes HybridFragmentX injectable through dagger.android by adding its subcomponent factory to
 * the class-keyed injector map.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.hybrid.HybridFragmentX;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HybridFragmentXModule.HybridFragmentXSubcomponent.class)
public abstract class HybridFragmentXModule {

    /**
     * 禁止实例化
     */
    private HybridFragmentXModule() {}

    /**
     * The generated builder is bound as the factory under HybridFragmentX's class key.
     */
    @Binds
    @IntoMap
    @ClassKey(HybridFragmentX.class)
    abstract AndroidInjector.Factory<?> bindHybridFragmentXInjector(HybridFragmentXSubcomponent.HybridFragmentXSubcomponentBuilder builder);

    @ActivityScope
    @Subcomponent
    public interface HybridFragmentXSubcomponent extends AndroidInjector<HybridFragmentX> {

        /**
         * Dagger generates this builder; it seeds the fragment and then builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class HybridFragmentXSubcomponentBuilder extends AndroidInjector.Builder<HybridFragmentX> {
        }
    }
}
