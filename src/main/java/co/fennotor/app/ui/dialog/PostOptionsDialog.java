/*
 * Bottom sheet that offers one action on a post, plus cancel. showPostOptions stores the post id
 * and the listener, inflates and binds the layout, and shows the sheet. pass dismisses the sheet
 * and gives the stored id to onPostAction, while cancel only dismisses it.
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

public class PostOptionsDialog extends BottomSheetDialog {

    public interface PostOptionsListener {
        void onPostAction(long postId);
    }

    private PostOptionsListener listener;

    /**
     * Returned unchanged to onPostAction; it holds the value from the most recent showPostOptions
     * call.
     */
    private long postId;

    public PostOptionsDialog(Context context) {
        super(context);
    }

    public void showPostOptions(long postId, View content, PostOptionsListener listener) {
        this.postId = postId;
        this.listener = listener;

        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_post_options, (ViewGroup) content, false));
        ButterKnife.bind(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ButterKnife.unbind(PostOptionsDialog.this);
            }
        });

        show();
    }

    @OnClick(R.id.option_pass_user)
    public void pass() {
        dismiss();
        listener.onPostAction(postId);
    }

    /**
     * This overrides Dialog.cancel, so the back key, which calls cancel, also just dismisses the
     * sheet and never reaches the listener.
     */
    @Override
    @OnClick(R.id.option_cancel)
    public void cancel() {
        dismiss();
    }

}
