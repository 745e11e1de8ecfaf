/*
 * Injects an EventMeetingActivity once its Context is available. The listener is registered by
 * HiltEventMeetingActivity's constructor. It sets the injected flag and passes the activity to the
 * component's injectEventMeeting.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.EventMeetingActivity;

public final class EventMeetingContextListener implements OnContextAvailableListener {
    public final HiltEventMeetingActivity activity;

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        HiltEventMeetingActivity hiltEventMeetingActivity = this.activity;
        // Only the first callback on an instance injects. Both casts in the call throw
        // ClassCastException if the component or the activity has another type.
        if (!hiltEventMeetingActivity.injected) {
            hiltEventMeetingActivity.injected = true;
            ((EventMeetingInjector) hiltEventMeetingActivity.generatedComponent()).injectEventMeeting((EventMeetingActivity) hiltEventMeetingActivity);
        }
    }

    public EventMeetingContextListener(HiltEventMeetingActivity hiltEventMeetingActivity) {
        this.activity = hiltEventMeetingActivity;
    }
}
