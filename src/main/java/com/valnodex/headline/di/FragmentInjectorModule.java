/*
 * Registers the injector for ArticleFragment2: the subcomponent declared below is scoped to
 * ActivityScope and injects ArticleFragment2, and its builder is stored in the injector-factory
 * map under that class.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.ArticleFragment2;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {FragmentInjectorModule.FragmentInjectorSubcomponent.class})
public abstract class FragmentInjectorModule {
    private FragmentInjectorModule() {

        super();
    }

    // The key is ArticleFragment2, so only objects whose class is exactly ArticleFragment2 are
    // injected through this entry.
    @ClassKey(ArticleFragment2.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeFragmentInjector(FragmentInjectorSubcomponent.FragmentInjectorSubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface FragmentInjectorSubcomponent
            extends AndroidInjector<ArticleFragment2> {
        @Subcomponent.Builder
        public abstract class FragmentInjectorSubcomponentBuilder

                extends AndroidInjector.Builder<ArticleFragment2> {
            public FragmentInjectorSubcomponentBuilder() {
                super();
            }
        }

    }
}
