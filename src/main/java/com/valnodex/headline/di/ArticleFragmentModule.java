/*
 * Registers the injector for ArticleFragment: the map entry made by the @Binds method links the
 * ArticleFragment class to the builder of the subcomponent declared below, and one subcomponent
 * injects one fragment.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.fragment.ArticleFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ArticleFragmentModule.ArticleFragmentSubcomponent.class})
public abstract class ArticleFragmentModule {
    private ArticleFragmentModule() {

        super();
    }

    // The class key has to match the runtime class of the injected object, so a subclass of
    // ArticleFragment is not found under this entry.
    @ClassKey(ArticleFragment.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeArticleFragmentInjector(ArticleFragmentSubcomponent.ArticleFragmentSubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface ArticleFragmentSubcomponent
            extends AndroidInjector<ArticleFragment> {
        @Subcomponent.Builder
        public abstract class ArticleFragmentSubcomponentBuilder

                extends AndroidInjector.Builder<ArticleFragment> {
            public ArticleFragmentSubcomponentBuilder() {
                super();
            }
        }

    }
}
