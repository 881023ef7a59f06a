package co.fennotor.app.adapter;

import co.fennotor.app.net.ImageUploader;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets imageLoader2 on a MessageAdapter after parentInjector has filled the BaseAdapter fields.
 */
public final class MessageAdapterMembersInjector implements MembersInjector<MessageAdapter> {
  private final MembersInjector<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector;
  private final Provider<ImageUploader> apiServiceProvider;

  public MessageAdapterMembersInjector(
      MembersInjector<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector,
      Provider<ImageUploader> apiServiceProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MessageAdapter instance) {
    // Null is rejected explicitly here, unlike in the constructor, whose asserts may be disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // The field imageLoader2 receives the ImageUploader from apiServiceProvider.
    instance.imageLoader2 = apiServiceProvider.get();
  }

  public static MembersInjector<MessageAdapter> create(
      MembersInjector<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector,
      Provider<ImageUploader> apiServiceProvider) {
    return new MessageAdapterMembersInjector(parentInjector, apiServiceProvider);
  }
}
