package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import com.fendeno.ljuniversity.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Writing posts into a group (jobs 26–36), through the editors against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PostingJobsTest {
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

    private boolean postsContain(String text) {
        for (JsonElement p : JsonParser.parseString(backend.dump("posts")).getAsJsonArray())
            if (p.toString().contains(text)) return true;
        return false;
    }

    /** Job 26: a member writes a forum post and sends it; the server holds it and the editor closes. */
    @Test
    public void writeForumPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritePostActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("user_role", "USER")
                .putExtra("group_type", "ALUMNI").putExtra("post_limit", 5);
        WritePostActivity activity = Robolectric.buildActivity(WritePostActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getSendButton() != null);
        ((AutoCompleteTextView) activity.findViewById(R.id.edtWritePost)).setText("Reunion photos are up");
        activity.getSendButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Reunion photos are up"));
        assertTrue(activity.isFinishing());
    }

    /** Job 27: a member starts a discussion with a subject and a description; the server holds it and the editor closes. */
    @Test
    public void startDiscussion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartDiscussionActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI");
        StartDiscussionActivity activity = Robolectric.buildActivity(StartDiscussionActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        ((android.widget.EditText) activity.findViewById(R.id.edtSubjectOfDiscussion)).setText("Batch of 2012 meetup");
        ((AutoCompleteTextView) activity.findViewById(R.id.edtDescription)).setText("Who is in Pune in March?");
        assertTrue(activity.getPostButton().isEnabled());
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Batch of 2012 meetup"));
        assertTrue(activity.isFinishing());
    }

    /** Job 33: an admin writes an official post with comments turned off; the server holds it and the editor closes. */
    @Test
    public void createAdminPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAdminPostActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI");
        CreateAdminPostActivity activity = Robolectric.buildActivity(CreateAdminPostActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        ((AutoCompleteTextView) activity.findViewById(R.id.edtWritePost)).setText("Convocation on 12 March");
        activity.findViewById(R.id.imgNo).performClick();
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Convocation on 12 March"));
        assertTrue(activity.isFinishing());
    }

    /** Job 31: a member writes a requirement and submits it; the server holds it and the editor closes. */
    @Test
    public void postRequirement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRequirementActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI").putExtra("post_limit", 5);
        AddRequirementActivity activity = Robolectric.buildActivity(AddRequirementActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getSubmitButton() != null);
        ((AutoCompleteTextView) activity.findViewById(R.id.edtDescribeRequire)).setText("For a product launch in Ahmedabad");
        ((android.widget.EditText) activity.findViewById(R.id.edtRequirementTitle)).setText("Need an event photographer");
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Need an event photographer"));
        assertTrue(activity.isFinishing());
    }

    /** Job 34: an admin asks for donations with bank details; the server holds the collection and the editor closes. */
    @Test
    public void collectDonation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectPaymentDonationActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI");
        CollectPaymentDonationActivity activity = Robolectric.buildActivity(CollectPaymentDonationActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getSubmitButton() != null);
        ((android.widget.EditText) activity.findViewById(R.id.edtAccountDetails)).setText("A/c 1234567890, IFSC LJUN0001");
        ((android.widget.EditText) activity.findViewById(R.id.edtWriteDescription)).setText("Towards the library fund");
        ((android.widget.EditText) activity.findViewById(R.id.edtPurposeOfCollection)).setText("Library renovation fund");
        assertTrue(activity.getSubmitButton().isEnabled());
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Library renovation fund"));
        assertTrue(activity.isFinishing());
    }

    /** Job 28: a new member posts a self-introduction; the server holds it and the editor closes. */
    @Test
    public void postSelfIntroduction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddIntroActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("user_role", "USER")
                .putExtra("group_type", "ALUMNI").putExtra("amplitude_location", "all-feed-nudge");
        AddIntroActivity activity = Robolectric.buildActivity(AddIntroActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        ((AutoCompleteTextView) activity.findViewById(R.id.edtWriteIntroPost)).setText("Hi all, Asha from the 2012 batch");
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Hi all, Asha from the 2012 batch"));
        assertTrue(activity.isFinishing());
    }

    /** Job 35: a picture shared from another app goes to a group the member picks, then to its forum section's editor. */
    @Test
    public void shareIntoGroupForum() {
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        Intent share = new Intent(RuntimeEnvironment.getApplication(), SelectGroupActivity.class)
                .putExtra("share_type", "single_share").putExtra("share_uri", picture);
        SelectGroupActivity groups = Robolectric.buildActivity(SelectGroupActivity.class, share).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView groupList = groups.findViewById(R.id.rvSelectGroupList);
        AppHarness.waitFor(() -> groupList.getChildCount() > 0);
        groupList.getChildAt(0).performClick();
        Intent toSection = shadowOf(groups).getNextStartedActivity();
        assertEquals(SelectSectionActivity.class.getName(), toSection.getComponent().getClassName());
        assertEquals("g-alumni", toSection.getStringExtra("groupId"));

        SelectSectionActivity sections = Robolectric.buildActivity(SelectSectionActivity.class, toSection).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView sectionList = sections.findViewById(R.id.rvSection);
        AppHarness.waitFor(() -> sections.getAdapter() != null && sectionList.getChildCount() > 0);
        int forum = -1;
        for (int i = 0; i < sections.getSectionItems().size(); i++)
            if ("FORUM_POST".equals(sections.getSectionItems().get(i).getFeedType())) forum = i;
        assertTrue(forum >= 0);
        sectionList.scrollToPosition(forum);
        AppHarness.waitFor(() -> true);
        sectionList.findViewHolderForAdapterPosition(forum).itemView.performClick();
        Intent toEditor = shadowOf(sections).getNextStartedActivity();
        assertEquals(WritePostActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals(picture, toEditor.getParcelableExtra("share_uri"));
        assertEquals("add", toEditor.getStringExtra("type"));
    }

    /** Job 36: an admin picks the daily forum post limit from the row's menu; the screen shows the limit and its meaning. */
    @Test
    public void setForumPostingLimit() {
        PostingLimitActivity activity = Robolectric.buildActivity(PostingLimitActivity.class).setup().visible().get();
        activity.findViewById(R.id.rlForumPostLimit).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem three = menu.getMenu().getItem(2);
        assertEquals("3 posts", three.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(three);
        assertEquals("3 posts", ((android.widget.TextView) activity.findViewById(R.id.txtForumPostLimit)).getText().toString());
        assertEquals("One member can post only 3 posts every day",
                ((android.widget.TextView) activity.findViewById(R.id.txtMessageForumPostLimit)).getText().toString());
    }
}
