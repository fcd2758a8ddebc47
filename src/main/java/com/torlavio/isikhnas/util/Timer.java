/*
 * One-shot session timeout: start schedules a java.util.Timer that calls the listener after the
 * configured number of minutes, and stopTimer cancels it.
 */
package com.torlavio.isikhnas.util;

import android.content.Context;

import com.torlavio.docolibs.helper.LoggerHelper;
import com.torlavio.isikhnas.db.model.Config;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Timer {
    /**
     * Non-null only while a countdown is pending; start does nothing while it is set.
     */
    protected java.util.Timer timer;
    protected Context context;

    public Timer(Context context) {
        this.context = context;
    }

    /**
     * Converts the configured minutes to milliseconds, for example "5" gives 300000; returns null
     * when no timeout is configured.
     */
    public Long getTimer() {
        Long session = null;
        Config setting = new Config(context);
        if (setting.getTimeOut() != null) {
            session = TimeUnit.MINUTES.toMillis(Long.parseLong(setting.getTimeOut()));
        }
        return session;
    }

    public synchronized void start(final TimeOutListener listener) {
        final Long timeout = getTimer();
        // With no timeout configured, no timer is started.
        if (timer == null && timeout != null) {
            LoggerHelper.debug("start timer");
            timer = new java.util.Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The field is cleared before the listener runs, so the listener can start a
                    // new countdown.
                    timer.cancel();
                    timer = null;
                    listener.timeOut();
                }
            }, timeout);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            LoggerHelper.debug("stop timer");
            timer.cancel();
            timer = null;
        }
    }

    public interface TimeOutListener {
        void timeOut();
    }
}
