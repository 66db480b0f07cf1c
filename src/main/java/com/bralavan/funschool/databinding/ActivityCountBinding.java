/*
 * Binds the activity_count layout: its RelativeLayout root and eight child views, including two
 * HanziWriterView instances. inflate inflates the layout and passes the root to bind. bind looks
 * up the children by ID in order and returns a binding only when all of them are present;
 * otherwise it throws, naming the first absent ID.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bralavan.funschool.R;
import com.bralavan.funschool.util.HanziWriterView;

public final class ActivityCountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final LinearLayout contentBox;

  @NonNull
  public final TextView question;

  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final TextView starNumber;

  /**
   * write1 and write2 share a type but come from separate IDs, write_1 and write_2, so each refers
   * to its own view.
   */
  @NonNull
  public final HanziWriterView write1;

  @NonNull
  public final HanziWriterView write2;

  @NonNull
  public final RelativeLayout writeArea;

  /**
   * Private, so bind is the only path to an instance; the constructor stores the references
   * without checking them.
   */
  private ActivityCountBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout backBtn,
      @NonNull LinearLayout contentBox, @NonNull TextView question,
      @NonNull LottieAnimationView starLottie, @NonNull TextView starNumber,
      @NonNull HanziWriterView write1, @NonNull HanziWriterView write2,
      @NonNull RelativeLayout writeArea) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.contentBox = contentBox;
    this.question = question;
    this.starLottie = starLottie;
    this.starNumber = starNumber;
    this.write1 = write1;
    this.write2 = write2;
    this.writeArea = writeArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root as RelativeLayout rather than View, sparing callers a cast.
    return rootView;
  }

  @NonNull
  public static ActivityCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root. parent, if given,
    // only provides layout params before the manual addView below.
    View root = inflater.inflate(R.layout.activity_count, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still set to the ID
    // just tried.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.content_box;
      LinearLayout contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.star_lottie;
      LottieAnimationView starLottie = ViewBindings.findChildViewById(rootView, id);
      if (starLottie == null) {
        break missingId;
      }

      id = R.id.star_number;
      TextView starNumber = ViewBindings.findChildViewById(rootView, id);
      if (starNumber == null) {
        break missingId;
      }

      id = R.id.write_1;
      // The HanziWriterView type of the variable drives the cast inside findChildViewById, so a
      // write_1 view of another class throws ClassCastException here.
      HanziWriterView write1 = ViewBindings.findChildViewById(rootView, id);
      if (write1 == null) {
        break missingId;
      }

      id = R.id.write_2;
      HanziWriterView write2 = ViewBindings.findChildViewById(rootView, id);
      if (write2 == null) {
        break missingId;
      }

      id = R.id.write_area;
      RelativeLayout writeArea = ViewBindings.findChildViewById(rootView, id);
      if (writeArea == null) {
        break missingId;
      }

      return new ActivityCountBinding((RelativeLayout) rootView, backBtn, contentBox, question,
          starLottie, starNumber, write1, write2, writeArea);
    }
    // getResourceName gives the ID's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
