/*
 * Counts down to a deadline on a Handler, measured with elapsedRealtime so wall-clock changes do
 * not shift it. start() records the deadline and posts message 1; each handled message either
 * calls onFinish() once time is up or passes the remaining milliseconds to every listener of the
 * owning activity, then reposts itself. Subclasses must be MainActivity.MainTimer, because the
 * handler casts to it to reach the listeners. start() and the handler lock the same instance.
 */
package app.quote;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.ixrotix.quoteapp.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public abstract class CountdownTimer {
    public boolean cancelled;
    public final long countDownInterval;
    public final Handler handler;
    public long millisInFuture;
    public long stopTimeInFuture;

    public abstract void onFinish();

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        // The no-argument Handler binds to the calling thread's Looper, so this object must be
        // built on a thread that has one, and every tick runs there.
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                if (message != null) {
                    synchronized (CountdownTimer.this) {
                        // Once cancelled is true, the pending message is dropped and no new one is
                        // posted, which stops the loop.
                        if (!CountdownTimer.this.cancelled) {
                            long millisLeft = CountdownTimer.this.stopTimeInFuture - SystemClock.elapsedRealtime();

                            if (millisLeft <= 0) {
                                CountdownTimer.this.onFinish();
                            } else {
                                long lastTickStart = SystemClock.elapsedRealtime();
                                Iterator<MainActivity.SlideListener> iterator = ((MainActivity.MainTimer) CountdownTimer.this).activity.listeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().updateTime(millisLeft);
                                }
                                // take into account user's onTick taking time to execute
                                long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                                long delay = 0L;

                                // Near the end the next message is aimed at the deadline. With 400
                                // ms left and a 30 ms tick it waits 370 ms; if the tick took 500
                                // ms it waits 0.
                                if (millisLeft < CountdownTimer.this.countDownInterval) {
                                    // just delay until done
                                    long remaining = millisLeft - lastTickDuration;
                                    if (remaining >= 0L) {
                                        delay = remaining;
                                    }
                                } else {
                                    // Example with a 1000 ms interval: a 30 ms tick gives 970. A
                                    // 2300 ms tick gives -1300, which the loop raises to 700, so
                                    // missed ticks are skipped rather than fired late in a burst.
                                    delay = CountdownTimer.this.countDownInterval - lastTickDuration;

                                    // special case: user's onTick took more than interval to
                                    // complete, skip to next interval
                                    while (delay < 0L) {
                                        delay += CountdownTimer.this.countDownInterval;
                                    }
                                }

                                sendMessageDelayed(obtainMessage(1), delay);
                            }
                        }
                    }
                } else {
                    Intrinsics.checkNotNullParameter(message, "msg");
                    throw null;
                }
            }
        };
    }

    public final synchronized CountdownTimer start() {
        this.cancelled = false;
        // Zero or negative durations finish at once without posting a message.
        if (millisInFuture <= 0L) {
            onFinish();
        } else {
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }
}
