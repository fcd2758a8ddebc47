/*
 * One-shot timeout whose length in minutes comes from the session; start schedules it once,
 * stopTimer cancels it, and the listener runs on a background timer thread.
 */
package com.torlavio.isikhnas.presentation.widget;

import android.content.Context;

import com.torlavio.isikhnas.data.preference.Session;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Timer {
    protected Context context;
    protected java.util.Timer timer;

    public Timer(Context context) {
        this.context = context;
    }

    public Long getTimer() {
        // Example: a stored timeout of "5" gives 300000 ms; with no stored value this returns null
        // and start schedules nothing.
        String timeout = Session.getTimeout(context);
        if (timeout != null)
            return TimeUnit.MINUTES.toMillis(Long.parseLong(timeout));
        else
            return null;
    }

    public synchronized void start(final TimeOutListener listener) {
        Long time = getTimer();
        if (timer == null && time != null) {
            timer = new java.util.Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Clearing the field before calling the listener lets the listener call start
                    // again.
                    timer.cancel();
                    timer = null;
                    listener.timeOut();
                }
            }, time);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimeOutListener {
        void timeOut();
    }
}
