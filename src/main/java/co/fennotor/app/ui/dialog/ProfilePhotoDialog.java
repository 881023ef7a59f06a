/*
 * Bottom sheet with remove and replace actions for one photo, identified by an index.
 * showPhotoOptions stores the index and the listener, inflates and binds the layout, and shows the
 * sheet. Either action dismisses the sheet and then calls the listener with the stored index.
 * There is no cancel row, so closing the sheet any other way calls neither listener method.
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

public class ProfilePhotoDialog extends BottomSheetDialog {

    public interface ProfilePhotoListener {

        void onPhotoReplace(int index);

        void onPhotoRemove(int index);

    }

    private ProfilePhotoListener listener;

    /**
     * Passed to the listener unchanged; the dialog does no range check on it.
     */
    private int photoIndex;

    public ProfilePhotoDialog(Context context) {
        super(context);
    }

    public void showPhotoOptions(int index, View content, ProfilePhotoListener listener) {
        this.listener = listener;
        this.photoIndex = index;

        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_photo_options, (ViewGroup) content, false));
        ButterKnife.bind(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ButterKnife.unbind(ProfilePhotoDialog.this);
            }
        });

        show();
    }

    @OnClick(R.id.option_remove_photo)
    public void removePhoto() {
        dismiss();
        listener.onPhotoRemove(photoIndex);
    }

    @OnClick(R.id.option_replace_photo)
    public void replacePhoto() {
        dismiss();
        listener.onPhotoReplace(photoIndex);
    }

}
