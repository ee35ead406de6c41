/*
 * Maps FavoriteActivity to a factory in the class-keyed multibinding used by
 * DispatchingAndroidInjector. Injecting a FavoriteActivity therefore builds this subcomponent with
 * the activity seeded and fills the activity's @Inject fields.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.activity.FavoriteActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = FavoriteActivityModule.FavoriteActivitySubcomponent.class)
public abstract class FavoriteActivityModule {

    /**
     * 禁止实例化
     */
    private FavoriteActivityModule() {
    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(FavoriteActivity.class)
    abstract AndroidInjector.Factory<?> bindFavoriteActivityInjector(FavoriteActivitySubcomponent.FavoriteActivitySubcomponentBuilder builder);

    /**
     * 注入对象范围：Activity
     */
    @ActivityScope
    @Subcomponent
    public interface FavoriteActivitySubcomponent extends AndroidInjector<FavoriteActivity> {

        /**
         * Dagger generates this builder; through AndroidInjector.Builder it seeds the activity and
         * then builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class FavoriteActivitySubcomponentBuilder extends AndroidInjector.Builder<FavoriteActivity> {
        }
    }
}
