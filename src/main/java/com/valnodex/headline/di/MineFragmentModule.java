/*
 * Lets Dagger Android inject MineFragment: the map entry keyed by its class gives the dispatching
 * injector this subcomponent's builder when a MineFragment asks to be injected.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.MineFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = MineFragmentModule.MineFragmentSubcomponent.class)
public abstract class MineFragmentModule {

    private MineFragmentModule() {}

    @Binds
    @IntoMap
    @ClassKey(MineFragment.class)
    abstract AndroidInjector.Factory<?> bindMineFragmentInjector(
            MineFragmentSubcomponent.Builder builder);


    @ActivityScope
    @Subcomponent
    public interface MineFragmentSubcomponent extends AndroidInjector<MineFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MineFragment> {}
    }
}
