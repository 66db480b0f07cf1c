/*
 * Binds the views of the activity_number_read layout to typed public final fields so callers can
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind, and bind can also be called directly on a root that already exists. bind looks up
 * each of the thirteen required child ids in a fixed order and only then calls the private
 * constructor. If any id is absent, bind throws instead of returning a partly filled binding, so
 * every public field is set whenever a binding exists.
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

public final class ActivityNumberReadBinding implements ViewBinding {
  /**
   * The root of the tree, typed as RelativeLayout because bind casts to it; it stays private and
   * is reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView closePopup;

  @NonNull
  public final LinearLayout contentBox;

  /**
   * HanziWriterView comes from the app's util package, and bind requires it just like the stock
   * widgets.
   */
  @NonNull
  public final HanziWriterView hanziWriter;

  @NonNull
  public final RelativeLayout listBox;

  @NonNull
  public final ImageView nextBtnIv;

  @NonNull
  public final RelativeLayout planList;

  @NonNull
  public final RelativeLayout planPopup;

  @NonNull
  public final ImageView readBtn;

  @NonNull
  public final TextView starNumber;

  @NonNull
  public final TextView studyPlanBtn;

  @NonNull
  public final LinearLayout whiteBox;

  @NonNull
  public final ImageView writeBg;

  /**
   * Private, so instances come only from bind, after all thirteen lookups have succeeded.
   */
  private ActivityNumberReadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ImageView closePopup,
      @NonNull LinearLayout contentBox, @NonNull HanziWriterView hanziWriter,
      @NonNull RelativeLayout listBox, @NonNull ImageView nextBtnIv,
      @NonNull RelativeLayout planList, @NonNull RelativeLayout planPopup,
      @NonNull ImageView readBtn, @NonNull TextView starNumber, @NonNull TextView studyPlanBtn,
      @NonNull LinearLayout whiteBox, @NonNull ImageView writeBg) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closePopup = closePopup;
    this.contentBox = contentBox;
    this.hanziWriter = hanziWriter;
    this.listBox = listBox;
    this.nextBtnIv = nextBtnIv;
    this.planList = planList;
    this.planPopup = planPopup;
    this.readBtn = readBtn;
    this.starNumber = starNumber;
    this.studyPlanBtn = studyPlanBtn;
    this.whiteBox = whiteBox;
    this.writeBg = writeBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received; every public field lies beneath it.
    return rootView;
  }

  @NonNull
  public static ActivityNumberReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the inflater has no parent to build layout
    // params for the root from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, and attaching is done by hand below, so bind
    // gets the layout's own root rather than the parent that a true flag would make inflate
    // return.
    View root = inflater.inflate(R.layout.activity_number_read, parent, false);
    // A true flag needs a non-null parent, since addView is called on it; with a null parent this
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberReadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported: if close_popup and write_bg are both
    // missing, the block breaks at close_popup and the later checks never run.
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

      id = R.id.hanzi_writer;
      HanziWriterView hanziWriter = ViewBindings.findChildViewById(rootView, id);
      if (hanziWriter == null) {
        break missingId;
      }

      id = R.id.list_box;
      RelativeLayout listBox = ViewBindings.findChildViewById(rootView, id);
      if (listBox == null) {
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

      id = R.id.write_bg;
      ImageView writeBg = ViewBindings.findChildViewById(rootView, id);
      if (writeBg == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups returned a view; the cast requires
      // rootView to be a RelativeLayout, otherwise ClassCastException is thrown.
      return new ActivityNumberReadBinding((RelativeLayout) rootView, backBtn, closePopup,
          contentBox, hanziWriter, listBox, nextBtnIv, planList, planPopup, readBtn, starNumber,
          studyPlanBtn, whiteBox, writeBg);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // message shows a name ending in id/back_btn rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception surfaces from inflate or bind itself, before any field could be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
