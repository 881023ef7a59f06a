/*
 * Alert dialog that asks why a user is being reported and returns the choice as an integer from 0
 * to 4. showReportAbuse stores the listener and the prompt resource id, then shows the dialog.
 * onCreate runs on the first show and sets the layout, binds the views and sets the prompt text. A
 * tap on a reason calls the listener and then dismisses the dialog.
 */
package co.fennotor.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;

public class ReportAbuseDialog extends AlertDialog {

    public interface ReportAbuseListener {

        void onReasonSelected(int reason);

    }

    private ReportAbuseListener listener;

    /**
     * Read only in onCreate, so it must be set before the first show. setText(int) resolves it as
     * a string resource.
     */
    private int promptResId;

    @Bind(R.id.report_user_prompt) TextView prompt;

    public ReportAbuseDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is set, which is why this call is
        // in the constructor and not after setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_abuse_options);
        ButterKnife.bind(ReportAbuseDialog.this);

        prompt.setText(promptResId);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ButterKnife.unbind(ReportAbuseDialog.this);
            }
        });

    }

    public void showReportAbuse(int promptResId, ReportAbuseListener listener) {
        this.listener = listener;
        this.promptResId = promptResId;
        show();
    }

    @OnClick(R.id.report_spam)
    public void reportSpam() {
        // The codes follow the rows: spam is 0, inappropriate 1, media 2, bully 3 and other 4.
        // Unlike the bottom sheets, the listener runs before the dialog is dismissed.
        listener.onReasonSelected(0);
        dismiss();
    }

    @OnClick(R.id.report_inappropriate)
    public void reportInappropriate() {
        listener.onReasonSelected(1);
        dismiss();
    }

    @OnClick(R.id.report_media)
    public void reportMedia() {
        listener.onReasonSelected(2);
        dismiss();
    }

    @OnClick(R.id.report_bully)
    public void reportBully() {
        listener.onReasonSelected(3);
        dismiss();
    }

    @OnClick(R.id.report_other)
    public void reportOther() {
        listener.onReasonSelected(4);
        dismiss();
    }

    @Override
    @OnClick(R.id.cancel_report)
    public void cancel() {
        dismiss();
    }

}
