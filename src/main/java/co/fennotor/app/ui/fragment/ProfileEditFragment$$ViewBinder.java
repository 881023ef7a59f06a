/*
 * Connects ProfileEditFragment to its inflated layout. bind looks up each required view by
 * resource id, casts it into the matching package-visible field of the target, and attaches click
 * listeners that call the target's click handlers. unbind nulls the same fields. bind needs the
 * layout in place, because every lookup is required and fails when its id is absent. The target
 * parameter is final so the anonymous listeners can call it.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ProfileEditFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.ProfileEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills thirteen view fields first and then registers ten click listeners. The one local view is
   * reused for every lookup, so each cast or setOnClickListener must come right after its own
   * findRequiredView call. The quoted strings name the field or method in the error raised when a
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView takes its result type from the assignment, so this yields the RecyclerView declared
    // on the fragment; a layout view of another class fails here rather than later.
    view = finder.findRequiredView(source, R.id.profile_edit_photos, "field 'photos'");
    target.photos = finder.castView(view, R.id.profile_edit_photos, "field 'photos'");
    view = finder.findRequiredView(source, R.id.profile_edit_image, "field 'primaryImage'");
    target.primaryImage = finder.castView(view, R.id.profile_edit_image, "field 'primaryImage'");
    view = finder.findRequiredView(source, R.id.profile_edit_instagram_status, "field 'instagramStatus'");
    target.instagramStatus = finder.castView(view, R.id.profile_edit_instagram_status, "field 'instagramStatus'");
    view = finder.findRequiredView(source, R.id.profile_edit_drinking_value, "field 'drinking'");
    target.drinking = finder.castView(view, R.id.profile_edit_drinking_value, "field 'drinking'");
    view = finder.findRequiredView(source, R.id.profile_edit_drugs_value, "field 'drugs'");
    target.drugs = finder.castView(view, R.id.profile_edit_drugs_value, "field 'drugs'");
    view = finder.findRequiredView(source, R.id.profile_edit_religion_value, "field 'religion'");
    target.religion = finder.castView(view, R.id.profile_edit_religion_value, "field 'religion'");
    view = finder.findRequiredView(source, R.id.profile_edit_pets_value, "field 'pets'");
    target.pets = finder.castView(view, R.id.profile_edit_pets_value, "field 'pets'");
    view = finder.findRequiredView(source, R.id.profile_edit_gender_value, "field 'gender'");
    target.gender = finder.castView(view, R.id.profile_edit_gender_value, "field 'gender'");
    view = finder.findRequiredView(source, R.id.profile_edit_relationship_status_value, "field 'status'");
    target.status = finder.castView(view, R.id.profile_edit_relationship_status_value, "field 'status'");
    view = finder.findRequiredView(source, R.id.profile_edit_sexual_orientation_value, "field 'orientation'");
    target.orientation = finder.castView(view, R.id.profile_edit_sexual_orientation_value, "field 'orientation'");
    view = finder.findRequiredView(source, R.id.profile_edit_career_value, "field 'occupation'");
    target.occupation = finder.castView(view, R.id.profile_edit_career_value, "field 'occupation'");
    view = finder.findRequiredView(source, R.id.profile_edit_education_value, "field 'education'");
    target.education = finder.castView(view, R.id.profile_edit_education_value, "field 'education'");
    view = finder.findRequiredView(source, R.id.profile_edit_about, "field 'about'");
    target.about = finder.castView(view, R.id.profile_edit_about, "field 'about'");
    // The click goes on profile_edit_career, an id separate from the occupation text at
    // profile_edit_career_value. The same split, a clickable id plus a _value text id, holds for
    // education, gender, orientation, status, drugs, drinking, religion and pets.
    view = finder.findRequiredView(source, R.id.profile_edit_career, "method 'clickCareer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickCareer();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_education, "method 'clickEducation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEducation();
        }
      });
    // Instagram has no _value field; its label is bound separately from
    // profile_edit_instagram_status, and this id only carries the click.
    view = finder.findRequiredView(source, R.id.profile_edit_instagram, "method 'clickInstagram'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickInstagram();
        }
      });
    // Gender is wired like the editable rows, though its handler only shows a message.
    view = finder.findRequiredView(source, R.id.profile_edit_gender, "method 'clickGender'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickGender();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_sexual_orientation, "method 'clickOrientation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickOrientation();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_relationship_status, "method 'clickStatus'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickStatus();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_drugs, "method 'clickDrugs'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickDrugs();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_drinking, "method 'clickDrinking'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickDrinking();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_religion, "method 'clickReligion'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickReligion();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_pets, "method 'clickPets'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickPets();
        }
      });
  }

  /**
   * Clears only the thirteen view fields. The click listeners stay on the views and still refer to
   * the target until those views are discarded.
   */
  @Override public void unbind(T target) {
    target.photos = null;
    target.primaryImage = null;
    target.instagramStatus = null;
    target.drinking = null;
    target.drugs = null;
    target.religion = null;
    target.pets = null;
    target.gender = null;
    target.status = null;
    target.orientation = null;
    target.occupation = null;
    target.education = null;
    target.about = null;
  }
}
