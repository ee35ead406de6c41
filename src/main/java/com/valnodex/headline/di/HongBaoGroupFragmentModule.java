/*
 * Adds HongBaoGroupFragment to the class-keyed injector map that DispatchingAndroidInjector uses.
 * When one is injected, this subcomponent is built with the fragment seeded and fills its @Inject
 * fields.
 */
package com.valnodex.headline.di;

import com.ralreza.jtt.hongbaogroups.HongBaoGroupFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = HongBaoGroupFragmentModule.HongBaoGroupFragmentSubcomponent.class)
public abstract class HongBaoGroupFragmentModule {

    /**
     * 禁止实例化
     */
    private HongBaoGroupFragmentModule() {

    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(HongBaoGroupFragment.class)
    abstract AndroidInjector.Factory<?> bindHongBaoGroupFragmentInjector(HongBaoGroupFragmentSubcomponent.HongBaoGroupFragmentSubcomponentBuilder builder);

    /**
     * 注入对象范围：Activity
     */
    @ActivityScope
    @Subcomponent
    public interface HongBaoGroupFragmentSubcomponent extends AndroidInjector<HongBaoGroupFragment> {

        /**
         * Dagger generates the implementation; AndroidInjector.Builder supplies create, which
         * seeds the fragment before building the subcomponent.
         */
        @Subcomponent.Builder
        abstract class HongBaoGroupFragmentSubcomponentBuilder extends AndroidInjector.Builder<HongBaoGroupFragment> {
        }
    }
}
