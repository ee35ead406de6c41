/*
 * Contributes FavoriteFragment to the class-keyed injector map that DispatchingAndroidInjector
 * consults. An injection request for a FavoriteFragment builds this subcomponent around it and
 * fills its @Inject fields.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.FavoriteFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = FavoriteFragmentModule.FavoriteFragmentSubcomponent.class)
public abstract class FavoriteFragmentModule {

    /**
     * 禁止实例化
     */
    private FavoriteFragmentModule() {
    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(FavoriteFragment.class)
    abstract AndroidInjector.Factory<?> bindFavoriteFragmentInjector(FavoriteFragmentSubcomponent.FavoriteFragmentSubcomponentBuilder builder);

    /**
     * 注入对象范围：Activity
     */
    @ActivityScope
    @Subcomponent
    public interface FavoriteFragmentSubcomponent extends AndroidInjector<FavoriteFragment> {

        /**
         * Dagger generates this builder; AndroidInjector.Builder seeds the fragment and then
         * builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class FavoriteFragmentSubcomponentBuilder extends AndroidInjector.Builder<FavoriteFragment> {
        }
    }
}
