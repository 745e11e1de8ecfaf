/*
 * Declares one method taking an EventMeetingActivity, which EventMeetingContextListener calls
 * during setup.
 */
package app.listeners;

import com.fendeno.app.activity.EventMeetingActivity;

public interface EventMeetingInjector {
    void injectEventMeeting(EventMeetingActivity eventMeetingActivity);
}
