/*
 * Makes GuideFragment injectable by dagger.android by adding a factory for it to the class-keyed
 * injector map.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.GuideFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = GuideFragmentModule.GuideFragmentSubcomponent.class)
public abstract class GuideFragmentModule {

    /**
     * A private constructor suffices because Dagger only reads the abstract binding.
     */
    private GuideFragmentModule() {

    }

    /**
     * The generated subcomponent builder is bound as the factory under GuideFragment's class key.
     */
    @Binds
    @IntoMap
    @ClassKey(GuideFragment.class)
    abstract AndroidInjector.Factory<?> bindGuideFragmentInjector(GuideFragmentSubcomponent.GuideFragmentSubcomponentBuilder builder);

    @ActivityScope
    @Subcomponent
    public interface GuideFragmentSubcomponent extends AndroidInjector<GuideFragment> {

        /**
         * AndroidInjector.Builder seeds the fragment, then builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class GuideFragmentSubcomponentBuilder extends AndroidInjector.Builder<GuideFragment> {
        }
    }
}
