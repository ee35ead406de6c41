/*
 * Puts HistoryBrowserActivity into the class-keyed map that DispatchingAndroidInjector looks up.
 * Injecting that activity builds this subcomponent around it and fills its @Inject fields.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.activity.HistoryBrowserActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = HistoryBrowserActivityModule.HistoryBrowserActivitySubcomponent.class)
public abstract class HistoryBrowserActivityModule {

    /**
     * 禁止实例化
     */
    private HistoryBrowserActivityModule() {
    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(HistoryBrowserActivity.class)
    abstract AndroidInjector.Factory<?> bindHistoryBrowserActivityInjector(HistoryBrowserActivitySubcomponent.HistoryBrowserActivitySubcomponentBuilder builder);

    /**
     * 注入对象范围：Activity
     */
    @ActivityScope
    @Subcomponent
    public interface HistoryBrowserActivitySubcomponent extends AndroidInjector<HistoryBrowserActivity> {

        /**
         * Dagger generates the implementation; AndroidInjector.Builder turns it into a factory
         * that seeds the activity and builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class HistoryBrowserActivitySubcomponentBuilder extends AndroidInjector.Builder<HistoryBrowserActivity> {
        }
    }
}
