/*
 * Wires SearchFragment into Dagger Android injection by adding its subcomponent builder, under
 * SearchFragment.class, to the map of injector factories.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.SearchFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SearchFragmentModule.SearchFragmentSubcomponent.class)
public abstract class SearchFragmentModule {

    private SearchFragmentModule() {}

    /**
     * The lookup uses the instance's exact runtime class, so a subclass of SearchFragment would
     * not match this key.
     */
    @Binds
    @IntoMap
    @ClassKey(SearchFragment.class)
    abstract AndroidInjector.Factory<?> bindSearchFragmentInjector(
            SearchFragmentSubcomponent.Builder builder);


    @ActivityScope
    @Subcomponent
    public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SearchFragment> {}
    }
}
