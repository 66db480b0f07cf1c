/*
 * Holds typed references to the RelativeLayout root and sixteen child views of the
 * activity_han_zi_read layout. Instances come from bind, either directly on an existing root or
 * through inflate, which inflates the layout first. bind resolves the children one by one by ID
 * and builds the binding only after all sixteen are found. Otherwise it throws a
 * NullPointerException naming the first ID it could not find.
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

public final class ActivityHanZiReadBinding implements ViewBinding {
  /**
   * The layout root, kept private and reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These view fields are final and assigned only in the private constructor after bind has found
   * each of them, so none is null on a returned binding.
   */
  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView closePopup;

  @NonNull
  public final LinearLayout contentBox;

  @NonNull
  public final TextView explain;

  @NonNull
  public final TextView groupWords;

  /**
   * The field's HanziWriterView type means bind casts the hanzi_writer view to that class on
   * assignment.
   */
  @NonNull
  public final HanziWriterView hanziWriter;

  @NonNull
  public final ImageView nextBtnIv;

  @NonNull
  public final TextView pinyin;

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
  public final TextView tone;

  @NonNull
  public final LinearLayout whiteBox;

  @NonNull
  public final ImageView writeBg;

  /**
   * Private, so bind is the only caller. No null checks are needed because bind leaves before this
   * point when any lookup fails.
   */
  private ActivityHanZiReadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ImageView closePopup,
      @NonNull LinearLayout contentBox, @NonNull TextView explain, @NonNull TextView groupWords,
      @NonNull HanziWriterView hanziWriter, @NonNull ImageView nextBtnIv,
      @NonNull TextView pinyin, @NonNull RelativeLayout planList,
      @NonNull RelativeLayout planPopup, @NonNull ImageView readBtn,
      @NonNull TextView starNumber, @NonNull TextView studyPlanBtn, @NonNull TextView tone,
      @NonNull LinearLayout whiteBox, @NonNull ImageView writeBg) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closePopup = closePopup;
    this.contentBox = contentBox;
    this.explain = explain;
    this.groupWords = groupWords;
    this.hanziWriter = hanziWriter;
    this.nextBtnIv = nextBtnIv;
    this.pinyin = pinyin;
    this.planList = planList;
    this.planPopup = planPopup;
    this.readBtn = readBtn;
    this.starNumber = starNumber;
    this.studyPlanBtn = studyPlanBtn;
    this.tone = tone;
    this.whiteBox = whiteBox;
    this.writeBg = writeBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returned as RelativeLayout, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static ActivityHanZiReadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHanZiReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's root rather than parent. parent still
    // lends layout params, and attaching is done by hand.
    View root = inflater.inflate(R.layout.activity_han_zi_read, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHanZiReadBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup lets the error path after this block report exactly which ID
    // was missing.
    missingId: {
      // Lookups follow this fixed order. For example, with pinyin absent but every view before it
      // present, the exception names pinyin and the remaining IDs are skipped.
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

      id = R.id.explain;
      TextView explain = ViewBindings.findChildViewById(rootView, id);
      if (explain == null) {
        break missingId;
      }

      id = R.id.group_words;
      TextView groupWords = ViewBindings.findChildViewById(rootView, id);
      if (groupWords == null) {
        break missingId;
      }

      id = R.id.hanzi_writer;
      HanziWriterView hanziWriter = ViewBindings.findChildViewById(rootView, id);
      if (hanziWriter == null) {
        break missingId;
      }

      id = R.id.next_btn_iv;
      ImageView nextBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnIv == null) {
        break missingId;
      }

      id = R.id.pinyin;
      TextView pinyin = ViewBindings.findChildViewById(rootView, id);
      if (pinyin == null) {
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

      id = R.id.tone;
      TextView tone = ViewBindings.findChildViewById(rootView, id);
      if (tone == null) {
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

      // The cast to RelativeLayout throws ClassCastException if bind was given a root of another
      // class.
      return new ActivityHanZiReadBinding((RelativeLayout) rootView, backBtn, closePopup,
          contentBox, explain, groupWords, hanziWriter, nextBtnIv, pinyin, planList, planPopup,
          readBtn, starNumber, studyPlanBtn, tone, whiteBox, writeBg);
    }
    // getResourceName turns the ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
