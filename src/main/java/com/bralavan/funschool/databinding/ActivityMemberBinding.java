/*
 * Connects the activity_member layout to typed references for its root and each of its required
 * child views, so callers reach those views without their own id lookups. Instances come from the
 * two inflate methods, which inflate R.layout.activity_member and pass the new root to bind, or
 * from bind called directly on a view already inflated. bind looks up each required child by id in
 * a fixed order. It throws with the resource name of the first id whose lookup returns null, and
 * otherwise passes every found view to the private constructor. The instance only holds final
 * references.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

/**
 * Each public field is final and set once by the constructor, and each points at a view inside the
 * tree returned by getRoot. Binding another inflated copy of the layout needs a new call to bind.
 */
public final class ActivityMemberBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the view it receives to that class; a root of any
   * other class fails that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aliPayBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView broadcastText;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RelativeLayout kefuBox;

  @NonNull
  public final ImageView kefuBtn;

  @NonNull
  public final ImageView kefuWx;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final ImageView member1Bg;

  /**
   * member1Btn and member2Btn are RelativeLayout containers rather than Button widgets. Each
   * field's declared type must match the class the layout gives that id, because the lookup result
   * is assigned to it through a generic cast, and a mismatch surfaces as a ClassCastException in
   * bind.
   */
  @NonNull
  public final RelativeLayout member1Btn;

  @NonNull
  public final TextView member1Desc;

  @NonNull
  public final TextView member1Discount;

  @NonNull
  public final TextView member1Name;

  @NonNull
  public final TextView member1OriginalPrice;

  @NonNull
  public final TextView member1Price;

  @NonNull
  public final ImageView member2Bg;

  @NonNull
  public final RelativeLayout member2Btn;

  @NonNull
  public final TextView member2Desc;

  @NonNull
  public final TextView member2Discount;

  @NonNull
  public final TextView member2Name;

  @NonNull
  public final TextView member2OriginalPrice;

  @NonNull
  public final TextView member2Price;

  @NonNull
  public final ImageView memberExplain;

  @NonNull
  public final ImageView payCode;

  @NonNull
  public final TextView payDesc;

  @NonNull
  public final TextView payName;

  @NonNull
  public final TextView payOrder;

  @NonNull
  public final TextView payOriginalPrice;

  @NonNull
  public final TextView payPrice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userId;

  /**
   * whiteBox is an androidx CardView here, while the name-home binding types its whiteBox as a
   * LinearLayout. Sharing the id works because each binding searches only its own tree and casts
   * to its own declared class.
   */
  @NonNull
  public final CardView whiteBox;

  @NonNull
  public final ImageView wxPayBtn;

  /**
   * Private, so instances come only from bind after every argument has been checked for null. The
   * parameter order must match the argument order in bind's final new expression: many parameters
   * share the type ImageView or TextView, so swapping two would still compile but would attach the
   * wrong view to a field.
   */
  private ActivityMemberBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aliPayBtn,
      @NonNull ImageView backBtn, @NonNull TextView broadcastText, @NonNull ImageView closeBtn,
      @NonNull RelativeLayout kefuBox, @NonNull ImageView kefuBtn, @NonNull ImageView kefuWx,
      @NonNull ImageView leftArrow, @NonNull ImageView member1Bg, @NonNull RelativeLayout member1Btn,
      @NonNull TextView member1Desc, @NonNull TextView member1Discount, @NonNull TextView member1Name,
      @NonNull TextView member1OriginalPrice, @NonNull TextView member1Price,
      @NonNull ImageView member2Bg, @NonNull RelativeLayout member2Btn,
      @NonNull TextView member2Desc, @NonNull TextView member2Discount,
      @NonNull TextView member2Name, @NonNull TextView member2OriginalPrice,
      @NonNull TextView member2Price, @NonNull ImageView memberExplain, @NonNull ImageView payCode,
      @NonNull TextView payDesc, @NonNull TextView payName, @NonNull TextView payOrder,
      @NonNull TextView payOriginalPrice, @NonNull TextView payPrice, @NonNull TextView title,
      @NonNull TextView userId, @NonNull CardView whiteBox, @NonNull ImageView wxPayBtn) {
    this.rootView = rootView;
    this.aliPayBtn = aliPayBtn;
    this.backBtn = backBtn;
    this.broadcastText = broadcastText;
    this.closeBtn = closeBtn;
    this.kefuBox = kefuBox;
    this.kefuBtn = kefuBtn;
    this.kefuWx = kefuWx;
    this.leftArrow = leftArrow;
    this.member1Bg = member1Bg;
    this.member1Btn = member1Btn;
    this.member1Desc = member1Desc;
    this.member1Discount = member1Discount;
    this.member1Name = member1Name;
    this.member1OriginalPrice = member1OriginalPrice;
    this.member1Price = member1Price;
    this.member2Bg = member2Bg;
    this.member2Btn = member2Btn;
    this.member2Desc = member2Desc;
    this.member2Discount = member2Discount;
    this.member2Name = member2Name;
    this.member2OriginalPrice = member2OriginalPrice;
    this.member2Price = member2Price;
    this.memberExplain = memberExplain;
    this.payCode = payCode;
    this.payDesc = payDesc;
    this.payName = payName;
    this.payOrder = payOrder;
    this.payOriginalPrice = payOriginalPrice;
    this.payPrice = payPrice;
    this.title = title;
    this.userId = userId;
    this.whiteBox = whiteBox;
    this.wxPayBtn = wxPayBtn;
  }

  /**
   * Returns the layout's top view already typed as RelativeLayout, narrowing ViewBinding's View
   * return type so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is built without layout
   * parameters from any parent and is not added to one.
   */
  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is false even when attachToParent is true. The parent
    // only supplies layout parameters here, so the inflater returns the layout's own root, which
    // is what bind needs. With true it would return parent instead, and bind would search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.activity_member, parent, false);
    // A caller asking to attach has to pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the addView above, so if a required view is absent the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Searches rootView's descendants through ViewBindings.findChildViewById, so it works on any
   * view inflated from activity_member, however it was inflated. For example, if the layout had no
   * closeBtn, the first three lookups succeed and the fourth returns null with id holding
   * R.id.closeBtn. The exception message then ends with that id's resource name, such as
   * com.bralavan.funschool:id/closeBtn.
   */
  @NonNull
  public static ActivityMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block ends only through the final return or a break, and a break skips that return so
    // control falls through to the throw below.
    missingId: {
      id = R.id.aliPayBtn;
      ImageView aliPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (aliPayBtn == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.broadcastText;
      TextView broadcastText = ViewBindings.findChildViewById(rootView, id);
      if (broadcastText == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.kefuBox;
      RelativeLayout kefuBox = ViewBindings.findChildViewById(rootView, id);
      if (kefuBox == null) {
        break missingId;
      }

      // Layout ids here mix camelCase such as aliPayBtn with snake_case such as kefu_btn and
      // member1_bg, while every field name is camelCase. The field name alone therefore does not
      // give the id to search for in the layout.
      id = R.id.kefu_btn;
      ImageView kefuBtn = ViewBindings.findChildViewById(rootView, id);
      if (kefuBtn == null) {
        break missingId;
      }

      id = R.id.kefuWx;
      ImageView kefuWx = ViewBindings.findChildViewById(rootView, id);
      if (kefuWx == null) {
        break missingId;
      }

      id = R.id.leftArrow;
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.member1_bg;
      ImageView member1Bg = ViewBindings.findChildViewById(rootView, id);
      if (member1Bg == null) {
        break missingId;
      }

      id = R.id.member1_btn;
      RelativeLayout member1Btn = ViewBindings.findChildViewById(rootView, id);
      if (member1Btn == null) {
        break missingId;
      }

      id = R.id.member1_desc;
      TextView member1Desc = ViewBindings.findChildViewById(rootView, id);
      if (member1Desc == null) {
        break missingId;
      }

      id = R.id.member1_discount;
      TextView member1Discount = ViewBindings.findChildViewById(rootView, id);
      if (member1Discount == null) {
        break missingId;
      }

      id = R.id.member1_name;
      TextView member1Name = ViewBindings.findChildViewById(rootView, id);
      if (member1Name == null) {
        break missingId;
      }

      id = R.id.member1_original_price;
      TextView member1OriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (member1OriginalPrice == null) {
        break missingId;
      }

      id = R.id.member1_price;
      TextView member1Price = ViewBindings.findChildViewById(rootView, id);
      if (member1Price == null) {
        break missingId;
      }

      id = R.id.member2_bg;
      ImageView member2Bg = ViewBindings.findChildViewById(rootView, id);
      if (member2Bg == null) {
        break missingId;
      }

      id = R.id.member2_btn;
      RelativeLayout member2Btn = ViewBindings.findChildViewById(rootView, id);
      if (member2Btn == null) {
        break missingId;
      }

      id = R.id.member2_desc;
      TextView member2Desc = ViewBindings.findChildViewById(rootView, id);
      if (member2Desc == null) {
        break missingId;
      }

      id = R.id.member2_discount;
      TextView member2Discount = ViewBindings.findChildViewById(rootView, id);
      if (member2Discount == null) {
        break missingId;
      }

      id = R.id.member2_name;
      TextView member2Name = ViewBindings.findChildViewById(rootView, id);
      if (member2Name == null) {
        break missingId;
      }

      id = R.id.member2_original_price;
      TextView member2OriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (member2OriginalPrice == null) {
        break missingId;
      }

      id = R.id.member2_price;
      TextView member2Price = ViewBindings.findChildViewById(rootView, id);
      if (member2Price == null) {
        break missingId;
      }

      id = R.id.member_explain;
      ImageView memberExplain = ViewBindings.findChildViewById(rootView, id);
      if (memberExplain == null) {
        break missingId;
      }

      id = R.id.pay_code;
      ImageView payCode = ViewBindings.findChildViewById(rootView, id);
      if (payCode == null) {
        break missingId;
      }

      id = R.id.pay_desc;
      TextView payDesc = ViewBindings.findChildViewById(rootView, id);
      if (payDesc == null) {
        break missingId;
      }

      id = R.id.pay_name;
      TextView payName = ViewBindings.findChildViewById(rootView, id);
      if (payName == null) {
        break missingId;
      }

      id = R.id.pay_order;
      TextView payOrder = ViewBindings.findChildViewById(rootView, id);
      if (payOrder == null) {
        break missingId;
      }

      id = R.id.pay_original_price;
      TextView payOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (payOriginalPrice == null) {
        break missingId;
      }

      id = R.id.pay_price;
      TextView payPrice = ViewBindings.findChildViewById(rootView, id);
      if (payPrice == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.whiteBox;
      CardView whiteBox = ViewBindings.findChildViewById(rootView, id);
      if (whiteBox == null) {
        break missingId;
      }

      id = R.id.wxPayBtn;
      ImageView wxPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (wxPayBtn == null) {
        break missingId;
      }

      // The cast of rootView runs only after all lookups succeed. A root of the wrong class that
      // still holds every child therefore fails here with ClassCastException rather than with the
      // missing-view exception.
      return new ActivityMemberBinding((RelativeLayout) rootView, aliPayBtn, backBtn,
          broadcastText, closeBtn, kefuBox, kefuBtn, kefuWx, leftArrow, member1Bg, member1Btn,
          member1Desc, member1Discount, member1Name, member1OriginalPrice, member1Price, member2Bg,
          member2Btn, member2Desc, member2Discount, member2Name, member2OriginalPrice, member2Price,
          memberExplain, payCode, payDesc, payName, payOrder, payOriginalPrice, payPrice, title,
          userId, whiteBox, wxPayBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. The
    // local variable reuses the label's name, which Java allows because labels and variables live
    // in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException, so code that handles a layout lacking one
    // of these views must catch that type from bind or from either inflate method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
