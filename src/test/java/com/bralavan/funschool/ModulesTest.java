/*
 * Robolectric tests of the counting, stick-figure, relatives' names and story modules. Each test
 * makes a member with member, opens a module from home with open, then acts on the screen and
 * checks its views, its speech and the user's state on AppHost.server. Unlike LearningTest, open
 * takes no speech mark and does not wait for content, so each test sets its own mark and waits.
 * writeAll traces every stroke of a stroke JSON, which is how answers, figures and names are
 * written.
 */
package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavan.funschool.briefStrokes.BriefStrokesHomeActivity;
import com.bralavan.funschool.briefStrokes.BriefStrokesWriteActivity;
import com.bralavan.funschool.childrenBook.ChildrenBookDetailActivity;
import com.bralavan.funschool.childrenBook.ChildrenBookListActivity;
import com.bralavan.funschool.count.CountActivity;
import com.bralavan.funschool.name.NameHomeActivity;
import com.bralavan.funschool.name.NameWriteActivity;
import com.bralavan.funschool.util.HanziWriterView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private MainActivity home;
    private String token;

    /**
     * Logs in a fresh home and makes the user a member; home and token are used by every later
     * step.
     */
    private void member(String phone) throws Exception {
        home = Screens.home().get();
        token = Screens.login(home, phone);
        Screens.becomeMember(home);
    }

    private <T extends Activity> ActivityController<T> open(int button, Class<T> screen) throws Exception {
        // Returns as soon as the screen has started; waiting for content is left to the caller.
        home.findViewById(button).performClick();
        return Screens.opened(home, screen);
    }


    /**
     * Strokes are written in array order, each along its median points.
     */
    private static void writeAll(HanziWriterView writer, String strokeJson) throws Exception {
        JSONArray medians = new JSONObject(strokeJson).getJSONArray("medians");
        for (int s = 0; s < medians.length(); s++) {
            Screens.write(writer, Screens.along(medians.getJSONArray(s)));
        }
    }

    @Test
    public void arithmeticIsAnsweredByWriting() throws Exception {
        member("13800000041");
        // digits[d] holds the stroke JSON of digit d, asked with plan type 3 and id 300 + d; for
        // example, index 7 asks id 307.
        String[] digits = new String[10];
        for (int d = 0; d < 10; d++) {
            digits[d] = Screens.ask(home, "ChooseStudyPlan", new JSONObject().put("type", 3).put("id", 300 + d)).getString("stroke");
        }
        CountActivity count = open(R.id.btn_count, CountActivity.class).get();
        HanziWriterView first = count.findViewById(R.id.write_1);
        HanziWriterView second = count.findViewById(R.id.write_2);
        Set<Integer> boxes = new HashSet<>();
        // Questions keep coming until both one- and two-digit answers have been seen, with at most
        // 12 tries; boxes collects the answer lengths.
        for (int question = 0; question < 12 && boxes.size() < 2; question++) {
            AppHost.runUntil(() -> count.findViewById(R.id.content_box).getVisibility() == View.VISIBLE);
            // The question text is split on spaces once " = ?" is removed; for example, "7 + 5 =
            // ?" gives ["7", "+", "5"], so the answer is "12".
            String[] sum = Screens.text(count, R.id.question).replace(" = ?", "").split(" ");
            int a = Integer.parseInt(sum[0]);
            int b = Integer.parseInt(sum[2]);
            String answer = String.valueOf(sum[1].equals("+") ? a + b : a - b);
            boxes.add(answer.length());
            // The second writing box is shown only when the answer has two digits.
            assertEquals(answer.length() == 2 ? View.VISIBLE : View.GONE, second.getVisibility());
            // On the first question a flat scribble is written first, and the screen asks the
            // child to think again; the correct answer is still accepted afterwards.
            if (question == 0) {
                int since = Screens.said();
                Screens.write(first, new float[][]{{100, 800}, {300, 820}, {500, 800}, {700, 820}});
                Screens.hears(since, "不对哦，请好好想想");
            }
            // Subtracting '0' turns a digit character into its index; for the answer "12",
            // digits[1] goes to the first box and digits[2] to the second.
            writeAll(first, digits[answer.charAt(0) - '0']);
            if (answer.length() == 2) {
                writeAll(second, digits[answer.charAt(1) - '0']);
            }
            // Every correct answer adds one star, so after question n there are n + 1 stars, both
            // on screen and on the server.
            int stars = question + 1;
            AppHost.runUntil(() -> Screens.text(count, R.id.star_number).equals(stars + "颗星星"));
            assertEquals(stars, AppHost.server.user(token).stars);
            // The next question is asked 2 s after the reward; its content may hide and show again
            // within one step, so the wait is on the clock.
            AppHost.runFor(1500);
        }
        // Fails unless both answer lengths came up within the 12 questions.
        assertEquals(2, boxes.size());
    }

    @Test
    public void stickFiguresAreShownDrawnAndChanged() throws Exception {
        member("13800000042");
        // The mark is taken before opening, so the figure's spoken steps are matched from the
        // start.
        int since = Screens.said();
        ActivityController<BriefStrokesHomeActivity> figures = open(R.id.btn_brief_strokes, BriefStrokesHomeActivity.class);
        BriefStrokesHomeActivity screen = figures.get();
        AppHost.runUntil(() -> Screens.text(screen, R.id.name_text).equals("太阳"));
        assertEquals("一个圆圈和四条光线", Screens.text(screen, R.id.desc_text));
        // The step box holds 5 × 4 children for the first figure.
        assertEquals(5 * 4, ((ViewGroup) screen.findViewById(R.id.step_box)).getChildCount());
        // Each step is said as its stroke is drawn, then the child is asked to go on.
        for (String step : new String[]{"先画一个大圆圈", "在上面画一条光线", "在下面画一条光线", "在左边画一条光线", "在右边画一条光线", "点击继续按钮开始画一画"}) {
            Screens.hears(since, step);
        }
        // change_btn switches the shown figure.
        screen.findViewById(R.id.change_btn).performClick();
        AppHost.runUntil(() -> Screens.text(screen, R.id.name_text).equals("房子"));

        // A new mark is taken so that only the write screen's speech is matched.
        since = Screens.said();
        screen.findViewById(R.id.next_btn_iv).performClick();
        ActivityController<BriefStrokesWriteActivity> write = Screens.opened(screen, BriefStrokesWriteActivity.class);
        figures.pause().stop();
        HanziWriterView writer = write.get().findViewById(R.id.hanzi_writer);
        // The figure's strokes come from the write screen's own intent data, so the test writes
        // what the screen expects.
        String house = new JSONObject(write.get().getIntent().getStringExtra("data")).getString("stroke");
        Screens.hears(since, "我先演示一下怎么画房子，小朋友仔细看哦");
        Screens.hears(since, "现在该你画一遍了，先画一个尖尖的屋顶");
        // The praise is the same after the first two drawings and different after the third, which
        // ends the session.
        String[] praise = {"真棒！画得非常正确。我们再来画一遍吧。", "真棒！画得非常正确。我们再来画一遍吧。", "真棒！画得非常正确。接下来我们换一副画吧。"};
        for (String words : praise) {
            int before = Screens.said();
            writeAll(writer, house);
            Screens.hears(before, words);
            // 2100 ms are left after each praise before the next drawing starts.
            AppHost.runFor(2100);
        }
        AppHost.runUntil(() -> write.get().isFinishing());
        Backend.User user = AppHost.server.user(token);
        // The server shows two stars and records figure 502 as learned.
        assertEquals(2, user.stars);
        assertTrue(user.learned.contains(502));
        write.pause().stop().destroy();
        figures.restart().start().resume();
        // When the list screen comes back it moves to its next figure.
        AppHost.runUntil(() -> Screens.text(screen, R.id.name_text).equals("苹果"));
    }

    @Test
    public void relativesAreAddedNamedAndDeleted() throws Exception {
        member("13800000043");
        ActivityController<NameHomeActivity> screen = open(R.id.btn_name, NameHomeActivity.class);
        NameHomeActivity names = screen.get();
        ViewGroup list = names.findViewById(R.id.list_box);
        // Right after opening, the list holds a single card.
        AppHost.runUntil(() -> list.getChildCount() == 1);
        // The only card is the one that adds a relative.
        ViewGroup adder = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // Inside the card, child 1 is the add button.
        adder.getChildAt(1).performClick();
        AppHost.runFor(100);
        assertEquals(View.VISIBLE, names.findViewById(R.id.add_new_popup).getVisibility());
        EditText call = names.findViewById(R.id.input2);
        // An empty title and a non-Chinese title are each rejected with their own toast.
        names.findViewById(R.id.confirm_btn2).performClick();
        Screens.toasted("称呼不能为空");
        call.setText("dad");
        names.findViewById(R.id.confirm_btn2).performClick();
        Screens.toasted("请输入中文");
        call.setText("爸爸");
        names.findViewById(R.id.confirm_btn2).performClick();
        // The new relative's name is asked for at once.
        AppHost.runUntil(() -> names.findViewById(R.id.edit_name_popup).getVisibility() == View.VISIBLE);
        // The name popup's title is built from the title just entered.
        assertEquals("爸爸的姓名", Screens.text(names, R.id.edit_title));
        assertEquals(2, list.getChildCount());

        EditText name = names.findViewById(R.id.input);
        // The name goes through the same checks: empty, then non-Chinese, then accepted.
        names.findViewById(R.id.confirm_btn).performClick();
        Screens.toasted("名称不能为空");
        name.setText("Li");
        names.findViewById(R.id.confirm_btn).performClick();
        Screens.toasted("请输入中文");
        name.setText("丁一");
        names.findViewById(R.id.confirm_btn).performClick();
        AppHost.runUntil(() -> names.findViewById(R.id.edit_name_popup).getVisibility() == View.GONE);
        // The name shows in child 1 of the first card and is stored on the server.
        AppHost.runUntil(() -> ((TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(1)).getText().toString().equals("丁一"));
        assertEquals("丁一", AppHost.server.user(token).relatives.get(0).name);

        for (String more : new String[]{"妈妈", "爷爷", "奶奶", "外公", "外婆", "哥哥", "姐姐"}) {
            // Seven more are added straight through the server, which makes eight.
            Screens.ask(names, "AddRelative", new JSONObject().put("call", more));
        }
        // With eight relatives there is no card to add one.
        screen.pause().stop().restart().start().resume();
        // With eight relatives, the eighth child is a RelativeLayout card and there is no add
        // card.
        AppHost.runUntil(() -> list.getChildCount() == 8 && list.getChildAt(7) instanceof android.widget.RelativeLayout);

        // Deleting the first card leaves seven, and the card that adds a relative comes back.
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        AppHost.runFor(100);
        assertEquals(View.VISIBLE, names.findViewById(R.id.delete_popup).getVisibility());
        names.findViewById(R.id.delete_btn).performClick();
        AppHost.runUntil(() -> AppHost.server.user(token).relatives.size() == 7);
        // After deleting one, seven relative cards remain and the eighth child is a LinearLayout
        // again, the add card.
        AppHost.runUntil(() -> list.getChildCount() == 8 && list.getChildAt(7) instanceof android.widget.LinearLayout);
        // The second relative added is now first.
        assertEquals("妈妈", AppHost.server.user(token).relatives.get(0).call);
        // Adding, naming and deleting each hand their network thread back.
        Screens.networkThreadsFree();
    }

    @Test
    public void aRelativesNameIsWrittenForStars() throws Exception {
        member("13800000044");
        // The relative and name are set up through the server before the screen opens.
        JSONObject relatives = Screens.ask(home, "AddRelative", new JSONObject().put("call", "爸爸"));
        assertEquals(0, relatives.getInt("code"));
        int id = Screens.ask(home, "RelativeList", new JSONObject()).getJSONArray("list").getJSONObject(0).getInt("id");
        Screens.ask(home, "SetName", new JSONObject().put("relativeId", id).put("name", "林小雨"));
        NameHomeActivity names = open(R.id.btn_name, NameHomeActivity.class).get();
        ViewGroup list = names.findViewById(R.id.list_box);
        // One relative card plus the add card.
        AppHost.runUntil(() -> list.getChildCount() == 2);
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        NameWriteActivity write = Screens.opened(names, NameWriteActivity.class).get();
        // nameStrokes holds one stroke JSON per character of the name, in order.
        JSONArray strokes = new JSONObject(write.getIntent().getStringExtra("data")).getJSONArray("nameStrokes");
        ViewGroup boxes = write.findViewById(R.id.list_box);
        // Three writing boxes for a three-character name.
        AppHost.runUntil(() -> boxes.getChildCount() == 3);
        // Each character's demo plays, then it can be written.
        AppHost.runFor(2000 + 10000);
        for (int c = 0; c < 3; c++) {
            HanziWriterView writer = (HanziWriterView) ((ViewGroup) boxes.getChildAt(c)).getChildAt(0);
            if (c == 2) {
                // The third box lies beyond the screen's edge until the list is dragged along.
                Rect shown = new Rect();
                // The third box starts out clipped or off screen.
                assertFalse(writer.getGlobalVisibleRect(shown) && shown.width() == writer.getWidth());
                int[] at = new int[2];
                writer.getLocationInWindow(at);
                // Dragged just far enough, with the touch slop that the drag first takes up.
                int beyond = at[0] + writer.getWidth() + 20 - write.getResources().getDisplayMetrics().widthPixels;
                // The touch slop is added because the drag uses it up before the list moves; with
                // a slop of 8, the example above drags 48 pixels.
                int drag = beyond + ViewConfiguration.get(write).getScaledTouchSlop();
                Screens.drag(write, 1000, 1000 - drag, at[1] - 40);
                assertTrue(writer.getGlobalVisibleRect(shown) && shown.width() == writer.getWidth());
            }
            writeAll(writer, strokes.getString(c));
            int stars = c + 1;
            // Each written character earns one star.
            AppHost.runUntil(() -> Screens.text(write, R.id.star_number).equals(stars + "颗星星"));
        }
        // A whole name written once counts one practice, both in total and for today, and is also
        // stored on the relative.
        AppHost.runUntil(() -> Screens.text(write, R.id.total_practise).equals("累计 1"));
        assertEquals("今日 1", Screens.text(write, R.id.today_practise));
        AppHost.runUntil(() -> AppHost.server.user(token).relatives.get(0).total == 1);
        assertEquals(3, AppHost.server.user(token).stars);
    }

    @Test
    public void storiesArePagedAndOpened() throws Exception {
        member("13800000045");
        ChildrenBookListActivity stories = open(R.id.children_book_btn, ChildrenBookListActivity.class).get();
        ViewGroup list = stories.findViewById(R.id.list);
        // Nine covers and names, then the next-page button.
        AppHost.runUntil(() -> list.getChildCount() == 9 * 2 + 1);
        assertEquals("小兔子乖乖", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(18).performClick();
        // The second page holds two stories, with its page button at index 4, which brings back
        // the first page.
        AppHost.runUntil(() -> list.getChildCount() == 2 * 2 + 1);
        assertEquals("孔融让梨", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(4).performClick();
        AppHost.runUntil(() -> list.getChildCount() == 9 * 2 + 1);

        // Index 2 is the second story's cover; the detail screen receives storyId 2.
        list.getChildAt(2).performClick();
        ChildrenBookDetailActivity story = Screens.opened(stories, ChildrenBookDetailActivity.class).get();
        assertEquals(2, story.getIntent().getIntExtra("storyId", 0));
    }

    @Test
    public void aStoryIsReadPageByPage() throws Exception {
        member("13800000046");
        ChildrenBookListActivity stories = open(R.id.children_book_btn, ChildrenBookListActivity.class).get();
        ViewGroup list = stories.findViewById(R.id.list);
        // The first page's 19 children, as in storiesArePagedAndOpened.
        AppHost.runUntil(() -> list.getChildCount() == 19);
        list.getChildAt(0).performClick();
        ChildrenBookDetailActivity story = Screens.opened(stories, ChildrenBookDetailActivity.class).get();
        View previous = story.findViewById(R.id.btn_previous);
        View next = story.findViewById(R.id.btn_next);
        AppHost.runUntil(() -> ((android.widget.ImageView) story.findViewById(R.id.bg)).getDrawable() != null);
        // The first page, then autoplay turns to the second when its audio ends.
        AppHost.runUntil(() -> previous.getVisibility() == View.GONE && next.getVisibility() == View.VISIBLE);
        AppHost.runUntil(() -> previous.getVisibility() == View.VISIBLE && next.getVisibility() == View.GONE);
        // Going back by hand turns autoplay off, so eight seconds later the first page is still
        // showing.
        previous.performClick();
        AppHost.runUntil(() -> previous.getVisibility() == View.GONE);
        // Turning a page by hand stops autoplay: the first page stays.
        AppHost.runFor(8000);
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        AppHost.runUntil(() -> next.getVisibility() == View.GONE);
        // Autoplay is turned on from the last page and moves on to the first page; tapping the
        // button again stops it there.
        story.findViewById(R.id.autoplay_btn).performClick();
        // Autoplay again: after the last page comes the first.
        AppHost.runUntil(() -> previous.getVisibility() == View.GONE);
        story.findViewById(R.id.autoplay_btn).performClick();
        AppHost.runFor(8000);
        assertEquals(View.GONE, previous.getVisibility());
    }
}
