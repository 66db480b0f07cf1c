/*
 * Binds the seven required views of the activity_number_write layout to final fields of a binding
 * whose root is a RelativeLayout. Among them are a HanziWriterView and a LottieAnimationView.
 * Inflating always goes through bind, which checks each id in turn and builds the binding only
 * when all are found. Otherwise it throws with the resource name of the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.bralavan.funschool.R;
import com.bralavan.funschool.util.HanziWriterView;

public final class ActivityNumberWriteBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind casts the given view to RelativeLayout before storing
   * it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final HanziWriterView hanziWriter;

  @NonNull
  public final ImageView playAgain;

  @NonNull
  public final ImageView previousBtnIv;

  @NonNull
  public final RelativeLayout starBg;

  /**
   * LottieAnimationView comes from the Lottie library and is looked up like any other view.
   */
  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final TextView starNumber;

  /**
   * Only bind calls this, once every argument has been found.
   */
  private ActivityNumberWriteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull HanziWriterView hanziWriter,
      @NonNull ImageView playAgain, @NonNull ImageView previousBtnIv,
      @NonNull RelativeLayout starBg, @NonNull LottieAnimationView starLottie,
      @NonNull TextView starNumber) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.hanziWriter = hanziWriter;
    this.playAgain = playAgain;
    this.previousBtnIv = previousBtnIv;
    this.starBg = starBg;
    this.starLottie = starLottie;
    this.starNumber = starNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the returned view the layout root, not the parent; attaching is done by
    // hand next.
    View root = inflater.inflate(R.layout.activity_number_write, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberWriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order: if play_again and star_number are both absent, id still holds
    // play_again when the block exits, so that is the name reported.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.hanzi_writer;
      HanziWriterView hanziWriter = ViewBindings.findChildViewById(rootView, id);
      if (hanziWriter == null) {
        break missingId;
      }

      id = R.id.play_again;
      ImageView playAgain = ViewBindings.findChildViewById(rootView, id);
      if (playAgain == null) {
        break missingId;
      }

      id = R.id.previous_btn_iv;
      ImageView previousBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (previousBtnIv == null) {
        break missingId;
      }

      id = R.id.star_bg;
      RelativeLayout starBg = ViewBindings.findChildViewById(rootView, id);
      if (starBg == null) {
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

      // All seven views are present here; rootView must be a RelativeLayout or the cast throws
      // ClassCastException.
      return new ActivityNumberWriteBinding((RelativeLayout) rootView, backBtn, hanziWriter,
          playAgain, previousBtnIv, starBg, starLottie, starNumber);
    }
    // Converts the int id into its package:type/entry resource name so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
