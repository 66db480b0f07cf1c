/*
 * Wraps the views of one rank_item row: an avatar image, plus index, name and score texts, under a
 * LinearLayout root. Either inflate overload builds the row without attaching, optionally adds it
 * to a parent, and hands it to bind. bind resolves the children by id and throws
 * NullPointerException naming the first one absent. The root doubles as the item field.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class RankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RoundedImageView, so the avatar view in the layout must be of that class for the
   * generic lookup's result to be assigned here.
   */
  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView index;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView scoreText;

  private RankItemBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView avatar,
      @NonNull TextView index, @NonNull LinearLayout item, @NonNull TextView name,
      @NonNull TextView scoreText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.index = index;
    this.item = item;
    this.name = name;
    this.scoreText = scoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the inflater itself never attaches, so root
    // stays the row rather than the parent.
    View root = inflater.inflate(R.layout.rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      // item is the root cast to LinearLayout, not a looked-up child, so it is never the one
      // reported missing.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.scoreText;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      return new RankItemBinding((LinearLayout) rootView, avatar, index, item, name, scoreText);
    }
    // A row that lacks name but holds avatar and index breaks at the name check, so the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
