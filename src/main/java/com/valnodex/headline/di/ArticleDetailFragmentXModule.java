/*
 * Gives ArticleDetailFragmentX its injector: a subcomponent scoped to ActivityScope is declared
 * here, and its builder is bound as the AndroidInjector.Factory stored under the
 * ArticleDetailFragmentX class key.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.hybrid.ArticleDetailFragmentX;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ArticleDetailFragmentXModule.ArticleDetailFragmentXSubcomponent.class})
public abstract class ArticleDetailFragmentXModule {
    private ArticleDetailFragmentXModule() {

        super();
    }

    @ClassKey(ArticleDetailFragmentX.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeArticleDetailFragmentXInjector(ArticleDetailFragmentXSubcomponent.ArticleDetailFragmentXSubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface ArticleDetailFragmentXSubcomponent
            extends AndroidInjector<ArticleDetailFragmentX> {
        /**
         * Dagger writes the concrete builder; AndroidInjector.Builder's create seeds it with the
         * fragment instance before building, so that instance is available inside the
         * subcomponent.
         */
        @Subcomponent.Builder
        public abstract class ArticleDetailFragmentXSubcomponentBuilder

                extends AndroidInjector.Builder<ArticleDetailFragmentX> {
            public ArticleDetailFragmentXSubcomponentBuilder() {
                super();
            }
        }

    }
}
