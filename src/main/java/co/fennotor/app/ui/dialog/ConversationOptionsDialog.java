/*
 * Shows a bottom sheet of four actions on another user, with each label naming that user.
 * showConversationOptions stores the listener, inflates and binds the content, fills in the labels
 * and shows the sheet. A tap on a row dismisses the sheet and then calls the matching listener
 * method, and dismissing unbinds the rows.
 */
package co.fennotor.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;

public class ConversationOptionsDialog extends BottomSheetDialog {

    public interface ConversationOptionsListener {

        void onLoadProfile();

        void onUnmatch();

        void onBlock();

        void onReport();
    }

    /**
     * Set only by showConversationOptions, and every click handler calls it with no null check, so
     * the sheet must be opened through that method.
     */
    private ConversationOptionsListener listener;

    /**
     * Filled by ButterKnife.bind and set to null on dismiss, so these views can be used only while
     * the sheet is showing.
     */
    @Bind(R.id.option_load_user_profile) TextView loadProfile;
    @Bind(R.id.option_unmatch_user) TextView unmatch;
    @Bind(R.id.option_block_user) TextView block;
    @Bind(R.id.option_report_user) TextView report;

    public ConversationOptionsDialog(Context context) {
        super(context);
    }

    public void showConversationOptions(View content, String firstName, ConversationOptionsListener listener) {
        this.listener = listener;

        // content only supplies layout parameters; the inflated view is not attached to it, and
        // content must be a ViewGroup or null to pass the cast.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_conversation_options, (ViewGroup) content, false));
        // Must come after setContentView, because binding looks the rows up in the dialog's
        // current content.
        ButterKnife.bind(this);

        // Each label takes the other user's first name as its single format argument.
        loadProfile.setText(getContext().getString(R.string.load_user_profile, firstName));
        unmatch.setText(getContext().getString(R.string.unmatch_user, firstName));
        block.setText(getContext().getString(R.string.block_user, firstName));
        report.setText(getContext().getString(R.string.report_user, firstName));

        // Unbinding clears the row fields; a later showConversationOptions call inflates and binds
        // new rows.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ButterKnife.unbind(ConversationOptionsDialog.this);
            }
        });

        show();
    }

    @OnClick(R.id.option_load_user_profile)
    public void loadProfile() {
        dismiss();
        // The listener call uses only the stored listener, which unbinding does not clear.
        listener.onLoadProfile();
    }

    @OnClick(R.id.option_unmatch_user)
    public void unmatch() {
        dismiss();
        listener.onUnmatch();
    }

    /**
     * The block option calls onBlock.
     */
    @OnClick(R.id.option_block_user)
    public void block() {
        dismiss();
        listener.onBlock();
    }

    @OnClick(R.id.option_report_user)
    public void report() {
        dismiss();
        listener.onReport();
    }

}
