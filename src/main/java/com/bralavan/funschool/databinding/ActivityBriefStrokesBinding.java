/*
 * Binds the views of the activity_brief_strokes layout to typed final fields. inflate creates the
 * layout without attaching it, adds it to the parent itself if asked, and passes the layout root
 * to bind. bind looks up each required id in turn. It either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ActivityBriefStrokesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView changeBtn;

  @NonNull
  public final LinearLayout contentBox;

  @NonNull
  public final TextView descText;

  @NonNull
  public final HanziWriterView hanziWriter;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView nextBtnIv;

  @NonNull
  public final TextView starNumber;

  @NonNull
  public final RelativeLayout stepBox;

  private ActivityBriefStrokesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ImageView changeBtn,
      @NonNull LinearLayout contentBox, @NonNull TextView descText,
      @NonNull HanziWriterView hanziWriter, @NonNull TextView nameText,
      @NonNull ImageView nextBtnIv, @NonNull TextView starNumber,
      @NonNull RelativeLayout stepBox) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.changeBtn = changeBtn;
    this.contentBox = contentBox;
    this.descText = descText;
    this.hanziWriter = hanziWriter;
    this.nameText = nameText;
    this.nextBtnIv = nextBtnIv;
    this.starNumber = starNumber;
    this.stepBox = stepBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBriefStrokesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the layout root's XML layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBriefStrokesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps root pointing at the
    // layout's own root view, which bind needs. Attaching during inflation would return the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_brief_strokes, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBriefStrokesBinding bind(@NonNull View rootView) {
    // Holds the id that was tried last, so the code after the block can report which view was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. Only a complete set
    // of views reaches the return inside it.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.change_btn;
      ImageView changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.content_box;
      LinearLayout contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.hanzi_writer;
      HanziWriterView hanziWriter = ViewBindings.findChildViewById(rootView, id);
      if (hanziWriter == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.next_btn_iv;
      ImageView nextBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnIv == null) {
        break missingId;
      }

      id = R.id.star_number;
      TextView starNumber = ViewBindings.findChildViewById(rootView, id);
      if (starNumber == null) {
        break missingId;
      }

      id = R.id.step_box;
      RelativeLayout stepBox = ViewBindings.findChildViewById(rootView, id);
      if (stepBox == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type makes this cast throw
      // ClassCastException.
      return new ActivityBriefStrokesBinding((RelativeLayout) rootView, backBtn, changeBtn,
          contentBox, descText, hanziWriter, nameText, nextBtnIv, starNumber, stepBox);
    }
    // getResourceName gives the full "package:id/name" form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
