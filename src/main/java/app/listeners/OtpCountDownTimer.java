/*
 * Runs a countdown of 45 seconds with one-second ticks against an OtpActivity's views, fetched
 * with findCachedViewById on every call. Each tick makes the timer and message visible (0) and
 * writes the seconds left. On finish the timer reads "00", the timer and message are hidden (8)
 * and the resend view is shown.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.fendeno.app.activity.OtpActivity;
import com.fendeno.ljuniversity.app.R;

public final class OtpCountDownTimer extends CountDownTimer {
    public final OtpActivity activity;

    public OtpCountDownTimer(OtpActivity otpActivity) {
        super(45000L, 1000L);
        this.activity = otpActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        ((TextView) this.activity.findCachedViewById(R.id.txtTimer)).setText("00");
        ((TextView) this.activity.findCachedViewById(R.id.txtTimer)).setVisibility(8);
        ((TextView) this.activity.findCachedViewById(R.id.txtOtpMessage)).setVisibility(8);
        ((TextView) this.activity.findCachedViewById(R.id.txtReSendOtp)).setVisibility(0);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        ((TextView) this.activity.findCachedViewById(R.id.txtTimer)).setVisibility(0);
        ((TextView) this.activity.findCachedViewById(R.id.txtOtpMessage)).setVisibility(0);
        // Remaining whole seconds, kept below 60 by the modulo. For example, 9400 ms gives 9 and
        // the text "00: 09 seconds", while 44000 ms gives 44 and "00 : 44 seconds".
        long j2 = (j / 1000) % 60;
        ((TextView) this.activity.findCachedViewById(R.id.txtTimer)).setText((j2 < 10 ? "00: 0" : "00 : ") + j2 + " seconds");
    }
}
