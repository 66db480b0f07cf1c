/*
 * Robolectric tests of the learning modules (characters, letters, numbers and Chinese numbers).
 * Each test logs a user in, makes them a member, taps a module button on home, then checks the
 * read screen's content and speech and the write screen's writing rounds. Speech is checked
 * against a mark: Screens.said() gives the current count, and Screens.hears(since, text) waits for
 * text said after that mark. Writing is done by tracing each stroke's median points from the
 * server's stroke JSON through Screens.write and Screens.along. The fields home, token and since
 * are set by member and open, which must run in that order.
 */
package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavan.funschool.chineseNumber.ChineseNumberReadActivity;
import com.bralavan.funschool.chineseNumber.ChineseNumberWriteActivity;
import com.bralavan.funschool.hanzi.HanZiReadActivity;
import com.bralavan.funschool.hanzi.HanZiWriteActivity;
import com.bralavan.funschool.number.NumberReadActivity;
import com.bralavan.funschool.number.NumberWriteActivity;
import com.bralavan.funschool.util.HanziWriterView;
import com.bralavan.funschool.word.WordReadActivity;
import com.bralavan.funschool.word.WordWriteActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {
    /**
     * The write screen's prompts in round order; writeThreeRounds waits for ROUNDS[round] before
     * writing that round.
     */
    private static final String[] ROUNDS = {"接下来我们跟着写一次", "不错哦，再练习一次，再写一遍吧", "真了不起，让我考考你，默写一次吧"};

    private MainActivity home;
    private String token;
    /** What had been said when the module opened. */
    private int since;

    /** A member on the home screen, who opens a module with its button. */
    private <T extends Activity> ActivityController<T> open(int button, Class<T> screen, String phone) throws Exception {
        // member must come first, because open clicks a button on the home it sets.
        member(phone);
        return open(button, screen);
    }

    /**
     * Becoming a member matters: HomeTest shows that a non-member tapping a module is sent to
     * MemberActivity.
     */
    private void member(String phone) throws Exception {
        home = Screens.home().get();
        token = Screens.login(home, phone);
        Screens.becomeMember(home);
    }

    private <T extends Activity> ActivityController<T> open(int button, Class<T> screen) throws Exception {
        // The mark is taken before the click, so speech the module says on opening counts for the
        // test's hears checks.
        since = Screens.said();
        home.findViewById(button).performClick();
        ActivityController<T> read = Screens.opened(home, screen);
        // A visible content_box is taken as the sign that the module's first item has loaded.
        AppHost.runUntil(() -> read.get().findViewById(R.id.content_box).getVisibility() == View.VISIBLE);
        return read;
    }


    private static JSONArray medians(String strokeJson) throws Exception {
        // Each element of the medians array is one stroke's list of points, in writing order.
        return new JSONObject(strokeJson).getJSONArray("medians");
    }

    /** Writes what the write screen asks three times: traced, again, then from memory. */
    private static void writeThreeRounds(int since, HanziWriterView[] writers, JSONArray[] medians) throws Exception {
        for (int round = 0; round < 3; round++) {
            // Each round waits for its prompt before any stroke is written.
            Screens.hears(since, ROUNDS[round]);
            // The pause after the prompt is 100 ms in the first round and 1600 ms in the later
            // ones.
            AppHost.runFor(round == 0 ? 100 : 1600);
            // medians[w] must belong to writers[w]; every stroke of each writer is written before
            // moving to the next writer.
            for (int w = 0; w < writers.length; w++) {
                for (int s = 0; s < medians[w].length(); s++) {
                    Screens.write(writers[w], Screens.along(medians[w].getJSONArray(s)));
                }
            }
        }
    }

    /** Reading aloud opens the write screen; writing it three times earns a star and learns it. */
    private <T extends Activity> T readThenWrite(ActivityController<? extends Activity> read, String phrase, Class<T> screen,
                                                 int[] writerIds, JSONArray[] medians, int id) throws Exception {
        // Hearing the phrase counts as reading it correctly; the mark is taken after it, so only
        // the write screen's speech is matched.
        Screens.hear(phrase);
        int since = Screens.said();
        ActivityController<T> write = Screens.opened(read.get(), screen);
        // The read screen is moved to the background, as it would be when another screen covers
        // it.
        read.pause().stop();
        HanziWriterView[] writers = new HanziWriterView[writerIds.length];
        for (int i = 0; i < writers.length; i++) writers[i] = write.get().findViewById(writerIds[i]);
        writeThreeRounds(since, writers, medians);
        // The star label updates first, then the write screen finishes by itself.
        AppHost.runUntil(() -> Screens.text(write.get(), R.id.star_number).equals("1颗星星"));
        AppHost.runUntil(() -> write.get().isFinishing());
        Backend.User user = AppHost.server.user(token);
        assertEquals(1, user.stars);
        assertTrue(user.learned.contains(id));
        // Closing the write screen and resuming the read screen makes the read screen move on to
        // its next item.
        write.pause().stop().destroy();
        read.restart().start().resume();
        // The returned activity has already been destroyed.
        return write.get();
    }

    @Test
    public void hanziReadShowsTheCharacterAndReadingOpensWriting() throws Exception {
        ActivityController<HanZiReadActivity> read = open(R.id.btn_hanzi, HanZiReadActivity.class, "13800000031");
        HanZiReadActivity screen = read.get();
        // The first character's pinyin, tone, meaning and words, with no stars yet.
        assertEquals("rén", Screens.text(screen, R.id.pinyin));
        assertEquals("声调：二声", Screens.text(screen, R.id.tone));
        assertEquals("解释：能制造工具、会说话的高等动物", Screens.text(screen, R.id.explain));
        assertEquals("组词：大人、人们", Screens.text(screen, R.id.group_words));
        assertEquals("0颗星星", Screens.text(screen, R.id.star_number));

        // After the first demo the screen asks the child to read; the demo then starts over.
        Screens.hears(since, "小朋友，跟我读：人");
        HanziWriterView writer = screen.findViewById(R.id.hanzi_writer);
        // After 500 ms the invalidated flag is cleared; being invalidated again within 3 s shows
        // the demo is drawing once more.
        AppHost.runFor(500);
        shadowOf(writer).clearWasInvalidated();
        AppHost.runFor(3000);
        assertTrue(shadowOf(writer).wasInvalidated());

        // An empty recognition opens no write screen.
        Screens.hear("");
        AppHost.runFor(200);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The play count is read beforehand, so one more play proves the correct reading played
        // the sound.
        int right = HostSoundPool.played("read_right.mp3");
        Screens.hear("人");
        Screens.opened(screen, HanZiWriteActivity.class);
        assertEquals(right + 1, HostSoundPool.played("read_right.mp3"));
    }

    @Test
    public void hanziWriteEarnsAStarAndTheNextCharacterFollows() throws Exception {
        ActivityController<HanZiReadActivity> read = open(R.id.btn_hanzi, HanZiReadActivity.class, "13800000032");
        // The first character's stroke data is asked from the server through home.
        JSONArray medians = medians(Screens.ask(home, "HanZi", new JSONObject()).getString("stroke"));
        HanZiWriteActivity write = readThenWrite(read, "人", HanZiWriteActivity.class, new int[]{R.id.hanzi_writer}, new JSONArray[]{medians}, 101);
        // After the first character is learned (id 101), the read screen moves to the next one.
        AppHost.runUntil(() -> Screens.text(read.get(), R.id.pinyin).equals("kǒu"));
        assertEquals("1颗星星", Screens.text(read.get(), R.id.star_number));
        assertTrue(write.isDestroyed());
    }

    @Test
    public void theStudyPlanLightsLearnedItemsAndOpensTheChosenOne() throws Exception {
        member("13800000033");
        // Item 102 is marked learned before the module opens, so the plan shows it lit.
        Screens.ask(home, "StudySuccess", new JSONObject().put("id", 102));
        HanZiReadActivity screen = open(R.id.btn_hanzi, HanZiReadActivity.class).get();
        screen.findViewById(R.id.study_plan_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.plan_popup).getVisibility());
        ViewGroup plan = screen.findViewById(R.id.plan_list);
        // The plan lists eight items; in each row, child 1 is the character's text.
        assertEquals(8, plan.getChildCount());
        TextView learned = (TextView) ((ViewGroup) plan.getChildAt(1)).getChildAt(1);
        TextView notLearned = (TextView) ((ViewGroup) plan.getChildAt(0)).getChildAt(1);
        assertEquals("口", learned.getText().toString());
        assertEquals(Color.parseColor("#BD5D00"), learned.getCurrentTextColor());
        // Learned items use one text color, unlearned ones another.
        assertEquals(Color.parseColor("#B9C9DD"), notLearned.getCurrentTextColor());

        // Choosing item 4 loads its character and hides the popup as INVISIBLE, not GONE.
        plan.getChildAt(4).performClick();
        AppHost.runUntil(() -> Screens.text(screen, R.id.pinyin).equals("shān"));
        AppHost.runUntil(() -> screen.findViewById(R.id.plan_popup).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void lettersAreReadAndWrittenBigAndSmall() throws Exception {
        ActivityController<WordReadActivity> read = open(R.id.btn_word, WordReadActivity.class, "13800000034");
        assertEquals("0颗星星", Screens.text(read.get(), R.id.star_number));
        // The big letter's demo, then the small one's, then the prompt to read it.
        Screens.hears(since, "小朋友，跟我一起读");
        Screens.hears(since, "A，a");
        JSONObject letter = Screens.ask(home, "Letter", new JSONObject());
        // A letter has two writers, big then small, matched to its bigStroke and smallStroke
        // medians; learning it records id 201.
        readThenWrite(read, "A", WordWriteActivity.class, new int[]{R.id.word_big, R.id.word_small},
                new JSONArray[]{medians(letter.getString("bigStroke")), medians(letter.getString("smallStroke"))}, 201);
        // After letter A the screen introduces B.
        Screens.hears(since, "这是字母B，大写B，小写b");
    }

    @Test
    public void numbersAreCountedReadAndWritten() throws Exception {
        member("13800000035");
        // Asked first: the answer's speech would cut into the screen's.
        JSONArray medians = medians(Screens.ask(home, "ArabicNumbers", new JSONObject()).getString("stroke"));
        ActivityController<NumberReadActivity> read = open(R.id.btn_number, NumberReadActivity.class);
        ViewGroup tiles = read.get().findViewById(R.id.list_box);
        // The counting tiles come once the server's speech has ended.
        Screens.hears(since, "这是数字0，一个也没有就是0，我们一起来数一数吧");
        assertEquals(0, tiles.getChildCount());
        Screens.hears(since, "跟我读：0");
        // One tile appears for the number 0.
        assertEquals(1, tiles.getChildCount());

        // Writing zero records id 300.
        readThenWrite(read, "零", NumberWriteActivity.class, new int[]{R.id.hanzi_writer}, new JSONArray[]{medians}, 300);
        Screens.hears(since, "1，跟我读：1");
        assertEquals(1, tiles.getChildCount());
        // The next number, 1, shows one tile labelled "1".
        assertEquals("1", ((TextView) ((ViewGroup) tiles.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void chineseNumbersAreReadAndWritten() throws Exception {
        ActivityController<ChineseNumberReadActivity> read = open(R.id.btn_c_number, ChineseNumberReadActivity.class, "13800000036");
        // The first item is 1, with its pinyin and words.
        assertEquals("1", Screens.text(read.get(), R.id.number_text));
        assertEquals("yī", Screens.text(read.get(), R.id.pinyin));
        assertEquals("组词：一个、一起", Screens.text(read.get(), R.id.group_words));
        JSONArray medians = medians(Screens.ask(home, "ChineseNumbers", new JSONObject()).getString("stroke"));
        // Nothing is said on this screen until the child asks to read.
        read.get().findViewById(R.id.read_btn).performClick();
        Screens.hears(since, "这是中文数字一，就是阿拉伯数字1");
        // Writing one records id 401, after which the screen moves to 2.
        readThenWrite(read, "一", ChineseNumberWriteActivity.class, new int[]{R.id.hanzi_writer}, new JSONArray[]{medians}, 401);
        AppHost.runUntil(() -> Screens.text(read.get(), R.id.number_text).equals("2"));
        assertFalse(Screens.text(read.get(), R.id.pinyin).isEmpty());
    }
}
