/*
 * Checks the app's speech path: queued TTS playback and stopping it, what a refused or expired TTS
 * token leads to, opening the microphone, voice commands on the home screen, the two callbacks of
 * a voice request, and caching of story audio. Each test starts from Screens.home(). Most tests
 * read AppHost.server.spoken() from an index taken before acting, so speech from earlier steps
 * does not count.
 */
package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.CacheAudioPlayer;
import com.bralavan.funschool.media.DefaultTTS;
import com.bralavan.funschool.media.Music;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.TTSToken;
import com.bralavan.funschool.media.TtsModel;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.member.MemberActivity;
import com.bralavan.funschool.rank.RankActivity;
import com.bralavan.funschool.star.StarActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /**
     * Wraps each string as a TEXT item, in the order given, for TTS.play.
     */
    private static List<TtsModel> texts(String... values) {
        List<TtsModel> queue = new ArrayList<>();
        for (String value : values) {
            TtsModel model = new TtsModel();
            model.type = TtsModel.TEXT;
            model.value = value;
            queue.add(model);
        }
        return queue;
    }

    private static String lastSpoken() {
        List<String> spoken = AppHost.server.spoken();
        // Returns an empty string rather than throwing when nothing has been spoken, so waits can
        // poll it from the start.
        return spoken.isEmpty() ? "" : spoken.get(spoken.size() - 1);
    }

    @Test
    public void aQueuePlaysInOrderAndStopDropsTheRest() throws Exception {
        MainActivity home = Screens.home().get();
        int before = AppHost.server.spoken().size();
        // One flag per queue, set by that queue's end callback; an array so the lambdas can write
        // it.
        boolean[] ended = {false, false};
        TTS.play(home, texts("第一句", "第二句"), () -> ended[0] = true);
        AppHost.runUntil(() -> ended[0]);
        // The two items must be the first two things spoken after before, in queue order.
        assertEquals(Arrays.asList("第一句", "第二句"), AppHost.server.spoken().subList(before, before + 2));

        TTS.play(home, texts("第三句", "第四句"), () -> ended[1] = true);
        // Acts once the first item of the second queue is heard, while its second item is still
        // waiting.
        AppHost.runUntil(() -> lastSpoken().equals("第三句"));
        TTS.stop(home);
        // Ten seconds is plenty for the remaining item to have played had stop kept it. The end
        // callback must not fire, and the third item must stay the last one spoken.
        AppHost.runFor(10000);
        assertFalse(ended[1]);
        assertEquals("第三句", lastSpoken());
    }

    @Test
    public void aRefusedTokenGetsNoAudioAndAnExpiredOneIsReplaced() throws Exception {
        MainActivity home = Screens.home().get();
        int since = Screens.said();
        boolean[] ended = {false, false};
        // The expiry is in seconds since the epoch, an hour ahead, so the token counts as current
        // even though the server refuses it.
        DefaultTTS.getInstance(home).setToken(new TTSToken("made-up", System.currentTimeMillis() / 1000 + 3600));
        TTS.speak(home, "没有声音", () -> ended[0] = true);
        // Five seconds with no end callback and no new speech shows that the refused token
        // produced nothing.
        AppHost.runFor(5000);
        assertFalse(ended[0]);
        assertEquals(since, Screens.said());

        // An expiry of 1 second after the epoch is long past, so a fresh token has to be fetched
        // before anything is spoken.
        DefaultTTS.getInstance(home).setToken(new TTSToken("made-up", 1));
        TTS.speak(home, "换一个新的令牌", () -> ended[1] = true);
        AppHost.runUntil(() -> ended[1]);
        assertEquals("换一个新的令牌", lastSpoken());
    }

    @Test
    public void openingTheMicDingsAndListens() throws Exception {
        MainActivity home = Screens.home().get();
        // Counted before opening, so the assert checks for exactly one more ding.
        int dings = HostSoundPool.played("drawguess_asr_ding.mp3");
        TTS.openMic(home);
        // A recorded recogniser intent shows that listening actually started, not just that a
        // recogniser exists.
        AppHost.runUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null
                && shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null);
        assertEquals(dings + 1, HostSoundPool.played("drawguess_asr_ding.mp3"));
    }

    @Test
    public void voiceCommandsOnTheHomeScreen() throws Exception {
        MainActivity home = Screens.home().get();
        Screens.login(home, "13800000011");
        home.findViewById(R.id.voiceBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.asr_dialog));
        AppHost.runUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);

        // Screens.opened takes each started intent in order, so each check sees the screen
        // launched by the phrase just heard. The first phrase also closes the dialog.
        Screens.hear("汉字");
        Screens.opened(home, MemberActivity.class);
        assertFalse(dialog.isShowing());
        Screens.hear("排行榜");
        Screens.opened(home, RankActivity.class);
        Screens.hear("学习进度");
        Screens.opened(home, StarActivity.class);
        Screens.hear("会员");
        Screens.opened(home, MemberActivity.class);

        // A file planted in the cache directory shows whether the cache-clearing command really
        // deletes files.
        File cached = new File(home.getCacheDir(), "cached.txt");
        assertTrue(cached.createNewFile());
        Screens.hear("清除缓存");
        assertFalse(cached.exists());
        AppHost.runUntil(() -> lastSpoken().equals("应用缓存清除成功"));

        // A request with no matching command gets the fallback reply.
        Screens.hear("讲个笑话");
        AppHost.runUntil(() -> lastSpoken().equals("我还不会这个，你可以说汉字、字母或者算数"));
    }

    @Test
    public void whatFollowsAReplysSpeechHasThatReply() throws Exception {
        MainActivity home = Screens.home().get();
        Screens.login(home, "13800000012");
        NluResponse[] replies = new NluResponse[2];
        // Calls Nlu.voice directly so that both callbacks can be observed.
        Nlu.getInstance().voice(home, "关闭推送", new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                replies[0] = response;
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                // The listener runs after the reply has been spoken. A null response still stores
                // a non-null value, so the wait ends and the assertSame below fails instead of
                // hanging.
                return () -> replies[1] = response == null ? new NluResponse() : response;
            }
        });
        AppHost.runUntil(() -> replies[1] != null);
        assertEquals("好的，已经为你关闭推送", lastSpoken());
        // The same response object must reach onNluResponse and the post-speech listener.
        assertSame(replies[0], replies[1]);
    }

    @Test
    public void anAudioTheServerHasNotIsNotCached() throws Exception {
        MainActivity home = Screens.home().get();
        Screens.login(home, "13800000013");
        // On a phone a story's audio comes from another host than the TTS service; localhost is
        // that host here.
        String host = AppHost.server.url.replace("127.0.0.1", "localhost");
        String present = Screens.ask(home, "StoryDetail", new JSONObject().put("storyId", 1))
                .getJSONArray("list").getJSONObject(0).getString("audio").replace(AppHost.server.url, host);
        // A path the server has no file for.
        String missing = host + "/files/audio/none.wav";
        File cache = new File(home.getCacheDir(), "sound_cache");
        // The missing audio is started first, so its request has had at least as long as the
        // present one. The extra two seconds add a margin before checking that it left no cache
        // file.
        Music.playMusic(home, missing, null);
        Music.playMusic(home, present, null);
        // cacheFileName maps a URL to its file name inside sound_cache, so both checks look where
        // the player writes.
        AppHost.runUntil(() -> new File(cache, CacheAudioPlayer.cacheFileName(present)).exists());
        AppHost.runFor(2000);
        assertFalse(new File(cache, CacheAudioPlayer.cacheFileName(missing)).exists());
    }
}
