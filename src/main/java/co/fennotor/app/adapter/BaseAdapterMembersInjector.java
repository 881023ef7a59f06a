package co.fennotor.app.adapter;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.j;

/**
 * Sets settings and imageLoader on a BaseAdapter, after the RecyclerView.Adapter injector has run.
 */
public final class BaseAdapterMembersInjector<VH extends BaseAdapter.BaseViewHolder>
    implements a.a_2<BaseAdapter<VH>> {
  private final a.a_2<RecyclerView.Adapter<VH>> parentInjector;
  private final c.a.a_2<b.a.a.c_2> settingsProvider;
  private final c.a.a_2<j> imageLoaderProvider;

  public BaseAdapterMembersInjector(
      a.a_2<RecyclerView.Adapter<VH>> parentInjector,
      c.a.a_2<b.a.a.c_2> settingsProvider,
      c.a.a_2<j> imageLoaderProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored and
    // fails at the first injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void a(BaseAdapter<VH> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so injection follows the class hierarchy from the top
    // down.
    parentInjector.a(instance);
    // Each provider is queried once per injected instance.
    instance.settings = settingsProvider.b();
    instance.imageLoader = imageLoaderProvider.b();
  }

  /**
   * Static factory. It takes the same arguments as the constructor.
   */
  public static <VH extends BaseAdapter.BaseViewHolder> a.a_2<BaseAdapter<VH>> create(
      a.a_2<RecyclerView.Adapter<VH>> parentInjector,
      c.a.a_2<b.a.a.c_2> settingsProvider,
      c.a.a_2<j> imageLoaderProvider) {
    return new BaseAdapterMembersInjector<VH>(parentInjector, settingsProvider, imageLoaderProvider);
  }
}
