/*
 * Dagger member injector that completes a BaseAdapter in two steps. It first hands the instance to
 * the parent injector for the RecyclerView.Adapter level, then fills the bus and image loader from
 * their providers. create is the static factory. The providers are held for the injector's
 * lifetime and queried on every injectMembers call, so each adapter gets whatever the providers
 * return at that moment.
 */
package co.fennotor.app.adapter;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import de.greenrobot.event.EventBus;

/**
 * Sets eventBus and imageLoader on a BaseAdapter, after the RecyclerView.Adapter injector has run.
 */
public final class BaseAdapterMembersInjector<VH extends BaseAdapter.BaseViewHolder>
    implements MembersInjector<BaseAdapter<VH>> {
  private final MembersInjector<RecyclerView.Adapter<VH>> parentInjector;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<RequestManager> imageLoaderProvider;

  public BaseAdapterMembersInjector(
      MembersInjector<RecyclerView.Adapter<VH>> parentInjector,
      Provider<EventBus> eventBusProvider,
      Provider<RequestManager> imageLoaderProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(BaseAdapter<VH> instance) {
    // A null target fails at once with a message, before either injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.eventBus = eventBusProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static <VH extends BaseAdapter.BaseViewHolder> MembersInjector<BaseAdapter<VH>> create(
      MembersInjector<RecyclerView.Adapter<VH>> parentInjector,
      Provider<EventBus> eventBusProvider,
      Provider<RequestManager> imageLoaderProvider) {
    return new BaseAdapterMembersInjector<VH>(parentInjector, eventBusProvider, imageLoaderProvider);
  }
}
