/*
 * Provides typed fields for the RelativeLayout root and seven child views of the
 * activity_han_zi_write layout. inflate builds the layout and hands its root to bind. bind checks
 * each child by ID in a fixed order, returning a binding with every field set or throwing on the
 * first one it cannot find.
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

public final class ActivityHanZiWriteBinding implements ViewBinding {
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
   * Declared as LottieAnimationView, so the star_lottie view is cast to that class when bind
   * assigns it.
   */
  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final TextView starNumber;

  /**
   * Private; only bind builds instances, after it has found all seven views.
   */
  private ActivityHanZiWriteBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityHanZiWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHanZiWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, with parent used only for
    // layout params; attaching is handled just below.
    View root = inflater.inflate(R.layout.activity_han_zi_write, parent, false);
    // A null parent with attachToParent true fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHanZiWriteBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out of this block on a null result leaves id
    // at the missing view's ID.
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

      // Needs a RelativeLayout root; any other root class fails this cast with ClassCastException.
      return new ActivityHanZiWriteBinding((RelativeLayout) rootView, backBtn, hanziWriter,
          playAgain, previousBtnIv, starBg, starLottie, starNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException keeps bind's @NonNull contract; the message carries the full resource
    // name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
