/*
 * Dagger member injector for PostAdapter. injectMembers first delegates to the injector for the
 * BaseAdapter level, then sets postService from the API provider, so a post adapter ends up with
 * the bus, the image loader and the API service. create is the static factory that wires in the
 * parent injector and the provider.
 */
package co.fennotor.app.adapter;

import co.fennotor.app.net.FennotorApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PostAdapterMembersInjector implements MembersInjector<PostAdapter> {
  private final MembersInjector<BaseAdapter<PostAdapter.ViewHolder>> parentInjector;
  private final Provider<FennotorApi> postServiceProvider;

  public PostAdapterMembersInjector(
      MembersInjector<BaseAdapter<PostAdapter.ViewHolder>> parentInjector,
      Provider<FennotorApi> postServiceProvider) {
    // The asserts run only when assertions are enabled, so in a normal build nulls are not caught
    // here.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert postServiceProvider != null;
    this.postServiceProvider = postServiceProvider;
  }

  @Override
  public void injectMembers(PostAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.postService = postServiceProvider.get();
  }

  public static MembersInjector<PostAdapter> create(
      MembersInjector<BaseAdapter<PostAdapter.ViewHolder>> parentInjector,
      Provider<FennotorApi> postServiceProvider) {
    return new PostAdapterMembersInjector(parentInjector, postServiceProvider);
  }
}
