/*
 * Adds UserInfoFragment's injector to Dagger Android: the class key points to this subcomponent's
 * builder, which creates one subcomponent for each fragment injected.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.UserInfoFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = UserInfoFragmentModule.UserInfoFragmentSubcomponent.class)
public abstract class UserInfoFragmentModule {

    private UserInfoFragmentModule() {}

    /**
     * Without this map entry, dispatching injection finds no factory under UserInfoFragment.class
     * and cannot inject the fragment.
     */
    @Binds
    @IntoMap
    @ClassKey(UserInfoFragment.class)
    abstract AndroidInjector.Factory<?> bindUserInfoFragmentInjector(
            UserInfoFragmentSubcomponent.Builder builder);


    @ActivityScope
    @Subcomponent
    public interface UserInfoFragmentSubcomponent extends AndroidInjector<UserInfoFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UserInfoFragment> {}
    }
}
