package com.torlavio.isikhnas.base;

import com.torlavio.isikhnas.presentation.activity.PinActivity;
import com.torlavio.isikhnas.presentation.widget.Timer;

/**
 * A screen that locks with the PIN when it is left untouched for the project's timeout.
 */
public abstract class TimerActivity extends BaseActivity implements Timer.TimeOutListener {

    private final Timer timer = new Timer(this);

    @Override
    protected void onResume() {
        super.onResume();
        timer.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.stopTimer();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        timer.stopTimer();
        timer.start(this);
    }

    /**
     * Runs on the timer's thread.
     */
    @Override
    public void timeOut() {
        runOnUiThread(() -> PinActivity.start(this));
    }
}
