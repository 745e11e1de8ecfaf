package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
    private StandInBackend backend;

    @Before
    public void start() {
        backend = AppHarness.startBackend();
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
        AppHarness.waitFor(() -> FeedJobsTest.shows(root, "LJ University Alumni"));
        RecyclerView list = main.findViewById(R.id.rvHomeData);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FeedJobsTest.shows(list.getChildAt(i), "LJ University Alumni")) {
                row = list.getChildAt(i);
            }
        }
        assertTrue(row != null);
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupFeedsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g-alumni", FendenoApplication.Companion.getInstance().getLabel());
    }

    private Intent landing(String groupId) {
        AppHarness.signIn(backend, "+91 9876500005");
        return new Intent(RuntimeEnvironment.getApplication(), FinalJoinGroupActivity.class).putExtra("groupId", groupId);
    }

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
        FinalJoinGroupActivity join = Robolectric.buildActivity(FinalJoinGroupActivity.class, landing("g-photo")).setup().get();
        AppHarness.waitFor(() -> join.findViewById(R.id.flApplyToJoin).getVisibility() == View.VISIBLE);
        assertTrue(FeedJobsTest.shows(join.getWindow().getDecorView(), "All levels welcome"));
        join.findViewById(R.id.txtApplyToJoin).performClick();
        AppHarness.waitFor(() -> membership("g-photo", "u-karan").contains("JOINED"));
        assertTrue(membership("g-photo", "u-karan").contains("\"userStatus\":\"JOINED\""));
    }

    @Test
    public void job10_answerTheJoiningQuestions() {
        FinalJoinGroupActivity join = Robolectric.buildActivity(FinalJoinGroupActivity.class, landing("g-alumni")).setup().get();
        AppHarness.waitFor(() -> join.findViewById(R.id.flApplyToJoin).getVisibility() == View.VISIBLE);
        join.findViewById(R.id.txtApplyToJoin).performClick();
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(JoiningFormActivity.class.getName(), next.getComponent().getClassName());

        JoiningFormActivity form = Robolectric.buildActivity(JoiningFormActivity.class, next).setup().get();
        RecyclerView questions = form.findViewById(R.id.rvJoiningFormQuestion);
        assertEquals(2, questions.getChildCount());
        questions.getChildAt(0).<EditText>findViewById(R.id.edtAnswer).setText("2015");
        questions.getChildAt(1).<EditText>findViewById(R.id.edtAnswer).setText("Civil Engineering");
        form.findViewById(R.id.txtSubmitAnswers).performClick();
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
        AppHarness.waitFor(() -> !FeedJobsTest.shows(root, "Pune Entrepreneurs Circle"));
        assertTrue(FeedJobsTest.shows(root, "Weekend Photographers"));
        assertFalse(FeedJobsTest.shows(root, "Pune Entrepreneurs Circle"));
    }
}
