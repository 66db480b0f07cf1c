/*
 * Holds typed references to the views of the activity_main layout so callers can reach them
 * without repeated id lookups. A caller gets an instance through one of the inflate overloads or
 * through bind. Inflate builds the view tree from R.layout.activity_main and hands its root to
 * bind, which looks up every required id beneath that root in a fixed order. Only when all lookups
 * succeed does bind call the private constructor, which stores each view in a public final field;
 * the first failed lookup ends in a NullPointerException naming the missing id. Instances keep no
 * state beyond these references and the root returned by getRoot.
 */
package com.bralavan.funschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralavan.funschool.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout. bind casts its argument to this type, so a layout whose root is some other
   * view class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and assigned once in the constructor, so holders can read it
   * at any time without null checks. The declared type must match the view class the layout places
   * under the matching id, or the assignment in bind fails.
   */
  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final TextView agreeContinueBtn;

  @NonNull
  public final CheckBox agreePrivacy;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView backBtn2;

  @NonNull
  public final ImageView backBtn3;

  @NonNull
  public final LinearLayout backLoginBtn;

  @NonNull
  public final ImageView backLoginBtnIcon;

  @NonNull
  public final ImageView btnBriefStrokes;

  @NonNull
  public final ImageView btnCNumber;

  @NonNull
  public final ImageView btnCount;

  @NonNull
  public final ImageView btnHanzi;

  @NonNull
  public final ImageView btnName;

  @NonNull
  public final ImageView btnNumber;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnWord;

  @NonNull
  public final LinearLayout buyVipBtn;

  @NonNull
  public final ImageView childrenBookBtn;

  @NonNull
  public final ImageView closeContinueBtn;

  @NonNull
  public final LinearLayout closePush;

  @NonNull
  public final EditText code;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final TextView editBtn;

  /**
   * The mapping from ids to names appears only in bind: snake_case ids such as edit_name_box
   * become camelCase fields such as editNameBox, while ids already in camelCase such as loginBtn
   * keep their spelling.
   */
  @NonNull
  public final RelativeLayout editNameBox;

  @NonNull
  public final RelativeLayout editNamePopup;

  @NonNull
  public final RelativeLayout feedbackPopup;

  @NonNull
  public final TextView feedbackSureBtn;

  @NonNull
  public final EditText feedbackText;

  @NonNull
  public final RelativeLayout feedbackTextBox;

  @NonNull
  public final RelativeLayout loginBox;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final LinearLayout loginLBox;

  @NonNull
  public final RelativeLayout loginPopup;

  @NonNull
  public final TextView memberExpire;

  @NonNull
  public final ImageView memberIcon;

  @NonNull
  public final TextView memberTitle;

  @NonNull
  public final LinearLayout myStarBtn;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText phone;

  @NonNull
  public final LinearLayout privacyPopup;

  @NonNull
  public final TextView privacyPopupText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView privacyText2;

  @NonNull
  public final TextView progressText;

  /**
   * Typed as plain View, so bind accepts whatever class the layout uses for progress_view. Callers
   * get only the View API here unless they cast.
   */
  @NonNull
  public final View progressView;

  @NonNull
  public final TextView rejectBtn;

  @NonNull
  public final LinearLayout reportBtn;

  @NonNull
  public final TextView sendCode;

  @NonNull
  public final LinearLayout sendcodeBox;

  @NonNull
  public final RelativeLayout starProgress;

  @NonNull
  public final RelativeLayout surePPopup;

  @NonNull
  public final LinearLayout systemAccountButton;

  @NonNull
  public final LinearLayout systemLoginBox;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userNameBox;

  @NonNull
  public final ImageView voiceBtn;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null, so it does no
   * checks of its own. Parameters follow the same order as the fields and as the lookups in bind.
   * Many share a type, for instance the long run of ImageViews, so swapping two arguments would
   * compile and silently attach the wrong view to a field.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView agreeBtn,
      @NonNull TextView agreeContinueBtn, @NonNull CheckBox agreePrivacy,
      @NonNull ImageView backBtn, @NonNull ImageView backBtn2, @NonNull ImageView backBtn3,
      @NonNull LinearLayout backLoginBtn, @NonNull ImageView backLoginBtnIcon,
      @NonNull ImageView btnBriefStrokes, @NonNull ImageView btnCNumber,
      @NonNull ImageView btnCount, @NonNull ImageView btnHanzi, @NonNull ImageView btnName,
      @NonNull ImageView btnNumber, @NonNull ImageView btnShare, @NonNull ImageView btnWord,
      @NonNull LinearLayout buyVipBtn, @NonNull ImageView childrenBookBtn,
      @NonNull ImageView closeContinueBtn, @NonNull LinearLayout closePush, @NonNull EditText code,
      @NonNull TextView countdown, @NonNull TextView editBtn, @NonNull RelativeLayout editNameBox,
      @NonNull RelativeLayout editNamePopup, @NonNull RelativeLayout feedbackPopup,
      @NonNull TextView feedbackSureBtn, @NonNull EditText feedbackText,
      @NonNull RelativeLayout feedbackTextBox, @NonNull RelativeLayout loginBox,
      @NonNull TextView loginBtn, @NonNull LinearLayout loginLBox,
      @NonNull RelativeLayout loginPopup, @NonNull TextView memberExpire,
      @NonNull ImageView memberIcon, @NonNull TextView memberTitle, @NonNull LinearLayout myStarBtn,
      @NonNull EditText nameEdit, @NonNull EditText phone, @NonNull LinearLayout privacyPopup,
      @NonNull TextView privacyPopupText, @NonNull TextView privacyText,
      @NonNull TextView privacyText2, @NonNull TextView progressText, @NonNull View progressView,
      @NonNull TextView rejectBtn, @NonNull LinearLayout reportBtn, @NonNull TextView sendCode,
      @NonNull LinearLayout sendcodeBox, @NonNull RelativeLayout starProgress,
      @NonNull RelativeLayout surePPopup, @NonNull LinearLayout systemAccountButton,
      @NonNull LinearLayout systemLoginBox, @NonNull ImageView userIcon, @NonNull TextView userId,
      @NonNull TextView userName, @NonNull RelativeLayout userNameBox,
      @NonNull ImageView voiceBtn) {
    // Plain field stores: the binding holds the same view objects that sit in the layout tree, so
    // changes made through a field act on the displayed views.
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.agreeContinueBtn = agreeContinueBtn;
    this.agreePrivacy = agreePrivacy;
    this.backBtn = backBtn;
    this.backBtn2 = backBtn2;
    this.backBtn3 = backBtn3;
    this.backLoginBtn = backLoginBtn;
    this.backLoginBtnIcon = backLoginBtnIcon;
    this.btnBriefStrokes = btnBriefStrokes;
    this.btnCNumber = btnCNumber;
    this.btnCount = btnCount;
    this.btnHanzi = btnHanzi;
    this.btnName = btnName;
    this.btnNumber = btnNumber;
    this.btnShare = btnShare;
    this.btnWord = btnWord;
    this.buyVipBtn = buyVipBtn;
    this.childrenBookBtn = childrenBookBtn;
    this.closeContinueBtn = closeContinueBtn;
    this.closePush = closePush;
    this.code = code;
    this.countdown = countdown;
    this.editBtn = editBtn;
    this.editNameBox = editNameBox;
    this.editNamePopup = editNamePopup;
    this.feedbackPopup = feedbackPopup;
    this.feedbackSureBtn = feedbackSureBtn;
    this.feedbackText = feedbackText;
    this.feedbackTextBox = feedbackTextBox;
    this.loginBox = loginBox;
    this.loginBtn = loginBtn;
    this.loginLBox = loginLBox;
    this.loginPopup = loginPopup;
    this.memberExpire = memberExpire;
    this.memberIcon = memberIcon;
    this.memberTitle = memberTitle;
    this.myStarBtn = myStarBtn;
    this.nameEdit = nameEdit;
    this.phone = phone;
    this.privacyPopup = privacyPopup;
    this.privacyPopupText = privacyPopupText;
    this.privacyText = privacyText;
    this.privacyText2 = privacyText2;
    this.progressText = progressText;
    this.progressView = progressView;
    this.rejectBtn = rejectBtn;
    this.reportBtn = reportBtn;
    this.sendCode = sendCode;
    this.sendcodeBox = sendcodeBox;
    this.starProgress = starProgress;
    this.surePPopup = surePPopup;
    this.systemAccountButton = systemAccountButton;
    this.systemLoginBox = systemLoginBox;
    this.userIcon = userIcon;
    this.userId = userId;
    this.userName = userName;
    this.userNameBox = userNameBox;
    this.voiceBtn = voiceBtn;
  }

  /**
   * Returns the object bind received as rootView, with no lookup, so repeated calls are cheap and
   * always give the same instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. With a null parent LayoutInflater
   * does not build LayoutParams for the root from its layout_ attributes, so the root gets
   * whatever parameters it receives when it is later added to a container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. LayoutInflater
    // would otherwise return the parent rather than the new root, and bind needs the root. Passing
    // parent still lets the inflater create LayoutParams that fit that container.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    // Adding happens before bind, so a layout missing a view throws only after its root is already
    // in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing any required id fails the same way
    // whichever entry point was used.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. Lookups run
   * in the fixed order below, and the method returns only if all of them succeed; it never returns
   * a partial binding.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The labeled block lets every lookup share one exit. The successful path returns from inside
    // it, so control reaches the code after the block only through a break, and id then still
    // holds the id that failed. Example: if agree_btn and agree_continue_btn resolve but
    // agree_privacy does not, id equals R.id.agree_privacy when the break runs, and later ids are
    // never looked up.
    missingId: {
      // id is set before each lookup, not after, so that on a break it names the view that was
      // sought rather than the last one found.
      id = R.id.agree_btn;
      // findChildViewById returns null when no view under rootView has the id. Its generic return
      // type is cast to TextView at this assignment, so a view of another class with this id
      // throws ClassCastException instead of breaking out.
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.agree_continue_btn;
      TextView agreeContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeContinueBtn == null) {
        break missingId;
      }

      id = R.id.agree_privacy;
      CheckBox agreePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (agreePrivacy == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backBtn2;
      ImageView backBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (backBtn2 == null) {
        break missingId;
      }

      id = R.id.backBtn3;
      ImageView backBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (backBtn3 == null) {
        break missingId;
      }

      id = R.id.back_login_btn;
      LinearLayout backLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (backLoginBtn == null) {
        break missingId;
      }

      id = R.id.back_login_btn_icon;
      ImageView backLoginBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (backLoginBtnIcon == null) {
        break missingId;
      }

      id = R.id.btn_brief_strokes;
      ImageView btnBriefStrokes = ViewBindings.findChildViewById(rootView, id);
      if (btnBriefStrokes == null) {
        break missingId;
      }

      id = R.id.btn_c_number;
      ImageView btnCNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnCNumber == null) {
        break missingId;
      }

      id = R.id.btn_count;
      ImageView btnCount = ViewBindings.findChildViewById(rootView, id);
      if (btnCount == null) {
        break missingId;
      }

      id = R.id.btn_hanzi;
      ImageView btnHanzi = ViewBindings.findChildViewById(rootView, id);
      if (btnHanzi == null) {
        break missingId;
      }

      id = R.id.btn_name;
      ImageView btnName = ViewBindings.findChildViewById(rootView, id);
      if (btnName == null) {
        break missingId;
      }

      id = R.id.btn_number;
      ImageView btnNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_word;
      ImageView btnWord = ViewBindings.findChildViewById(rootView, id);
      if (btnWord == null) {
        break missingId;
      }

      id = R.id.buy_vip_btn;
      LinearLayout buyVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyVipBtn == null) {
        break missingId;
      }

      id = R.id.children_book_btn;
      ImageView childrenBookBtn = ViewBindings.findChildViewById(rootView, id);
      if (childrenBookBtn == null) {
        break missingId;
      }

      id = R.id.close_continue_btn;
      ImageView closeContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeContinueBtn == null) {
        break missingId;
      }

      id = R.id.close_push;
      LinearLayout closePush = ViewBindings.findChildViewById(rootView, id);
      if (closePush == null) {
        break missingId;
      }

      // Input fields such as code, phone, name_edit and feedback_text are looked up as EditText,
      // so callers can read and set their editable text without casts.
      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      TextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_name_box;
      RelativeLayout editNameBox = ViewBindings.findChildViewById(rootView, id);
      if (editNameBox == null) {
        break missingId;
      }

      id = R.id.edit_name_popup;
      RelativeLayout editNamePopup = ViewBindings.findChildViewById(rootView, id);
      if (editNamePopup == null) {
        break missingId;
      }

      id = R.id.feedback_popup;
      RelativeLayout feedbackPopup = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPopup == null) {
        break missingId;
      }

      id = R.id.feedback_sure_btn;
      TextView feedbackSureBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSureBtn == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      EditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.feedback_text_box;
      RelativeLayout feedbackTextBox = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTextBox == null) {
        break missingId;
      }

      id = R.id.login_box;
      RelativeLayout loginBox = ViewBindings.findChildViewById(rootView, id);
      if (loginBox == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_l_box;
      LinearLayout loginLBox = ViewBindings.findChildViewById(rootView, id);
      if (loginLBox == null) {
        break missingId;
      }

      id = R.id.login_popup;
      RelativeLayout loginPopup = ViewBindings.findChildViewById(rootView, id);
      if (loginPopup == null) {
        break missingId;
      }

      id = R.id.member_expire;
      TextView memberExpire = ViewBindings.findChildViewById(rootView, id);
      if (memberExpire == null) {
        break missingId;
      }

      id = R.id.member_icon;
      ImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.member_title;
      TextView memberTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberTitle == null) {
        break missingId;
      }

      id = R.id.my_star_btn;
      LinearLayout myStarBtn = ViewBindings.findChildViewById(rootView, id);
      if (myStarBtn == null) {
        break missingId;
      }

      id = R.id.name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.privacy_popup;
      LinearLayout privacyPopup = ViewBindings.findChildViewById(rootView, id);
      if (privacyPopup == null) {
        break missingId;
      }

      id = R.id.privacy_popup_text;
      TextView privacyPopupText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPopupText == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.privacy_text2;
      TextView privacyText2 = ViewBindings.findChildViewById(rootView, id);
      if (privacyText2 == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The one lookup with no narrower type than View, matching the field type, so any view class
      // under progress_view passes this check.
      id = R.id.progress_view;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.reject_btn;
      TextView rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.report_btn;
      LinearLayout reportBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBtn == null) {
        break missingId;
      }

      // R.id.sendCode and R.id.sendcode_box are distinct ids bound to sendCode and sendcodeBox.
      // They differ only in spelling, so check which one is meant when changing either in the
      // layout.
      id = R.id.sendCode;
      TextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      id = R.id.sendcode_box;
      LinearLayout sendcodeBox = ViewBindings.findChildViewById(rootView, id);
      if (sendcodeBox == null) {
        break missingId;
      }

      id = R.id.star_progress;
      RelativeLayout starProgress = ViewBindings.findChildViewById(rootView, id);
      if (starProgress == null) {
        break missingId;
      }

      id = R.id.sure_p_popup;
      RelativeLayout surePPopup = ViewBindings.findChildViewById(rootView, id);
      if (surePPopup == null) {
        break missingId;
      }

      id = R.id.system_account_button;
      LinearLayout systemAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (systemAccountButton == null) {
        break missingId;
      }

      id = R.id.system_login_box;
      LinearLayout systemLoginBox = ViewBindings.findChildViewById(rootView, id);
      if (systemLoginBox == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_box;
      RelativeLayout userNameBox = ViewBindings.findChildViewById(rootView, id);
      if (userNameBox == null) {
        break missingId;
      }

      // Last lookup in the chain. A layout that lacks only voiceBtn still runs every earlier
      // lookup before failing here.
      id = R.id.voiceBtn;
      ImageView voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast of rootView to RelativeLayout
      // happens here, after all child lookups, so a wrong root class is reported only when no id
      // is missing. Arguments must stay in constructor order.
      return new ActivityMainBinding((RelativeLayout) rootView, agreeBtn, agreeContinueBtn,
          agreePrivacy, backBtn, backBtn2, backBtn3, backLoginBtn, backLoginBtnIcon,
          btnBriefStrokes, btnCNumber, btnCount, btnHanzi, btnName, btnNumber, btnShare, btnWord,
          buyVipBtn, childrenBookBtn, closeContinueBtn, closePush, code, countdown, editBtn,
          editNameBox, editNamePopup, feedbackPopup, feedbackSureBtn, feedbackText, feedbackTextBox,
          loginBox, loginBtn, loginLBox, loginPopup, memberExpire, memberIcon, memberTitle,
          myStarBtn, nameEdit, phone, privacyPopup, privacyPopupText, privacyText, privacyText2,
          progressText, progressView, rejectBtn, reportBtn, sendCode, sendcodeBox, starProgress,
          surePPopup, systemAccountButton, systemLoginBox, userIcon, userId, userName, userNameBox,
          voiceBtn);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:type/entry, so the message names the view rather than a bare integer. It throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException because the binding would otherwise hold a null in a field
    // marked @NonNull. Callers that want to recover from a layout without one of these views must
    // catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
