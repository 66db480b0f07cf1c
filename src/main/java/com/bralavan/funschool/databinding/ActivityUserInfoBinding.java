/*
 * Gives typed access to the views of the activity_user_info layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through one of the two inflate methods or pass
 * an already inflated root to bind. Both routes end in bind, which looks up all 29 required
 * children by ID and then either builds an instance holding them or throws an exception naming the
 * first absent ID. The instance only stores references, so each field points at the same view
 * object that sits in the hierarchy returned by getRoot.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Private root of the hierarchy; callers reach it only through getRoot, which returns it typed
   * as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once by the private constructor from a lookup in bind
   * that has already rejected null, so a binding that exists never exposes a null view.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout avatarList;

  @NonNull
  public final ScrollView avatarListBox;

  @NonNull
  public final RelativeLayout avatarPopup;

  @NonNull
  public final TextView avatarText;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView backBtn2;

  @NonNull
  public final ImageView backBtn3;

  @NonNull
  public final TextView cancelBtn1;

  @NonNull
  public final TextView cancelBtn2;

  @NonNull
  public final ImageView closeAvatarList;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final LinearLayout editName;

  @NonNull
  public final RelativeLayout editNameBox;

  @NonNull
  public final RelativeLayout editNamePopup;

  @NonNull
  public final LinearLayout feedbackBtn;

  @NonNull
  public final RelativeLayout feedbackPopup;

  @NonNull
  public final TextView feedbackSureBtn;

  @NonNull
  public final EditText feedbackText;

  @NonNull
  public final RelativeLayout feedbackTextBox;

  @NonNull
  public final LinearLayout jumpPrivacy;

  @NonNull
  public final ImageView logoffBtn;

  @NonNull
  public final RelativeLayout logoffPopup;

  @NonNull
  public final LinearLayout logoutBtn;

  @NonNull
  public final RelativeLayout logoutPopup;

  @NonNull
  public final TextView name;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView sureBtn1;

  @NonNull
  public final TextView sureBtn2;

  /**
   * Private, so bind is the only way to get an instance. The argument order in bind must match
   * this parameter list exactly, because many neighbours share a type (cancelBtn1 and cancelBtn2,
   * sureBtn1 and sureBtn2) and a swap would still compile.
   */
  private ActivityUserInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull RelativeLayout avatarList, @NonNull ScrollView avatarListBox,
      @NonNull RelativeLayout avatarPopup, @NonNull TextView avatarText, @NonNull ImageView backBtn,
      @NonNull ImageView backBtn2, @NonNull ImageView backBtn3, @NonNull TextView cancelBtn1,
      @NonNull TextView cancelBtn2, @NonNull ImageView closeAvatarList, @NonNull TextView editBtn,
      @NonNull LinearLayout editName, @NonNull RelativeLayout editNameBox,
      @NonNull RelativeLayout editNamePopup, @NonNull LinearLayout feedbackBtn,
      @NonNull RelativeLayout feedbackPopup, @NonNull TextView feedbackSureBtn,
      @NonNull EditText feedbackText, @NonNull RelativeLayout feedbackTextBox,
      @NonNull LinearLayout jumpPrivacy, @NonNull ImageView logoffBtn,
      @NonNull RelativeLayout logoffPopup, @NonNull LinearLayout logoutBtn,
      @NonNull RelativeLayout logoutPopup, @NonNull TextView name, @NonNull EditText nameEdit,
      @NonNull TextView sureBtn1, @NonNull TextView sureBtn2) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarList = avatarList;
    this.avatarListBox = avatarListBox;
    this.avatarPopup = avatarPopup;
    this.avatarText = avatarText;
    this.backBtn = backBtn;
    this.backBtn2 = backBtn2;
    this.backBtn3 = backBtn3;
    this.cancelBtn1 = cancelBtn1;
    this.cancelBtn2 = cancelBtn2;
    this.closeAvatarList = closeAvatarList;
    this.editBtn = editBtn;
    this.editName = editName;
    this.editNameBox = editNameBox;
    this.editNamePopup = editNamePopup;
    this.feedbackBtn = feedbackBtn;
    this.feedbackPopup = feedbackPopup;
    this.feedbackSureBtn = feedbackSureBtn;
    this.feedbackText = feedbackText;
    this.feedbackTextBox = feedbackTextBox;
    this.jumpPrivacy = jumpPrivacy;
    this.logoffBtn = logoffBtn;
    this.logoffPopup = logoffPopup;
    this.logoutBtn = logoutBtn;
    this.logoutPopup = logoutPopup;
    this.name = name;
    this.nameEdit = nameEdit;
    this.sureBtn1 = sureBtn1;
    this.sureBtn2 = sureBtn2;
  }

  /**
   * The covariant RelativeLayout return type lets callers use RelativeLayout methods on the root
   * without casting the plain View that the ViewBinding interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means LayoutInflater ignores the layout_* attributes on the root
   * element, so whoever adds the root to a container decides its layout params.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so that root is the layout's own root
    // rather than parent; a true flag here would return parent, which bind could not use. parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing, the root is already inside parent
    // when the exception propagates.
    return bind(root);
  }

  /**
   * Works on any view already inflated from activity_user_info, for example one included in a
   * larger layout. rootView must be a RelativeLayout and must contain every ID looked up below.
   */
  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing breaks out and its ID is reported.
    int id;
    // id always holds the ID currently being tried, so after a break it names the absent view. A
    // view that is found but has the wrong class does not break out; the typed assignment throws
    // ClassCastException instead.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first is reported:
      // with both avatar and name absent, the message names avatar.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_list;
      RelativeLayout avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.avatar_list_box;
      ScrollView avatarListBox = ViewBindings.findChildViewById(rootView, id);
      if (avatarListBox == null) {
        break missingId;
      }

      id = R.id.avatar_popup;
      RelativeLayout avatarPopup = ViewBindings.findChildViewById(rootView, id);
      if (avatarPopup == null) {
        break missingId;
      }

      id = R.id.avatar_text;
      TextView avatarText = ViewBindings.findChildViewById(rootView, id);
      if (avatarText == null) {
        break missingId;
      }

      // backBtn, backBtn2 and backBtn3 are three separate required IDs. Their camel-case resource
      // names are used exactly as written, unlike the snake-case IDs around them.
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backBtn2;
      ImageView backBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (backBtn2 == null) {
        break missingId;
      }

      id = R.id.backBtn3;
      ImageView backBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (backBtn3 == null) {
        break missingId;
      }

      id = R.id.cancel_btn1;
      TextView cancelBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn1 == null) {
        break missingId;
      }

      id = R.id.cancel_btn2;
      TextView cancelBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn2 == null) {
        break missingId;
      }

      id = R.id.close_avatar_list;
      ImageView closeAvatarList = ViewBindings.findChildViewById(rootView, id);
      if (closeAvatarList == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      TextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_name;
      LinearLayout editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_name_box;
      RelativeLayout editNameBox = ViewBindings.findChildViewById(rootView, id);
      if (editNameBox == null) {
        break missingId;
      }

      id = R.id.edit_name_popup;
      RelativeLayout editNamePopup = ViewBindings.findChildViewById(rootView, id);
      if (editNamePopup == null) {
        break missingId;
      }

      id = R.id.feedback_btn;
      LinearLayout feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.feedback_popup;
      RelativeLayout feedbackPopup = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPopup == null) {
        break missingId;
      }

      id = R.id.feedback_sure_btn;
      TextView feedbackSureBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSureBtn == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      EditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.feedback_text_box;
      RelativeLayout feedbackTextBox = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTextBox == null) {
        break missingId;
      }

      id = R.id.jumpPrivacy;
      LinearLayout jumpPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (jumpPrivacy == null) {
        break missingId;
      }

      id = R.id.logoff_btn;
      ImageView logoffBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoffBtn == null) {
        break missingId;
      }

      id = R.id.logoff_popup;
      RelativeLayout logoffPopup = ViewBindings.findChildViewById(rootView, id);
      if (logoffPopup == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      LinearLayout logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.logout_popup;
      RelativeLayout logoutPopup = ViewBindings.findChildViewById(rootView, id);
      if (logoutPopup == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.sure_btn1;
      TextView sureBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn1 == null) {
        break missingId;
      }

      id = R.id.sure_btn2;
      TextView sureBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn2 == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed. The cast runs last, so a root that is not a
      // RelativeLayout throws ClassCastException even when every child was found.
      return new ActivityUserInfoBinding((RelativeLayout) rootView, avatar, avatarList,
          avatarListBox, avatarPopup, avatarText, backBtn, backBtn2, backBtn3, cancelBtn1,
          cancelBtn2, closeAvatarList, editBtn, editName, editNameBox, editNamePopup, feedbackBtn,
          feedbackPopup, feedbackSureBtn, feedbackText, feedbackTextBox, jumpPrivacy, logoffBtn,
          logoffPopup, logoutBtn, logoutPopup, name, nameEdit, sureBtn1, sureBtn2);
    }
    // getResourceName returns the qualified package:type/entry form, so a missing avatar gives a
    // message ending in com.bralavan.funschool:id/avatar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException, not as an inflation error, so callers
    // that want to handle a layout mismatch have to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
