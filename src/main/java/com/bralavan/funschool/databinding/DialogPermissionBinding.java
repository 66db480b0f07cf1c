/*
 * Wraps the views of the dialog_permission layout: a title, content text and two TextView buttons
 * under a LinearLayout root. inflate builds the tree unattached, optionally adds it to a parent,
 * and passes it to bind. bind checks children in the order cancel_btn, content, sure_btn, title.
 * It stops at the first absent one and throws NullPointerException with its resource name. The
 * root is also exposed as dialogPermissionView.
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

public final class DialogPermissionBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as dialogPermissionView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout dialogPermissionView;

  @NonNull
  public final TextView sureBtn;

  @NonNull
  public final TextView title;

  private DialogPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView content, @NonNull LinearLayout dialogPermissionView,
      @NonNull TextView sureBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.content = content;
    this.dialogPermissionView = dialogPermissionView;
    this.sureBtn = sureBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attach keeps root as the layout itself; when attachToParent is true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root, cast rather than looked up, so it can never be the missing view reported below.
      LinearLayout dialogPermissionView = (LinearLayout) rootView;

      id = R.id.sure_btn;
      TextView sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogPermissionBinding((LinearLayout) rootView, cancelBtn, content,
          dialogPermissionView, sureBtn, title);
    }
    // id holds the lookup that broke out of the block, so the message names the first absent child
    // even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
