/*
 * Registers HistoryBrowseFragment in the class-keyed injector map of dagger.android. When such a
 * fragment is injected, DispatchingAndroidInjector finds this factory, builds the subcomponent
 * with the fragment seeded and fills its @Inject fields.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.HistoryBrowseFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = HistoryBrowseFragmentModule.HistoryBrowseFragmentSubcomponent.class)
public abstract class HistoryBrowseFragmentModule {

    /**
     * 禁止实例化
     */
    private HistoryBrowseFragmentModule() {
    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(HistoryBrowseFragment.class)
    abstract AndroidInjector.Factory<?> bindHistoryBrowseFragmentInjector(HistoryBrowseFragmentSubcomponent.HistoryBrowseFragmentSubcomponentBuilder builder);

    /**
     * 注入对象范围：Activity
     */
    @ActivityScope
    @Subcomponent
    public interface HistoryBrowseFragmentSubcomponent extends AndroidInjector<HistoryBrowseFragment> {

        /**
         * Dagger generates this builder; AndroidInjector.Builder's create calls seedInstance and
         * then build.
         */
        @Subcomponent.Builder
        abstract class HistoryBrowseFragmentSubcomponentBuilder extends AndroidInjector.Builder<HistoryBrowseFragment> {
        }
    }
}
