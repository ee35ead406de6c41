/*
 * Connects BindPhoneActivity to dagger.android: a @Binds entry keyed by the activity class hands
 * out the builder of an ActivityScope subcomponent that performs the member injection.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.activity.BindPhoneActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {BindPhoneActivityModule.BindPhoneActivitySubcomponent.class})
public abstract class BindPhoneActivityModule {
    private BindPhoneActivityModule() {

        super();
    }

    // IntoMap with ClassKey makes this one entry of a map shared with the other injector modules;
    // two entries with the same key would make Dagger fail at build time.
    @ClassKey(BindPhoneActivity.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeBindPhoneActivityInjector(BindPhoneActivitySubcomponent.BindPhoneActivitySubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface BindPhoneActivitySubcomponent
            extends AndroidInjector<BindPhoneActivity> {
        @Subcomponent.Builder
        public abstract class BindPhoneActivitySubcomponentBuilder

                extends AndroidInjector.Builder<BindPhoneActivity> {
            public BindPhoneActivitySubcomponentBuilder() {
                super();
            }
        }

    }
}
