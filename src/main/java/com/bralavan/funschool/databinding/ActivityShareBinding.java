/*
 * Binds the five required views of the activity_share layout, under a ScrollView root, to public
 * final fields. inflate passes the inflated root to bind, which looks the ids up in a fixed order
 * and builds the binding only if all of them exist. Otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts its argument to ScrollView, so the layout's root must be one
   * or ClassCastException is thrown.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout apksList;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView codeImg;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final ImageView shareimgBtn;

  /**
   * Reached only from bind, after every view has been found.
   */
  private ActivityShareBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout apksList,
      @NonNull LinearLayout backBtn, @NonNull ImageView codeImg, @NonNull ImageView shareBtn,
      @NonNull ImageView shareimgBtn) {
    this.rootView = rootView;
    this.apksList = apksList;
    this.backBtn = backBtn;
    this.codeImg = codeImg;
    this.shareBtn = shareBtn;
    this.shareimgBtn = shareimgBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result the layout's own root view, so bind receives it rather than the
    // parent; attaching happens below.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If code_img and shareimg_btn are both missing, the block breaks at code_img and only that
    // name is reported.
    missingId: {
      id = R.id.apks_list;
      RelativeLayout apksList = ViewBindings.findChildViewById(rootView, id);
      if (apksList == null) {
        break missingId;
      }

      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.code_img;
      ImageView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.shareimg_btn;
      ImageView shareimgBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareimgBtn == null) {
        break missingId;
      }

      return new ActivityShareBinding((ScrollView) rootView, apksList, backBtn, codeImg, shareBtn,
          shareimgBtn);
    }
    // getResourceName maps the int id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
