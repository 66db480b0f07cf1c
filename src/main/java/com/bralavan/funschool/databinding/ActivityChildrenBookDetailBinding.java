/*
 * Binds the views of the activity_children_book_detail layout (playback, page navigation,
 * background and text area) to typed final fields. inflate creates the layout, attaches it to a
 * parent only when asked, and always finishes in bind. bind resolves the six ids in order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

public final class ActivityChildrenBookDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView autoplayBtn;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final RelativeLayout textBox;

  private ActivityChildrenBookDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView autoplayBtn, @NonNull LinearLayout backBtn, @NonNull ImageView bg,
      @NonNull ImageView btnNext, @NonNull ImageView btnPrevious, @NonNull RelativeLayout textBox) {
    this.rootView = rootView;
    this.autoplayBtn = autoplayBtn;
    this.backBtn = backBtn;
    this.bg = bg;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.textBox = textBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildrenBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildrenBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so root remains the layout's
    // root for bind.
    View root = inflater.inflate(R.layout.activity_children_book_detail, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildrenBookDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a failure can be reported by name.
    int id;
    // Any missing view breaks to the code after this block. A full set returns the binding
    // directly.
    missingId: {
      id = R.id.autoplay_btn;
      ImageView autoplayBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoplayBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.text_box;
      RelativeLayout textBox = ViewBindings.findChildViewById(rootView, id);
      if (textBox == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast to succeed.
      return new ActivityChildrenBookDetailBinding((RelativeLayout) rootView, autoplayBtn, backBtn,
          bg, btnNext, btnPrevious, textBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
