/*
 * Binds the views of the activity_brief_strokes_write layout, including the character writer and
 * the star animation, to typed final fields. Both inflate overloads create the layout unattached,
 * add it to the parent only on request, and then call bind. bind checks the seven ids in a fixed
 * order. It returns a binding only when all are present and otherwise throws a
 * NullPointerException naming the first missing one.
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

public final class ActivityBriefStrokesWriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final HanziWriterView hanziWriter;

  @NonNull
  public final ImageView playAgain;

  @NonNull
  public final ImageView previousBtnIv;

  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final TextView starNumber;

  private ActivityBriefStrokesWriteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ImageView btnNext,
      @NonNull HanziWriterView hanziWriter, @NonNull ImageView playAgain,
      @NonNull ImageView previousBtnIv, @NonNull LottieAnimationView starLottie,
      @NonNull TextView starNumber) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnNext = btnNext;
    this.hanziWriter = hanziWriter;
    this.playAgain = playAgain;
    this.previousBtnIv = previousBtnIv;
    this.starLottie = starLottie;
    this.starNumber = starNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBriefStrokesWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is not attached and its XML layout parameters have
    // nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBriefStrokesWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own root view, which bind needs, not
    // the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_brief_strokes_write, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBriefStrokesWriteBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the message after the block can name it.
    int id;
    // Every null lookup jumps out of this block to the throw; success returns from inside it.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      // The cast requires the layout's root element to be a RelativeLayout.
      return new ActivityBriefStrokesWriteBinding((RelativeLayout) rootView, backBtn, btnNext,
          hanziWriter, playAgain, previousBtnIv, starLottie, starNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
