/*
 * Connects the activity_name_home layout to typed references for its root and its sixteen required
 * children. An inflate method builds R.layout.activity_name_home and passes its root to bind, or
 * bind is called on an existing root. bind checks each child in the same order as the fields are
 * declared and throws with the resource name of the first id whose lookup returns null; otherwise
 * it builds the instance from the found views.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

/**
 * A view binding for the layout {@code activity_name_home.xml}.
 */
public final class ActivityNameHomeBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts its argument to that class after all lookups
   * succeed; a root of another class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addNewPopup;

  /**
   * This backBtn comes from R.id.back_btn, a different id from the R.id.backBtn behind the member
   * binding's field of the same name, and here it is a LinearLayout rather than an ImageView.
   */
  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final ImageView closeAddPopup;

  @NonNull
  public final ImageView closeEditBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView confirmBtn2;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final RelativeLayout deletePopup;

  @NonNull
  public final RelativeLayout editNamePopup;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final EditText input;

  @NonNull
  public final EditText input2;

  @NonNull
  public final RelativeLayout listBox;

  /**
   * whiteBox and whiteBox2 are LinearLayout here, while the member layout's R.id.whiteBox is a
   * CardView. The shared id is fine because each binding searches only its own tree and casts to
   * its own declared class.
   */
  @NonNull
  public final LinearLayout whiteBox;

  @NonNull
  public final LinearLayout whiteBox2;

  /**
   * Private, so only bind creates instances, after checking every argument. Several parameters
   * share a type: three RelativeLayout popups, two EditText inputs and several TextViews. A
   * reordering here or in bind's argument list would therefore compile but bind views to the wrong
   * fields.
   */
  private ActivityNameHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addNewPopup, @NonNull LinearLayout backBtn,
      @NonNull ImageView cancelBtn, @NonNull ImageView closeAddPopup,
      @NonNull ImageView closeEditBtn, @NonNull TextView confirmBtn,
      @NonNull TextView confirmBtn2, @NonNull ImageView deleteBtn,
      @NonNull RelativeLayout deletePopup, @NonNull RelativeLayout editNamePopup,
      @NonNull TextView editTitle, @NonNull EditText input, @NonNull EditText input2,
      @NonNull RelativeLayout listBox, @NonNull LinearLayout whiteBox,
      @NonNull LinearLayout whiteBox2) {
    this.rootView = rootView;
    this.addNewPopup = addNewPopup;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.closeAddPopup = closeAddPopup;
    this.closeEditBtn = closeEditBtn;
    this.confirmBtn = confirmBtn;
    this.confirmBtn2 = confirmBtn2;
    this.deleteBtn = deleteBtn;
    this.deletePopup = deletePopup;
    this.editNamePopup = editNamePopup;
    this.editTitle = editTitle;
    this.input = input;
    this.input2 = input2;
    this.listBox = listBox;
    this.whiteBox = whiteBox;
    this.whiteBox2 = whiteBox2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNameHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNameHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the layout root that bind expects,
    // while a non-null parent still supplies its layout parameters. Attaching is done by the
    // explicit addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_name_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the layout had no confirm_btn2, lookups for the first six ids succeed and the
   * seventh returns null with id holding R.id.confirm_btn2. The message then ends with that id's
   * resource name, such as com.bralavan.funschool:id/confirm_btn2.
   */
  @NonNull
  public static ActivityNameHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_new_popup;
      RelativeLayout addNewPopup = ViewBindings.findChildViewById(rootView, id);
      if (addNewPopup == null) {
        break missingId;
      }

      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.close_add_popup;
      ImageView closeAddPopup = ViewBindings.findChildViewById(rootView, id);
      if (closeAddPopup == null) {
        break missingId;
      }

      id = R.id.close_edit_btn;
      ImageView closeEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeEditBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn2;
      TextView confirmBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn2 == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.delete_popup;
      RelativeLayout deletePopup = ViewBindings.findChildViewById(rootView, id);
      if (deletePopup == null) {
        break missingId;
      }

      id = R.id.edit_name_popup;
      RelativeLayout editNamePopup = ViewBindings.findChildViewById(rootView, id);
      if (editNamePopup == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input2;
      EditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.list_box;
      RelativeLayout listBox = ViewBindings.findChildViewById(rootView, id);
      if (listBox == null) {
        break missingId;
      }

      id = R.id.whiteBox;
      LinearLayout whiteBox = ViewBindings.findChildViewById(rootView, id);
      if (whiteBox == null) {
        break missingId;
      }

      id = R.id.whiteBox2;
      LinearLayout whiteBox2 = ViewBindings.findChildViewById(rootView, id);
      if (whiteBox2 == null) {
        break missingId;
      }

      return new ActivityNameHomeBinding((RelativeLayout) rootView, addNewPopup, backBtn, cancelBtn,
          closeAddPopup, closeEditBtn, confirmBtn, confirmBtn2, deleteBtn, deletePopup,
          editNamePopup, editTitle, input, input2, listBox, whiteBox, whiteBox2);
    }
    // Reached only through a break, so id is always one of the R.id values assigned in the block.
    // The name lookup runs only on this failure path, so the success path touches no resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
