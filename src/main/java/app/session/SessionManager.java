/*
 * Keeps one shared recorder of screen sessions, user events, rage clicks and custom events, and
 * turns the sessions into JSON. startScreen opens a ScreenSession when the screen name changes,
 * closes the previous one's duration and wires the gesture listener on the main thread. addEvent
 * and addRageClick take their screen from the latest session, so they rely on startScreen having
 * run. flush serializes the sessions with their commands, shifting times by the static timeOffset,
 * then swaps in a fresh singleton.
 */
package app.session;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.config.ScreenInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager {
    /**
     * Subtracted from command times, session starts and the first duration during flush, which
     * resets it to zero afterwards.
     */
    public static float timeOffset;
    public static String lastScreen;
    public static final String TAG = SdkCore.class.getSimpleName();
    public static int eventCount = 0;
    public static String currentScreen = "";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object; flush
     * also replaces it directly.
     */
    public static volatile SessionManager instance = null;
    public GestureListener gestureListener;
    public ArrayList<UserEvent> events = new ArrayList();
    public ArrayList<UserEvent> rageClicks = new ArrayList();
    public JSONArray screenJson = new JSONArray();
    public JSONArray eventsJson = new JSONArray();
    /**
     * The last element is the current screen; flush sets this to null on the instance it retires.
     */
    public ArrayList<ScreenSession> sessions = new ArrayList();

    /**
     * Counts encoded bytes rather than characters, so "é" measures 2; addEvent applies its 255
     * name limit and its property length limit in these units.
     */
    public static int utf8Length(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Each event's time is rounded to three decimals by formatting with an English locale, e.g.
     * 1.23456 becomes 1.235. The internal and params keys appear only when set. A JSONException
     * stops the loop, leaving earlier events in output.
     */
    @NonNull
    public static void appendEvents(ArrayList<UserEvent> eventList, JSONArray output) {
        Iterator it = eventList.iterator();
        while (true) {
            try {
                if (!it.hasNext()) {
                    return;
                }
                JSONObject eventJson = new JSONObject();
                UserEvent userEvent = (UserEvent) it.next();
                eventJson.put("name", userEvent.name);
                eventJson.put("time", Float.valueOf(String.format(Locale.ENGLISH, "%.3f", new Object[]{Float.valueOf(userEvent.time)})));
                eventJson.put("screen", userEvent.screen);
                if (userEvent.internal) {
                    eventJson.put("internal", true);
                }
                Map map = userEvent.params;
                if (map != null) {
                    eventJson.put("params", new JSONObject(map));
                }
                output.put(eventJson);
            } catch (JSONException e) {
                e.getMessage();
                DiagnosticsLogger.defaultLogger.getClass();
                return;
            }
        }
    }

    /**
     * The second null check inside the lock on SdkCore.class keeps two racing threads from both
     * constructing an instance.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both branches mark the event internal. A "rageTap" takes its screen from the "activity"
     * entry of params, so params must be non-null there; any other name uses the singleton's
     * latest session screen.
     */
    public final void addRageClick(String name, float time, HashMap<String, String> params) {
        DiagnosticsLogger.getLogger("rageClickDetector").getClass();
        if (this.rageClicks == null) {
            this.rageClicks = new ArrayList();
        }
        if ("rageTap".equals(name)) {
            UserEvent userEvent = new UserEvent(name, time, (String) params.get("activity"), params);
            userEvent.internal = true;
            this.rageClicks.add(userEvent);
            return;
        }
        UserEvent screenEvent = new UserEvent(name, time, getInstance().getCurrentScreen(), params);
        screenEvent.internal = true;
        this.rageClicks.add(screenEvent);
    }

    /**
     * Fills the supplied JSONObject and appends it to eventsJson. The limits array gives maximum
     * events, maximum properties and maximum key or value bytes, in that order. Properties are
     * copied only while this.events holds fewer than the maximum and the name is at most 255
     * bytes; otherwise the event is still appended with empty properties.
     */
    public final void addEvent(String name, JSONObject event, Map properties) {
        try {
            JSONObject propertiesJson = new JSONObject();
            int[] limits = DisabledFlags.limits;
            int maxEvents = limits[0];
            int maxProperties = limits[1];
            int maxLength = limits[2];
            int index = 0;
            if (this.events.size() < maxEvents && utf8Length(name) <= 255) {
                // An oversized map copies none of its entries; one overload message replaces them,
                // e.g. 7 properties with a limit of 5 gives "Too many properties in this event: 7.
                // Limit is 5."
                if (properties != null && properties.size() > maxProperties) {
                    StringBuilder sb = new StringBuilder("Too many properties in this event: ");
                    sb.append(properties.size());
                    sb.append(". Limit is ");
                    sb.append(maxProperties);
                    sb.append(".");
                    String message = sb.toString();
                    propertiesJson.put("_UXCam_Overload", message);
                    DiagnosticsLogger.getLogger("UXCam").warn(message);
                } else if (properties != null) {
                    // Properties beyond the count limit or with oversized keys/values are skipped
                    for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
                        if (index >= maxProperties) {
                            Objects.toString(entry.getKey());
                            Objects.toString(entry.getValue());
                        } else if (utf8Length(Objects.toString(entry.getKey())) > maxLength) {
                            Objects.toString(entry.getKey());
                            Objects.toString(entry.getValue());
                        } else if (utf8Length(Objects.toString(entry.getValue())) > maxLength) {
                            Objects.toString(entry.getKey());
                            Objects.toString(entry.getValue());
                        } else {
                            // Reached only when both key and value fit within maxLength bytes;
                            // values are stored as strings, so a null becomes "null".
                            propertiesJson.put(Objects.toString(entry.getKey()), Objects.toString(entry.getValue()));
                        }
                        index++;
                    }
                }
            }
            if (!name.isEmpty()) {
                event.put("name", name);
            }
            event.put("properties", propertiesJson);
            String screen = getInstance().getCurrentScreen();
            event.put("screen", screen);
            event.put("timeStamp", System.currentTimeMillis());
            event.put("timeline", ActivityTracker.getTimeline());
            this.eventsJson.put(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the recorded screen. A null or empty name falls back to the current activity's
     * simple class name, and a disabled screen is ignored unless ignoreDisabled is true. Any
     * exception is printed and ends the call at that point.
     */
    @TargetApi(8)
    public final void startScreen(Context context, String screenName, boolean ignoreDisabled) {
        try {
            if (screenName == null || screenName.isEmpty()) {
                screenName = ((Activity) ActivityTracker.getCurrentActivity()).getClass().getSimpleName();
            }
            if (!ignoreDisabled) {
                // Matching is exact and case-sensitive, unlike the case-insensitive comparison
                // with the last session below.
                Iterator it = DisabledFlags.disabledScreens.iterator();
                while (true) {
                    boolean disabled = false;
                    if (!it.hasNext()) {
                        break;
                    }
                    if (((String) it.next()).equals(screenName)) {
                        disabled = true;
                    }
                    if (disabled) {
                        return;
                    }
                }
            }
            // Before any session exists, events recorded with an empty screen are attributed to
            // this first screen.
            if (getInstance().sessions.size() == 0) {
                int i = 0;
                while (i < this.events.size()) {
                    if (((UserEvent) this.events.get(i)).screen.isEmpty()) {
                        ((UserEvent) this.events.get(i)).screen = screenName;
                    }
                    i++;
                }
            }
            currentScreen = screenName;
            boolean isListed = ScreenConfigs.isListed(screenName);
            GestureListener gestureListener;
            if (getInstance().gestureListener == null) {
                gestureListener = new GestureListener();
            } else {
                gestureListener = getInstance().gestureListener;
            }
            // Gesture detectors have to be created on the main thread
            try {
                // This thread blocks on the latch until GestureSetupTask finishes; an interruption
                // is printed and setup continues without waiting.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                new Handler(Looper.getMainLooper()).post(new GestureSetupTask(this, gestureListener, context, countDownLatch));
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.gestureListener = gestureListener;
            // A new session starts only when none exist or the name differs, ignoring case, from
            // the last one, so "Home" after "home" keeps the existing session.
            if (this.sessions == null || this.sessions.isEmpty() || !screenName.equalsIgnoreCase(((ScreenSession) this.sessions.get(this.sessions.size() - 1)).name)) {
                ScreenSession screenSession = new ScreenSession();
                screenSession.name = screenName;
                ScreenInfo info = ScreenConfigs.getInfo(screenName);
                if (info != null) {
                    screenSession.tracked = isListed && info.isEnabled();
                }
                gestureListener.screenName = screenName;
                float timeline = ActivityTracker.getTimeline();
                // The very first session always starts at time 0, whatever the timeline reads.
                if (this.sessions != null && this.sessions.isEmpty()) {
                    timeline = 0.0f;
                }
                screenSession.startTime = timeline;
                try {
                    ScreenSession previousSession = getInstance().gestureListener.currentSession;
                    // Closes the previous screen's duration at this start time, e.g. a session
                    // started at 2.0 and replaced at 5.5 gets 3.5. Failures here are printed and
                    // the new session is still added.
                    if (previousSession != null && getInstance().sessions.size() > 0) {
                        previousSession.duration = timeline - previousSession.startTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.sessions != null) {
                    this.sessions.add(screenSession);
                }
                gestureListener.currentSession = screenSession;
            } else {
                // Returning to the same screen reuses the last session instead of opening one.
                gestureListener.currentSession = (ScreenSession) this.sessions.get(this.sessions.size() - 1);
            }
            SessionFlusher.scheduleFlush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final HashSet<ScreenKey> getSessionKeys() {
        HashSet keys = new HashSet();
        Iterator it = this.sessions.iterator();
        while (it.hasNext()) {
            keys.add(new ScreenKey(((ScreenSession) it.next()).name));
        }
        return keys;
    }

    public final String getCurrentScreen() {
        if (this.sessions == null || this.sessions.isEmpty()) {
            return "";
        }
        return ((ScreenSession) this.sessions.get(this.sessions.size() - 1)).name;
    }

    /**
     * Counts commands across all sessions whose type is not 2, 3, 4, 5 or 10; children of a
     * command are not counted.
     */
    public final int countGestures() {
        Iterator it = this.sessions.iterator();
        int count = 0;
        while (it.hasNext()) {
            Iterator commandIterator = ((ScreenSession) it.next()).commands.iterator();
            while (commandIterator.hasNext()) {
                int type = ((Command) commandIterator.next()).type;
                if (!(type == 10 || type == 3 || type == 4 || type == 5 || type == 2)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Each session becomes an object with commands under "cor", shifted start under "at", duration
     * under "vt" and name under "an". Command times are rewritten in place on the command objects.
     * A JSONException stops serialization and returns what was built so far.
     */
    public final JSONArray flush() {
        // An empty list gets an "unknown" placeholder starting at 0, so there is always a session
        // to serialize.
        if (this.sessions.isEmpty()) {
            ScreenSession placeholder = new ScreenSession();
            placeholder.name = "unknown";
            placeholder.startTime = 0.0f;
            this.sessions.add(placeholder);
        }
        Iterator it = this.sessions.iterator();
        JSONArray result = new JSONArray();
        boolean first = true;
        try {
            while (it.hasNext()) {
                ScreenSession session = (ScreenSession) it.next();
                JSONArray headerArray = new JSONArray();
                // If the first session is shorter than timeOffset, the offset drops to zero for
                // the whole flush instead of making that duration negative.
                if (first && session.duration - timeOffset < 0.0f) {
                    timeOffset = 0.0f;
                }
                JSONObject header = new JSONObject();
                header.put("va", Float.valueOf(String.format(Locale.ENGLISH, "%.3f", new Object[]{Float.valueOf(session.startTime)})));
                headerArray.put(header);
                JSONArray commandsArray = new JSONArray();
                Iterator commandIterator = session.commands.iterator();
                while (commandIterator.hasNext()) {
                    Command command = (Command) commandIterator.next();
                    JSONArray commandArray = new JSONArray();
                    // Each command array holds x, y, target, type, a 1 or 0 user flag, the shifted
                    // time, the children array, the flagged value and extra's JSON, in that order.
                    commandArray.put(command.x);
                    commandArray.put(command.y);
                    commandArray.put(command.target);
                    commandArray.put(command.type);
                    commandArray.put(command.isUser.booleanValue() ? 1 : 0);
                    // Shift times by the offset, clamping negative and NaN values to zero
                    float offset = timeOffset;
                    if (!(offset >= 0.0f)) {
                        offset = 0.0f;
                    }
                    // E.g. time 3.2 with offset 1.0 becomes 2.2, while time 0.4 with offset 1.0
                    // clamps to 0.
                    float time = command.time - offset;
                    if (time < 0.0f) {
                        time = 0.0f;
                    }
                    command.time = time;
                    Iterator childIterator = command.children.iterator();
                    while (childIterator.hasNext()) {
                        Command child = (Command) childIterator.next();
                        float childTime = child.time - offset;
                        if (childTime < 0.0f) {
                            childTime = 0.0f;
                        }
                        child.time = childTime;
                    }
                    commandArray.put(Float.valueOf(String.format(Locale.ENGLISH, "%.3f", new Object[]{Float.valueOf(command.time >= 0.0f ? command.time : 0.0f)})));
                    JSONArray childrenArray = new JSONArray();
                    Iterator childJsonIterator = command.children.iterator();
                    while (childJsonIterator.hasNext()) {
                        Command child = (Command) childJsonIterator.next();
                        JSONArray childArray = new JSONArray();
                        childArray.put(child.type);
                        childArray.put(Float.valueOf(String.format(Locale.ENGLISH, "%.3f", new Object[]{Float.valueOf(child.time)})));
                        childArray.put(child.x);
                        childArray.put(child.y);
                        childrenArray.put(childArray);
                    }
                    // Commands whose shifted time is 0 are left out unless their type is 10; in
                    // the example above, the 0.4 command disappears.
                    if (command.time > 0.0f || command.type == 10) {
                        commandArray.put(childrenArray);
                        commandsArray.put(commandArray);
                    }
                    // Appended after the array was placed in commandsArray; JSONArray holds the
                    // reference, so these values still reach the output.
                    commandArray.put(command.flagged ? 1 : 0);
                    if (command.extra != null) {
                        commandArray.put(command.extra.toJson());
                    } else {
                        commandArray.put(new JSONObject());
                    }
                }
                JSONObject sessionJson = new JSONObject();
                sessionJson.put("cor", commandsArray);
                float startTime = session.startTime - timeOffset;
                Locale locale = Locale.ENGLISH;
                Object[] args = new Object[1];
                if (!(startTime >= 0.0f)) {
                    startTime = 0.0f;
                }
                args[0] = Float.valueOf(startTime);
                sessionJson.put("at", Float.valueOf(String.format(locale, "%.3f", args)));
                float duration = session.duration;
                // The first duration loses the offset and the last gains it back, so with offset
                // 1.0 durations 4, 3, 2 become 3, 3, 3; a single session's duration is unchanged.
                if (first) {
                    duration -= timeOffset;
                }
                if (!it.hasNext()) {
                    duration += timeOffset;
                }
                if (first) {
                    first = false;
                }
                sessionJson.put("vt", Float.valueOf(String.format(Locale.ENGLISH, "%.3f", new Object[]{Float.valueOf(duration)})));
                sessionJson.put("an", session.name);
                result.put(sessionJson);
            }
        } catch (JSONException e) {
            DiagnosticsLogger.Logger logger = DiagnosticsLogger.getLogger(TAG);
            e.getMessage();
            logger.getClass();
        }
        // Resetting the offset and swapping in a new singleton ends this recording; only the
        // events list moves over, rage clicks and eventsJson start empty, and this instance's
        // sessions become null.
        timeOffset = 0.0f;
        instance = new SessionManager();
        ArrayList savedEvents = this.events;
        if (savedEvents == null) {
            savedEvents = null;
        }
        instance.events = savedEvents;
        this.sessions = null;
        return result;
    }
}
