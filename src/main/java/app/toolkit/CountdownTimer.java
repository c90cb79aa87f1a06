/*
 * Counts down whole seconds on a java.util.Timer and posts each tick through a Handler, so
 * listener calls run on the looper thread that built the timer, not on the timer thread.
 * start(seconds) sets COUNTING and schedules an immediate TickTask, and each tick schedules the
 * next one a second later. Only the STOPPED branch calls onFinished, and that branch then
 * schedules another run after delaySeconds.
 */
package app.toolkit;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer extends Timer {

    private TickListener listener;
    private int delaySeconds = 0;
    private int remaining = 0;
    /**
     * PAUSED matches no case in the tick switch, so a tick posted in that state does nothing.
     */
    private int state = PAUSED;
    private int step;

    private Handler handler = new Handler();
    Runnable tickTask;

    /**
     * step is passed back unchanged in every listener call.
     */
    public CountdownTimer (TickListener _listener, int _step) {
        this.listener = _listener;
        this.step = _step;
    }

    class TickTask extends TimerTask {
        public void run() {
            tickTask = new Runnable() {
                public void run() {
                    switch(state) {
                        case STOPPED :
                            schedule(new CountdownTimer.TickTask(), delaySeconds * 1000);
                            notifyFinished(listener, step);
                            break;
                        case COUNTING :
                            // The check runs before the decrement, so start(3) reports 3, 2, 1, 0
                            // and schedules nothing after the 0 tick.
                            if(remaining != 0) schedule(new TickTask(), 1000);
                            notifyTick(listener, step, remaining);
                            remaining--;
                            break;
                    }
                }
            };

            handler.post(tickTask);
        }
    }

    private static final int STOPPED = 0, COUNTING = 1, PAUSED = -1;

    private void notifyTick(TickListener listener, int step, int seconds) { 
        listener.onTick(step, seconds);
    }

    private void notifyFinished(TickListener listener, int step) { 
        listener.onFinished(step);
    };

    public void start(int seconds) {
        state = COUNTING;
        remaining = seconds;
        schedule(new TickTask(), 0);
    }

    public interface TickListener {
        public void onTick(int step, int remaining);
        public void onFinished(int step);
    }
}
