/*
 * Connects the activity_name_write layout to typed references for its root and seven required
 * children, one of them a Lottie animation view. Instances come from inflate, which builds
 * R.layout.activity_name_write and passes its root to bind, or from bind on an existing root. bind
 * throws with the resource name of the first id whose lookup returns null, and otherwise builds
 * the instance.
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

/**
 * A view binding for the layout {@code activity_name_write.xml}.
 */
public final class ActivityNameWriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final RelativeLayout listBox;

  @NonNull
  public final ImageView playAgain;

  /**
   * starLottie is a LottieAnimationView from the com.airbnb.lottie library, so the layout must
   * declare that class for this id or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final TextView starNumber;

  @NonNull
  public final TextView todayPractise;

  @NonNull
  public final TextView totalPractise;

  /**
   * Private, so only bind builds instances. starNumber, todayPractise and totalPractise are all
   * TextView, so the argument order in bind must match this parameter order or values would land
   * in the wrong field without a compile error.
   */
  private ActivityNameWriteBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout backBtn,
      @NonNull RelativeLayout listBox, @NonNull ImageView playAgain,
      @NonNull LottieAnimationView starLottie, @NonNull TextView starNumber,
      @NonNull TextView todayPractise, @NonNull TextView totalPractise) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.listBox = listBox;
    this.playAgain = playAgain;
    this.starLottie = starLottie;
    this.starNumber = starNumber;
    this.todayPractise = todayPractise;
    this.totalPractise = totalPractise;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNameWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNameWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent.
    // attachToParent is honoured by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_name_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNameWriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // R.id.back_btn and R.id.list_box are also looked up by the name-home binding; that works
      // because each binding only searches the tree it was given.
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.list_box;
      RelativeLayout listBox = ViewBindings.findChildViewById(rootView, id);
      if (listBox == null) {
        break missingId;
      }

      id = R.id.play_again;
      ImageView playAgain = ViewBindings.findChildViewById(rootView, id);
      if (playAgain == null) {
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

      id = R.id.today_practise;
      TextView todayPractise = ViewBindings.findChildViewById(rootView, id);
      if (todayPractise == null) {
        break missingId;
      }

      id = R.id.total_practise;
      TextView totalPractise = ViewBindings.findChildViewById(rootView, id);
      if (totalPractise == null) {
        break missingId;
      }

      // For a fully populated tree the cast to RelativeLayout is the last check, so a root of
      // another class holding all seven children fails here with ClassCastException.
      return new ActivityNameWriteBinding((RelativeLayout) rootView, backBtn, listBox, playAgain,
          starLottie, starNumber, todayPractise, totalPractise);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
