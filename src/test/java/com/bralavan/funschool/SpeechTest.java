package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bralavan.funschool.media.DefaultTTS;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.TTSToken;
import com.bralavan.funschool.media.TtsModel;
import com.bralavan.funschool.member.MemberActivity;
import com.bralavan.funschool.rank.RankActivity;
import com.bralavan.funschool.star.StarActivity;
import com.google.common.hash.Hashing;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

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
        return spoken.isEmpty() ? "" : spoken.get(spoken.size() - 1);
    }

    @Test
    public void aPromptPlaysToItsEnd() throws Exception {
        MainActivity home = Screens.home().get();
        boolean[] ended = {false};
        TTS.speak(home, "小朋友你好", () -> ended[0] = true);
        AppHost.runUntil(() -> lastSpoken().equals("小朋友你好"));
        assertFalse(ended[0]);
        AppHost.runUntil(() -> ended[0]);
    }

    @Test
    public void aQueuePlaysInOrderAndStopDropsTheRest() throws Exception {
        MainActivity home = Screens.home().get();
        int before = AppHost.server.spoken().size();
        boolean[] ended = {false, false};
        TTS.play(home, texts("第一句", "第二句"), () -> ended[0] = true);
        AppHost.runUntil(() -> ended[0]);
        assertEquals(Arrays.asList("第一句", "第二句"), AppHost.server.spoken().subList(before, before + 2));

        TTS.play(home, texts("第三句", "第四句"), () -> ended[1] = true);
        AppHost.runUntil(() -> lastSpoken().equals("第三句"));
        TTS.stop(home);
        AppHost.runFor(10000);
        assertFalse(ended[1]);
        assertEquals("第三句", lastSpoken());
    }

    @Test
    public void badTokensAndSignsGetNoAudioAndTheAppFetchesAFreshToken() throws Exception {
        MainActivity home = Screens.home().get();
        OkHttpClient client = new OkHttpClient();
        String tts = AppHost.server.url + "/api/free/tts?message=hello&package=com.bralavan.funschool";
        String token;
        try (Response response = client.newCall(new Request.Builder().url(AppHost.server.url + "/api/free/token").build()).execute()) {
            token = new JSONObject(response.body().string()).getString("message");
        }
        long now = System.currentTimeMillis() / 1000;
        String sign = Hashing.sha256().hashString("https://tts-service.example/api/free/tts" + "com.bralavan.funschool" + now, StandardCharsets.UTF_8).toString();
        String[] refused = {tts + "&timestamp=" + now + "&token=made-up&sign=" + sign,
                tts + "&timestamp=" + now + "&token=" + token + "&sign=" + (sign.startsWith("0") ? "1" : "0") + sign.substring(1),
                tts + "&timestamp=" + (now - 3600) + "&token=" + token + "&sign=" + sign};
        for (String url : refused) {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(403, response.code());
                assertFalse(response.body().string().contains("payload"));
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(tts + "&timestamp=" + now + "&token=" + token + "&sign=" + sign).build()).execute()) {
            assertTrue(new JSONObject(response.body().string()).getJSONObject("payload").getString("src").endsWith(".wav"));
        }

        DefaultTTS.getInstance(home).setToken(new TTSToken("made-up", 1));
        boolean[] ended = {false};
        TTS.speak(home, "换一个新的令牌", () -> ended[0] = true);
        AppHost.runUntil(() -> ended[0]);
        assertEquals("换一个新的令牌", lastSpoken());
    }

    @Test
    public void openingTheMicDingsAndListens() throws Exception {
        MainActivity home = Screens.home().get();
        int dings = HostSoundPool.played("drawguess_asr_ding.mp3");
        TTS.openMic(home);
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

        Screens.hear("汉字");
        Screens.opened(home, MemberActivity.class);
        assertFalse(dialog.isShowing());
        Screens.hear("排行榜");
        Screens.opened(home, RankActivity.class);
        Screens.hear("学习进度");
        Screens.opened(home, StarActivity.class);
        Screens.hear("会员");
        Screens.opened(home, MemberActivity.class);

        File cached = new File(home.getCacheDir(), "cached.txt");
        assertTrue(cached.createNewFile());
        Screens.hear("清除缓存");
        assertFalse(cached.exists());
        AppHost.runUntil(() -> lastSpoken().equals("应用缓存清除成功"));

        Screens.hear("讲个笑话");
        AppHost.runUntil(() -> lastSpoken().equals("我还不会这个，你可以说汉字、字母或者算数"));
    }
}
