/*
 * Declares how BindPhoneFragment is injected: an ActivityScope subcomponent extends
 * AndroidInjector for the fragment, and its builder is bound into the injector-factory map keyed
 * by BindPhoneFragment.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.BindPhoneFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {BindPhoneFragmentModule.BindPhoneFragmentSubcomponent.class})
public abstract class BindPhoneFragmentModule {
    private BindPhoneFragmentModule() {

        super();
    }

    @ClassKey(BindPhoneFragment.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeBindPhoneFragmentInjector(BindPhoneFragmentSubcomponent.BindPhoneFragmentSubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface BindPhoneFragmentSubcomponent
            extends AndroidInjector<BindPhoneFragment> {
        /**
         * Each injection builds a new subcomponent through this builder, so scoped instances are
         * not shared between fragments.
         */
        @Subcomponent.Builder
        public abstract class BindPhoneFragmentSubcomponentBuilder

                extends AndroidInjector.Builder<BindPhoneFragment> {
            public BindPhoneFragmentSubcomponentBuilder() {
                super();
            }
        }

    }
}
