/*
 * Robolectric tests that drive the app's group screens against a backend that AppHarness starts
 * for each test. They cover the main screen's group list, the public group search, joining from a
 * landing page or a shared link, answering joining questions, asking for a new group, and creating
 * one with a question. Each test builds an activity with Robolectric and taps its views. It then
 * takes the Intent that screen tried to start from its shadow and builds the next screen from that
 * Intent, so screens chain as they do in the app. Results are checked in the views and in the
 * backend's collections, read back as JSON through backend.dump.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import com.fendeno.app.FendenoApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.RuntimeEnvironment;
import com.fendeno.ljuniversity.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** The main screen's my-groups list and opening a group (jobs 7 to 10), as the signed-in member Asha. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * Created in start and stopped in stop for every test, so no test sees memberships or
     * inquiries stored by another.
     */
    private StandInBackend backend;

    @Before
    public void start() {
        backend = AppHarness.startBackend();
        // Signing in needs the backend just started; tests that act as another user call signIn
        // again over this.
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void job7_myGroupsListAndOpenAGroup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The list fills only after the server answers, so the test waits for the group's name
        // before it inspects rows.
        AppHarness.waitFor(() -> FeedJobsTest.shows(root, "LJ University Alumni"));
        // A positive height shows the bottom navigation was laid out, not just inflated.
        assertTrue(main.findViewById(R.id.bottomNavigation).getHeight() > 0);
        RecyclerView list = main.findViewById(R.id.rvHomeData);
        View row = null;
        // getChildCount counts only the row views attached to the list, not adapter items; if
        // several rows match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FeedJobsTest.shows(list.getChildAt(i), "LJ University Alumni")) {
                row = list.getChildAt(i);
            }
        }
        assertTrue(row != null);
        row.performClick();
        // Robolectric records the started Intent instead of launching it; getNextStartedActivity
        // hands it over and removes it from the queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupFeedsActivity.class.getName(), next.getComponent().getClassName());
        // Opening the group leaves its id as the application's label.
        assertEquals("g-alumni", FendenoApplication.Companion.getInstance().getLabel());
    }

    /** The group's landing page, opened as the app does: a tap on the group in the group search. */
    private FinalJoinGroupActivity landing(String name) {
        // Switches to a second user who is not yet in the searched groups; the join tests later
        // read this user's membership as u-karan.
        AppHarness.signIn(backend, "+91 9876500005");
        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvGroups);
        FeedJobsTest.row(list, name).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        FinalJoinGroupActivity join = Robolectric.buildActivity(FinalJoinGroupActivity.class, next).setup().get();
        // The landing page loads the group before it shows the apply button.
        AppHarness.waitFor(() -> join.findViewById(R.id.flApplyToJoin).isShown());
        // Hidden request card, already-requested text and go-to-group link confirm the user is
        // neither a member nor an applicant yet.
        for (int id : new int[] {R.id.cvJoiningRequest, R.id.txtAlreadyRequested, R.id.txtGoToGroup}) {
            assertFalse(join.findViewById(id).isShown());
        }
        return join;
    }

    /**
     * Returns the first stored membership for the group and user as JSON text, or an empty string
     * when there is none, so callers can test it with contains without a null check.
     */
    private String membership(String groupId, String user) {
        for (JsonElement e : JsonParser.parseString(backend.dump("memberships")).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (groupId.equals(m.get("group").getAsString()) && user.equals(m.get("user").getAsString())) {
                return m.toString();
            }
        }
        return "";
    }

    @Test
    public void job9_joinAnOpenGroupFromItsLandingPage() {
        FinalJoinGroupActivity join = landing("Weekend Photographers");
        assertTrue(FeedJobsTest.shows(join.getWindow().getDecorView(), "All levels welcome"));
        join.findViewById(R.id.txtApplyToJoin).performClick();
        // Joining is asynchronous; the loose match is only the wait condition.
        AppHarness.waitFor(() -> membership("g-photo", "u-karan").contains("JOINED"));
        // The exact key and value pair is asserted so that JOINED appearing in some other field
        // cannot pass.
        assertTrue(membership("g-photo", "u-karan").contains("\"userStatus\":\"JOINED\""));
        // After the join the page swaps the apply button for the go-to-group link.
        AppHarness.waitFor(() -> join.findViewById(R.id.txtGoToGroup).isShown());
        assertFalse(join.findViewById(R.id.flApplyToJoin).isShown());
    }

    /** Job 9: a group link, in each form the app shares (by id, invite, slug), opens the app on its group; joining records the link's referral. */
    @Test
    public void job9_groupLinkOpensTheAppOnItsGroupAndJoins() {
        AppHarness.signIn(backend, "+91 9876500005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // Each link is the base plus one form plus the same referral query, e.g. base +
        // "weekend-photographers?REF_ID=REFASHA&utm_source=android_app_share".
        String base = RuntimeEnvironment.getApplication().getString(R.string.group_link_base);
        for (String form : new String[]{"g-photo/post/p-1", "invite/weekend-photographers", "weekend-photographers"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(base + form + "?REF_ID=REFASHA&utm_source=android_app_share"));
            // Checks that the manifest's intent filters route this view Intent to MainActivity, as
            // the system would.
            assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
            // peekNextStartedActivity leaves the Intent queued, so the getNextStartedActivity call
            // below still receives it.
            AppHarness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            FinalJoinGroupActivity join = Robolectric.buildActivity(FinalJoinGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            AppHarness.waitFor(() -> join.findViewById(R.id.flApplyToJoin).getVisibility() == View.VISIBLE);
            assertTrue(form, FeedJobsTest.shows(join.getWindow().getDecorView(), "Weekend Photographers"));
            // Only the slug form taps apply, so the three links produce a single join; the other
            // forms only prove that the landing page opens.
            if (form.equals("weekend-photographers")) join.findViewById(R.id.txtApplyToJoin).performClick();
        }
        AppHarness.waitFor(() -> membership("g-photo", "u-karan").contains("JOINED"));
        String joined = membership("g-photo", "u-karan");
        // The stored membership must keep the referral id and utm_source carried in the link's
        // query.
        assertTrue(joined, joined.contains("\"userStatus\":\"JOINED\"") && joined.contains("\"ref_id\":\"REFASHA\"")
                && joined.contains("\"utm_source\":\"android_app_share\""));
    }

    @Test
    public void job10_answerTheJoiningQuestions() {
        FinalJoinGroupActivity join = landing("LJ University Alumni");
        // This group asks joining questions, so apply opens the question form instead of joining
        // directly.
        join.findViewById(R.id.txtApplyToJoin).performClick();
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(JoiningFormActivity.class.getName(), next.getComponent().getClassName());

        JoiningFormActivity form = Robolectric.buildActivity(JoiningFormActivity.class, next).setup().get();
        RecyclerView questions = form.findViewById(R.id.rvJoiningFormQuestion);
        // Two question rows; answers are typed by row position.
        assertEquals(2, questions.getChildCount());
        questions.getChildAt(0).<EditText>findViewById(R.id.edtAnswer).setText("2015");
        questions.getChildAt(1).<EditText>findViewById(R.id.edtAnswer).setText("Civil Engineering");
        form.findViewById(R.id.txtSubmitAnswers).performClick();
        // A group with questions records a REQUESTED membership holding the answers, not a JOINED
        // one.
        AppHarness.waitFor(() -> membership("g-alumni", "u-karan").contains("REQUESTED"));
        String request = membership("g-alumni", "u-karan");
        assertTrue(request, request.contains("REQUESTED") && request.contains("2015") && request.contains("Civil Engineering"));
    }

    @Test
    public void job8_searchPublicGroups() {
        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        AppHarness.waitFor(() -> FeedJobsTest.shows(root, "Pune Entrepreneurs Circle"));
        search.<EditText>findViewById(R.id.edtSearchGroup).setText("photo walks");
        // The filter applies asynchronously, so the test waits for the unrelated group to drop out
        // before checking the match.
        AppHarness.waitFor(() -> !FeedJobsTest.shows(root, "Pune Entrepreneurs Circle"));
        assertTrue(FeedJobsTest.shows(root, "Weekend Photographers"));
        assertFalse(FeedJobsTest.shows(root, "Pune Entrepreneurs Circle"));
    }

    @Test
    public void job11_askForANewGroup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.waitFor(() -> FeedJobsTest.shows(main.getWindow().getDecorView(), "LJ University Alumni"));
        CreateNewGroupActivity form = Robolectric.buildActivity(CreateNewGroupActivity.class).setup().visible().get();
        // The form fills in the signed-in member's name from the account.
        assertEquals("Asha Rao", form.<android.widget.TextView>findViewById(R.id.txtUsersName).getText().toString());
        form.<EditText>findViewById(R.id.edtNameOfGroup).setText("Civil Engineering 2015");

        form.findViewById(R.id.rlSelectGroupType).performClick();
        // The Intent recorded for a result; its intent field is reused below to start the picker
        // and to return its result.
        org.robolectric.shadows.ShadowActivity.IntentForResult toTypes = shadowOf(form).getNextStartedActivityForResult();
        GroupsListActivity types = Robolectric.buildActivity(GroupsListActivity.class, toTypes.intent).setup().visible().get();
        RecyclerView typeList = types.findViewById(R.id.rvGroupList);
        // Waits for at least four rows so that index 3 exists.
        AppHarness.waitFor(() -> typeList.getChildCount() > 3);
        typeList.getChildAt(3).performClick();
        assertTrue(types.isFinishing());
        // Robolectric does not route results between built activities; receiveResult feeds the
        // picker's code and Intent to the form as the reply to toTypes.intent.
        shadowOf(form).receiveResult(toTypes.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        String type = form.<android.widget.TextView>findViewById(R.id.txtSelectedGroupName).getText().toString();
        assertEquals(form.getString(R.string.alumni_group), type);

        form.findViewById(R.id.rlApproxGroupSize).performClick();
        android.widget.PopupMenu sizes = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with item 1, whose label is "50 - 200".
        shadowOf(sizes).getOnMenuItemClickListener().onMenuItemClick(sizes.getMenu().getItem(1));
        assertEquals("50 - 200", form.<android.widget.TextView>findViewById(R.id.txtApproxGroup).getText().toString());

        form.findViewById(R.id.txtSubmitForm).performClick();
        AppHarness.waitFor(() -> backend.dump("inquiries").contains("Civil Engineering 2015"));
        JsonObject inquiry = null;
        // Of several matching inquiries, the last one read is kept.
        for (JsonElement e : JsonParser.parseString(backend.dump("inquiries")).getAsJsonArray())
            if (e.toString().contains("Civil Engineering 2015")) inquiry = e.getAsJsonObject();
        assertEquals(type, inquiry.get("groupType").getAsString());
        assertEquals("50 - 200", inquiry.get("groupSize").getAsString());
        assertEquals("Asha Rao", inquiry.get("userName").getAsString());
        AppHarness.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The thank-you button on the dialog both starts the info screen and finishes the form.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.txtThanksYou).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(CreateNewGroupInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /** The toolbar's action button that shows text (the menu is built once the looper runs). */
    private static android.widget.TextView toolbarButton(android.app.Activity activity, String text) {
        // A lambda can only capture effectively final locals, so a one-element array carries out
        // the view found on the attempt that succeeds.
        android.widget.TextView[] found = new android.widget.TextView[1];
        AppHarness.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /**
     * Depth-first search for the first TextView whose text exactly equals text; contentEquals
     * compares styled CharSequence text as well. Returns null when nothing matches.
     */
    static android.widget.TextView find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()))
            return (android.widget.TextView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView t = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void job12_createAGroupWithAJoiningQuestion() {
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().visible().get();
        android.widget.TextView next = toolbarButton(create, "NEXT");
        // NEXT stays disabled until a name and a privacy choice are both set.
        assertFalse(next.isEnabled());
        create.<EditText>findViewById(R.id.edtGroupName).setText("Book club");
        // The counter reads 47 once the 9-character name is typed.
        assertEquals("47", create.<android.widget.TextView>findViewById(R.id.txtGroupNameCount).getText().toString());
        create.findViewById(R.id.llPublic).performClick();
        // Choosing public selects its icon and clears the private one, which then enables NEXT.
        assertTrue(create.findViewById(R.id.imgPublic).isSelected());
        assertFalse(create.findViewById(R.id.imgPrivate).isSelected());
        assertTrue(next.isEnabled());
        next.performClick();
        Intent toQuestions = shadowOf(create).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), toQuestions.getComponent().getClassName());

        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, toQuestions).setup().visible().get();
        join.findViewById(R.id.txtAddQuestion).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toAsk = shadowOf(join).getNextStartedActivityForResult();
        AddQuestionActivity ask = Robolectric.buildActivity(AddQuestionActivity.class, toAsk.intent).setup().visible().get();
        ask.<EditText>findViewById(R.id.edtQuestion).setText("Which book did you read last?");
        toolbarButton(ask, "SAVE").performClick();
        assertTrue(ask.isFinishing());
        // Returns the saved question to the question screen, which adds it to its list.
        shadowOf(join).receiveResult(toAsk.intent, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        RecyclerView questions = join.findViewById(R.id.rvQuestionList);
        AppHarness.waitFor(() -> questions.getChildCount() == 1);
        assertTrue(FeedJobsTest.shows(questions, "Which book did you read last?"));

        toolbarButton(join, "FINISH").performClick();
        // FINISH completes creation and opens the group feed.
        assertEquals(GroupFeedsActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }
}
