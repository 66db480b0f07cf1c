/*
 * Runs the launcher activity once with AppHost's setup and lets three simulated seconds pass
 * before reporting what the screen shows. printTexts walks the view tree depth first. The picture
 * is drawn from the decor view, and native graphics mode makes that drawing produce real pixels.
 */
package com.bralavan.funschool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import com.umeng.commonsdk.UMConfigure;

import java.io.FileOutputStream;

/**
 * The app's start here: MainActivity, the launcher, on Robolectric with the stand-in running.
 * Prints the texts the screen shows and saves a picture of it to target/start.png, then agrees
 * to the privacy terms as a user would and prints what Umeng's analytics logs as it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        // Logging is turned on before the activity is built, so ShadowLog keeps the messages
        // written during startup.
        UMConfigure.setLogEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.runFor(3000);
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Writing throws an exception if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start.png");
        activity.findViewById(R.id.agree_btn).performClick();
        AppHost.runFor(3000);
        // Prints only log lines whose tag begins with UM, whether written before or after the
        // click.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("UM")) {
                System.out.println("[" + item.tag + "] " + item.msg);
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, and empty texts are never
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
