/*
 * Holds typed references to the root and eighteen child views of the activity_chinese_number_read
 * layout. A caller gets an instance from inflate, which inflates that layout and passes its root
 * to bind, or by calling bind on a root it already has. bind looks up each child by ID in a fixed
 * order and builds the binding only after every lookup succeeds. The first missing view makes it
 * throw instead.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bralavan.funschool.util.HanziWriterView;

public final class ActivityChineseNumberReadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every view field is final and set once by the private constructor, which bind reaches only
   * after all lookups succeed, so callers can read these fields without null checks.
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
  public final ScrollView explainBox;

  @NonNull
  public final TextView groupWords;

  /**
   * Declared with the HanziWriterView type, so bind casts the hanzi_writer view to that class when
   * it assigns this field.
   */
  @NonNull
  public final HanziWriterView hanziWriter;

  @NonNull
  public final ImageView nextBtnIv;

  @NonNull
  public final TextView numberText;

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

  private ActivityChineseNumberReadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ImageView closePopup,
      @NonNull LinearLayout contentBox, @NonNull TextView explain, @NonNull ScrollView explainBox,
      @NonNull TextView groupWords, @NonNull HanziWriterView hanziWriter,
      @NonNull ImageView nextBtnIv, @NonNull TextView numberText, @NonNull TextView pinyin,
      @NonNull RelativeLayout planList, @NonNull RelativeLayout planPopup,
      @NonNull ImageView readBtn, @NonNull TextView starNumber, @NonNull TextView studyPlanBtn,
      @NonNull TextView tone, @NonNull LinearLayout whiteBox, @NonNull ImageView writeBg) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closePopup = closePopup;
    this.contentBox = contentBox;
    this.explain = explain;
    this.explainBox = explainBox;
    this.groupWords = groupWords;
    this.hanziWriter = hanziWriter;
    this.nextBtnIv = nextBtnIv;
    this.numberText = numberText;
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
    return rootView;
  }

  @NonNull
  public static ActivityChineseNumberReadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is detached and has no layout params from a parent; the
    // caller attaches it afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChineseNumberReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root, not the
    // parent. A non-null parent still supplies layout params for that root, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_chinese_number_read, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException, so attaching
    // needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required view is missing, the root stays added to
    // parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityChineseNumberReadBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this labeled block it still holds the
    // ID that was not found.
    missingId: {
      // The order of these lookups decides which ID is reported. If back_btn is found but
      // close_popup is not, the message names close_popup and no later IDs are checked.
      id = R.id.back_btn;
      // findChildViewById infers its result type from this variable, so a view with this ID but of
      // another class fails with ClassCastException here instead of yielding null.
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

      id = R.id.explain_box;
      ScrollView explainBox = ViewBindings.findChildViewById(rootView, id);
      if (explainBox == null) {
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

      id = R.id.number_text;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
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

      // The cast requires the view given to bind to be a RelativeLayout; any other root fails with
      // ClassCastException.
      return new ActivityChineseNumberReadBinding((RelativeLayout) rootView, backBtn, closePopup,
          contentBox, explain, explainBox, groupWords, hanziWriter, nextBtnIv, numberText, pinyin,
          planList, planPopup, readBtn, starNumber, studyPlanBtn, tone, whiteBox, writeBg);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
