/*
 * Makes ChangedPwdActivity injectable through dagger.android by declaring its subcomponent and
 * binding the subcomponent builder, as an AndroidInjector.Factory, under the ChangedPwdActivity
 * class key.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.activity.ChangedPwdActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ChangedPwdActivityModule.ChangedPwdActivitySubcomponent.class})
public abstract class ChangedPwdActivityModule {
    // Private; the module is never created, only read for its bindings.
    private ChangedPwdActivityModule() {

        super();
    }

    // Binds can take the builder directly because AndroidInjector.Builder already implements
    // AndroidInjector.Factory, so no conversion code is needed.
    @ClassKey(ChangedPwdActivity.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeChangedPwdActivityInjector(ChangedPwdActivitySubcomponent.ChangedPwdActivitySubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface ChangedPwdActivitySubcomponent
            extends AndroidInjector<ChangedPwdActivity> {
        @Subcomponent.Builder
        public abstract class ChangedPwdActivitySubcomponentBuilder

                extends AndroidInjector.Builder<ChangedPwdActivity> {
            public ChangedPwdActivitySubcomponentBuilder() {
                super();
            }
        }

    }
}
