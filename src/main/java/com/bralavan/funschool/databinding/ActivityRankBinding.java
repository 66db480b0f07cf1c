/*
 * Binds fourteen views of the activity_rank layout, whose root is a LinearLayout, to public final
 * fields. They include a backBtn container, a title, two ListViews and, for each of the first
 * three places, an avatar, a name and a score text. inflate builds the tree and passes its root to
 * bind, which resolves the ids one after another and only then calls the private constructor. A
 * missing id ends the lookups at once and surfaces as a NullPointerException that names it, so a
 * returned binding never holds a null field.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityRankBinding implements ViewBinding {
  /**
   * Private root that getRoot returns; bind requires the view it is given to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  /**
   * RoundedImageView comes from the roundedimageview library and is required just like the stock
   * widgets.
   */
  @NonNull
  public final RoundedImageView rank1Avatar;

  @NonNull
  public final TextView rank1Name;

  @NonNull
  public final TextView rank1ScoreText;

  @NonNull
  public final RoundedImageView rank2Avatar;

  @NonNull
  public final TextView rank2Name;

  @NonNull
  public final TextView rank2ScoreText;

  @NonNull
  public final RoundedImageView rank3Avatar;

  @NonNull
  public final TextView rank3Name;

  @NonNull
  public final TextView rank3ScoreText;

  @NonNull
  public final ListView rightRank;

  @NonNull
  public final TextView title;

  @NonNull
  public final ListView top30;

  @NonNull
  public final LinearLayout top3List;

  /**
   * Private, so instances exist only through bind, after every lookup has succeeded.
   */
  private ActivityRankBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backBtn,
      @NonNull RoundedImageView rank1Avatar, @NonNull TextView rank1Name,
      @NonNull TextView rank1ScoreText, @NonNull RoundedImageView rank2Avatar,
      @NonNull TextView rank2Name, @NonNull TextView rank2ScoreText,
      @NonNull RoundedImageView rank3Avatar, @NonNull TextView rank3Name,
      @NonNull TextView rank3ScoreText, @NonNull ListView rightRank, @NonNull TextView title,
      @NonNull ListView top30, @NonNull LinearLayout top3List) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.rank1Avatar = rank1Avatar;
    this.rank1Name = rank1Name;
    this.rank1ScoreText = rank1ScoreText;
    this.rank2Avatar = rank2Avatar;
    this.rank2Name = rank2Name;
    this.rank2ScoreText = rank2ScoreText;
    this.rank3Avatar = rank3Avatar;
    this.rank3Name = rank3Name;
    this.rank3ScoreText = rank3ScoreText;
    this.rightRank = rightRank;
    this.title = title;
    this.top30 = top30;
    this.top3List = top3List;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was handed to bind; every field lies beneath it.
    return rootView;
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root; with true the inflater would
    // hand back the parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_rank, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters for the error: if rank2_name and top30 are both missing, the block exits at
    // rank2_name, and that is the name the exception shows.
    missingId: {
      // This looks up R.id.backBtn, a separate id from the R.id.back_btn used by the other
      // bindings here, so the id in the layout must match this exact spelling.
      id = R.id.backBtn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.rank1_avatar;
      RoundedImageView rank1Avatar = ViewBindings.findChildViewById(rootView, id);
      if (rank1Avatar == null) {
        break missingId;
      }

      id = R.id.rank1_name;
      TextView rank1Name = ViewBindings.findChildViewById(rootView, id);
      if (rank1Name == null) {
        break missingId;
      }

      id = R.id.rank1_score_text;
      TextView rank1ScoreText = ViewBindings.findChildViewById(rootView, id);
      if (rank1ScoreText == null) {
        break missingId;
      }

      id = R.id.rank2_avatar;
      RoundedImageView rank2Avatar = ViewBindings.findChildViewById(rootView, id);
      if (rank2Avatar == null) {
        break missingId;
      }

      id = R.id.rank2_name;
      TextView rank2Name = ViewBindings.findChildViewById(rootView, id);
      if (rank2Name == null) {
        break missingId;
      }

      id = R.id.rank2_score_text;
      TextView rank2ScoreText = ViewBindings.findChildViewById(rootView, id);
      if (rank2ScoreText == null) {
        break missingId;
      }

      id = R.id.rank3_avatar;
      RoundedImageView rank3Avatar = ViewBindings.findChildViewById(rootView, id);
      if (rank3Avatar == null) {
        break missingId;
      }

      id = R.id.rank3_name;
      TextView rank3Name = ViewBindings.findChildViewById(rootView, id);
      if (rank3Name == null) {
        break missingId;
      }

      id = R.id.rank3_score_text;
      TextView rank3ScoreText = ViewBindings.findChildViewById(rootView, id);
      if (rank3ScoreText == null) {
        break missingId;
      }

      id = R.id.rightRank;
      ListView rightRank = ViewBindings.findChildViewById(rootView, id);
      if (rightRank == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top30;
      ListView top30 = ViewBindings.findChildViewById(rootView, id);
      if (top30 == null) {
        break missingId;
      }

      id = R.id.top3_list;
      LinearLayout top3List = ViewBindings.findChildViewById(rootView, id);
      if (top3List == null) {
        break missingId;
      }

      // All fourteen lookups succeeded; the cast to LinearLayout throws ClassCastException if
      // rootView is some other type.
      return new ActivityRankBinding((LinearLayout) rootView, backBtn, rank1Avatar, rank1Name,
          rank1ScoreText, rank2Avatar, rank2Name, rank2ScoreText, rank3Avatar, rank3Name,
          rank3ScoreText, rightRank, title, top30, top3List);
    }
    // Turns the int id of the first missing view into its full package:type/entry resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
