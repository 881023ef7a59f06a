/*
 * Lets the user edit their own profile by reading and changing the shared UserData.CurrentUser
 * record and showing its fields and photos. After each change it sends the whole record through
 * userApi.updateProfile, and on success it posts EventUserUpdated, which this fragment also
 * handles by refreshing. Simple fields are changed through choice dialogs. Career, education,
 * Instagram connection and photo picking are handed off by posting marker events on the event bus.
 * Photos form one list whose index 0 is the primary image and whose remaining entries live in the
 * thumbnail adapter, and savePhotoOrder rebuilds that list from both after every add, replace,
 * remove or drop.
 */
package co.fennotor.app.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.adapter.PhotoThumbnailAdapter;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserData.EventUserUpdated;
import co.fennotor.app.model.api.UserInstagram;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.ImageUploader;
import co.fennotor.app.text.BitmapUtils;
import co.fennotor.app.text.TypefaceUtils;
import co.fennotor.app.ui.dialog.ProfilePhotoDialog;

import java.util.ArrayList;
import java.util.List;

import static co.fennotor.app.model.api.UserData.CurrentUser;

public class ProfileEditFragment extends BaseFragment implements
    PhotoThumbnailAdapter.PhotoActionListener, ProfilePhotoDialog.ProfilePhotoListener, CropScaleFragment.CropListener {

  private static final String LOG_TAG = ProfileEditFragment.class.getName();

  public static ProfileEditFragment newInstance() {
    return new ProfileEditFragment();
  }

  @Inject ImageUploader imageUploader;

  @Bind(R.id.profile_edit_photos) RecyclerView photos;
  @Bind(R.id.profile_edit_image) ImageView primaryImage;
  @Bind(R.id.profile_edit_instagram_status) TextView instagramStatus;

  @Bind(R.id.profile_edit_drinking_value) TextView drinking;
  @Bind(R.id.profile_edit_drugs_value) TextView drugs;
  @Bind(R.id.profile_edit_religion_value) TextView religion;
  @Bind(R.id.profile_edit_pets_value) TextView pets;
  @Bind(R.id.profile_edit_gender_value) TextView gender;
  @Bind(R.id.profile_edit_relationship_status_value) TextView status;
  @Bind(R.id.profile_edit_sexual_orientation_value) TextView orientation;

  @Bind(R.id.profile_edit_career_value) TextView occupation;
  @Bind(R.id.profile_edit_education_value) TextView education;
  @Bind(R.id.profile_edit_about) EditText about;

  /**
   * Target slot for the next picked photo: -1 means append, and any other value is the adapter
   * index to replace. addPhoto reads it after upload, so selectPhotoSlot must set it before the
   * pick event is posted.
   */
  private int photoSlotIndex;
  /**
   * Created only once and kept across view recreation, so the thumbnails are not rebuilt when
   * onCreateView runs again.
   */
  private PhotoThumbnailAdapter photoAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens here, before any view exists, so imageUploader is ready before onCropped
    // can run.
    getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View v = super.inflateView(R.layout.fragment_profile_edit, inflater, container);

    if (photoAdapter == null) {
      photoAdapter = new PhotoThumbnailAdapter(getContext(), getAppComponent(), this);
    }

    photos.setOnDragListener(photosDragListener);
    photos.setAdapter(photoAdapter);
    // Five columns. onThumbnailDragged divides the drag x by the same 5 to find a column, so the
    // two numbers must change together.
    photos.setLayoutManager(new GridLayoutManager(getContext(), 5));

    primaryImage.setOnDragListener(primaryDragListener);
    // Saving on focus loss and again in onPause covers both leaving the field and leaving the
    // screen. saveAbout skips the request when the text is unchanged, so the double trigger costs
    // nothing extra.
    about.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          saveAbout();
        }
      }
    });

    return v;
  }

  @Override public void onPause() {
    super.onPause();
    saveAbout();
  }

  @Override public void onStart() {
    super.onStart();
    // Runs on every start, so returning from another screen shows the latest CurrentUser values.
    refresh();
  }

  public void onEvent(EventUserUpdated evt) {
    // This also arrives after this fragment's own pushProfileUpdate succeeds, so every saved edit
    // redraws all fields.
    refresh();
  }

  private void refresh() {
    updatePhotos();
    updateDetails();
    updateInstagramStatus();
  }

  /**
   * Index 0 of Photos goes to the large image and the rest to the grid. With photos [a, b, c] the
   * image shows a and the adapter gets [b, c]. With exactly one photo, the adapter is left holding
   * whatever it had before.
   */
  private void updatePhotos() {
    final List<String> photos = CurrentUser.UserSettings.Photos;
    if (photos.size() > 0) {
      glideManager
          .load(photos.get(0))
          .placeholder(R.drawable.img_placeholder_square)
          .centerCrop()
          .into(primaryImage);


      if (photos.size() > 1) {
        photoAdapter.setPhotos(photos.subList(1, photos.size()));
      }
    } else {
      glideManager
          .load(R.drawable.img_placeholder_square)
          .centerCrop()
          .into(primaryImage);
    }

    // Gives the adapter an empty list when it has no items, so the grid is set up even with no
    // extra photos.
    if (photoAdapter.getItemCount() == 0) {
      photoAdapter.setPhotos(new ArrayList<String>());
    }
  }

  private void updateDetails() {
    User u = CurrentUser;
    about.setText(u.UserSettings.About == null ? "" : u.UserSettings.About);
    // Values of length 0 or 1 count as missing and show the unknown string, so a one-character
    // entry is not displayed.
    occupation.setText(u.Occupation != null && u.Occupation.length() > 1 ? u.Occupation : getString(R.string.unknown));
    education.setText(u.Education != null && u.Education.length() > 1 ? u.Education : getString(R.string.unknown));
    drugs.setText(u.getDrugUseText(getContext()));
    status.setText(u.getRelationshipStatusText(getContext()));
    drinking.setText(u.getDrinkingText(getContext()));
    orientation.setText(u.getOrientationText(getContext()));
    pets.setText(u.getPetsText(getContext()));
    religion.setText(u.getReligionText(getContext()));
    gender.setText(u.getGenderText(getContext()));
  }

  private void updateInstagramStatus() {
    final UserInstagram userInstagram = CurrentUser.getInstagram();

    // A null Instagram record means not connected, so the label offers to connect in medium
    // weight. Otherwise it shows the handle in bold, for example @name.
    if (userInstagram == null) {
      instagramStatus.setTypeface(TypefaceUtils.medium);
      instagramStatus.setText(R.string.connect);
    } else {
      instagramStatus.setTypeface(TypefaceUtils.bold);
      instagramStatus.setText("@" + userInstagram.Name);
    }
  }

  /**************************  Occupation & Education *******************************************/

  @OnClick(R.id.profile_edit_career) public void clickCareer() {
    // The fragment does not edit career or education itself; whatever listens for these events
    // opens the editor.
    eventBus.post(new CareerEvent());
  }

  @OnClick(R.id.profile_edit_education) public void clickEducation() {
    eventBus.post(new EducationEvent());
  }

  /**
   * Marker events with no data. As inner classes, each instance holds a reference to this
   * fragment.
   */
  public class CareerEvent {
  }

  public class EducationEvent {
  }

  @OnClick(R.id.profile_edit_instagram) public void clickInstagram() {
    // With no Instagram linked, the tap asks listeners to start a connection; with one linked, it
    // asks for confirmation before disconnecting.
    if (CurrentUser.getInstagram() == null) {
      eventBus.post(new ConnectInstagramRequest());
    } else {
      // This request id must match the check in onPositiveClick.
      showAlertDialog(301, R.string.disconnect,
          R.string.disconnect_instagram, null);
    }
  }

  /**
   * Clears the handle on both UserSettings and the user object before the request is built from
   * CurrentUser, so the sent profile carries the empty values. On success it hides progress and
   * redraws only the Instagram label.
   */
  @Override protected void onPositiveClick(int requestId, Object extras) {
    super.onPositiveClick(requestId, extras);

    // 301: instagram disconnect confirmation
    if (requestId == 301) {
      showProgress();

      CurrentUser.UserSettings.Instagram = "";
      CurrentUser.Instagram = "";

      userApi.updateProfile(UpdateProfileRequest.fromCurrentUser())
          .enqueue(new ApiCallback<UpdateProfileResponse>() {
            @Override protected void onSuccess(UpdateProfileResponse response) {
              hideProgress();
              updateInstagramStatus();
            }
          });
    }
  }

  public void onEvent(ConnectInstagramFragment.InstagramConnectedEvent evt) {
    // Redraws only the Instagram label, which reads from CurrentUser.getInstagram.
    updateInstagramStatus();
  }

  public class ConnectInstagramRequest {
  }

  /************* Bio ***********/

  @OnClick(R.id.profile_edit_gender) public void clickGender() {
    // Gender cannot be edited here; the dialog only explains where to change it.
    showMessageDialog(R.string.visit_facebook, R.string.cant_edit_gender);
  }

  @OnClick(R.id.profile_edit_sexual_orientation) public void clickOrientation() {
    // Each choice dialog opens at the stored index and writes the picked index to both
    // UserSettings and the user object, keeping the two copies equal, then pushes the whole
    // profile. The same pattern repeats for status, drugs, drinking, religion and pets, each with
    // its own string array.
    showChoiceDialog(R.string.sexual_orientation, R.array.orientation,
        CurrentUser.Orientation, new ChoiceListener() {
          @Override public void onChoiceSelected(int selected) {
            CurrentUser.UserSettings.Orientation = selected;
            CurrentUser.Orientation = selected;
            pushProfileUpdate();
          }
        });
  }

  @OnClick(R.id.profile_edit_relationship_status) public void clickStatus() {
    showChoiceDialog(R.string.relationship_status, R.array.relationship_status,
        CurrentUser.RelationshipStatus, new ChoiceListener() {
          @Override public void onChoiceSelected(int selected) {
            CurrentUser.UserSettings.RelationshipStatus = selected;
            CurrentUser.RelationshipStatus = selected;
            pushProfileUpdate();
          }
        });
  }

  /******************* Lifestyle *************/

  @OnClick(R.id.profile_edit_drugs) public void clickDrugs() {
    showChoiceDialog(R.string.drug_use, R.array.drug_habits,
        CurrentUser.Drugs, new ChoiceListener() {
          @Override public void onChoiceSelected(int selected) {
            CurrentUser.UserSettings.Drugs = selected;
            CurrentUser.Drugs = selected;
            pushProfileUpdate();
          }
        });
  }

  @OnClick(R.id.profile_edit_drinking) public void clickDrinking() {
    showChoiceDialog(R.string.drinking, R.array.drinking_habits,
        CurrentUser.Drinking, new ChoiceListener() {
          @Override public void onChoiceSelected(int selected) {
            CurrentUser.UserSettings.Drinking = selected;
            CurrentUser.Drinking = selected;
            pushProfileUpdate();
          }
        });
  }

  @OnClick(R.id.profile_edit_religion) public void clickReligion() {
    showChoiceDialog(R.string.religion, R.array.religion, CurrentUser.Religion,
        new ChoiceListener() {
          @Override public void onChoiceSelected(int selected) {
            CurrentUser.UserSettings.Religion = selected;
            CurrentUser.Religion = selected;
            pushProfileUpdate();
          }
        });
  }

  @OnClick(R.id.profile_edit_pets) public void clickPets() {
    showChoiceDialog(R.string.pets, R.array.pets, CurrentUser.Pets, new ChoiceListener() {
      @Override public void onChoiceSelected(int selected) {
        CurrentUser.UserSettings.Pets = selected;
        CurrentUser.Pets = selected;
        pushProfileUpdate();
      }
    });
  }

  /******************** Photos ***********************/

  @Override public void onPhotoClicked(int index) {
    // Passes this fragment as the dialog's listener, so the chosen action comes back with the same
    // index.
    new ProfilePhotoDialog(getContext()).showPhotoOptions(index, getView(), this);
  }

  @Override public void onAddClicked() {
    selectPhotoSlot(-1);
  }

  /**
   * Records the slot and then posts PhotoPickEvent. The picked image returns through onCropped,
   * which uploads it and then places it using this slot.
   */
  public void selectPhotoSlot(int index) {
    photoSlotIndex = index;
    eventBus.post(new PhotoPickEvent());
  }

  public class PhotoPickEvent {
  }

  /**
   * Uploads the cropped bitmap as JPEG at BitmapUtils.jpegQuality. Only a successful upload adds
   * the returned uri; on error, progress is hidden and nothing else changes.
   */
  @Override public void onCropped(Bitmap bitmap) {
    Log.i(LOG_TAG, "Updating photo at index " + photoSlotIndex);

    showProgress();
    imageUploader.uploadBitmap(bitmap, BitmapUtils.jpegQuality,
        new ImageUploader.UploadCallback() {
          @Override public void onSuccess(String path, Uri uri) {
            hideProgress();
            addPhoto(uri.toString());
          }

          @Override public void onError(String msg) {
            hideProgress();
          }
        }
    );
  }

  /**
   * With no photos yet, a new upload goes straight into Photos as the primary image; otherwise it
   * is appended to the grid. A replacement overwrites the adapter slot. In all three cases
   * savePhotoOrder then rebuilds Photos so that index 0 and the adapter agree.
   */
  private void addPhoto(String uri) {

    if (photoSlotIndex < 0) {
      // new photo
      if (CurrentUser.UserSettings.Photos.size() == 0) {
        CurrentUser.UserSettings.Photos.add(uri);
        glideManager.load(uri).centerCrop().into(primaryImage);
      } else {
        photoAdapter.addPhoto(uri);
      }
    } else {
      // replaced photo
      photoAdapter.replacePhoto(photoSlotIndex, uri);
    }

    savePhotoOrder();
  }

  /**
   * Rebuilds Photos as the current primary followed by the adapter's list; for example, primary a
   * with thumbnails [c, b] gives [a, c, b]. The list is cleared and refilled in place rather than
   * replaced, so every other holder of the same list object sees the new order.
   */
  private void savePhotoOrder() {
    List<String> photos = CurrentUser.UserSettings.Photos;
    List<String> newList = new ArrayList<>();
    if (photos.size() > 0) {
      newList.add(photos.get(0));
    }

    newList.addAll(photoAdapter.getPhotos());

    photos.clear();
    photos.addAll(newList);
    pushProfileUpdate();
  }

  /**
   * about is null when the views are not bound, so this returns early then. A push happens only
   * when the text changed, and a null stored value counts as changed, so the first save sends even
   * an empty string.
   */
  private void saveAbout() {
    if (about == null) {
      return;
    }
    String updatedAbout = about.getText().toString();
    if (CurrentUser.UserSettings.About == null
        || !CurrentUser.UserSettings.About.equals(updatedAbout)) {
      CurrentUser.About = updatedAbout;
      CurrentUser.UserSettings.About = updatedAbout;
      pushProfileUpdate();
    }
  }

  /**
   * Sends the whole current profile, not just the changed field. On success it posts
   * EventUserUpdated, which leads this fragment to refresh.
   */
  private void pushProfileUpdate() {
    userApi.updateProfile(UpdateProfileRequest.fromCurrentUser())
        .enqueue(new ApiCallback<UpdateProfileResponse>() {
          @Override protected void onSuccess(UpdateProfileResponse response) {
            Log.i(LOG_TAG, "Profile saved");
            eventBus.post(new EventUserUpdated());
          }
        });
  }

  /**
   * *****************************************
   * Drag & Drop
   **************************************
   */

  @Override public void onPhotoReplace(int index) {
    selectPhotoSlot(index);
  }

  @Override public void onPhotoRemove(int index) {
    // Removes from the grid first, because savePhotoOrder rebuilds Photos from the adapter and so
    // drops the same entry.
    photoAdapter.removePhoto(index);
    savePhotoOrder();
  }

  /**
   * Maps the drag x to one of the 5 grid columns. On a 500 px wide grid, x = 230 gives 5 * 230 /
   * 500 = 2.3, which truncates to column 2; y is not used. The payload position changes only when
   * movePhoto reports a move, so the next location event starts from the new slot.
   */
  private void onThumbnailDragged(PhotoThumbnailAdapter.DragPayload payload, float x) {
    float xp = 5 * x / photos.getWidth();
    final int position = (int) xp;

    if (photoAdapter.movePhoto(payload.item, payload.position, position)) {
      payload.position = position;
    }
  }

  private void onDragFinished() {
    // Photos changes only on drop; the moves during the drag update just the adapter and the
    // primary image.
    savePhotoOrder();
  }

  private void onThumbnailDragEntered(PhotoThumbnailAdapter.DragPayload payload) {
    // Entering and leaving the primary image both swap the dragged thumbnail with the primary, so
    // dragging in and back out restores the original pair.
    setPrimaryPhoto(payload);
  }

  private void onThumbnailDragExited(PhotoThumbnailAdapter.DragPayload payload) {
    setPrimaryPhoto(payload);
  }

  /**
   * Swaps the dragged item with index 0 of Photos: the old primary goes into the adapter at the
   * payload position, and the dragged url becomes Photos[0]. The grid slot is replaced before
   * index 0 is overwritten so that the old primary is still read. Saving waits for the drop.
   */
  private void setPrimaryPhoto(PhotoThumbnailAdapter.DragPayload payload) {
    glideManager.load(payload.item.url).centerCrop().into(primaryImage);
    final String primaryPath = payload.item.url;

    photoAdapter.replacePhoto(payload.position, UserData.CurrentUser.UserSettings.Photos.get(0));

    UserData.CurrentUser.UserSettings.Photos.set(0, primaryPath);
  }

  /**
   * Acts only on drags whose clip description carries the photo/thumb MIME type, and returns true
   * for each of their actions. Returning true on the start action is what keeps Android sending
   * this view location and drop events.
   */
  private View.OnDragListener photosDragListener = new View.OnDragListener() {
    @Override public boolean onDrag(View v, DragEvent event) {
      int action = event.getAction();
      boolean handled = false;

      if (event.getClipDescription() != null
          && event.getClipDescription().hasMimeType("photo/thumb")) {

        switch (action) {
          case DragEvent.ACTION_DRAG_LOCATION:
            onThumbnailDragged((PhotoThumbnailAdapter.DragPayload) event.getLocalState(), event.getX());
            handled = true;
            break;

          case DragEvent.ACTION_DROP:
            onDragFinished();
            handled = true;
            break;

          default:
            handled = true;
            break;
        }
      }

      return handled;
    }
  };

  /**
   * Applies the same MIME filter as the grid. Entering and exiting swap photos while the drag is
   * in progress, and a drop here saves the order just as a drop on the grid does.
   */
  private View.OnDragListener primaryDragListener = new View.OnDragListener() {
    @Override public boolean onDrag(View v, DragEvent event) {
      int action = event.getAction();
      boolean handled = false;

      if (event.getClipDescription() != null
          && event.getClipDescription().hasMimeType("photo/thumb")) {

        switch (action) {
          case DragEvent.ACTION_DRAG_ENTERED:
            onThumbnailDragEntered((PhotoThumbnailAdapter.DragPayload) event.getLocalState());
            handled = true;
            break;

          case DragEvent.ACTION_DRAG_EXITED:
            onThumbnailDragExited((PhotoThumbnailAdapter.DragPayload) event.getLocalState());
            handled = true;
            break;

          case DragEvent.ACTION_DROP:
            onDragFinished();
            handled = true;
            break;

          default:
            handled = true;
            break;
        }
      }

      return handled;
    }
  };
}
