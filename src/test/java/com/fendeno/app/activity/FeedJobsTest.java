/*
 * Robolectric tests that walk a group's feed, its sections and tabs, post details and comments by
 * clicking through the screens as a signed-in admin, then check the screens and the backend's
 * dumped posts, comments, memberships and notifications. Static helpers find rows by their visible
 * text: row keeps retrying scrollTo, which checks the laid-out children and then scrolls the list
 * one position at a time, while shows and holds decide visibility and text match. groupFeeds,
 * openRow, row and shows are also used by the admin tests in the same package. Most feed tests
 * start from groupFeeds, so they rely on the main screen listing the group.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.fendeno.app.FendenoApplication;
import com.fendeno.app.notification.FCMMessagingService;
import com.google.firebase.messaging.RemoteMessage;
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
import org.robolectric.annotation.Config;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** A group's feed, its sections, post details and comments (jobs 13 to 25), as the signed-in member Asha (an admin of the group). */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Created before and stopped after every test, so each test starts from the same backend data.
     */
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

    /**
     * Intent for a post screen, carrying the group id, the post type and the post id as the extras
     * groupId, type and id.
     */
    private Intent post(Class<?> screen, String type, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("groupId", "g-alumni").putExtra("type", type).putExtra("id", id);
    }

    /** The screen that a tap on the alumni feed's row showing text (on the view id inside it, or the row itself) starts. */
    private <T extends android.app.Activity> T fromFeedRow(Class<T> screen, String text, int id) {
        GroupFeedsActivity feeds = groupFeeds();
        // The row is found by text, scrolling the feed when needed.
        View row = row(feeds.findViewById(R.id.rvGroupFeeds), text);
        (id == 0 ? row : row.findViewById(id)).performClick();
        // The started intent must name the expected screen before that screen is built from it.
        Intent next = shadowOf(feeds).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The qualifier gives a screen 1600dp tall, so more rows are laid out at once.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void job22_postDetailsShowThePost() {
        PostDetailsActivity details = fromFeedRow(PostDetailsActivity.class, "Found this photo from our 2012 fest", 0);
        View root = details.getWindow().getDecorView();
        // The post's body loads after the screen opens, so it is awaited.
        AppHarness.waitFor(() -> shows(root, "Who can spot themselves"));
        assertTrue(shows(root, "Who can spot themselves"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job23_commentsListAndAdd() {
        // The comment control inside the row opens the comments screen.
        CommentActivity comments = fromFeedRow(CommentActivity.class, "Found this photo from our 2012 fest", R.id.llFeedComment);
        View root = comments.getWindow().getDecorView();
        AppHarness.waitFor(() -> shows(root, "What a throwback."));
        assertTrue(shows(root, "What a throwback."));
        comments.<EditText>findViewById(R.id.edtTypeComment).setText("See you at the reunion");
        // The current network info is kept so it can be restored after the offline tap.
        android.net.ConnectivityManager network = comments.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the first tap must leave the typed text in the box, meaning the
        // comment was not sent.
        shadowOf(network).setActiveNetworkInfo(null);
        comments.findViewById(R.id.imgAddComment).performClick();
        assertEquals("See you at the reunion", comments.<EditText>findViewById(R.id.edtTypeComment).getText().toString());
        // Network restored; the second tap sends the comment and the server's comments hold its
        // text.
        shadowOf(network).setActiveNetworkInfo(online);
        comments.findViewById(R.id.imgAddComment).performClick();
        AppHarness.waitFor(() -> backend.dump("comments").contains("See you at the reunion"));
        assertTrue(backend.dump("comments").contains("See you at the reunion"));
    }

    /** Job 23: a push message about a comment opens the post's comments under its author's name. */
    @Test
    public void job23_commentsFromAPushMessage() {
        // The push handler is run directly with a comment-type data message naming a group and a
        // post, and posts a notification.
        Robolectric.setupService(FCMMessagingService.class).onMessageReceived(new RemoteMessage.Builder("fendeno")
                .addData("notificationType", "FORUM_POST_COMMENT").addData("group", "g-alumni").addData("postId", "p-forum-1").build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification's content PendingIntent is read back through its shadow as the intent
        // it would start, and the comments screen is built from it.
        Intent opened = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
        AppHarness.waitFor(() -> shows(comments.getWindow().getDecorView(), "What a throwback."));
        // The title names the author of the post the comments belong to.
        assertEquals("All comments on Meera Iyer's post", comments.<TextView>findViewById(R.id.txtCommentInPost).getText().toString());
        // Back finishes the comments screen.
        comments.onBackPressed();
        assertTrue(comments.isFinishing());
    }

    /** Contacting the poster of a requirement that is answered by comment, from the feed row and from its section, opens the contact sheet. */
    @Test
    @Config(qualifiers = "w1200dp-h1600dp")
    public void job13_contactTheRequirementPosterFromItsRow() {
        GroupFeedsActivity feeds = groupFeeds();
        // The action button of a requirement answered by comment opens a contact sheet, recognised
        // by its email-and-contact view.
        row(feeds.findViewById(R.id.rvGroupFeeds), "Looking for a CA for a small studio").findViewById(R.id.txtFeedAction).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtEmailAndContactNow) != null);
        // The Requirements section is built from the intent its filter row starts; the same button
        // there must open the same sheet.
        FilterPostActivity section = Robolectric.buildActivity(FilterPostActivity.class,
                openRow(feeds, feeds.findViewById(R.id.rvFilterOption), "Requirements")).setup().get();
        row(section.findViewById(R.id.rvFilterPost), "Looking for a CA for a small studio").findViewById(R.id.txtFeedAction).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtEmailAndContactNow) != null);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job23_deleteOwnComment() {
        CommentActivity comments = fromFeedRow(CommentActivity.class, "Found this photo from our 2012 fest", R.id.llFeedComment);
        RecyclerView list = comments.findViewById(R.id.rvComments);
        // The comment's arrow opens a popup menu.
        row(list, "Third from the left is me!").findViewById(R.id.imgDownArrow).performClick();
        // The menu's listener is called directly with the delete item, as a tap on it would.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete));
        // The delete is confirmed with the alert's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the tapped comment goes: the other comment stays both on screen and on the server.
        AppHarness.waitFor(() -> !shows(list, "Third from the left is me!"));
        assertFalse(shows(list, "Third from the left is me!"));
        assertTrue(shows(list, "What a throwback."));
        assertTrue(backend.dump("comments").contains("What a throwback."));
        assertFalse(backend.dump("comments").contains("Third from the left is me!"));
    }

    /** Job 23: the member edits her own comment on an event; the edit goes to the event's comments. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void job23_editOwnEventComment() {
        java.io.ByteArrayOutputStream requests = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        // Standard output goes to a buffer, flushed on every write, so lines printed during the
        // edit can be read; the finally block restores it even when a step throws.
        System.setOut(new java.io.PrintStream(requests, true));
        try {
            CommentActivity comments = fromFeedRow(CommentActivity.class, "Pune chapter meetup", R.id.llFeedComment);
            RecyclerView list = comments.findViewById(R.id.rvComments);
            // The event's comments load after the screen opens.
            AppHarness.waitFor(() -> shows(list, "Count me in."));
            row(list, "Count me in.").findViewById(R.id.imgDownArrow).performClick();
            shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                    .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.edit));
            // The edit dialog reuses the comment box's view id.
            Dialog edit = ShadowDialog.getLatestDialog();
            edit.<EditText>findViewById(R.id.edtTypeComment).setText("Count me and Ravi in.");
            edit.findViewById(R.id.txtSave).performClick();
            AppHarness.waitFor(() -> backend.dump("comments").contains("Count me and Ravi in."));
        } finally {
            System.setOut(out);
        }
        assertTrue(backend.dump("comments").contains("Count me and Ravi in."));
        // The captured output must hold a PUT to the event comments path for this comment with
        // status 200, showing the edit went to the event endpoint; the whole capture is the
        // failure message.
        assertTrue(requests.toString(), requests.toString().contains("PUT /eventcomments/c-4 -> 200"));
    }

    /** Job 15 in the feed: the row's save control bookmarks and unbookmarks the post, and "Share via" shares it. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void job15_saveAndShareFromTheFeedRow() {
        GroupFeedsActivity feeds = groupFeeds();
        RecyclerView list = feeds.findViewById(R.id.rvGroupFeeds);
        row(list, "Found this photo from our 2012 fest").findViewById(R.id.imgFeedSave).performClick();
        // String.valueOf turns a missing bookmarks field into "null", so the check works before
        // the first bookmark exists.
        AppHarness.waitFor(() -> String.valueOf(stored("p-forum-1").get("bookmarks")).contains("u-asha"));
        assertTrue(String.valueOf(stored("p-forum-1").get("bookmarks")).contains("u-asha"));
        // The row is looked up again rather than reused, and the save control must be selected
        // once bookmarked.
        AppHarness.waitFor(() -> row(list, "Found this photo from our 2012 fest").findViewById(R.id.imgFeedSave).isSelected());
        assertTrue(row(list, "Found this photo from our 2012 fest").findViewById(R.id.imgFeedSave).isSelected());
        // The second tap removes the bookmark again.
        row(list, "Found this photo from our 2012 fest").findViewById(R.id.imgFeedSave).performClick();
        AppHarness.waitFor(() -> !String.valueOf(stored("p-forum-1").get("bookmarks")).contains("u-asha"));
        assertFalse(String.valueOf(stored("p-forum-1").get("bookmarks")).contains("u-asha"));
        // Saving and unsaving start no screen.
        assertTrue(shadowOf(feeds).getNextStartedActivity() == null);

        row(list, "Found this photo from our 2012 fest").findViewById(R.id.llFeedShare).performClick();
        // Share opens a chooser.
        Intent share = shadowOf(feeds).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent's text carries the post id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("p-forum-1"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job14_15_18_likeBookmarkAndAttendFromPostDetails() {
        PostDetailsActivity details = fromFeedRow(PostDetailsActivity.class, "Pune chapter meetup", 0);
        View root = details.getWindow().getDecorView();
        AppHarness.waitFor(() -> shows(root, "Pune chapter meetup"));
        assertTrue(shows(root, "Pune chapter meetup"));
        // The event starts liked by the member, so the first tap removes the like and the second
        // restores it; each step waits for the server.
        details.findViewById(R.id.btnLikePost).performClick();
        AppHarness.waitFor(() -> !stored("p-event-1").get("likes").toString().contains("u-asha"));
        assertFalse(stored("p-event-1").get("likes").toString().contains("u-asha"));
        details.findViewById(R.id.btnLikePost).performClick();
        AppHarness.waitFor(() -> stored("p-event-1").get("likes").toString().contains("u-asha"));
        assertTrue(stored("p-event-1").get("likes").toString().contains("u-asha"));

        details.findViewById(R.id.imgBookMark).performClick();
        // The bookmarks field may be absent before the first bookmark, and get would then return
        // null, so has is checked first.
        AppHarness.waitFor(() -> stored("p-event-1").has("bookmarks")
                && stored("p-event-1").get("bookmarks").toString().contains("u-asha"));
        assertTrue(stored("p-event-1").get("bookmarks").toString().contains("u-asha"));
        // The bookmark control shows as selected once bookmarked and unselected once removed.
        AppHarness.waitFor(() -> details.findViewById(R.id.imgBookMark).isSelected());
        assertTrue(details.findViewById(R.id.imgBookMark).isSelected());
        details.findViewById(R.id.imgBookMark).performClick();
        AppHarness.waitFor(() -> !details.findViewById(R.id.imgBookMark).isSelected());
        assertFalse(details.findViewById(R.id.imgBookMark).isSelected());
        assertFalse(stored("p-event-1").get("bookmarks").toString().contains("u-asha"));

        details.findViewById(R.id.txtNotAttending).performClick();
        // The check matches the serialized JSON of the member's id directly followed by an
        // ATTENDING attend value, so it depends on that key order.
        AppHarness.waitFor(() -> !stored("p-event-1").get("attendance").toString().contains("\"u-asha\",\"attend\":\"ATTENDING\""));
        assertFalse(stored("p-event-1").get("attendance").toString().contains("\"u-asha\",\"attend\":\"ATTENDING\""));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job24_whoLikedAPost() {
        PostDetailsActivity details = fromFeedRow(PostDetailsActivity.class, "Found this photo from our 2012 fest", 0);
        AppHarness.waitFor(() -> shows(details.getWindow().getDecorView(), "Found this photo"));
        // The like count opens the list of members who liked the post.
        details.findViewById(R.id.txtLikeCount).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ViewAllLikesActivity.class.getName(), next.getComponent().getClassName());
        ViewAllLikesActivity likes = Robolectric.buildActivity(ViewAllLikesActivity.class, next).setup().get();
        // A member who liked the post must appear in that list.
        AppHarness.waitFor(() -> shows(likes.getWindow().getDecorView(), "Ravi"));
        assertTrue(shows(likes.getWindow().getDecorView(), "Ravi"));
    }

    /** The alumni group's feed, opened as the app does: a tap on the group in the main screen's list. */
    public static GroupFeedsActivity groupFeeds() {
        // Notifications are allowed before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The group is opened by its row in the home list, matched by its displayed name.
        row(main.findViewById(R.id.rvHomeData), "LJ University Alumni").performClick();
        GroupFeedsActivity feeds = Robolectric.buildActivity(GroupFeedsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Returns only once the feed shows a known post, so callers can look up feed rows straight
        // away.
        AppHarness.waitFor(() -> shows(feeds.findViewById(R.id.rvGroupFeeds), "Found this photo from our 2012 fest"));
        return feeds;
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job13_browseAndSearchTheGroupFeed() {
        GroupFeedsActivity feeds = groupFeeds();
        View list = feeds.findViewById(R.id.rvGroupFeeds);
        assertTrue(shows(list, "Found this photo from our 2012 fest"));
        // The nudge strip loads on its own, so it is awaited separately.
        AppHarness.waitFor(() -> ((RecyclerView) feeds.findViewById(R.id.rvNudges)).getChildCount() > 0);
        assertTrue(((RecyclerView) feeds.findViewById(R.id.rvNudges)).getChildCount() > 0);
        ((RecyclerView) feeds.findViewById(R.id.rvNudges)).getChildAt(0).performClick();
        // The first nudge opens the member's own profile.
        assertEquals(MyProfileActivity.class.getName(), shadowOf(feeds).getNextStartedActivity().getComponent().getClassName());
        feeds.findViewById(R.id.imgToolbarSearch).performClick();
        EditText search = feeds.findViewById(R.id.searchEditText);
        search.setText("chapter");
        // The wait needs both a post that should stay and one that should go, so it ends only
        // after filtering.
        AppHarness.waitFor(() -> shows(list, "Pune chapter meetup") && !shows(list, "Found this photo"));
        assertTrue(shows(list, "Should we start city chapters?"));
        assertFalse(shows(list, "Found this photo from our 2012 fest"));
        search.setText("");
        // With the search cleared, the post-type sheet is opened and its job option picked.
        feeds.findViewById(R.id.cvPostSearch).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvAddPost), "Share job opening").performClick();
        // Job posts are shown and the event is gone, so the feed is filtered by type.
        AppHarness.waitFor(() -> shows(list, "Site Engineer") && !shows(list, "Pune chapter meetup"));
        assertTrue(shows(list, "Associate Product Manager"));
        search.setText("zzqxv");
        // A query matching nothing shows the empty-state text.
        AppHarness.waitFor(() -> shows(feeds.findViewById(R.id.rlNoFeedData), "No posts found"));
        assertFalse(shows(list, "Site Engineer"));
    }

    /** Opens the options sheet of the feed row showing text, as the row's menu icon does. */
    private Dialog options(GroupFeedsActivity feeds, String text) {
        RecyclerView list = feeds.findViewById(R.id.rvGroupFeeds);
        // Only rows already laid out are searched, without scrolling.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                // The first row showing the text has its menu icon clicked, and the sheet it opens
                // is the latest dialog.
                list.getChildAt(i).findViewById(R.id.imgFeedMenu).performClick();
                return ShadowDialog.getLatestDialog();
            }
        }
        // No laid-out row matched; the text is the failure message.
        throw new AssertionError(text);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job16_adminPinsAndUnpinsAPost() {
        GroupFeedsActivity feeds = groupFeeds();
        RecyclerView list = feeds.findViewById(R.id.rvGroupFeeds);
        Dialog sheet = options(feeds, "Annual reunion registrations are open");
        // The admin post starts pinned, so its sheet offers to unpin.
        assertEquals("Unpin this from top", ((TextView) sheet.findViewById(R.id.txtPin)).getText().toString());
        sheet.findViewById(R.id.rlPinToTop).performClick();
        // After unpinning, the server's flag is false and the post is no longer the first child.
        AppHarness.waitFor(() -> !stored("p-admin-1").get("pinned").getAsBoolean()
                && !shows(list.getChildAt(0), "Annual reunion"));
        assertFalse(stored("p-admin-1").get("pinned").getAsBoolean());
        // A job post then sits at the top.
        assertTrue(shows(list.getChildAt(0), "Associate Product Manager"));

        sheet = options(feeds, "Found this photo from our 2012 fest");
        assertEquals("Pin this on top", ((TextView) sheet.findViewById(R.id.txtPin)).getText().toString());
        sheet.findViewById(R.id.rlPinToTop).performClick();
        // A post never pinned has no pinned field, so has is checked before reading it.
        AppHarness.waitFor(() -> stored("p-forum-1").has("pinned") && shows(list.getChildAt(0), "Found this photo"));
        assertTrue(stored("p-forum-1").get("pinned").getAsBoolean());
        assertTrue(shows(list.getChildAt(0), "Found this photo from our 2012 fest"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job17_adminSendsAReminder() {
        GroupFeedsActivity feeds = groupFeeds();
        // The remind item of the sheet, then the action button of the dialog it opens.
        options(feeds, "Annual reunion registrations are open").findViewById(R.id.rlRemindPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUserAction).performClick();
        AppHarness.waitFor(() -> backend.dump("notifications").contains("Reminder: Annual reunion"));
        // The post is flagged as reminded, and a notification whose text starts with "Reminder: "
        // followed by the post's title is stored.
        assertTrue(stored("p-admin-1").get("reminded").getAsBoolean());
        assertTrue(backend.dump("notifications").contains("Reminder: Annual reunion registrations are open"));
    }

    /** Clicks the row of list showing text and returns the screen it started. */
    static Intent openRow(android.app.Activity screen, RecyclerView list, String text) {
        row(list, text).performClick();
        // Returns the intent the click started, or null when it started none.
        AppHarness.waitFor(() -> true);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The qualifier gives a screen 1200dp wide and 1600dp tall, so the menu and filter rows are
     * laid out.
     */
    @Test
    @Config(qualifiers = "w1200dp-h1600dp")
    public void job20_groupOptionsAndSettingsMenus() {
        GroupFeedsActivity feeds = groupFeeds();
        RecyclerView menu = feeds.findViewById(R.id.rvMenuOptions);
        Intent saved = openRow(feeds, menu, "Saved");
        assertEquals(FilterPostActivity.class.getName(), saved.getComponent().getClassName());
        // Saved opens the filter screen with viewBookmark set to true.
        assertTrue(saved.getBooleanExtra("viewBookmark", false));
        assertEquals(MemberDirectoryActivity.class.getName(), openRow(feeds, menu, "Members").getComponent().getClassName());
        assertEquals(GroupDataBaseActivity.class.getName(), openRow(feeds, menu, "Documents").getComponent().getClassName());
        // The toolbar's group menu opens a sheet whose rows are searched like a list.
        feeds.findViewById(R.id.imgToolbarGroupMenu).performClick();
        Intent info = openRow(feeds, ShadowDialog.getLatestDialog().findViewById(R.id.rvAddPost), "Group info");
        assertEquals(AboutGroupActivity.class.getName(), info.getComponent().getClassName());
        // Group info passes the group id to the about screen.
        assertEquals("g-alumni", info.getStringExtra("groupId"));
    }

    @Test
    @Config(qualifiers = "w1200dp-h1600dp")
    public void job21_sectionFeedAndSavedPosts() {
        GroupFeedsActivity feeds = groupFeeds();
        Intent jobs = openRow(feeds, feeds.findViewById(R.id.rvFilterOption), "Jobs");
        // The Jobs row passes JOB_POST as the section's feed type.
        assertEquals("JOB_POST", jobs.getStringExtra("feed_type"));
        FilterPostActivity section = Robolectric.buildActivity(FilterPostActivity.class, jobs).setup().get();
        View list = section.findViewById(R.id.rvFilterPost);
        AppHarness.waitFor(() -> shows(list, "Site Engineer"));
        assertTrue(shows(list, "Associate Product Manager"));
        // The section shows job posts only, not forum posts.
        assertFalse(shows(list, "Found this photo from our 2012 fest"));

        // The job post is bookmarked through its details screen, built directly from a post
        // intent.
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class,
                post(PostDetailsActivity.class, "JOB_POST", "p-job-2")).setup().get();
        AppHarness.waitFor(() -> shows(details.getWindow().getDecorView(), "Site Engineer"));
        details.findViewById(R.id.imgBookMark).performClick();
        AppHarness.waitFor(() -> stored("p-job-2").get("bookmarks").toString().contains("u-asha"));
        FilterPostActivity saved = Robolectric.buildActivity(FilterPostActivity.class,
                openRow(feeds, feeds.findViewById(R.id.rvMenuOptions), "Saved")).setup().get();
        View savedList = saved.findViewById(R.id.rvFilterPost);
        AppHarness.waitFor(() -> shows(savedList, "Site Engineer"));
        // Saved shows the bookmarked job but not the other job post, so it lists bookmarks rather
        // than a section.
        assertTrue(shows(savedList, "Site Engineer"));
        assertFalse(shows(savedList, "Associate Product Manager"));
    }

    /** Job 21: an event in the Events section opens its details with its id. */
    @Test
    @Config(qualifiers = "w1200dp-h1600dp")
    public void job21_eventFromItsSectionOpensItsDetails() {
        GroupFeedsActivity feeds = groupFeeds();
        FilterPostActivity section = Robolectric.buildActivity(FilterPostActivity.class,
                openRow(feeds, feeds.findViewById(R.id.rvFilterOption), "Events")).setup().get();
        // A row in the Events section opens its post details.
        Intent details = openRow(section, section.findViewById(R.id.rvFilterPost), "Pune chapter meetup");
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details are opened with the event's post id.
        assertEquals("p-event-1", details.getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job25_sectionTabs() {
        GroupDetailsActivity details = AppHarness.sectionTabs();
        com.google.android.material.tabs.TabLayout tabs = details.findViewById(R.id.tabGroupDetails);
        // The two arrays run in step: tab i shows list lists[i], which must show texts[i]; tabs 0
        // to 3 are admin posts, forum, requirements and offerings.
        int[] lists = {R.id.rvAdminData, R.id.rvGroupFormList, R.id.rvGroupRequirementData, R.id.rvGroupOffering};
        String[] texts = {"Register by 30 June", "Found this photo from our 2012 fest",
                "Looking for a CA for a small studio", "Brand identity packages"};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            // A final copy of i, since the lambda cannot capture the loop variable.
            int tab = i;
            AppHarness.waitFor(() -> shows(details.findViewById(lists[tab]), texts[tab]));
            assertTrue(texts[i], shows(details.findViewById(lists[i]), texts[i]));
        }
        // The offerings list must not show a requirement.
        assertFalse(shows(details.findViewById(R.id.rvGroupOffering), "Looking for a CA"));
        // Stays "" when the member's membership is missing, failing the check below.
        String seen = "";
        for (JsonElement e : JsonParser.parseString(backend.dump("memberships")).getAsJsonArray()) {
            if ("m-asha-alumni".equals(e.getAsJsonObject().get("_id").getAsString())) {
                seen = String.valueOf(e.getAsJsonObject().get("seen"));
            }
        }
        // Opening the tabs is recorded in the membership's seen field, whose JSON text must
        // mention the admin section.
        assertTrue(seen.contains("admin"));
    }

    /** The row of list showing text. */
    static View row(RecyclerView list, String text) {
        // A one-element array lets the lambda pass the found view out; each poll reruns the scan
        // and stores its result.
        View[] found = new View[1];
        AppHarness.waitFor(() -> (found[0] = scrollTo(list, text)) != null);
        // The last scan found nothing; the text is the failure message.
        if (found[0] == null) {
            throw new AssertionError(text);
        }
        return found[0];
    }

    /** The row that shows text, scrolling the list row by row when none on screen does; null when there is none. */
    private static View scrollTo(RecyclerView list, String text) {
        // p starts at -1, so the first pass checks rows already laid out without scrolling; then
        // each position from 0 to count-1 is scrolled to. With 3 items: current rows, then after
        // scrolls to 0, 1, 2. A null adapter ends the loop at once.
        for (int p = -1; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            if (p >= 0) {
                list.scrollToPosition(p);
                // Idling the main looper runs the layout that the scroll queued.
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                // The first laid-out child showing the text is returned.
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job25_likeDeleteAndAddInsideTheTabs() {
        GroupDetailsActivity details = AppHarness.sectionTabs();
        com.google.android.material.tabs.TabLayout tabs = details.findViewById(R.id.tabGroupDetails);
        // The admin post is not liked yet, so one tap adds the member's like.
        row(details.findViewById(R.id.rvAdminData), "Register by 30 June").findViewById(R.id.btnLikePost).performClick();
        AppHarness.waitFor(() -> stored("p-admin-1").get("likes").toString().contains("u-asha"));
        assertTrue(stored("p-admin-1").get("likes").toString().contains("u-asha"));
        // The create button opens a sheet whose admin post entry starts the admin post editor.
        details.findViewById(R.id.rlCreate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlWriteAdminPost).performClick();
        assertEquals(CreateAdminPostActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(1).select();
        RecyclerView forum = details.findViewById(R.id.rvGroupFormList);
        // The forum post starts liked, so this tap removes the like.
        row(forum, "Found this photo from our 2012 fest").findViewById(R.id.btnLikePost).performClick();
        AppHarness.waitFor(() -> !stored("p-forum-1").get("likes").toString().contains("u-asha"));
        assertFalse(stored("p-forum-1").get("likes").toString().contains("u-asha"));

        // The forward button opens a sheet with a delete entry.
        row(forum, "Our library is digitising").findViewById(R.id.btnForward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llDeletePost).performClick();
        // Here the alert's negative button confirms the delete, as the checks below show the post
        // gone from the list and the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(() -> !shows(forum, "Our library is digitising"));
        assertFalse(shows(forum, "Our library is digitising"));
        assertFalse(backend.dump("posts").contains("p-forum-2"));

        // The first forum row holds the start-discussion and new-post entries.
        forum.getChildAt(0).findViewById(R.id.llStartDiscussion).performClick();
        assertEquals(StartDiscussionActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        forum.getChildAt(0).findViewById(R.id.txtNameAndCreatePost).performClick();
        Intent write = shadowOf(details).getNextStartedActivity();
        assertEquals(WritePostActivity.class.getName(), write.getComponent().getClassName());
        // The new post screen receives the group id.
        assertEquals("g-alumni", write.getStringExtra("groupId"));

        // A multiple-post discussion opens post details with type FORUM_DISCUSSION.
        row(forum, "Should we start city chapters?").findViewById(R.id.layoutMultiplePostDiscussion).performClick();
        Intent toDiscussion = shadowOf(details).getNextStartedActivity();
        assertEquals("FORUM_DISCUSSION", toDiscussion.getStringExtra("type"));
        PostDetailsActivity discussion = Robolectric.buildActivity(PostDetailsActivity.class, toDiscussion).setup().get();
        // The dots control gets its listener only once the post loads, so the test waits for that.
        AppHarness.waitFor(() -> discussion.findViewById(R.id.imgDots).hasOnClickListeners());
        discussion.findViewById(R.id.imgDots).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llDeletePost).performClick();
        // Deleting the discussion is also confirmed with the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(() -> !backend.dump("posts").contains("p-discussion-1"));
        assertFalse(backend.dump("posts").contains("p-discussion-1"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job25_editAndDeleteOwnOfferingAndRequirement() {
        GroupDetailsActivity details = AppHarness.sectionTabs();
        com.google.android.material.tabs.TabLayout tabs = details.findViewById(R.id.tabGroupDetails);
        int[] lists = {R.id.rvGroupRequirementData, R.id.rvGroupOffering};
        // The arrays run in step: tab i+2 (requirements, then offerings) holds texts[i], post
        // ids[i] and editor editors[i].
        String[] ids = {"p-req-2", "p-off-2"}, texts = {"Need a venue for the Pune meetup", "Resume reviews for juniors"};
        Class<?>[] editors = {AddRequirementActivity.class, AddYourOfferActivity.class};
        for (int i = 0; i < 2; i++) {
            tabs.getTabAt(i + 2).select();
            RecyclerView list = details.findViewById(lists[i]);
            row(list, texts[i]).findViewById(R.id.imgDots).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.llEditPost).performClick();
            // The edit entry starts the editor with type "edit", the group id and the post id.
            Intent edit = shadowOf(details).getNextStartedActivity();
            assertEquals(editors[i].getName(), edit.getComponent().getClassName());
            assertEquals("edit", edit.getStringExtra("type"));
            assertEquals("g-alumni", edit.getStringExtra("groupId"));
            assertEquals(ids[i], edit.getStringExtra("id"));

            row(list, texts[i]).findViewById(R.id.imgDots).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.llDeletePost).performClick();
            // The negative button confirms the delete.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // A final copy of the text for the lambda.
            String text = texts[i];
            AppHarness.waitFor(() -> !shows(list, text));
            assertFalse(shows(list, texts[i]));
            // The post must also be gone from the server.
            assertFalse(backend.dump("posts").contains(ids[i]));
        }
    }

    /**
     * Colour of the section's title text, which the introduction test reads to tell its two states
     * apart.
     */
    private static int textColor(FilterPostActivity section) {
        return ((TextView) section.findViewById(R.id.txtPostName)).getCurrentTextColor();
    }

    @Test
    @Config(qualifiers = "w1200dp-h1600dp")
    public void job19_introNudgeAndTheIntroductionSection() {
        GroupFeedsActivity feeds = groupFeeds();
        String nudgeTitle = feeds.getString(R.string.nudge_intro_title);
        RecyclerView list = feeds.findViewById(R.id.rvGroupFeeds);
        // The intro nudge sits at the feed's end, so the list is scrolled to its last position
        // first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The nudge's action starts the introduction screen for this group.
        row(list, nudgeTitle).findViewById(R.id.txtNudgeAction).performClick();
        Intent nudge = shadowOf(feeds).getNextStartedActivity();
        assertEquals(AddIntroActivity.class.getName(), nudge.getComponent().getClassName());
        assertEquals("g-alumni", nudge.getStringExtra("groupId"));
        // The introduce card in the nudge strip opens the same screen.
        row(feeds.findViewById(R.id.rvNudges), "Introduce yourself to the group").findViewById(R.id.rlYourSelf).performClick();
        assertEquals(AddIntroActivity.class.getName(), shadowOf(feeds).getNextStartedActivity().getComponent().getClassName());

        Intent section = openRow(feeds, feeds.findViewById(R.id.rvFilterOption), "Introductions");
        // The Introductions row passes INTRODUCTION as the feed type.
        assertEquals("INTRODUCTION", section.getStringExtra("feed_type"));
        FilterPostActivity intros = Robolectric.buildActivity(FilterPostActivity.class, section).setup().get();
        // For a member who has not introduced themselves, the title becomes black once loaded.
        AppHarness.waitFor(() -> textColor(intros) == intros.getColor(R.color.black));
        assertEquals(intros.getColor(R.color.black), textColor(intros));
        row(intros.findViewById(R.id.rvFilterPost), "Hi all! Meera"); // an introduction shows as a post
        // The add button opens the introduction screen.
        intros.findViewById(R.id.rlFilterAddPost).performClick();
        assertEquals(AddIntroActivity.class.getName(), shadowOf(intros).getNextStartedActivity().getComponent().getClassName());

        AppHarness.signIn(backend, "+91 9876500002"); // Meera has introduced herself already
        // The same section intent is reused for the newly signed-in member.
        FilterPostActivity again = Robolectric.buildActivity(FilterPostActivity.class, section).setup().get();
        // This time the title turns light.
        AppHarness.waitFor(() -> textColor(again) == again.getColor(R.color.color_font_light));
        assertEquals(again.getColor(R.color.color_font_light), textColor(again));
        RecyclerView hers = again.findViewById(R.id.rvFilterPost);
        row(hers, "Hi all! Meera");
        // The intro nudge no longer shows in the list.
        assertFalse(shows(hers, nudgeTitle));
        again.findViewById(R.id.rlFilterAddPost).performClick();
        // Adding again shows a toast and starts nothing.
        assertEquals("You have already introduced yourself in this group", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    /** Picks value for the identity form field shown as label, through its option picker. */
    private static void pick(Dialog identity, String label, String value) {
        RecyclerView fields = identity.findViewById(R.id.rvIdentityOptions);
        // Every laid-out field row showing the label is clicked, with no stop at the first match.
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (shows(fields.getChildAt(i), label)) {
                fields.getChildAt(i).performClick();
            }
        }
        AppHarness.waitFor(() -> true);
        // The option picker opened by that click is the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView options = picker.findViewById(R.id.rvOptions);
        // Each laid-out option showing the value is clicked, then the choice is submitted.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (shows(options.getChildAt(i), value)) {
                options.getChildAt(i).performClick();
            }
        }
        picker.findViewById(R.id.txtSubmitOptions).performClick();
        AppHarness.waitFor(() -> true);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void job19_newMemberFillsTheIdentityForm() {
        // This member has not filled the identity form, so opening the feed shows it as a dialog.
        AppHarness.signIn(backend, "+91 9876500001");
        groupFeeds();
        Dialog identity = ShadowDialog.getLatestDialog();
        assertTrue(shows(identity.findViewById(R.id.rvIdentityOptions), "Graduation year"));
        // Submit stays disabled until both fields have a value.
        assertFalse(identity.findViewById(R.id.txtSubmitIdentity).isEnabled());
        pick(identity, "Graduation year", "2013");
        pick(identity, "Department", "Civil Engineering");
        assertTrue(identity.findViewById(R.id.txtSubmitIdentity).isEnabled());
        identity.findViewById(R.id.txtSubmitIdentity).performClick();
        // Waits until the server has stored the second chosen option.
        AppHarness.waitFor(() -> backend.dump("memberships").contains("opt-civil"));
        for (JsonElement e : JsonParser.parseString(backend.dump("memberships")).getAsJsonArray()) {
            if ("m-ravi-alumni".equals(e.getAsJsonObject().get("_id").getAsString())) {
                String form = e.getAsJsonObject().get("dynamicForm").toString();
                assertTrue(form.contains("opt-2013") && form.contains("opt-civil"));
                // Both chosen options are stored together in one form entry.
                assertEquals(1, e.getAsJsonObject().getAsJsonArray("dynamicForm").size());
            }
        }
    }

    /**
     * The dumped post with this id; a missing post fails the test with the id as message.
     */
    private JsonObject stored(String id) {
        for (JsonElement e : JsonParser.parseString(backend.dump("posts")).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** Whether view and its parents are visible and view, or a visible view inside it, shows text. */
    static boolean shows(View view, String text) {
        // Any ancestor that is not VISIBLE hides the view; the walk stops where the parent is no
        // longer a View, at the view root.
        for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return holds(view, text);
    }

    private static boolean holds(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Text is matched as a substring, so a short phrase matches a longer caption.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first over the children; the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
