/*
 * Lets dagger.android inject ArticleChannelsDialog: the abstract module declares a subcomponent
 * for the dialog and, through a @Binds map entry keyed by the dialog class, offers that
 * subcomponent's builder as the injector factory looked up when a dialog instance asks to be
 * injected.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.ui.dialog.ArticleChannelsDialog;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ArticleChannelsDialogModule.ArticleChannelsDialogSubcomponent.class})
public abstract class ArticleChannelsDialogModule {
    // Private, so no outside code can create the module; with only abstract bindings, Dagger needs
    // no instance of it.
    private ArticleChannelsDialogModule() {

        super();
    }

    @ClassKey(ArticleChannelsDialog.class)
        @IntoMap
    @Binds
    abstract AndroidInjector.Factory<?> contributeArticleChannelsDialogInjector(ArticleChannelsDialogSubcomponent.ArticleChannelsDialogSubcomponentBuilder builder);

    @Subcomponent
    @ActivityScope
    public interface ArticleChannelsDialogSubcomponent
            extends AndroidInjector<ArticleChannelsDialog> {
        @Subcomponent.Builder
        public abstract class ArticleChannelsDialogSubcomponentBuilder

                extends AndroidInjector.Builder<ArticleChannelsDialog> {
            public ArticleChannelsDialogSubcomponentBuilder() {
                super();
            }
        }

    }
}
