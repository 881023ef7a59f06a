/*
 * Base for RecyclerView adapters that inflates item views through one shared path and gives every
 * subclass the context, an image loader and an event bus. The loader and bus fields are
 * package-visible, so BaseAdapterMembersInjector can set them after construction.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import co.fennotor.app.text.TypefaceUtils;

public abstract class BaseAdapter<VH extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH>
    {
    Context context;

    // Set by BaseAdapterMembersInjector
    RequestManager imageLoader;

    de.greenrobot.event.EventBus eventBus;


    public BaseAdapter(Context context)
        {
        this.context = context;
        }

    protected View inflateItem(int layoutResourceId, ViewGroup parent)
        {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        TypefaceUtils.applyTypeface(itemView);
        return itemView;
        }

    public class BaseViewHolder extends RecyclerView.ViewHolder
        {
        public BaseViewHolder(View itemView)
            {
            super(itemView);
            }
        }
    }
