/*
 * Connects the about-profile layout's views to a ProfileAboutFragment and disconnects them again.
 * bind first lets the parent binder attach the shared profile buttons, name and image. It then
 * looks up each about-page view by id, casts it to the field's declared type where needed, and
 * stores it. The Instagram header also gets a click listener that calls clickInstagram. unbind
 * runs the parent's unbind and then nulls each field set here, which is what the fragment's null
 * checks on name and mutualFriendsEmpty use to tell that its views are gone.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

// Generated code from Butter Knife. Do not modify!
public class ProfileAboutFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.ProfileAboutFragment> extends co.fennotor.app.ui.fragment.ProfileBaseFragment$$ViewBinder<T> {
  /**
   * Calls the parent bind first, so the base fields are set before the subclass fields. If an id
   * is missing from the layout, findRequiredView throws, and its message uses the field
   * description passed as the last argument.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // target.name here is ProfileAboutFragment's own name field, which hides the base class field
    // of the same name. The parent bind above has already filled the base one from the same id, so
    // both fields refer to one TextView.
    view = finder.findRequiredView(source, R.id.profile_name, "field 'name'");
    target.name = finder.castView(view, R.id.profile_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.profile_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.profile_distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.profile_education, "field 'education'");
    target.education = finder.castView(view, R.id.profile_education, "field 'education'");
    view = finder.findRequiredView(source, R.id.profile_job, "field 'occupation'");
    target.occupation = finder.castView(view, R.id.profile_job, "field 'occupation'");
    view = finder.findRequiredView(source, R.id.profile_about, "field 'about'");
    target.about = finder.castView(view, R.id.profile_about, "field 'about'");
    // Header fields are declared as plain View, so they are stored without castView; castView is
    // used only where the field needs a narrower type such as TextView, ViewPager or RecyclerView.
    view = finder.findRequiredView(source, R.id.profile_about_header, "field 'aboutHeader'");
    target.aboutHeader = view;
    view = finder.findRequiredView(source, R.id.profile_images, "field 'images'");
    target.images = finder.castView(view, R.id.profile_images, "field 'images'");
    view = finder.findRequiredView(source, R.id.profile_instagram_label, "field 'instagramLabel'");
    target.instagramLabel = finder.castView(view, R.id.profile_instagram_label, "field 'instagramLabel'");
    view = finder.findRequiredView(source, R.id.profile_drug_use, "field 'drugs'");
    target.drugs = finder.castView(view, R.id.profile_drug_use, "field 'drugs'");
    view = finder.findRequiredView(source, R.id.profile_drinking, "field 'drinking'");
    target.drinking = finder.castView(view, R.id.profile_drinking, "field 'drinking'");
    view = finder.findRequiredView(source, R.id.profile_relationship_status, "field 'status'");
    target.status = finder.castView(view, R.id.profile_relationship_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.profile_sexual_orientation, "field 'orientation'");
    target.orientation = finder.castView(view, R.id.profile_sexual_orientation, "field 'orientation'");
    view = finder.findRequiredView(source, R.id.profile_gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.profile_gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.profile_pets, "field 'pets'");
    target.pets = finder.castView(view, R.id.profile_pets, "field 'pets'");
    view = finder.findRequiredView(source, R.id.profile_religion, "field 'religion'");
    target.religion = finder.castView(view, R.id.profile_religion, "field 'religion'");
    view = finder.findRequiredView(source, R.id.profile_mutual_friends_header, "field 'mutualFriendsHeader'");
    target.mutualFriendsHeader = view;
    view = finder.findRequiredView(source, R.id.profile_mutual_friends_empty, "field 'mutualFriendsEmpty'");
    target.mutualFriendsEmpty = finder.castView(view, R.id.profile_mutual_friends_empty, "field 'mutualFriendsEmpty'");
    view = finder.findRequiredView(source, R.id.profile_mutual_friends_recycler, "field 'mutualFriendsRecycler'");
    target.mutualFriendsRecycler = finder.castView(view, R.id.profile_mutual_friends_recycler, "field 'mutualFriendsRecycler'");
    view = finder.findRequiredView(source, R.id.profile_mutual_interests_header, "field 'mutualInterestsHeader'");
    target.mutualInterestsHeader = view;
    view = finder.findRequiredView(source, R.id.profile_mutual_interests_empty, "field 'mutualInterestsEmpty'");
    target.mutualInterestsEmpty = finder.castView(view, R.id.profile_mutual_interests_empty, "field 'mutualInterestsEmpty'");
    view = finder.findRequiredView(source, R.id.profile_mutual_interests_recycler, "field 'mutualInterestsRecycler'");
    target.mutualInterestsRecycler = finder.castView(view, R.id.profile_mutual_interests_recycler, "field 'mutualInterestsRecycler'");
    // This one lookup serves both the field and the click method, so the same view is stored and
    // then given the handler.
    view = finder.findRequiredView(source, R.id.profile_instagram_header, "field 'instagramHeader' and method 'clickInstagram'");
    target.instagramHeader = view;
    // DebouncingOnClickListener ignores a further click that comes in before the earlier one has
    // been handled, so rapid taps reach clickInstagram only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.clickInstagram();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_instagram_recycler, "field 'instagramRecycler'");
    target.instagramRecycler = finder.castView(view, R.id.profile_instagram_recycler, "field 'instagramRecycler'");
  }

  /**
   * Clears the parent's fields first, then this class's own. After this, setUser and
   * setupMutualFriends find name or mutualFriendsEmpty null and return early, so late network
   * replies leave the detached views alone.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.name = null;
    target.distance = null;
    target.education = null;
    target.occupation = null;
    target.about = null;
    target.aboutHeader = null;
    target.images = null;
    target.instagramLabel = null;
    target.drugs = null;
    target.drinking = null;
    target.status = null;
    target.orientation = null;
    target.gender = null;
    target.pets = null;
    target.religion = null;
    target.mutualFriendsHeader = null;
    target.mutualFriendsEmpty = null;
    target.mutualFriendsRecycler = null;
    target.mutualInterestsHeader = null;
    target.mutualInterestsEmpty = null;
    target.mutualInterestsRecycler = null;
    target.instagramHeader = null;
    target.instagramRecycler = null;
  }
}
