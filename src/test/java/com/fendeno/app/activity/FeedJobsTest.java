package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.fendeno.app.FendenoApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fendeno.ljuniversity.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** A group's feed, post details and comments (jobs 14, 15, 18, 22 to 24), as the signed-in member Asha. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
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

    private Intent post(Class<?> screen, String type, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("groupId", "g-alumni").putExtra("type", type).putExtra("id", id);
    }

    @Test
    public void job22_postDetailsShowThePost() {
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class,
                post(PostDetailsActivity.class, "FORUM_POST", "p-forum-1")).setup().get();
        View root = details.getWindow().getDecorView();
        AppHarness.waitFor(() -> shows(root, "Found this photo from our 2012 fest"));
        assertTrue(shows(root, "Found this photo from our 2012 fest"));
    }

    @Test
    public void job23_commentsListAndAdd() {
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                post(CommentActivity.class, "FORUM_POST", "p-forum-1")).setup().get();
        View root = comments.getWindow().getDecorView();
        AppHarness.waitFor(() -> shows(root, "What a throwback."));
        assertTrue(shows(root, "What a throwback."));
        comments.<EditText>findViewById(R.id.edtTypeComment).setText("See you at the reunion");
        comments.findViewById(R.id.imgAddComment).performClick();
        AppHarness.waitFor(() -> backend.dump("comments").contains("See you at the reunion"));
        assertTrue(backend.dump("comments").contains("See you at the reunion"));
    }

    @Test
    public void job14_15_18_likeBookmarkAndAttendFromPostDetails() {
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class,
                post(PostDetailsActivity.class, "EVENT", "p-event-1")).setup().get();
        View root = details.getWindow().getDecorView();
        AppHarness.waitFor(() -> shows(root, "Pune chapter meetup"));
        details.findViewById(R.id.btnLikePost).performClick();
        AppHarness.waitFor(() -> !stored("p-event-1").get("likes").toString().contains("u-asha"));
        assertFalse(stored("p-event-1").get("likes").toString().contains("u-asha"));
        details.findViewById(R.id.btnLikePost).performClick();
        AppHarness.waitFor(() -> stored("p-event-1").get("likes").toString().contains("u-asha"));
        assertTrue(stored("p-event-1").get("likes").toString().contains("u-asha"));

        details.findViewById(R.id.imgBookMark).performClick();
        AppHarness.waitFor(() -> stored("p-event-1").has("bookmarks")
                && stored("p-event-1").get("bookmarks").toString().contains("u-asha"));
        assertTrue(stored("p-event-1").get("bookmarks").toString().contains("u-asha"));

        details.findViewById(R.id.txtNotAttending).performClick();
        AppHarness.waitFor(() -> !stored("p-event-1").get("attendance").toString().contains("\"u-asha\",\"attend\":\"ATTENDING\""));
        assertFalse(stored("p-event-1").get("attendance").toString().contains("\"u-asha\",\"attend\":\"ATTENDING\""));
    }

    @Test
    public void job24_whoLikedAPost() {
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class,
                post(PostDetailsActivity.class, "FORUM_POST", "p-forum-1")).setup().get();
        AppHarness.waitFor(() -> shows(details.getWindow().getDecorView(), "Found this photo"));
        details.findViewById(R.id.txtLikeCount).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ViewAllLikesActivity.class.getName(), next.getComponent().getClassName());
        ViewAllLikesActivity likes = Robolectric.buildActivity(ViewAllLikesActivity.class, next).setup().get();
        AppHarness.waitFor(() -> shows(likes.getWindow().getDecorView(), "Ravi"));
        assertTrue(shows(likes.getWindow().getDecorView(), "Ravi"));
    }

    private JsonObject stored(String id) {
        for (JsonElement e : JsonParser.parseString(backend.dump("posts")).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
