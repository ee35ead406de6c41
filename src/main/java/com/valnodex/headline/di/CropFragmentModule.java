/*
 * Adds CropFragment to the class-keyed injector map read by DispatchingAndroidInjector. When a
 * CropFragment is injected, this subcomponent is built around that fragment and fills its @Inject
 * fields.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.CropFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = CropFragmentModule.CropFragmentSubcomponent.class)
public abstract class CropFragmentModule {

    /**
     * 禁止实例化
     */
    private CropFragmentModule() {
    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(CropFragment.class)
    abstract AndroidInjector.Factory<?> bindCropFragmentInjector(CropFragmentSubcomponent.CropFragmentSubcomponentBuilder builder);

    /**
     * 注入对象范围：Activity
     */
    @ActivityScope
    @Subcomponent
    public interface CropFragmentSubcomponent extends AndroidInjector<CropFragment> {

        /**
         * Dagger implements this; AndroidInjector.Builder's create seeds the fragment, then builds
         * the subcomponent.
         */
        @Subcomponent.Builder
        abstract class CropFragmentSubcomponentBuilder extends AndroidInjector.Builder<CropFragment> {
        }
    }
}
