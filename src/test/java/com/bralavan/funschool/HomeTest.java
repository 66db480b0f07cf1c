/*
 * Robolectric tests that drive the home screen, MainActivity, by clicking its views and then
 * checking what it shows, what it toasts and what AppHost.server has recorded. Each test builds a
 * fresh home through Screens.home(), and most log in with their own phone number, so each works on
 * a different server user. AppHost.runFor and runUntil move the clock forward, so posted UI work
 * and server replies land before a check runs. config.token is static state that outlives an
 * activity: login writes it, and a new MainActivity reads it back.
 */
package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavan.funschool.config.config;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.member.MemberActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The Robolectric runner runs the Android framework on the JVM, so activities, views and toasts
 * work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {


    @Test
    public void everyButtonAsksForLoginFirst() throws Exception {
        // Nobody is logged in, so every button below is checked against the login popup.
        MainActivity home = Screens.home().get();
        int[] buttons = {R.id.buy_vip_btn, R.id.my_star_btn, R.id.star_progress, R.id.btn_word, R.id.btn_hanzi,
                R.id.btn_count, R.id.btn_number, R.id.btn_c_number, R.id.btn_name, R.id.btn_brief_strokes,
                R.id.children_book_btn, R.id.user_name_box, R.id.voiceBtn, R.id.report_btn, R.id.btn_share};
        for (int button : buttons) {
            // The popup is hidden again before each click, so a VISIBLE popup afterwards can only
            // come from that button.
            home.findViewById(R.id.login_popup).setVisibility(View.GONE);
            home.findViewById(button).performClick();
            AppHost.runFor(100);
            assertEquals(View.VISIBLE, home.findViewById(R.id.login_popup).getVisibility());
            // A null next-started activity means the click opened no other screen.
            assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        }
        // report_btn is in the list, and it brought up the login popup instead of the feedback
        // popup.
        assertEquals(View.GONE, home.findViewById(R.id.feedback_popup).getVisibility());
    }

    @Test
    public void smsCodeIsCheckedAndSent() throws Exception {
        // The checks run in order: an empty number, then a 10-digit number, then an 11-digit
        // number that passes.
        MainActivity home = Screens.home().get();
        EditText phone = home.findViewById(R.id.phone);
        home.findViewById(R.id.sendCode).performClick();
        Screens.toasted("请输入手机号");
        phone.setText("2380000123");
        home.findViewById(R.id.sendCode).performClick();
        Screens.toasted("请输入正确的手机号");
        phone.setText("13800000001");
        home.findViewById(R.id.sendCode).performClick();
        AppHost.runFor(100);
        // A valid number first brings up the privacy consent popup, and the server holds no code
        // yet.
        assertEquals(View.VISIBLE, home.findViewById(R.id.sure_p_popup).getVisibility());
        assertNull(AppHost.server.smsCode("13800000001"));

        // Agreeing here ticks the privacy box and sends the request; the server then holds a
        // 6-digit code for the number.
        home.findViewById(R.id.agree_continue_btn).performClick();
        Screens.toasted("验证码已发送");
        assertTrue(((android.widget.CheckBox) home.findViewById(R.id.agree_privacy)).isChecked());
        assertEquals(6, AppHost.server.smsCode("13800000001").length());
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_l_box).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.sendcode_box).getVisibility());
        // After one second the countdown label reads as asserted.
        AppHost.runFor(1000);
        assertEquals("发送验证码(60s可重新发送)", Screens.text(home, R.id.countdown));
    }

    @Test
    public void loginWithTheCodeKeepsTheToken() throws Exception {
        ActivityController<MainActivity> controller = Screens.home();
        MainActivity home = controller.get();
        Screens.tap(home, R.id.user_name_box);
        ((EditText) home.findViewById(R.id.phone)).setText("13800000002");
        Screens.tap(home, R.id.agree_privacy);
        Screens.tap(home, R.id.sendCode);
        Screens.toasted("验证码已发送");
        Screens.tap(home, R.id.loginBtn);
        Screens.toasted("请输入验证码");
        String code = AppHost.server.smsCode("13800000002");
        ((EditText) home.findViewById(R.id.code)).setText(code.equals("000000") ? "000001" : "000000");
        Screens.tap(home, R.id.loginBtn);
        Screens.toasted("验证码错误或已过期");
        // A rejected code leaves config.token empty.
        assertEquals("", config.token);

        ((EditText) home.findViewById(R.id.code)).setText(code);
        Screens.tap(home, R.id.loginBtn);
        Screens.toasted("登录成功");
        // The ID label starting with "ID：1" shows the user data has loaded after login.
        AppHost.runUntil(() -> Screens.text(home, R.id.user_id).startsWith("ID：1"));
        assertEquals(View.GONE, home.findViewById(R.id.login_popup).getVisibility());
        String token = config.token;

        // The first activity is destroyed and a new one started; the static token survives, and
        // the new screen loads the same user ID.
        controller.pause().stop().destroy();
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(token, config.token);
        AppHost.runUntil(() -> Screens.text(again, R.id.user_id).equals(Screens.text(home, R.id.user_id)));
    }

    @Test
    public void loginWithTheHuaweiAccount() throws Exception {
        MainActivity home = Screens.home().get();
        Screens.tap(home, R.id.user_name_box);
        Screens.tap(home, R.id.agree_privacy);
        // The system account button logs in without a phone number or code; the test then waits
        // until the server knows a user for the stored token.
        Screens.tap(home, R.id.system_account_button);
        Screens.toasted("登录成功");
        AppHost.runUntil(() -> AppHost.server.user(config.token) != null);
    }

    @Test
    public void homeShowsTheUsersDataAndRefreshesOnReturn() throws Exception {
        ActivityController<MainActivity> controller = Screens.home();
        MainActivity home = controller.get();
        String token = Screens.login(home, "13800000003");
        // A new user starts as a non-member, with an empty expiry, 0% progress, a zero-width bar
        // and the non-VIP icon.
        assertEquals("开通会员", Screens.text(home, R.id.member_title));
        assertEquals("", Screens.text(home, R.id.member_expire));
        assertEquals("ID：" + AppHost.server.user(token).id, Screens.text(home, R.id.user_id));
        assertEquals("0%", Screens.text(home, R.id.progress_text));
        assertEquals(0, home.findViewById(R.id.progress_view).getLayoutParams().width);
        assertEquals(R.drawable.ic_notvip, Shadows.shadowOf(home.findViewById(R.id.member_icon).getBackground()).getCreatedFromResId());

        for (int id : new int[]{101, 102, 103, 104}) {
            // Four study results are posted through Nlu directly; Nothing discards the answers.
            Nlu.getInstance().click(home, "StudySuccess", new JSONObject().put("id", id), new Nothing());
        }
        AppHost.runUntil(() -> AppHost.server.user(token).learned.size() == 4);
        // A full pause-to-resume cycle makes home reload the user's data.
        controller.pause().stop().restart().start().resume();
        // 4 of the 38 items: 10%
        AppHost.runUntil(() -> Screens.text(home, R.id.progress_text).equals("10%"));
        // The expected bar width is (15 + 10) × screen width / 640; on a 640-pixel-wide screen
        // that is 25 pixels.
        assertEquals((15 + 10) * home.getResources().getDisplayMetrics().widthPixels / 640,
                home.findViewById(R.id.progress_view).getLayoutParams().width);
    }

    @Test
    public void aNewUserMustGiveANickname() throws Exception {
        MainActivity home = Screens.home().get();
        String token = Screens.login(home, "13800000004");
        // A user with no nickname is shown the name popup without being asked, and its back button
        // is hidden.
        AppHost.runUntil(() -> home.findViewById(R.id.edit_name_popup).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.backBtn2).getVisibility());
        home.findViewById(R.id.edit_btn).performClick();
        // An empty name only toasts; a filled one is saved on the server and shown on home.
        Screens.toasted("请输入昵称再点击确认");
        ((EditText) home.findViewById(R.id.name_edit)).setText("小明");
        home.findViewById(R.id.edit_btn).performClick();
        AppHost.runUntil(() -> Screens.text(home, R.id.user_name).equals("小明"));
        assertEquals(View.GONE, home.findViewById(R.id.edit_name_popup).getVisibility());
        assertEquals("小明", AppHost.server.user(token).nickname);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        MainActivity home = Screens.home().get();
        String token = Screens.login(home, "13800000005");
        // Once logged in, report_btn opens the feedback popup.
        home.findViewById(R.id.report_btn).performClick();
        AppHost.runFor(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.feedback_popup).getVisibility());
        // An empty submission only toasts; after a real one the popup closes, and the text is the
        // user's first feedback entry on the server.
        home.findViewById(R.id.feedback_sure_btn).performClick();
        Screens.toasted("请输入意见后再点击提交");
        ((EditText) home.findViewById(R.id.feedback_text)).setText("希望多一些故事");
        home.findViewById(R.id.feedback_sure_btn).performClick();
        Screens.toasted("提交成功");
        AppHost.runUntil(() -> home.findViewById(R.id.feedback_popup).getVisibility() == View.GONE);
        assertEquals("希望多一些故事", AppHost.server.user(token).feedback.get(0));
    }

    @Test
    public void closingPushIsRecorded() throws Exception {
        MainActivity home = Screens.home().get();
        String token = Screens.login(home, "13800000006");
        assertFalse(AppHost.server.user(token).pushOff);
        // One tap on close_push sets pushOff for the user on the server.
        home.findViewById(R.id.close_push).performClick();
        AppHost.runUntil(() -> AppHost.server.user(token).pushOff);
    }

    @Test
    public void modulesStayClosedWithoutTimeOrMembership() throws Exception {
        MainActivity home = Screens.home().get();
        Screens.login(home, "13800000007");
        // A logged-in user who has not become a member is sent to MemberActivity.
        home.findViewById(R.id.btn_hanzi).performClick();
        Screens.opened(home, MemberActivity.class);
    }

    /** A callback for requests whose answer the test does not read. */
    static class Nothing implements com.bralavan.funschool.http.contract.NluCallback {
        @Override
        public void onFailure(okhttp3.Call call, java.io.IOException e) {
        }

        @Override
        public void onNluResponse(okhttp3.Call call, com.bralavan.funschool.http.NluResponse response) {
        }

        @Override
        public com.bralavan.funschool.media.onTtsListener onTtsEnd(okhttp3.Call call, com.bralavan.funschool.http.NluResponse response) {
            // No TTS listener is handed back.
            return null;
        }
    }
}
