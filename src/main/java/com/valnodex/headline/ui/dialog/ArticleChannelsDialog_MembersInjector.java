/*
 * Dagger members injector that fills two fields of ArticleChannelsDialog from providers.
 * injectMembers asks each provider for a value on every call and passes it to the static
 * injectors. Those injectors assign the fields directly, so the fields must stay non-private and
 * visible within this package.
 */
package com.valnodex.headline.ui.dialog;

import dagger.MembersInjector;

import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;

import javax.inject.Provider;

public final class ArticleChannelsDialog_MembersInjector implements MembersInjector<ArticleChannelsDialog> {
  private final Provider<MessageHandler> channelRepoProvider;

  private final Provider<EventDispatcher> dataRepoProvider;

  public ArticleChannelsDialog_MembersInjector(
      Provider<MessageHandler> channelRepoProvider,
      Provider<EventDispatcher> dataRepoProvider) {
    this.channelRepoProvider = channelRepoProvider;
    this.dataRepoProvider = dataRepoProvider;
  }

  public static MembersInjector<ArticleChannelsDialog> create(
      Provider<MessageHandler> channelRepoProvider,
      Provider<EventDispatcher> dataRepoProvider) {
      return new ArticleChannelsDialog_MembersInjector(channelRepoProvider, dataRepoProvider);
  }

  @Override
  public void injectMembers(ArticleChannelsDialog instance) {
    // Both providers are queried on every injection; whether they return the same instance each
    // time depends on how they are bound.
    injectChannelPresenter(instance, channelRepoProvider.get());
    injectDataManager(instance, dataRepoProvider.get());
  }

  public static void injectChannelPresenter(
      ArticleChannelsDialog instance, MessageHandler channelRepo) {
    instance.channelPresenter = channelRepo;
  }

  public static void injectDataManager(
      ArticleChannelsDialog instance, EventDispatcher dataRepo) {
    instance.dataManager = dataRepo;
  }
}
