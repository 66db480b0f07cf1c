/*
 * Inflates the loading layout, puts the message in its text view and shows it as a dialog the user
 * cannot cancel. The returned dialog is what the caller later passes to closeDialog, which
 * dismisses it by posting to the main thread.
 */
package com.bralavan.funschool.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.bralavan.funschool.R;
import com.bralavan.funschool.databinding.DialogLoadingBinding;

/**
 * A modal "loading" dialog with a message. createLoadingDialog runs on the main thread;
 * closeDialog may be called from any thread.
 */
public class LoadingUtil {
    /**
     * Bound to the main looper, so a dismissal posted from a worker thread still runs on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Dialog createLoadingDialog(Context context, String message) {
        DialogLoadingBinding binding = DialogLoadingBinding.inflate(LayoutInflater.from(context));
        binding.tipTextView.setText(message);
        Dialog dialog = new Dialog(context, R.style.Loading);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        handler.post(() -> {
            // A null dialog, or one already closed, makes the call do nothing, so closing twice is
            // harmless.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
