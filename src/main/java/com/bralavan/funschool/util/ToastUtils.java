package com.bralavan.funschool.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * One shared Toast, so a new text replaces the one on screen instead of queueing. The context
     * and duration from the first call are kept for later calls.
     */
    static Toast toast = null;
    public static void show(Context context, String text, int duration){
        try {
            if (toast != null) {
                toast.setText(text);
            } else {
                toast = Toast.makeText(context, text, duration);
            }
            toast.show();
        }catch (Exception e){
            // A thread without a looper can't make a toast; the main thread makes and shows it.
            new Handler(Looper.getMainLooper()).post(() -> {
                toast = Toast.makeText(context, text, duration);
                toast.show();
            });
        }
    }
}
