/*
 * Runs a per-second countdown on a TextView by reposting itself on a Handler. Each run shows text,
 * formatted with remainingSeconds when it contains "%s", decrements the count and reposts after
 * 1000 ms. At zero it shows finishText, removes pending callbacks and calls listener.onFinish.
 * reset stops early in the same way but does not notify the listener.
 */
package com.pelvania.app.utils;

import android.os.Handler;
import android.widget.TextView;

public final class CountdownTask implements Runnable {
    private String text;
    public String finishText;
    public int totalSeconds;
    public int remainingSeconds;

    private TextView textView;
    public CountdownListener listener;

    public Handler handler;

    public interface CountdownListener {
        public void onTick();

        public void onFinish();
    }

    public CountdownTask(TextView textView, String text, int remainingSeconds) {
        this.textView = textView;
        this.text = text;
        this.totalSeconds = remainingSeconds;
        // Handler() binds to the constructing thread's looper, so this must be built on a thread
        // with a Looper, normally the main thread, since run updates the TextView.
        this.handler = new Handler();
    }

    public final TextView getTextView() {
        if (textView != null) {
            return textView;
        }
        return null;
    }

    @Override
    public final void run() {
        if (remainingSeconds > 0) {
            getTextView().setEnabled(true);
            if (text.contains("%s")) {
                // %s formats any object, so with text "Resend (%s)" and 5 remaining the view shows
                // "Resend (5)".
                getTextView().setText(String.format(text, remainingSeconds));
            } else {
                getTextView().setText(text);
            }
            // Starting from 3, the view shows 3, 2 and 1, and the fourth run shows finishText.
            remainingSeconds--;
            handler.postDelayed(this, 1000);
        } else {
            getTextView().setEnabled(true);
            getTextView().setText(finishText);
            handler.removeCallbacks(this);
            if (listener != null) {
                listener.onFinish();
            }
        }
    }


    public final void reset() {
        getTextView().setEnabled(true);
        getTextView().setText(finishText);
        handler.removeCallbacks(this);
    }
}
