/*
 * Shows a list of strings as badge rows. setItems swaps in a new list and redraws every row.
 * getItemCount follows that list's size, and each bound row shows the string at its own position.
 * The constructor takes the context and listener and then runs injection through the app
 * component.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;

import java.util.ArrayList;
import java.util.List;

public class BadgeAdapter extends BaseAdapter<BadgeAdapter.ViewHolder> {
    private List<String> items = new ArrayList<>();
    private BadgeSelectionListener listener;

    public BadgeAdapter(Context context, AppComponent component, BadgeSelectionListener listener) {
        super(context);

        this.listener = listener;

        component.inject(this);
    }

    /**
     * The list is stored by reference, not copied, so the adapter sees any later change the caller
     * makes to it, even without a notify call.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_badge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.Text.setText(items.get(position));
    }

    /**
     * Declares no methods.
     */
    public interface BadgeSelectionListener {

    }

    public class ViewHolder extends BaseAdapter.BaseViewHolder {
        @Bind(R.id.text_badge_text)
        TextView Text;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
