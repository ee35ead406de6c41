/*
 * Provides the dagger.android injector for ArticleSearchActivity by declaring a subcomponent that
 * injects the activity and publishing its builder in the injector-factory map under the activity
 * class.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.activity.ArticleSearchActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ArticleSearchActivityModule.ArticleSearchActivitySubcomponent.class})
public abstract class ArticleSearchActivityModule {
    // Private constructor: the module is used only for its annotations and abstract bindings.
    private ArticleSearchActivityModule() {

        super();
    }

    @ClassKey(ArticleSearchActivity.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeArticleSearchActivityInjector(ArticleSearchActivitySubcomponent.ArticleSearchActivitySubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface ArticleSearchActivitySubcomponent
            extends AndroidInjector<ArticleSearchActivity> {
        /**
         * Kept abstract; Dagger supplies the build implementation, and seedInstance receives the
         * activity being injected.
         */
        @Subcomponent.Builder
        public abstract class ArticleSearchActivitySubcomponentBuilder

                extends AndroidInjector.Builder<ArticleSearchActivity> {
            public ArticleSearchActivitySubcomponentBuilder() {
                super();
            }
        }

    }
}
