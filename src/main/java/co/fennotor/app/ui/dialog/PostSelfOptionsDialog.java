/*
 * Bottom sheet that offers to delete a post or to cancel. showSelfPostOptions records the post id
 * and its position, inflates and binds the layout, and shows the sheet. A tap on delete dismisses
 * the sheet and passes both values to onPostDelete, and dismissing unbinds the views.
 */
package co.fennotor.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;

public class PostSelfOptionsDialog extends BottomSheetDialog {

    public interface PostSelfOptionsListener {
        void onPostDelete(long postId, int position);
    }

    private PostSelfOptionsListener listener;

    private long postId;

    /**
     * Returned to the listener together with the id, exactly as given when the sheet was shown;
     * the dialog never checks it.
     */
    private int position;

    public PostSelfOptionsDialog(Context context) {
        super(context);
    }

    public void showSelfPostOptions(long postId, int position, View content, PostSelfOptionsListener listener) {
        this.postId = postId;
        this.listener = listener;
        this.position = position;

        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_self_post_option, (ViewGroup) content, false));
        ButterKnife.bind(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ButterKnife.unbind(PostSelfOptionsDialog.this);
            }
        });

        show();
    }

    @OnClick(R.id.option_delete_post)
    public void deleteClicked() {
        dismiss();
        listener.onPostDelete(postId, position);
    }

    /**
     * As the override of Dialog.cancel it also handles the back key, dismissing the sheet without
     * calling onPostDelete.
     */
    @Override
    @OnClick(R.id.option_cancel)
    public void cancel() {
        dismiss();
    }

}
