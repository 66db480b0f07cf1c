package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavan.funschool.config.config;
import com.bralavan.funschool.hanzi.HanZiReadActivity;
import com.bralavan.funschool.member.MemberActivity;
import com.bralavan.funschool.rank.RankActivity;
import com.bralavan.funschool.star.StarActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Kept so tests can pause, stop and restart home, which makes it reload after another screen
     * has changed the account.
     */
    private ActivityController<MainActivity> homeScreen;
    private MainActivity home;
    /**
     * The session token from the last login, used to look the user up on the server.
     */
    private String token;

    private void login(String phone) throws Exception {
        homeScreen = Screens.home();
        home = homeScreen.get();
        token = Screens.login(home, phone);
    }


    @Test
    public void theMemberPageShowsBothPlans() throws Exception {
        login("13800000051");
        MemberActivity member = Screens.memberPage(home);
        assertEquals("月度会员", Screens.text(member, R.id.member1_name));
        assertEquals("¥198", Screens.text(member, R.id.member2_price));
        assertEquals("原价：¥360", Screens.text(member, R.id.member2_original_price));
        assertEquals("月度会员", Screens.text(member, R.id.pay_name));
        String firstOrder = Screens.text(member, R.id.pay_order);
        View arrow = member.findViewById(R.id.leftArrow);
        int width = member.getResources().getDisplayMetrics().widthPixels;
        // The plan arrow's top margin scales with screen width over 1024. At a width of 320,
        // integer division gives 72 * 320 / 1024 = 22 for the first plan and 252 * 320 / 1024 = 78
        // for the second.
        assertEquals(72 * width / 1024, ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).topMargin);

        member.findViewById(R.id.member2_btn).performClick();
        // Switching plan loads a new order, so the test waits for the pay name and then requires
        // an order number different from the first.
        AppHost.runUntil(() -> Screens.text(member, R.id.pay_name).equals("年度会员"));
        assertEquals("¥198", Screens.text(member, R.id.pay_price));
        assertFalse(firstOrder.equals(Screens.text(member, R.id.pay_order)));
        assertEquals(252 * width / 1024, ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).topMargin);

        member.findViewById(R.id.kefu_btn).performClick();
        assertEquals(View.VISIBLE, member.findViewById(R.id.kefuBox).getVisibility());
        member.findViewById(R.id.closeBtn).performClick();
        assertEquals(View.INVISIBLE, member.findViewById(R.id.kefuBox).getVisibility());

        member.findViewById(R.id.member_explain).performClick();
        WebViewActivity terms = Screens.opened(member, WebViewActivity.class).get();
        assertEquals(config.memberExplainUrl, shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Taps the button and waits for the loading dialog it opens to close. */
    private static void tapThroughLoading(Activity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        // The latest dialog is read right after the click and must already be showing, so it is
        // the one this tap opened. runUntil then waits up to a minute for it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppHost.runUntil(() -> !loading.isShowing());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        login("13800000052");
        MemberActivity member;
        // The server answers nothing while the test holds it: the page's plans are slow to come.
        synchronized (AppHost.server) {
            home.findViewById(R.id.buy_vip_btn).performClick();
            member = Screens.opened(home, MemberActivity.class).get();
            member.findViewById(R.id.aliPayBtn).performClick();
            member.findViewById(R.id.wxPayBtn).performClick();
            // No loading dialog is showing, so taps made before the plans arrive start nothing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Once the lock is released the server answers, and an order number appearing marks the
        // plans as loaded.
        AppHost.runUntil(() -> Screens.text(member, R.id.pay_order).length() > 0);
        // The order is made and handed to the pay SDK, which closes the loading dialog.
        for (int button : new int[]{R.id.aliPayBtn, R.id.wxPayBtn}) {
            tapThroughLoading(member, button);
        }
        // After seven simulated seconds with the order never paid, the page stays open and neither
        // the server nor config counts the user as a member.
        AppHost.runFor(7000);
        assertFalse(member.isFinishing());
        assertFalse(AppHost.server.user(token).isVip());
        assertFalse(config.isVip);

        // Offline, no order is made and the page says so.
        config.apiServer = "http://offline.invalid";
        // A host under .invalid cannot resolve, so every request made here fails.
        for (int button : new int[]{R.id.aliPayBtn, R.id.wxPayBtn}) {
            tapThroughLoading(member, button);
        }
        Screens.toasted("网络连接失败，请稍后再试");
    }

    @Test
    public void anOrderPaidMeanwhileIsNotPaidAgain() throws Exception {
        login("13800000050");
        MemberActivity member = Screens.memberPage(home);
        // Paid with the code on the page, before the page has seen it: the server makes no order.
        AppHost.server.pay(Integer.parseInt(Screens.text(member, R.id.pay_order).replace("订单号：", "")));
        for (int button : new int[]{R.id.aliPayBtn, R.id.wxPayBtn}) {
            tapThroughLoading(member, button);
        }
        // The page closes by itself once it learns the order is paid, and config then marks the
        // user as a member.
        AppHost.runUntil(member::isFinishing);
        assertTrue(config.isVip);
    }

    @Test
    public void aPaidOrderMakesAMember() throws Exception {
        login("13800000053");
        // Without membership, the hanzi button leads to the member page instead of the course.
        home.findViewById(R.id.btn_hanzi).performClick();
        Screens.opened(home, MemberActivity.class);
        // Home is stopped as if the member page covered it. The count of spoken lines is taken
        // first, so hears checks only speech that comes after it.
        homeScreen.pause().stop();
        int since = Screens.said();
        Screens.becomeMember(home);
        Screens.hears(since, "支付成功");
        assertTrue(AppHost.server.user(token).isVip());
        // Restarting home makes it reload the account, which now shows the monthly plan, an expiry
        // line and the VIP icon. The hanzi button then opens the course.
        homeScreen.restart().start().resume();
        AppHost.runUntil(() -> Screens.text(home, R.id.member_title).equals("月度会员"));
        assertTrue(Screens.text(home, R.id.member_expire).endsWith("到期"));
        assertEquals(R.drawable.ic_vip, shadowOf(home.findViewById(R.id.member_icon).getBackground()).getCreatedFromResId());
        home.findViewById(R.id.btn_hanzi).performClick();
        Screens.opened(home, HanZiReadActivity.class);
    }

    @Test
    public void theRankingShowsThePodiumAndTheUsersOwnRow() throws Exception {
        login("13800000054");
        int[] ids = new int[3];
        for (int u = 0; u < 3; u++) {
            String other = Screens.login(home, "1380000006" + u);
            ids[u] = AppHost.server.user(other).id;
            // Each login switches the session, so the stars go to that user. Users u = 0, 1 and 2
            // get 50, 40 and 30 stars, giving the podium order ids[0], ids[1], ids[2], with 40 for
            // second place.
            for (int star = 0; star < 50 - u * 10; star++) {
                Screens.ask(home, "AddStar", new JSONObject());
            }
        }
        // Logging back in as the first user makes the ranking screen show that user's side.
        token = Screens.login(home, "13800000054");
        int me = AppHost.server.user(token).id;
        home.findViewById(R.id.my_star_btn).performClick();
        RankActivity rank = Screens.opened(home, RankActivity.class).get();
        AppHost.runUntil(() -> rank.findViewById(R.id.top3_list).getVisibility() == View.VISIBLE);
        assertEquals("摘星榜", Screens.text(rank, R.id.title));
        assertEquals("小朋友" + ids[0], Screens.text(rank, R.id.rank1_name));
        assertEquals("40颗星", Screens.text(rank, R.id.rank2_score_text));
        assertEquals("小朋友" + ids[2], Screens.text(rank, R.id.rank3_name));
        ListView top = rank.findViewById(R.id.top30);
        assertEquals("小朋友" + ids[0], ((TextView) top.getAdapter().getView(0, null, top).findViewById(R.id.name)).getText().toString());

        ListView mine = rank.findViewById(R.id.rightRank);
        boolean found = false;
        for (int row = 0; row < mine.getAdapter().getCount(); row++) {
            View view = mine.getAdapter().getView(row, null, mine);
            boolean isMe = ((TextView) view.findViewById(R.id.name)).getText().toString().equals("小朋友" + me);
            found |= isMe;
            // Only the user's own row in the right-hand list has the yellow background; every
            // other row is transparent.
            assertEquals(isMe ? Color.parseColor("#FFEA3B") : Color.TRANSPARENT, ((ColorDrawable) view.getBackground()).getColor());
        }
        assertTrue(found);
    }

    @Test
    public void learningProgressShowsEachCourse() throws Exception {
        login("13800000055");
        // After one finished lesson and one star, the first tab shows six boxes. Only the second
        // box is lit and in full colour; the others are grey with a faded text colour.
        Screens.ask(home, "StudySuccess", new JSONObject().put("id", 202));
        Screens.ask(home, "AddStar", new JSONObject());
        home.findViewById(R.id.star_progress).performClick();
        StarActivity progress = Screens.opened(home, StarActivity.class).get();
        ViewGroup boxes = progress.findViewById(R.id.list_box);
        AppHost.runUntil(() -> boxes.getChildCount() == 6);
        assertEquals("1颗星星", Screens.text(progress, R.id.star_number));
        for (int i = 0; i < 6; i++) {
            ViewGroup box = (ViewGroup) boxes.getChildAt(i);
            TextView letter = (TextView) box.getChildAt(0);
            assertEquals(i == 1 ? R.drawable.starbg_light : R.drawable.starbg_gray, shadowOf(box.getBackground()).getCreatedFromResId());
            assertEquals(Color.parseColor(i == 1 ? "#BD5D00" : "#6fBD5D00"), letter.getCurrentTextColor());
        }
        // Box counts expected on the other four tabs. Each tab is waited for in turn, since its
        // boxes load after the click.
        int[] counts = {10, 8, 10, 4};
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        for (int t = 0; t < tabs.length; t++) {
            progress.findViewById(tabs[t]).performClick();
            int count = counts[t];
            AppHost.runUntil(() -> boxes.getChildCount() == count);
        }
        // On the last tab clicked, the boxes hold a picture instead of a letter, and the scroll
        // area takes that tab's background.
        assertTrue(((ViewGroup) boxes.getChildAt(0)).getChildAt(0) instanceof ImageView);
        assertEquals(R.drawable.star_list_bg5, shadowOf(progress.findViewById(R.id.scroll_box).getBackground()).getCreatedFromResId());
    }

    private UserInfoActivity userInfo() throws Exception {
        // The name box is tapped only after the login's user info has reached config.
        AppHost.runUntil(() -> config.userInfo != null);
        home.findViewById(R.id.user_name_box).performClick();
        return Screens.opened(home, UserInfoActivity.class).get();
    }

    @Test
    public void userInfoChangesNicknameAvatarAndTakesFeedback() throws Exception {
        login("13800000056");
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.edit_name).performClick();
        AppHost.runUntil(() -> info.findViewById(R.id.edit_name_popup).getVisibility() == View.VISIBLE);
        ((EditText) info.findViewById(R.id.name_edit)).setText("");
        // An empty nickname is refused with a toast. A real one then shows on the page and is
        // stored on the server.
        info.findViewById(R.id.edit_btn).performClick();
        Screens.toasted("请输入昵称再点击修改");
        ((EditText) info.findViewById(R.id.name_edit)).setText("小红");
        info.findViewById(R.id.edit_btn).performClick();
        AppHost.runUntil(() -> Screens.text(info, R.id.name).equals("小红"));
        assertEquals("小红", AppHost.server.user(token).nickname);

        info.findViewById(R.id.avatar).performClick();
        ViewGroup avatars = info.findViewById(R.id.avatar_list);
        AppHost.runUntil(() -> avatars.getChildCount() == 8);
        // The third avatar, at index 2, is stored as avatar3.png under the server's files, so the
        // file names count from 1.
        avatars.getChildAt(2).performClick();
        AppHost.runUntil(() -> info.findViewById(R.id.avatar_popup).getVisibility() == View.GONE);
        assertEquals(AppHost.server.url + "/files/img/avatar3.png", AppHost.server.user(token).avatar);

        // Feedback follows the same rule: empty text is refused, and real text is accepted and
        // stored first in the server's list.
        info.findViewById(R.id.feedback_btn).performClick();
        info.findViewById(R.id.feedback_sure_btn).performClick();
        Screens.toasted("请输入意见后再点击提交");
        ((EditText) info.findViewById(R.id.feedback_text)).setText("头像很好看");
        info.findViewById(R.id.feedback_sure_btn).performClick();
        Screens.toasted("提交成功，感谢您的反馈～");
        assertEquals("头像很好看", AppHost.server.user(token).feedback.get(0));

        info.findViewById(R.id.jumpPrivacy).performClick();
        WebViewActivity privacy = Screens.opened(info, WebViewActivity.class).get();
        assertEquals(config.privacyUrl, shadowOf((android.webkit.WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Back home, the new name and picture show.
        ImageView picture = home.findViewById(R.id.user_icon);
        // Until home restarts it still shows the default picture. After the restart it loads the
        // new name and a picture not created from user_icon.
        assertEquals(R.drawable.user_icon, shadowOf(picture.getDrawable()).getCreatedFromResId());
        homeScreen.pause().stop().restart().start().resume();
        AppHost.runUntil(() -> Screens.text(home, R.id.user_name).equals("小红"));
        AppHost.runUntil(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.user_icon);
    }

    @Test
    public void userInfoKeepsWhatTheServerRefuses() throws Exception {
        login("13800000049");
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.avatar).performClick();
        ViewGroup avatars = info.findViewById(R.id.avatar_list);
        AppHost.runUntil(() -> avatars.getChildCount() == 8);
        // The session has ended on the server, which refuses every change.
        config.token = "expired";
        // With the token set straight in config, the next requests carry a token the server
        // refuses.
        avatars.getChildAt(2).performClick();
        // Waits for the loading dialog to close, then 200 ms more so that any late update would
        // show. The avatar list must stay open.
        AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        AppHost.runFor(200);
        assertEquals(View.VISIBLE, info.findViewById(R.id.avatar_popup).getVisibility());
        info.findViewById(R.id.close_avatar_list).performClick();

        String name = Screens.text(info, R.id.name);
        info.findViewById(R.id.edit_name).performClick();
        AppHost.runUntil(() -> info.findViewById(R.id.edit_name_popup).getVisibility() == View.VISIBLE);
        ((EditText) info.findViewById(R.id.name_edit)).setText("小刚");
        tapThroughLoading(info, R.id.edit_btn);
        AppHost.runFor(200);
        // After the refusal, the old name stays and the edit popup remains open.
        assertEquals(name, Screens.text(info, R.id.name));
        assertEquals(View.VISIBLE, info.findViewById(R.id.edit_name_popup).getVisibility());

        info.findViewById(R.id.feedback_btn).performClick();
        ((EditText) info.findViewById(R.id.feedback_text)).setText("很好玩");
        tapThroughLoading(info, R.id.feedback_sure_btn);
        AppHost.runFor(200);
        // No success toast appears, and the typed feedback stays in the box.
        assertFalse(ShadowToast.showedToast("提交成功，感谢您的反馈～"));
        assertEquals("很好玩", Screens.text(info, R.id.feedback_text));
    }

    private void loggedOutOnReturn() throws Exception {
        homeScreen.pause().stop().restart().start().resume();
        AppHost.runFor(200);
        assertEquals("登录", Screens.text(home, R.id.user_name));
        // The default "?" tells a missing key apart from a token cleared to an empty string.
        assertEquals("", home.getSharedPreferences("userInfo", 0).getString("token", "?"));
        // Once logged out, trying to buy membership asks the user to log in first.
        home.findViewById(R.id.buy_vip_btn).performClick();
        AppHost.runFor(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_popup).getVisibility());
    }

    @Test
    public void loggingOutLeavesHomeLoggedOut() throws Exception {
        login("13800000057");
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.logout_btn).performClick();
        info.findViewById(R.id.sure_btn2).performClick();
        Screens.toasted("已退出登录");
        AppHost.runUntil(info::isFinishing);
        loggedOutOnReturn();
        // Logging out ends only the session; the account still exists on the server.
        assertTrue(AppHost.server.user(token) != null);
    }

    @Test
    public void cancellingTheAccountForgetsIt() throws Exception {
        login("13800000058");
        Screens.becomeMember(home);
        AppHost.runUntil(() -> config.isVip);
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.logoff_btn).performClick();
        info.findViewById(R.id.sure_btn1).performClick();
        Screens.toasted("账号已注销");
        AppHost.runUntil(info::isFinishing);
        // Cancelling deletes the account on the server, and home drops the membership as well as
        // the login.
        assertNull(AppHost.server.user(token));
        loggedOutOnReturn();
        assertEquals("开通会员", Screens.text(home, R.id.member_title));
        assertEquals("", Screens.text(home, R.id.member_expire));
        assertEquals(R.drawable.ic_notvip, shadowOf(home.findViewById(R.id.member_icon).getBackground()).getCreatedFromResId());
        assertFalse(config.isVip);
    }

    @Test
    public void theShareScreenHandsTheCodeToTheSystem() throws Exception {
        login("13800000059");
        // The share text needs config.vipWXCode, so the test waits until the login has filled it
        // in.
        AppHost.runUntil(() -> !config.vipWXCode.isEmpty());
        home.findViewById(R.id.btn_share).performClick();
        ShareActivity share = Screens.opened(home, ShareActivity.class).get();
        share.findViewById(R.id.share_btn).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the plain-text send, with the
        // code at its end.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(config.vipWXCode));

        // The image share waits until the code picture has loaded, then hands a PNG to the system
        // through a content URI.
        AppHost.runUntil(() -> ((ImageView) share.findViewById(R.id.code_img)).getDrawable() != null);
        share.findViewById(R.id.shareimg_btn).performClick();
        Intent picture = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", picture.getType());
        assertEquals("content", ((Uri) picture.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
