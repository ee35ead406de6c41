/*
 * Lets Dagger Android inject ResetPwdFragment: a multibinding keyed by ResetPwdFragment.class maps
 * to this module's subcomponent builder, which the dispatching injector looks up by the fragment's
 * runtime class.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.ResetPwdFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ResetPwdFragmentModule.ResetPwdFragmentSubcomponent.class)
public abstract class ResetPwdFragmentModule {

    private ResetPwdFragmentModule() {}

    @Binds
    @IntoMap
    @ClassKey(ResetPwdFragment.class)
    abstract AndroidInjector.Factory<?> bindResetPwdFragmentInjector(
            ResetPwdFragmentSubcomponent.Builder builder);


    @ActivityScope
    @Subcomponent
    public interface ResetPwdFragmentSubcomponent extends AndroidInjector<ResetPwdFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ResetPwdFragment> {}
    }
}
