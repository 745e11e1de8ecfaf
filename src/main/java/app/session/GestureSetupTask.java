/*
 * Runnable that SessionManager.startScreen posts to the main looper: it hands the gesture listener
 * to the session manager and builds tap, double-tap and scale gesture detectors around it, then
 * releases the latch the posting thread is waiting on.
 */
package app.session;

import android.content.Context;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import java.util.concurrent.CountDownLatch;

public final class GestureSetupTask implements Runnable {
    public final SessionManager sessionManager;
    public final GestureListener gestureListener;
    public final Context context;
    public final CountDownLatch latch;

    public GestureSetupTask(SessionManager sessionManager, GestureListener gestureListener, Context context, CountDownLatch countDownLatch) {
        this.sessionManager = sessionManager;
        this.gestureListener = gestureListener;
        this.context = context;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        try {
            this.sessionManager.gestureListener = this.gestureListener;
            new GestureDetector(this.context, this.gestureListener).setOnDoubleTapListener(this.gestureListener);
            new ScaleGestureDetector(this.context, this.gestureListener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Counting down in finally lets the waiting thread resume even when detector
            // construction throws.
            this.latch.countDown();
        }
    }
}
