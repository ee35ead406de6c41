/*
 * Registers a Dagger subcomponent for CityPickerDialog in the class-keyed map that
 * DispatchingAndroidInjector reads. Injecting a CityPickerDialog then creates this subcomponent
 * through its builder, seeds it with the dialog and fills the dialog's @Inject fields.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.citypicker.CityPickerDialog;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * 依赖注入
 */
@Module(subcomponents = CityPickerActivityModule.CityPickerActivitySubcomponent.class)
public abstract class CityPickerActivityModule {

    /**
     * 禁止实例化
     */
    private CityPickerActivityModule() {
    }

    /**
     * 绑定注入方法
     */
    @Binds
    @IntoMap
    @ClassKey(CityPickerDialog.class)
    abstract AndroidInjector.Factory<?> bindCityPickerActivityInjector(CityPickerActivitySubcomponent.CityPickerActivitySubcomponentBuilder builder);

    /**
     * 注入对象范围：Activity
     */
    @ActivityScope
    @Subcomponent
    public interface CityPickerActivitySubcomponent extends AndroidInjector<CityPickerDialog> {

        /**
         * Dagger generates this builder; AndroidInjector.Builder provides the
         * seedInstance-then-build steps that the factory runs.
         */
        @Subcomponent.Builder
        abstract class CityPickerActivitySubcomponentBuilder extends AndroidInjector.Builder<CityPickerDialog> {
        }
    }
}
