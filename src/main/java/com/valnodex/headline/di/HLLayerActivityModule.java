/*
 * Adds HLLayerActivity to the class-keyed injector map used by DispatchingAndroidInjector, so
 * injecting that activity builds this subcomponent.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.hybrid.HLLayerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HLLayerActivityModule.HLLayerActivitySubcomponent.class)
public abstract class HLLayerActivityModule {

    /**
     * 禁止实例化
     */
    private HLLayerActivityModule() {}

    /**
     * Binds the generated builder as the factory stored under HLLayerActivity's class key.
     */
    @Binds
    @IntoMap
    @ClassKey(HLLayerActivity.class)
    abstract AndroidInjector.Factory<?> bindHLLayerActivityInjector(HLLayerActivitySubcomponent.HLLayerActivitySubcomponentBuilder builder);

    @ActivityScope
    @Subcomponent
    public interface HLLayerActivitySubcomponent extends AndroidInjector<HLLayerActivity> {

        /**
         * Dagger generates this builder; it seeds the activity and then builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class HLLayerActivitySubcomponentBuilder extends AndroidInjector.Builder<HLLayerActivity> {
        }
    }
}
