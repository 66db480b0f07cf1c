/*
 * Binds the views of the activity_children_book_list layout (back button, scroll view and the list
 * container inside it) to typed final fields. inflate creates the layout, optionally adds it to a
 * parent, and calls bind, which resolves the three ids in order. bind returns the binding, or
 * throws a NullPointerException naming the first missing id.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

public final class ActivityChildrenBookListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final RelativeLayout list;

  @NonNull
  public final ScrollView listScroll;

  private ActivityChildrenBookListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull RelativeLayout list, @NonNull ScrollView listScroll) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.list = list;
    this.listScroll = listScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildrenBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildrenBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so root is the layout itself. Attachment, if requested, happens through
    // addView.
    View root = inflater.inflate(R.layout.activity_children_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildrenBookListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block. id then still holds the failing id, which the
    // exception names.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.list;
      RelativeLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_scroll;
      ScrollView listScroll = ViewBindings.findChildViewById(rootView, id);
      if (listScroll == null) {
        break missingId;
      }

      // Requires the layout's root view to be a RelativeLayout.
      return new ActivityChildrenBookListBinding((RelativeLayout) rootView, backBtn, list,
          listScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
