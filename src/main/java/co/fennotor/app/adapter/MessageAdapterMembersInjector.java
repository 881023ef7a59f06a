/*
 * Dagger member injector for MessageAdapter that chains onto the injector for its BaseAdapter
 * level before setting the one field MessageAdapter declares itself. The static create factory
 * builds it from that parent injector and an ImageUploader provider, and both are held for the
 * injector's lifetime.
 */
package co.fennotor.app.adapter;

import co.fennotor.app.net.ImageUploader;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets imageUploader on a MessageAdapter after parentInjector has filled the BaseAdapter fields.
 */
public final class MessageAdapterMembersInjector implements MembersInjector<MessageAdapter> {
  private final MembersInjector<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector;
  private final Provider<ImageUploader> imageUploaderProvider;

  public MessageAdapterMembersInjector(
      MembersInjector<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector,
      Provider<ImageUploader> imageUploaderProvider) {
    // These null checks apply only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert imageUploaderProvider != null;
    this.imageUploaderProvider = imageUploaderProvider;
  }

  @Override
  public void injectMembers(MessageAdapter instance) {
    // Null targets are rejected before any injector touches them.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // The field imageUploader receives the ImageUploader from imageUploaderProvider.
    instance.imageUploader = imageUploaderProvider.get();
  }

  public static MembersInjector<MessageAdapter> create(
      MembersInjector<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector,
      Provider<ImageUploader> imageUploaderProvider) {
    return new MessageAdapterMembersInjector(parentInjector, imageUploaderProvider);
  }
}
