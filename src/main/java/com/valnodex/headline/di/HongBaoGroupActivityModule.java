/*
 * Registers HongBaoGroupActivity in the class-keyed injector map read by
 * DispatchingAndroidInjector. Injecting that activity builds this subcomponent with the activity
 * seeded and fills its @Inject fields.
 */
package com.valnodex.headline.di;

import com.ralreza.jtt.hongbaogroups.HongBaoGroupActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = HongBaoGroupActivityModule.HongBaoGroupActivitySubcomponent.class)
public abstract class HongBaoGroupActivityModule {

    /**
     * 禁止实例化
     */
    private HongBaoGroupActivityModule() {

    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(HongBaoGroupActivity.class)
    abstract AndroidInjector.Factory<?> bindHongBaoGroupActivityInjector(HongBaoGroupActivitySubcomponent.HongBaoGroupActivitySubcomponentBuilder builder);

    /**
     * The subcomponent is annotated with ActivityScope; its single member-injection target is
     * HongBaoGroupActivity.
     */
    @ActivityScope
    @Subcomponent
    public interface HongBaoGroupActivitySubcomponent extends AndroidInjector<HongBaoGroupActivity> {

        /**
         * Dagger generates this builder; it seeds the activity and then builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class HongBaoGroupActivitySubcomponentBuilder extends AndroidInjector.Builder<HongBaoGroupActivity> {
        }
    }
}
