package co.fennotor.app.adapter;

import co.fennotor.app.net.ImageUploader;

/**
 * Sets imageLoader2 on a MessageAdapter after parentInjector has filled the BaseAdapter fields.
 */
public final class MessageAdapterMembersInjector implements a.a_2<MessageAdapter> {
  private final a.a_2<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector;
  private final c.a.a_2<ImageUploader> apiServiceProvider;

  public MessageAdapterMembersInjector(
      a.a_2<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector,
      c.a.a_2<ImageUploader> apiServiceProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void a(MessageAdapter instance) {
    // Null is rejected explicitly here, unlike in the constructor, whose asserts may be disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.a(instance);
    // The field imageLoader2 receives the ImageUploader from apiServiceProvider.
    instance.imageLoader2 = apiServiceProvider.b();
  }

  public static a.a_2<MessageAdapter> create(
      a.a_2<BaseAdapter<MessageAdapter.BindingViewHolder>> parentInjector,
      c.a.a_2<ImageUploader> apiServiceProvider) {
    return new MessageAdapterMembersInjector(parentInjector, apiServiceProvider);
  }
}
