package co.fennotor.app.adapter;

import co.fennotor.app.net.FennotorApi;

/**
 * Sets postService on a PostAdapter after parentInjector has filled the BaseAdapter fields.
 */
public final class PostAdapterMembersInjector implements a.a_2<PostAdapter> {
  private final a.a_2<BaseAdapter<PostAdapter.ViewHolder>> parentInjector;
  private final c.a.a_2<FennotorApi> postServiceProvider;

  public PostAdapterMembersInjector(
      a.a_2<BaseAdapter<PostAdapter.ViewHolder>> parentInjector,
      c.a.a_2<FennotorApi> postServiceProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert postServiceProvider != null;
    this.postServiceProvider = postServiceProvider;
  }

  @Override
  public void a(PostAdapter instance) {
    // Null is rejected explicitly, because the constructor's asserts may be disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before postService.
    parentInjector.a(instance);
    instance.postService = postServiceProvider.b();
  }

  public static a.a_2<PostAdapter> create(
      a.a_2<BaseAdapter<PostAdapter.ViewHolder>> parentInjector,
      c.a.a_2<FennotorApi> postServiceProvider) {
    return new PostAdapterMembersInjector(parentInjector, postServiceProvider);
  }
}
