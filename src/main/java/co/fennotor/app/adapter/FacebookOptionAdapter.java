/*
 * Shows a single-choice list of string options followed by one footer row of instructions, and
 * tracks which option carries a check mark. setOptions appends a none entry and the footer text to
 * the given list and picks the initial selectedPosition. getItemViewType marks only the last
 * position as the footer, and createOptionViewHolder builds a matching ItemViewHolder or
 * FooterViewHolder. Item taps move the check by refreshing the old and new rows, then report the
 * chosen string; the footer has no click handler.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;

import java.util.ArrayList;
import java.util.List;

public class FacebookOptionAdapter extends BaseAdapter<FacebookOptionAdapter.ViewHolder> {

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }

    /**
     * View type codes returned by getItemViewType and switched on in createOptionViewHolder.
     */
    private static final int ITEM_ROW = 2;
    private static final int FOOTER_ROW = 1;

    private OnOptionSelectedListener listener;
    private List<String> options = new ArrayList<>();
    /**
     * Index into options of the checked row. When it points at the footer, no row shows a check,
     * because only ItemViewHolder draws Checked.
     */
    private int selectedPosition;

    public FacebookOptionAdapter(Context context, AppComponent appComponent, OnOptionSelectedListener listener) {
        super(context);
        this.listener = listener;
        appComponent.inject(this);
    }

    public void setOptions(List<String> options, int titleId, String selectedOption) {
        // The given list is kept and grown in place, so it must accept add.
        this.options = options;
        this.options.add(context.getString(R.string.none));
        this.options.add(context.getString(R.string.to_change_option_instructions, context.getString(titleId).toLowerCase()));

        // Example: options A and B become A, B, none and footer (size 4), so the default is 3, and
        // a selectedOption of B stops the loop at 1. The loop scans the same grown list, so the
        // none entry can also match.
        selectedPosition = this.options.size() - 1; // footer: no option checked
        for (int i = 0 ; i < options.size() ; i++) {
            if (options.get(i).equals(selectedOption)) {
                selectedPosition = i;
                break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This relies on the footer always being last, as setOptions arranges.
        return position == options.size() - 1 ? FOOTER_ROW : ITEM_ROW;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindOptionViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public ViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        switch (viewType) {
            case FOOTER_ROW:
                viewHolder = new FooterViewHolder(inflateItem(R.layout.item_facebook_footer, parent));
                break;
            case ITEM_ROW:
            // Any unknown view type falls back to a normal option row.
            default:
                viewHolder = new ItemViewHolder(inflateItem(R.layout.item_facebook_option, parent));
                break;
        }

        return viewHolder;
    }

    public void bindOptionViewHolder(ViewHolder holder, int position) {
        holder.bindOption(position);
    }

    public abstract class ViewHolder extends BaseAdapter.BaseViewHolder {

        @Bind(R.id.item_option_text) TextView Text;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindOption(int position) {
            Text.setText(options.get(position));
        }
    }

    public class ItemViewHolder extends ViewHolder {

        @Bind(R.id.item_option_checked) View Checked;

        public ItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindOption(int position) {
            super.bindOption(position);
            // INVISIBLE rather than GONE keeps the check's space, so row text stays aligned
            // whether or not it is checked.
            Checked.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        }

        @OnClick(R.id.option_item)
        public void clickOption() {
            // Both the old and new rows are refreshed so bindOption hides and shows Checked on
            // each; tapping the already checked row refreshes it twice with no visible change.
            notifyItemChanged(selectedPosition); // uncheck previous
            selectedPosition = getLayoutPosition();
            notifyItemChanged(selectedPosition); // check new item
            listener.onOptionSelected(options.get(selectedPosition));
        }
    }

    public class FooterViewHolder extends ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
