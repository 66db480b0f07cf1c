/*
 * Gives typed access to the activity_word_write layout: a RelativeLayout root with nine required
 * children, including a Lottie animation view and two HanziWriterView instances. Either inflate
 * method builds views from the layout resource and passes the root to bind, the one place where
 * children are looked up. bind returns a binding only if all nine IDs are found, and otherwise
 * throws with the first absent one. Several IDs, such as back_btn, star_number, word_big and
 * word_small, are the same R.id constants used by the word read binding, and each binding checks
 * them only within its own root.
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

public final class ActivityWordWriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView playAgain;

  @NonNull
  public final ImageView previousBtnIv;

  @NonNull
  public final RelativeLayout starBg1;

  @NonNull
  public final RelativeLayout starBg2;

  /**
   * Typed as LottieAnimationView, so the layout must place that class or a subclass under
   * star_lottie; anything else fails with ClassCastException in bind.
   */
  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final TextView starNumber;

  @NonNull
  public final HanziWriterView wordBig;

  @NonNull
  public final HanziWriterView wordSmall;

  /**
   * Reached only from bind. starBg1 and starBg2 share a type, as do wordBig and wordSmall, so
   * their argument order in bind is the only thing that keeps each pair apart.
   */
  private ActivityWordWriteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ImageView playAgain,
      @NonNull ImageView previousBtnIv, @NonNull RelativeLayout starBg1,
      @NonNull RelativeLayout starBg2, @NonNull LottieAnimationView starLottie,
      @NonNull TextView starNumber, @NonNull HanziWriterView wordBig,
      @NonNull HanziWriterView wordSmall) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.playAgain = playAgain;
    this.previousBtnIv = previousBtnIv;
    this.starBg1 = starBg1;
    this.starBg2 = starBg2;
    this.starLottie = starLottie;
    this.starNumber = starNumber;
    this.wordBig = wordBig;
    this.wordSmall = wordSmall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then attached by hand, so bind receives the layout root rather than
    // parent; attachToParent set to true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_word_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordWriteBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing breaks out and its ID is reported.
    int id;
    // With several children absent, the first in this order is reported: if both play_again and
    // word_small are missing, the message names play_again.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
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

      id = R.id.star_bg1;
      RelativeLayout starBg1 = ViewBindings.findChildViewById(rootView, id);
      if (starBg1 == null) {
        break missingId;
      }

      id = R.id.star_bg2;
      RelativeLayout starBg2 = ViewBindings.findChildViewById(rootView, id);
      if (starBg2 == null) {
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

      // The cast happens after all nine lookups, so a root that is not a RelativeLayout fails only
      // once every child is present.
      return new ActivityWordWriteBinding((RelativeLayout) rootView, backBtn, playAgain,
          previousBtnIv, starBg1, starBg2, starLottie, starNumber, wordBig, wordSmall);
    }
    // Turns the failed ID into its qualified resource name, for example
    // com.bralavan.funschool:id/star_lottie, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
