/*
 * Wires ArticleDetailActivity into dagger.android injection by declaring an activity subcomponent
 * and binding its builder into the map of injector factories under the activity's class, so
 * injecting an activity finds this builder by that key.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.activity.ArticleDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ArticleDetailActivityModule.ArticleDetailActivitySubcomponent.class})
public abstract class ArticleDetailActivityModule {
    private ArticleDetailActivityModule() {

        super();
    }

    @ClassKey(ArticleDetailActivity.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeArticleDetailActivityInjector(ArticleDetailActivitySubcomponent.ArticleDetailActivitySubcomponentBuilder builder);

    // Scoped with ActivityScope: every subcomponent built for one activity keeps its own single
    // instance of each ActivityScope binding it contains.
    @Subcomponent
    @ActivityScope
    public interface ArticleDetailActivitySubcomponent
            extends AndroidInjector<ArticleDetailActivity> {
        @Subcomponent.Builder
        public abstract class ArticleDetailActivitySubcomponentBuilder

                extends AndroidInjector.Builder<ArticleDetailActivity> {
            public ArticleDetailActivitySubcomponentBuilder() {
                super();
            }
        }

    }
}
