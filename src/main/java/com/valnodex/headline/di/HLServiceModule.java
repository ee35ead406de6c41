/*
 * Adds HLService to the class-keyed map that the service DispatchingAndroidInjector reads, so
 * injecting the service builds this subcomponent.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.service.HLService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HLServiceModule.HLServiceSubcomponent.class)
public abstract class HLServiceModule {

    /**
     * 禁止实例化
     */
    private HLServiceModule() {}

    /**
     * The generated builder becomes the factory stored under HLService's class key.
     */
    @Binds
    @IntoMap
    @ClassKey(HLService.class)
    abstract AndroidInjector.Factory<?> bindHLServiceInjector(HLServiceSubcomponent.HLServiceSubcomponentBuilder builder);

    @ActivityScope
    @Subcomponent
    public interface HLServiceSubcomponent extends AndroidInjector<HLService> {

        /**
         * Dagger generates this builder; it seeds the service instance and then builds the
         * subcomponent.
         */
        @Subcomponent.Builder
        abstract class HLServiceSubcomponentBuilder extends AndroidInjector.Builder<HLService> {
        }
    }
}
