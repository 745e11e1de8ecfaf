/*
 * Robolectric tests of the sign-in and account flow, run against a backend started fresh for each
 * test. Each test drives real screens by typing and tapping, then checks two things. First, the
 * screen opened next. Second, server state, read through backend.lastOtp, the dumped user list, or
 * a raw authorised HTTP request. Work done over the network finishes on other threads, so results
 * are awaited with AppHarness.waitFor before being read. sendCode is the shared first step: it
 * types a number on the onboarding screen and returns the intent for the code screen, which the
 * code tests then build.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.fendeno.app.notification.FCMMessagingService;
import com.fendeno.ljuniversity.app.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** The start with a saved user and jobs 1-6: sign in by phone, verify or resend the code, sign-up, language, log out, push token. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * Used where the flow must treat the caller as a new user, who is sent to sign-up after
     * verifying.
     */
    private static final String NEW_PHONE = "9123456780";
    private StandInBackend backend;
    /**
     * The package-named preferences file, the same one AppHarness.signIn writes and where the app
     * keeps its tokens.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        backend = AppHarness.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(context.getPackageName(), 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void savedUserStartsAtTheMainScreen() {
        // Signing in first leaves a saved user in preferences before the splash starts.
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper clock a second, so tasks the splash posted with delays up to that
        // run. waitFor then covers any network step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppHarness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 1: a number typed on the onboarding screen gets a code and opens the code screen. */
    @Test
    public void phoneNumberSendsACodeAndOpensTheCodeScreen() {
        Intent otp = sendCode(NEW_PHONE);
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        // The number typed is handed on as the mobile_number extra.
        assertEquals(NEW_PHONE, otp.getStringExtra("mobile_number"));
        // The backend recorded a code for that number, which the verify tests read back as if from
        // an SMS.
        assertNotNull(backend.lastOtp(NEW_PHONE));
    }

    /** Job 2: the right code stores the tokens; a new user goes on to sign-up. */
    @Test
    public void verifiedCodeStoresTokensAndNewUserGoesToSignUp() {
        // Built from sendCode's intent, so the screen has the number it verifies.
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, sendCode(NEW_PHONE)).setup().get();
        ((EditText) otp.findViewById(R.id.edtOtp)).setText(backend.lastOtp(NEW_PHONE));
        otp.findViewById(R.id.txtSubmitOtp).performClick();
        AppHarness.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(QuickProfileActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(prefs.getString("pref_access_token", null));
        // 200 from user/me shows that the server accepts the stored access token.
        assertEquals(200, status("user/me", prefs.getString("pref_access_token", null)));
    }

    /** Job 2: an existing user who verifies the code reaches the main screen. */
    @Test
    public void existingUserVerifiesAndReachesTheMainScreen() {
        // "+91 9876543210" without its first four characters gives "9876543210", the bare number
        // the onboarding field takes.
        String phone = AppHarness.MEMBER_PHONE.substring(4);
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, sendCode(phone)).setup().get();
        ((EditText) otp.findViewById(R.id.edtOtp)).setText(backend.lastOtp(phone));
        otp.findViewById(R.id.txtSubmitOtp).performClick();
        AppHarness.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(prefs.getString("pref_refresh_token", null));
    }

    /** Job 2: resend asks the server for a new code. */
    @Test
    public void resendGetsANewCode() {
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, sendCode(NEW_PHONE)).setup().get();
        String first = backend.lastOtp(NEW_PHONE);
        // Moves the clock two minutes, so anything the code screen delays before allowing a resend
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        otp.findViewById(R.id.txtReSendOtp).performClick();
        // waitFor gives up after about ten seconds. The assertion below then reports a code that
        // never changed as a failure.
        AppHarness.waitFor(() -> !first.equals(backend.lastOtp(NEW_PHONE)));
        assertNotEquals(first, backend.lastOtp(NEW_PHONE));
    }

    /** Job 3: the name typed on the quick profile is saved on the server, then the main screen opens. */
    @Test
    public void signUpSavesTheNameOnTheServer() {
        // The code is requested first. signIn then stores tokens as verifying would, so the quick
        // profile can save for that user.
        sendCode(NEW_PHONE);
        AppHarness.signIn(backend, NEW_PHONE);
        QuickProfileActivity profile = Robolectric.buildActivity(QuickProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.edtFirstName)).setText("Asha");
        ((EditText) profile.findViewById(R.id.edtLastName)).setText("Rao");
        profile.findViewById(R.id.txtSaveAndContinue).performClick();
        AppHarness.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Reads the saved name from the server's own user list, not from the app.
        assertEquals("Asha", user(NEW_PHONE).get("firstName").getAsString());
    }

    /** Job 4: the language screen saves the choice and goes back to the intro. */
    @Test
    public void languageChoiceIsSavedAndLeadsToTheIntro() {
        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Next is tapped without choosing a language, so "en" is the value saved in that case.
        language.findViewById(R.id.txtNextLanguage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", prefs.getString("pref_language", null));
        assertEquals(IntroActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 5: log out clears the tokens, revokes the server session and returns to the intro. */
    @Test
    public void logOutClearsTokensAndRevokesTheSession() {
        String access = AppHarness.signIn(backend, AppHarness.MEMBER_PHONE).get("accessToken").getAsString();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.rlLogOut).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(IntroActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.contains("pref_access_token"));
        // The token saved before logout now gets 401, so the session was revoked on the server and
        // not just deleted locally.
        assertEquals(401, status("user/me", access));
    }

    /** Job 6: a new push token is registered on the server for the signed-in user. */
    @Test
    public void newPushTokenIsRegisteredOnTheServer() {
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
        // setupService creates the service, so onNewToken can be called as the push library would.
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        service.onNewToken("push-token-1");
        AppHarness.waitFor(() -> "push-token-1".equals(str(user(AppHarness.MEMBER_PHONE), "pushToken")));
        assertEquals("push-token-1", str(user(AppHarness.MEMBER_PHONE), "pushToken"));
        // The token is also kept locally under pref_fcm_token.
        assertEquals("push-token-1", prefs.getString("pref_fcm_token", null));
    }

    /** Types the number on the onboarding screen, taps Next and returns the screen it opens. */
    private Intent sendCode(String phone) {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ((EditText) onBoarding.findViewById(R.id.edtMobileNumber)).setText(phone);
        TextView next = onBoarding.findViewById(R.id.txtNextOnBoarding);
        // The Next button must already be enabled once a number is typed.
        assertTrue(next.isEnabled());
        next.performClick();
        AppHarness.waitFor(() -> shadowOf(onBoarding).peekNextStartedActivity() != null);
        Intent started = shadowOf(onBoarding).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private JsonObject user(String phone) {
        // Matching ignores formatting. "+91 9876543210" becomes "919876543210", which ends with a
        // stored "9876543210", so a user saved with or without the country code is found.
        String digits = phone.replaceAll("\\D", "");
        for (JsonElement e : JsonParser.parseString(backend.dump("users")).getAsJsonArray()) {
            String p = str(e.getAsJsonObject(), "phoneNumber");
            if (p != null && digits.endsWith(p.replaceAll("\\D", ""))) {
                return e.getAsJsonObject();
            }
        }
        // No match fails the test, rather than returning null.
        throw new AssertionError("no user " + phone);
    }

    private static String str(JsonObject o, String key) {
        // A missing key and a JSON null both give null.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private int status(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            // HttpURLConnection returns error statuses such as 401 from getResponseCode without
            // throwing, so both outcomes can be asserted.
            return c.getResponseCode();
        } catch (Exception e) {
            // Connection errors are turned into test failures.
            throw new AssertionError(e);
        }
    }
}
