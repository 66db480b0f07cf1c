/*
 * Gives typed access to the RelativeLayout root and seven child views of the
 * activity_chinese_number_write layout. The inflate methods inflate that layout and hand its root
 * to bind. bind finds each child by ID and either returns a binding with every field set or throws
 * on the first view it cannot find.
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

public final class ActivityChineseNumberWriteBinding implements ViewBinding {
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
   * Typed as LottieAnimationView, so the star_lottie view must be of that class for bind's
   * assignment to succeed.
   */
  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final TextView starNumber;

  /**
   * Private and unchecked: instances come only from bind, which passes non-null views it has
   * already looked up.
   */
  private ActivityChineseNumberWriteBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityChineseNumberWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChineseNumberWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root even when a parent is given. The
    // parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_chinese_number_write, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChineseNumberWriteBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so when a null result breaks out of this block,
    // id holds the first missing ID in lookup order.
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

      // Reached only when all seven lookups returned views. The cast fails with ClassCastException
      // unless the root is a RelativeLayout.
      return new ActivityChineseNumberWriteBinding((RelativeLayout) rootView, backBtn, hanziWriter,
          playAgain, previousBtnIv, starBg, starLottie, starNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull result true; the message carries the full resource name
    // from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
