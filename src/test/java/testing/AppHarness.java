package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.fendeno.app.activity.AboutGroupActivity;
import com.fendeno.app.activity.GroupDetailsActivity;
import com.fendeno.app.activity.GroupFeedsActivity;
import com.fendeno.ljuniversity.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.StandInBackend;

/** What the job tests share: the stand-in backend the app is pointed at, a signed-in user, and waiting for the network. */
public final class AppHarness {
    public static final String MEMBER_PHONE = "+91 9876543210";

    private AppHarness() {
    }

    /** Starts the stand-in backend on a free loopback port and points the app at it. */
    public static StandInBackend startBackend() {
        // Cleared before the app can ask FileProvider for a uri in this test, so it resolves
        // against this test's folders.
        forgetFileProviderRoots();
        // Port 0 lets the system pick a free port; baseUrl() carries the one chosen.
        StandInBackend backend = StandInBackend.start(0);
        System.setProperty("fendeno.api.url", backend.baseUrl());
        return backend;
    }

    /**
     * Robolectric gives each test its own data folders, while FileProvider keeps the roots it read first in a static
     * cache for the rest of the run; this drops them so the provider reads this test's folders.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the tokens and the user as the app does after the code is verified. */
    public static JsonObject signIn(StandInBackend backend, String phone) {
        JsonObject answer = JsonParser.parseString(backend.signIn(phone)).getAsJsonObject();
        Context context = RuntimeEnvironment.getApplication();
        // Accepts an answer with the user nested under "user" or given at the top level.
        JsonObject user = answer.has("user") && answer.get("user").isJsonObject() ? answer.getAsJsonObject("user") : answer;
        // commit() writes before returning, so an activity started next already finds the tokens.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putString("pref_access_token", answer.get("accessToken").getAsString())
                .putString("pref_refresh_token", answer.get("refreshToken").getAsString())
                .putString("user_data", user.toString())
                .commit();
        return answer;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds of 10 ms, about 10 s; on timeout it returns quietly and the caller's
        // own check fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pass runs what the last answer posted, also when the condition held from the
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The about screen of LJ University Alumni, as the group feed's settings sheet ("Group info") opens it, once its group has loaded. */
    public static AboutGroupActivity aboutScreen() {
        GroupFeedsActivity feeds = com.fendeno.app.activity.FeedJobsTest.groupFeeds();
        waitFor(() -> feeds.findViewById(R.id.imgToolbarGroupMenu).hasOnClickListeners());
        feeds.findViewById(R.id.imgToolbarGroupMenu).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rvAddPost);
        waitFor(() -> options.getChildCount() == 3);
        // The third row, index 2, is "Group info".
        options.getChildAt(2).performClick();
        // Robolectric records the started intent without starting it, so the screen is built here
        // from that intent.
        Intent next = shadowOf(feeds).getNextStartedActivity();
        AboutGroupActivity about = Robolectric.buildActivity(AboutGroupActivity.class, next).setup().visible().get();
        waitFor(() -> about.findViewById(R.id.txtGroupSections).hasOnClickListeners());
        return about;
    }

    /** The group's section tabs, as the about screen's row opens them. */
    public static GroupDetailsActivity sectionTabs() {
        return sectionTabsShown().get();
    }

    /** The same, kept running so that a test can bring it back to the front. */
    public static org.robolectric.android.controller.ActivityController<GroupDetailsActivity> sectionTabsShown() {
        AboutGroupActivity about = aboutScreen();
        about.findViewById(R.id.txtGroupSections).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        return Robolectric.buildActivity(GroupDetailsActivity.class, next).setup();
    }
}
