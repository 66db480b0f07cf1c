/*
 * Binds nine views of the activity_star layout, under a RelativeLayout root, to public final
 * fields. Five of them are the TextViews tab1 to tab5, alongside a ScrollView and a starNumber
 * TextView. Creation runs from inflate to bind to the private constructor. bind walks the ids in a
 * fixed order and throws a NullPointerException naming the first one it cannot find, so no binding
 * ever exists with a null field.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

public final class ActivityStarBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind casts the given view to RelativeLayout before it lands
   * here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final RelativeLayout listBox;

  /**
   * A ScrollView found under the root; it cannot be the root itself, which must be a
   * RelativeLayout.
   */
  @NonNull
  public final ScrollView scrollBox;

  @NonNull
  public final TextView starNumber;

  @NonNull
  public final TextView tab1;

  @NonNull
  public final TextView tab2;

  @NonNull
  public final TextView tab3;

  @NonNull
  public final TextView tab4;

  @NonNull
  public final TextView tab5;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ActivityStarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout backBtn,
      @NonNull RelativeLayout listBox, @NonNull ScrollView scrollBox,
      @NonNull TextView starNumber, @NonNull TextView tab1, @NonNull TextView tab2,
      @NonNull TextView tab3, @NonNull TextView tab4, @NonNull TextView tab5) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.listBox = listBox;
    this.scrollBox = scrollBox;
    this.starNumber = starNumber;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.tab5 = tab5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not built against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the returned view the layout root; attachment is done by hand so bind always
    // gets that root.
    View root = inflater.inflate(R.layout.activity_star, parent, false);
    // Requires a non-null parent when the flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The tabs are checked last and in number order, so if tab2 and tab4 are missing the exception
    // names tab2.
    missingId: {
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

      id = R.id.scroll_box;
      ScrollView scrollBox = ViewBindings.findChildViewById(rootView, id);
      if (scrollBox == null) {
        break missingId;
      }

      id = R.id.star_number;
      TextView starNumber = ViewBindings.findChildViewById(rootView, id);
      if (starNumber == null) {
        break missingId;
      }

      id = R.id.tab1;
      TextView tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      TextView tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tab3;
      TextView tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tab4;
      TextView tab4 = ViewBindings.findChildViewById(rootView, id);
      if (tab4 == null) {
        break missingId;
      }

      id = R.id.tab5;
      TextView tab5 = ViewBindings.findChildViewById(rootView, id);
      if (tab5 == null) {
        break missingId;
      }

      // All nine views exist here; the cast needs rootView to be a RelativeLayout, or
      // ClassCastException is thrown.
      return new ActivityStarBinding((RelativeLayout) rootView, backBtn, listBox, scrollBox,
          starNumber, tab1, tab2, tab3, tab4, tab5);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
