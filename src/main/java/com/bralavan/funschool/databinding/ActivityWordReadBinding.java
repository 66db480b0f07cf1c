/*
 * Gives typed access to the activity_word_read layout: a RelativeLayout root and thirteen required
 * children, two of which are HanziWriterView instances from the app's util package. inflate turns
 * the layout resource into views and hands the root to bind; bind can also be called on its own
 * with a root inflated elsewhere. bind finds each child by ID and either returns a binding holding
 * all of them or throws a NullPointerException naming the first ID it could not find.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;
import com.bralavan.funschool.util.HanziWriterView;

public final class ActivityWordReadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LinearLayout found under R.id.back_btn, unlike the ImageView under R.id.backBtn in the user
   * info and web view bindings.
   */
  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView closePopup;

  @NonNull
  public final LinearLayout contentBox;

  @NonNull
  public final ImageView nextBtnIv;

  @NonNull
  public final RelativeLayout planList;

  @NonNull
  public final RelativeLayout planPopup;

  @NonNull
  public final ImageView readBtn;

  @NonNull
  public final ImageView rightGif;

  @NonNull
  public final TextView starNumber;

  @NonNull
  public final TextView studyPlanBtn;

  @NonNull
  public final LinearLayout whiteBox;

  /**
   * wordBig and wordSmall share the HanziWriterView type, and so do their constructor parameters,
   * so swapping them in the constructor call would compile without any warning.
   */
  @NonNull
  public final HanziWriterView wordBig;

  @NonNull
  public final HanziWriterView wordSmall;

  /**
   * Only bind calls this. It has three LinearLayout, four ImageView, two RelativeLayout, two
   * TextView and two HanziWriterView parameters, so only the argument order in bind keeps
   * same-typed views from being swapped.
   */
  private ActivityWordReadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ImageView closePopup,
      @NonNull LinearLayout contentBox, @NonNull ImageView nextBtnIv,
      @NonNull RelativeLayout planList, @NonNull RelativeLayout planPopup,
      @NonNull ImageView readBtn, @NonNull ImageView rightGif, @NonNull TextView starNumber,
      @NonNull TextView studyPlanBtn, @NonNull LinearLayout whiteBox,
      @NonNull HanziWriterView wordBig, @NonNull HanziWriterView wordSmall) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closePopup = closePopup;
    this.contentBox = contentBox;
    this.nextBtnIv = nextBtnIv;
    this.planList = planList;
    this.planPopup = planPopup;
    this.readBtn = readBtn;
    this.rightGif = rightGif;
    this.starNumber = starNumber;
    this.studyPlanBtn = studyPlanBtn;
    this.whiteBox = whiteBox;
    this.wordBig = wordBig;
    this.wordSmall = wordSmall;
  }

  /**
   * Returns the same view that bind was given, already checked to be a RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent: LayoutInflater then drops the layout_* attributes on the root
   * element.
   */
  @NonNull
  public static ActivityWordReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that root is the layout's own root, which bind needs.
    // Attaching, when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_word_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains all thirteen IDs; otherwise this method throws
   * rather than returning a partial binding.
   */
  @NonNull
  public static ActivityWordReadBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing breaks out and its ID is reported.
    int id;
    // id is reassigned before every lookup, so whichever break fires, it holds the ID that failed:
    // if only plan_popup is missing, the message names plan_popup.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.close_popup;
      ImageView closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.content_box;
      LinearLayout contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
        break missingId;
      }

      id = R.id.next_btn_iv;
      ImageView nextBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnIv == null) {
        break missingId;
      }

      id = R.id.plan_list;
      RelativeLayout planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.plan_popup;
      RelativeLayout planPopup = ViewBindings.findChildViewById(rootView, id);
      if (planPopup == null) {
        break missingId;
      }

      id = R.id.read_btn;
      ImageView readBtn = ViewBindings.findChildViewById(rootView, id);
      if (readBtn == null) {
        break missingId;
      }

      id = R.id.right_gif;
      ImageView rightGif = ViewBindings.findChildViewById(rootView, id);
      if (rightGif == null) {
        break missingId;
      }

      id = R.id.star_number;
      TextView starNumber = ViewBindings.findChildViewById(rootView, id);
      if (starNumber == null) {
        break missingId;
      }

      id = R.id.study_plan_btn;
      TextView studyPlanBtn = ViewBindings.findChildViewById(rootView, id);
      if (studyPlanBtn == null) {
        break missingId;
      }

      id = R.id.white_box;
      LinearLayout whiteBox = ViewBindings.findChildViewById(rootView, id);
      if (whiteBox == null) {
        break missingId;
      }

      id = R.id.word_big;
      HanziWriterView wordBig = ViewBindings.findChildViewById(rootView, id);
      if (wordBig == null) {
        break missingId;
      }

      id = R.id.word_small;
      HanziWriterView wordSmall = ViewBindings.findChildViewById(rootView, id);
      if (wordSmall == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every child is found, so a wrong root type shows
      // up as ClassCastException, never as a missing-view message.
      return new ActivityWordReadBinding((RelativeLayout) rootView, backBtn, closePopup, contentBox,
          nextBtnIv, planList, planPopup, readBtn, rightGif, starNumber, studyPlanBtn, whiteBox,
          wordBig, wordSmall);
    }
    // getResourceName gives the qualified name, such as com.bralavan.funschool:id/word_small,
    // which is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
