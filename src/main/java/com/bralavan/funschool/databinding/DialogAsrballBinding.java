/*
 * Wraps the views of the dialog_asrball layout in typed final fields, so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree through a LayoutInflater
 * and end in bind. bind resolves each required child by id and builds the holder, and a missing
 * child raises NullPointerException naming its resource. The root RelativeLayout is held twice, as
 * rootView and as asrDialog.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class DialogAsrballBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as asrDialog, since bind passes the cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout asrBox;

  @NonNull
  public final RelativeLayout asrDialog;

  @NonNull
  public final TextView asrText;

  @NonNull
  public final ImageView micBtn;

  @NonNull
  public final SpinKitView spinKit;

  private DialogAsrballBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout asrBox,
      @NonNull RelativeLayout asrDialog, @NonNull TextView asrText, @NonNull ImageView micBtn,
      @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.asrBox = asrBox;
    this.asrDialog = asrDialog;
    this.asrText = asrText;
    this.micBtn = micBtn;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsrballBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsrballBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attach true it returns the parent
    // instead of the layout root. Adding the view below keeps root pointing at the inflated layout
    // for bind.
    View root = inflater.inflate(R.layout.dialog_asrball, parent, false);
    // Callers passing attachToParent true must also pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsrballBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each break leaves id holding the lookup that failed, which the code after the block turns
    // into a resource name.
    missingId: {
      id = R.id.asr_box;
      RelativeLayout asrBox = ViewBindings.findChildViewById(rootView, id);
      if (asrBox == null) {
        break missingId;
      }

      // No lookup here: the root itself is the dialog container, so a root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view message.
      RelativeLayout asrDialog = (RelativeLayout) rootView;

      id = R.id.asr_text;
      TextView asrText = ViewBindings.findChildViewById(rootView, id);
      if (asrText == null) {
        break missingId;
      }

      id = R.id.mic_btn;
      ImageView micBtn = ViewBindings.findChildViewById(rootView, id);
      if (micBtn == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      return new DialogAsrballBinding((RelativeLayout) rootView, asrBox, asrDialog, asrText, micBtn,
          spinKit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
