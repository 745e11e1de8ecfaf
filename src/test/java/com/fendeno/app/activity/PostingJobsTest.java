/*
 * Drives the app's post editors with Robolectric and checks what the backend stores. Each test
 * builds an editor activity from an intent, either one a tap started (read from the launching
 * activity's shadow) or one built by hand. It fills the fields, presses the send or submit
 * control, waits for the activity to finish, and then searches the backend's dumped "posts" or
 * "files" JSON for the expected text. Before each test a new backend is started and a member is
 * signed in, and after each test that backend is stopped. Shared helpers open editors from the
 * group feed, pick tags, pictures and dates, and find a stored post by substring. Screens started
 * for a result get their answer back through receiveResult, as the system would deliver it.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Writing posts into a group (jobs 26–36), through the editors against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PostingJobsTest {
    /**
     * Replaced before every test by start(), so no posts or files carry over between tests. Every
     * check of server state reads this backend's dump.
     */
    private StandInBackend backend;

    @Before
    public void start() {
        // The backend must exist before signing in, because signIn is handed this instance.
        backend = AppHarness.startBackend();
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
    }

    @After
    public void stop() {
        // JUnit runs this after every test, including failing ones, so each test's backend is
        // stopped.
        backend.stop();
    }

    /**
     * Parses dump("posts") as a JSON array and tests each element's serialized JSON for the
     * substring. A match can come from any field or key, and an empty array gives false. Adding
     * quotes around text, as one test does, makes it match only a whole string value.
     */
    private boolean postsContain(String text) {
        for (JsonElement p : JsonParser.parseString(backend.dump("posts")).getAsJsonArray())
            if (p.toString().contains(text)) return true;
        return false;
    }

    /** Taps the feed's create-post bar and the add sheet's row named option; the editor intent it started. */
    private static Intent addFromFeed(String option) {
        // Opens a group feed through FeedJobsTest's helper. The intent returned here comes from
        // that feed activity's shadow.
        GroupFeedsActivity feeds = FeedJobsTest.groupFeeds();
        feeds.findViewById(R.id.rlCreatePost).performClick();
        // The add sheet is the latest dialog. The helper picks the row whose text matches option
        // and clicks it.
        FeedJobsTest.row(ShadowDialog.getLatestDialog().findViewById(R.id.rvAddPost), option).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // can be taken only once.
        return shadowOf(feeds).getNextStartedActivity();
    }

    /** Taps Edit in the options of the feed row showing text; the editor intent it started. */
    private static Intent editFromFeed(String text) {
        GroupFeedsActivity feeds = FeedJobsTest.groupFeeds();
        // Finds the feed row showing text and opens its options menu through the row's own menu
        // icon.
        FeedJobsTest.row(feeds.findViewById(R.id.rvGroupFeeds), text).findViewById(R.id.imgFeedMenu).performClick();
        // The options menu is the latest dialog, and its edit entry starts the editor in edit
        // mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.llEditPost).performClick();
        return shadowOf(feeds).getNextStartedActivity();
    }

    /** Job 26: a member writes a forum post with a web link from the feed's add sheet, then edits it from its options in the feed; the server holds the edit. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void writeAndEditForumPostWithLink() {
        // setup() runs the create, start and resume steps, and visible() attaches the window so
        // clicks reach the views.
        WritePostActivity write = Robolectric.buildActivity(WritePostActivity.class, addFromFeed("General post")).setup().visible().get();
        // The test waits for the send button because it may not exist right after setup. Clicking
        // it earlier would throw a NullPointerException.
        AppHarness.waitFor(() -> write.getSendButton() != null);
        ((AutoCompleteTextView) write.findViewById(R.id.edtWritePost)).setText("Slides from the Pune meetup: https://alumni.example.org/slides");
        write.getSendButton().performClick();
        // Finishing is taken as the sign that the post was sent. The backend is checked only after
        // this.
        AppHarness.waitFor(write::isFinishing);
        assertTrue(postsContain("Slides from the Pune meetup"));

        // The second editor is opened from the row that now shows the new post's text. This also
        // proves that the feed lists the post.
        WritePostActivity edit = Robolectric.buildActivity(WritePostActivity.class, editFromFeed("Slides from the Pune meetup")).setup().visible().get();
        AutoCompleteTextView text = edit.findViewById(R.id.edtWritePost);
        // Waits until the stored text has been loaded into the field. Otherwise a late load could
        // overwrite the edit made on the next line.
        AppHarness.waitFor(() -> text.length() > 0 && edit.getSendButton() != null);
        text.setText("Slides: https://alumni.example.org/slides");
        edit.getSendButton().performClick();
        AppHarness.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // The surrounding quotes require a whole string value equal to the edited text. Because of
        // them, the original text, which starts differently, cannot satisfy the check.
        assertTrue(postsContain("\"Slides: https://alumni.example.org/slides\""));
    }

    /** Job 27: a member starts a discussion from the forum tab with a subject and a description; the server holds it, the editor closes and the tab shows it beside the seeded text-only discussion. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp")
    public void startDiscussion() {
        // The controller is kept, not just the activity, so the test can drive pause and resume
        // later on.
        org.robolectric.android.controller.ActivityController<GroupDetailsActivity> shown = AppHarness.sectionTabsShown();
        GroupDetailsActivity tabs = shown.get();
        ((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tabGroupDetails)).getTabAt(1).select();
        // The forum list becomes usable only after tab 1 is selected.
        androidx.recyclerview.widget.RecyclerView forum = tabs.findViewById(R.id.rvGroupFormList);
        // More than one child means the first row, which holds the start-discussion control used
        // next, plus at least one more row.
        AppHarness.waitFor(() -> forum.getChildCount() > 1);
        forum.getChildAt(0).findViewById(R.id.llStartDiscussion).performClick();
        // The discussion editor is built from the intent that the tap on the tabs activity
        // started.
        StartDiscussionActivity activity = Robolectric.buildActivity(StartDiscussionActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().visible().get();
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        ((android.widget.EditText) activity.findViewById(R.id.edtSubjectOfDiscussion)).setText("Batch of 2012 meetup");
        ((AutoCompleteTextView) activity.findViewById(R.id.edtDescription)).setText("Who is in Pune in March?");
        // The post button is checked with both the subject and the description filled.
        assertTrue(activity.getPostButton().isEnabled());
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Batch of 2012 meetup"));
        assertTrue(activity.isFinishing());
        // Cycles the tabs activity through pause and resume before the list is read again, so the
        // rows checked are those shown after resuming.
        shown.pause().resume();
        // FeedJobsTest.row finds the row by its subject, and shows checks that the row also
        // displays the description.
        assertTrue(FeedJobsTest.shows(FeedJobsTest.row(forum, "Batch of 2012 meetup"), "Who is in Pune in March?"));
        // The discussion that was there before must still be listed next to the new one.
        assertTrue(FeedJobsTest.shows(FeedJobsTest.row(forum, "Should we start city chapters?"), "Pune and Mumbai have enough members"));
    }

    /** Job 33: an admin writes an official post from the feed's add sheet, with comments off, into the folder picked on the folder screen; the server holds it in that folder. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void createAdminPostInFolder() {
        // The add sheet's "Important update" row opens the official-post editor.
        CreateAdminPostActivity activity = Robolectric.buildActivity(CreateAdminPostActivity.class, addFromFeed("Important update")).setup().visible().get();
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        // Tapping this view starts the folder screen for a result, not as a plain start.
        activity.findViewById(R.id.txtChanged).performClick();
        // The request intent is kept so the result can be matched back to it at the receiveResult
        // call.
        Intent toFolders = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectFolderActivity folders = Robolectric.buildActivity(SelectFolderActivity.class, toFolders).setup().visible().get();
        // Selection happens through the row's select icon, not the row itself. The row is found by
        // the folder name.
        FeedJobsTest.row(folders.findViewById(R.id.rvFolderList), "Meeting minutes").findViewById(R.id.imgSelectFolder).performClick();
        // GroupJobsTest.find looks up the view showing "Confirm" in the whole window.
        GroupJobsTest.find(folders.getWindow().getDecorView(), "Confirm").performClick();
        // Confirming must close the folder screen. Its result code and intent are read only after
        // that.
        assertTrue(folders.isFinishing());
        // Hands the folder screen's result code and data back to the editor, as the system would
        // do when the picker returns.
        shadowOf(activity).receiveResult(toFolders, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        // The editor shows the chosen folder by its name.
        assertEquals("Meeting minutes", ((TextView) activity.findViewById(R.id.txtFolderName)).getText().toString());
        ((AutoCompleteTextView) activity.findViewById(R.id.edtWritePost)).setText("Convocation on 12 March");
        // Taps imgNo before sending. The assertions below check only the text and the folder, not
        // this choice.
        activity.findViewById(R.id.imgNo).performClick();
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        // postWith returns the matching post's JSON, or null if no post matches.
        String post = postWith("Convocation on 12 March");
        // The post is passed as the failure message so the stored JSON appears in a failed run.
        // The folder is stored by its id "fold-minutes", not by the name shown on screen.
        assertTrue(post, post != null && post.contains("\"folder\":\"fold-minutes\""));
    }

    /** Job 31: a member writes a requirement and submits it; the server holds it and the editor closes. */
    @Test
    public void postRequirement() {
        // This editor is opened straight from a hand-built intent, with a group id, a group type
        // and a post_limit of 5, not from the feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRequirementActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI").putExtra("post_limit", 5);
        AddRequirementActivity activity = Robolectric.buildActivity(AddRequirementActivity.class, intent).setup().visible().get();
        // Waits for the submit button to exist before the fields are filled and it is clicked.
        AppHarness.waitFor(() -> activity.getSubmitButton() != null);
        ((AutoCompleteTextView) activity.findViewById(R.id.edtDescribeRequire)).setText("For a product launch in Ahmedabad");
        ((android.widget.EditText) activity.findViewById(R.id.edtRequirementTitle)).setText("Need an event photographer");
        // Submits with both the description and the title filled.
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        // The title alone is enough to find the stored requirement.
        assertTrue(postsContain("Need an event photographer"));
        assertTrue(activity.isFinishing());
    }

    /** Job 34: an admin asks for donations with bank details from the official updates tab; the server holds the collection and the editor closes. */
    @Test
    public void collectDonation() {
        // sectionTabs gives only the activity, because this test never pauses or resumes it.
        GroupDetailsActivity tabs = AppHarness.sectionTabs();
        // The create control opens a dialog of post kinds. Its donation row is clicked next.
        tabs.findViewById(R.id.rlCreate).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rlPaymentDonation).performClick();
        // The donation editor is built from the intent that the dialog row started on the tabs
        // activity.
        CollectPaymentDonationActivity activity = Robolectric.buildActivity(CollectPaymentDonationActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().visible().get();
        AppHarness.waitFor(() -> activity.getSubmitButton() != null);
        ((android.widget.EditText) activity.findViewById(R.id.edtAccountDetails)).setText("A/c 1234567890, IFSC LJUN0001");
        ((android.widget.EditText) activity.findViewById(R.id.edtWriteDescription)).setText("Towards the library fund");
        ((android.widget.EditText) activity.findViewById(R.id.edtPurposeOfCollection)).setText("Library renovation fund");
        // The submit button is checked with all three fields (account details, description and
        // purpose) filled.
        assertTrue(activity.getSubmitButton().isEnabled());
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        // The stored collection is found by its purpose text.
        assertTrue(postsContain("Library renovation fund"));
        assertTrue(activity.isFinishing());
    }

    /** Job 28: a new member posts a self-introduction; the server holds it and the editor closes. */
    @Test
    public void postSelfIntroduction() {
        // Besides the group extras, this intent carries a user role and an amplitude_location
        // value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddIntroActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("user_role", "USER")
                .putExtra("group_type", "ALUMNI").putExtra("amplitude_location", "all-feed-nudge");
        // Built and made visible so the post button can be clicked.
        AddIntroActivity activity = Robolectric.buildActivity(AddIntroActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        ((AutoCompleteTextView) activity.findViewById(R.id.edtWriteIntroPost)).setText("Hi all, Asha from the 2012 batch");
        // The introduction is sent with only its text filled.
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(postsContain("Hi all, Asha from the 2012 batch"));
        assertTrue(activity.isFinishing());
    }

    /** Job 28: editing an introduction with a picture keeps the picture. */
    @Test
    public void editIntroductionKeepsItsPicture() throws Exception {
        // The same add intent as the previous test, without the amplitude_location extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddIntroActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("user_role", "USER").putExtra("group_type", "ALUMNI");
        AddIntroActivity activity = Robolectric.buildActivity(AddIntroActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        // Attaches a picture and waits until it is ready to send, before the text is typed.
        pickPicture(activity, "me.png", activity.getFileViewModel());
        ((AutoCompleteTextView) activity.findViewById(R.id.edtWriteIntroPost)).setText("Hi all, Asha from the 2012 batch");
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        String intro = postWith("Hi all, Asha from the 2012 batch");
        // "\"attachment\":[{" holds only when the attachment array has at least one object.
        assertTrue(intro, intro != null && intro.contains("\"attachment\":[{"));
        // The post's _id is read from the stored JSON, so the edit screen opens this exact post.
        String id = JsonParser.parseString(intro).getAsJsonObject().get("_id").getAsString();
        // Mode "edit" with that id makes the editor load the stored post instead of starting
        // empty.
        AddIntroActivity edit = Robolectric.buildActivity(AddIntroActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddIntroActivity.class)
                .putExtra("type", "edit").putExtra("groupId", "g-alumni").putExtra("user_role", "USER").putExtra("id", id)).setup().visible().get();
        AutoCompleteTextView text = edit.findViewById(R.id.edtWriteIntroPost);
        // Waits for the loaded text so the edit replaces it. The picture is never picked again, so
        // any attachment must come from the loaded post.
        AppHarness.waitFor(() -> text.getText().toString().contains("Asha from the 2012 batch") && edit.getPostButton() != null);
        text.setText("Hi all, Asha from the 2012 batch, now in Pune");
        edit.getPostButton().performClick();
        AppHarness.waitFor(edit::isFinishing);
        // The changed text finds the edited post, and the attachment check repeats against it.
        String edited = postWith("now in Pune");
        assertTrue(edited, edited != null && edited.contains("\"attachment\":[{"));
    }

    /** An admin edits an official post's text; its attachment stays. */
    @Test
    public void editAdminPostKeepsItsAttachment() {
        // Opens edit mode for p-admin-1, a post the test expects the backend to already hold, with
        // text starting "Register by 30 June".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAdminPostActivity.class)
                .putExtra("type", "edit").putExtra("groupId", "g-alumni").putExtra("id", "p-admin-1");
        CreateAdminPostActivity edit = Robolectric.buildActivity(CreateAdminPostActivity.class, intent).setup().visible().get();
        AutoCompleteTextView text = edit.findViewById(R.id.edtWritePost);
        // Both the loaded text and the post button are awaited before the text is changed.
        AppHarness.waitFor(() -> text.getText().toString().startsWith("Register by 30 June") && edit.getPostButton() != null);
        text.setText("Register by 15 July, all batches welcome");
        edit.getPostButton().performClick();
        AppHarness.waitFor(edit::isFinishing);
        String edited = postWith("Register by 15 July");
        // The attachment must still be stored after a text-only edit.
        assertTrue(edited, edited != null && edited.contains("\"attachment\":[{"));
    }

    /** Job 35: a picture shared from another app goes to a group the member picks, then to its forum section's editor. */
    @Test
    public void shareIntoGroupForum() {
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        // Gives the content resolver a few bytes to return for this URI, so the app can read the
        // shared picture.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new java.io.ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Builds an image share intent carrying the picture's URI in EXTRA_STREAM, as another app
        // would send it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, picture);
        // Only setup is run, not visible, because this screen is never clicked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, send).setup().get();
        // Advances the main looper clock by one second, so delayed tasks posted for that span run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        AppHarness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent share = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectGroupActivity.class.getName(), share.getComponent().getClassName());
        // The forwarded URI is read from the share_uri extra.
        android.net.Uri copy = share.getParcelableExtra("share_uri");
        // The forwarded URI carries the app's own file provider authority, so it is not the
        // original media URI.
        assertEquals("com.fendeno.ljuniversity.app.file_provider", copy.getAuthority());
        SelectGroupActivity groups = Robolectric.buildActivity(SelectGroupActivity.class, share).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView groupList = groups.findViewById(R.id.rvSelectGroupList);
        AppHarness.waitFor(() -> groupList.getChildCount() > 0);
        // Clicks the first group row. The following check expects it to be g-alumni.
        groupList.getChildAt(0).performClick();
        Intent toSection = shadowOf(groups).getNextStartedActivity();
        assertEquals(SelectSectionActivity.class.getName(), toSection.getComponent().getClassName());
        assertEquals("g-alumni", toSection.getStringExtra("groupId"));

        SelectSectionActivity sections = Robolectric.buildActivity(SelectSectionActivity.class, toSection).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView sectionList = sections.findViewById(R.id.rvSection);
        // Waits for the adapter to be set and for at least one row to be laid out.
        AppHarness.waitFor(() -> sections.getAdapter() != null && sectionList.getChildCount() > 0);
        // Scans the section items for feed type "FORUM_POST". If several match, the last index is
        // kept, and forum stays at -1 when none matches.
        int forum = -1;
        for (int i = 0; i < sections.getSectionItems().size(); i++)
            if ("FORUM_POST".equals(sections.getSectionItems().get(i).getFeedType())) forum = i;
        assertTrue(forum >= 0);
        // Scrolls first, because findViewHolderForAdapterPosition returns null for a position with
        // no laid-out view.
        sectionList.scrollToPosition(forum);
        // The condition is already true, so only the call's own effects matter here.
        AppHarness.waitFor(() -> true);
        sectionList.findViewHolderForAdapterPosition(forum).itemView.performClick();
        Intent toEditor = shadowOf(sections).getNextStartedActivity();
        assertEquals(WritePostActivity.class.getName(), toEditor.getComponent().getClassName());
        // The editor must receive the same copied URI that the group picker was given.
        assertEquals(copy, toEditor.getParcelableExtra("share_uri"));
        assertEquals("add", toEditor.getStringExtra("type"));
    }

    /** Job 36: an admin picks the daily forum post limit from the row's menu (the screen shows the limit and its meaning), and the comment setup of offerings and requirements (nothing in the app opens those two). */
    @Test
    public void setForumPostingLimit() {
        // The screen is built with no intent, so nothing is passed in.
        PostingLimitActivity activity = Robolectric.buildActivity(PostingLimitActivity.class).setup().visible().get();
        // The forum limit row opens a PopupMenu, read back as the latest one.
        activity.findViewById(R.id.rlForumPostLimit).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Index 2 is the third item, and its title is expected to be "3 posts".
        android.view.MenuItem three = menu.getMenu().getItem(2);
        assertEquals("3 posts", three.getTitle().toString());
        // The item's click listener is called directly through the shadow, instead of clicking the
        // menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(three);
        assertEquals("3 posts", ((android.widget.TextView) activity.findViewById(R.id.txtForumPostLimit)).getText().toString());
        // The explanation line repeats the chosen count in a sentence.
        assertEquals("One member can post only 3 posts every day",
                ((android.widget.TextView) activity.findViewById(R.id.txtMessageForumPostLimit)).getText().toString());

        // Built without visible(), yet the click still toggles the view's selected state.
        OfferingSetupActivity offering = Robolectric.buildActivity(OfferingSetupActivity.class).setup().get();
        offering.findViewById(R.id.imgPublicCommentOffering).performClick();
        assertTrue(offering.findViewById(R.id.imgPublicCommentOffering).isSelected());
        RequirementSetupActivity requirement = Robolectric.buildActivity(RequirementSetupActivity.class).setup().get();
        requirement.findViewById(R.id.imgPublicComment).performClick();
        assertTrue(requirement.findViewById(R.id.imgPublicComment).isSelected());
        // The description text must be shown after public comments are chosen.
        assertTrue(requirement.findViewById(R.id.txtDescriptionComment).isShown());
        requirement.findViewById(R.id.imgOnlyGroupMember).performClick();
        assertTrue(requirement.findViewById(R.id.imgOnlyGroupMember).isSelected());
        // Tapping twice toggles the option on and then off again, so it ends unselected.
        requirement.findViewById(R.id.imgPrivateReplay).performClick();
        requirement.findViewById(R.id.imgPrivateReplay).performClick();
        assertFalse(requirement.findViewById(R.id.imgPrivateReplay).isSelected());
    }

    /** Job 29: an admin adds an event from the feed's add sheet with a cover photo (uploaded to the upload address), a start date picked in the calendar and no end date; the server holds it, and it opens for edit from its options in the feed with that date and saves a changed title. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void createAndEditEvent() throws Exception {
        // The add sheet's "Event/Meeting" row opens the event form.
        EventMeetingActivity activity = Robolectric.buildActivity(EventMeetingActivity.class, addFromFeed("Event/Meeting")).setup().visible().get();
        AppHarness.waitFor(() -> activity.getSubmitButton() != null);
        // Writes an 8 by 8 PNG into the cache directory, so the picker result points to a real
        // file.
        java.io.File cover = new java.io.File(activity.getCacheDir(), "cover.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.frmCoverPhoto).performClick();
        // The cover tap opens an AlertDialog of photo sources. Item 1, the second, is expected to
        // start the image picker for a result.
        android.app.AlertDialog sources = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sources).clickOnItem(1);
        Intent toPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
        // Returns the file URI plus its file and MIME type, the extras this form reads from the
        // picker.
        shadowOf(activity).receiveResult(toPicker, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("path", android.net.Uri.fromFile(cover)).putExtra("fileType", "IMAGE").putExtra("mimeType", "image/png"));
        // Waits until the files dump shows an upload marked as done.
        AppHarness.waitFor(() -> backend.dump("files").contains("\"uploaded\":true"));
        String photo = activity.getPhotoPath();
        // The form's photo path must name a file that the backend holds.
        assertTrue(photo != null && backend.dump("files").contains(photo));

        ((android.widget.EditText) activity.findViewById(R.id.edtEventTitle)).setText("Ahmedabad chapter dinner");
        // DatePickerDialog months count from zero, so month 1 is shown as 02 in the field.
        pickStartDate(activity, 2031, 1, 14);
        assertEquals("14/02/2031", ((android.widget.EditText) activity.findViewById(R.id.edtStartDate)).getText().toString());
        ((android.widget.EditText) activity.findViewById(R.id.edtStartTime)).setText("07 : 30 PM");
        ((AutoCompleteTextView) activity.findViewById(R.id.edtDescribeEvent)).setText("At the old campus canteen");
        // The submit button is checked with the title, start date, start time and description
        // filled, and no end date.
        assertTrue(activity.getSubmitButton().isEnabled());
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        String event = postWith("Ahmedabad chapter dinner");
        // The event must contain the photo path and no "endDate" key at all.
        assertTrue(event, event != null && event.contains(photo) && !event.contains("endDate"));

        // Reopens the event through the feed row's Edit option.
        EventMeetingActivity edit = Robolectric.buildActivity(EventMeetingActivity.class, editFromFeed("Ahmedabad chapter dinner")).setup().visible().get();
        android.widget.EditText title = edit.findViewById(R.id.edtEventTitle);
        // Waits for the loaded title before the loaded fields are checked.
        AppHarness.waitFor(() -> title.length() > 0 && edit.getSubmitButton() != null);
        assertEquals("14/02/2031", ((android.widget.EditText) edit.findViewById(R.id.edtStartDate)).getText().toString());
        assertEquals("07 : 30 PM", ((android.widget.EditText) edit.findViewById(R.id.edtStartTime)).getText().toString());
        // An empty end date field means no end date was loaded.
        assertEquals("", ((android.widget.EditText) edit.findViewById(R.id.edtEndDate)).getText().toString());
        // Month 2 counts from zero as well, so the field shows 03.
        pickStartDate(edit, 2031, 2, 20);
        assertEquals("20/03/2031", ((android.widget.EditText) edit.findViewById(R.id.edtStartDate)).getText().toString());
        edit.findViewById(R.id.edtStartTime).performClick();
        // The time field opens a TimePickerDialog, taken as the latest dialog.
        android.app.TimePickerDialog hour = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        hour.updateTime(18, 15);
        // The positive button passes the set hour and minute on to the form.
        hour.getButton(android.app.TimePickerDialog.BUTTON_POSITIVE).performClick();
        title.setText("Ahmedabad chapter dinner (moved)");
        edit.getSubmitButton().performClick();
        AppHarness.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // Expects the server to hold the start time in UTC as yyyy-MM-dd'T'HH:mm.
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // Parses the picked local time in the default zone and formats it in UTC. For example,
        // 18:15 at UTC+5:30 becomes 12:45, so the check holds in any zone.
        String start = utc.format(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").parse("20/03/2031 18:15"));
        String moved = postWith("Ahmedabad chapter dinner (moved)");
        // Only the prefix of startDate up to the minute is compared. The file name must still be
        // the uploaded photo.
        assertTrue(moved, moved.contains("\"startDate\":\"" + start) && moved.contains("\"fileName\":\"" + photo + "\""));
    }

    /** Picks the event form's start date in the date dialog that its field opens, and lets the pick reach the field. */
    private static void pickStartDate(EventMeetingActivity form, int year, int month, int day) {
        // The start date field opens a DatePickerDialog, read back as the latest dialog.
        form.findViewById(R.id.edtStartDate).performClick();
        android.app.DatePickerDialog calendar = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        calendar.updateDate(year, month, day);
        // Clicking the positive button passes the set date to the form's listener.
        calendar.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The condition is already true, so only the call's own effects matter here.
        AppHarness.waitFor(() -> true);
    }

    /** The post on the server whose text holds this, or null. */
    private String postWith(String text) {
        // Returns the first post in dump order whose JSON contains text, serialized. It returns
        // null if none does or the array is empty.
        for (JsonElement p : JsonParser.parseString(backend.dump("posts")).getAsJsonArray())
            if (p.toString().contains(text)) return p.toString();
        return null;
    }

    /** Picks the tag chip named name in a tag list that the editor filled from the group's master tags. */
    private static void pickTag(androidx.recyclerview.widget.RecyclerView tags, String name) {
        // Waits until the editor has filled the tag list.
        AppHarness.waitFor(() -> tags.getChildCount() > 0);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Children without a txtTagsName view give null and are skipped.
            android.widget.TextView chip = tags.getChildAt(i).findViewById(R.id.txtTagsName);
            // Every chip whose text equals name is clicked, not only the first one.
            if (chip != null && name.contentEquals(chip.getText())) chip.performClick();
        }
        AppHarness.waitFor(() -> true);
    }

    /** Picks a small picture named name from the gallery the editor opens (PictureSelector's result); waits until it is compressed, ready to send. */
    private static void pickPicture(android.app.Activity activity, String name, com.fendeno.app.viewmodel.FileUploadViewModel files) throws Exception {
        // The picture is an 8 by 8 PNG in the cache directory, named as the caller asks.
        java.io.File picture = new java.io.File(activity.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // lastClickTime is a static field, so setLong below is given a null target.
        java.lang.reflect.Field lastTap = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000); // the picker ignores a tap within 600 ms of its last one (kept across tests)
        activity.findViewById(R.id.imgGallery).performClick();
        // The gallery tap starts its screen for a result, and that request intent is kept to match
        // the reply.
        Intent toGallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(picture.getAbsolutePath());
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        picked.add(media);
        // Delivers a list with one LocalMedia under extra_result_media, as the result the editor
        // reads.
        shadowOf(activity).receiveResult(toGallery, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        androidx.recyclerview.widget.RecyclerView attachments = activity.findViewById(R.id.rvAttachment);
        // Waits for exactly one attachment row and for the first file to have a file descriptor,
        // which means it is ready to send.
        AppHarness.waitFor(() -> attachments.getChildCount() == 1 && files.getFiles().get(0).getFileDescriptor() != null);
        assertEquals(1, attachments.getChildCount());
    }

    /** Job 30: a member posts a job opening with a picture from the gallery in one of the group's job categories; the server holds it with that tag and the uploaded picture. */
    @Test
    public void postJobOpening() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddJobOpeningActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI").putExtra("post_limit", 5);
        AddJobOpeningActivity activity = Robolectric.buildActivity(AddJobOpeningActivity.class, intent).setup().visible().get();
        // Picks a tag by its shown name. The form then reports the tag's id, not its name.
        pickTag(activity.findViewById(R.id.rvJobTags), "Full time");
        assertEquals("tag-fulltime", activity.getSelectedValue());
        ((android.widget.EditText) activity.findViewById(R.id.edtJobOpening)).setText("Backend engineer, payments");

        // The picture is attached after the title is typed.
        pickPicture(activity, "office.png", activity.getFileUploadViewModel());

        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String job = postWith("Backend engineer, payments");
        // The stored name is expected to end in "-office.jpg", not the picked "office.png". The
        // tag is stored by id.
        assertTrue(job, job != null && job.contains("tag-fulltime") && job.contains("-office.jpg"));
        // The files dump must hold the renamed picture and an upload marked as done.
        assertTrue(backend.dump("files").contains("-office.jpg") && backend.dump("files").contains("\"uploaded\":true"));
    }

    /** Job 32: a member posts an offering with a picture in one of the group's offering categories; the server holds it with that tag and the uploaded picture. */
    @Test
    public void postOffering() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddYourOfferActivity.class)
                .putExtra("type", "add").putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI").putExtra("post_limit", 5);
        AddYourOfferActivity activity = Robolectric.buildActivity(AddYourOfferActivity.class, intent).setup().visible().get();
        // Same flow as the job opening: chosen by shown name, checked by id.
        pickTag(activity.findViewById(R.id.rvOfferingTags), "Mentoring");
        assertEquals("tag-mentoring", activity.getSelectedTagId());
        ((android.widget.EditText) activity.findViewById(R.id.edtOfferTitle)).setText("Mock interviews for juniors");
        // This editor exposes its file model under a different getter name.
        pickPicture(activity, "slots.png", activity.getFileUploadModel());
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String offering = postWith("Mock interviews for juniors");
        // The offering must hold the tag id and the renamed picture.
        assertTrue(offering, offering != null && offering.contains("tag-mentoring") && offering.contains("-slots.jpg"));
        assertTrue(backend.dump("files").contains("-slots.jpg") && backend.dump("files").contains("\"uploaded\":true"));
    }

    /** Job 30: editing a job opening loads it with its category chosen; the changed title is saved with that tag. */
    @Test
    public void editJobOpening() {
        // Edit mode for p-job-1, a job opening the test expects the backend to hold.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddJobOpeningActivity.class)
                .putExtra("type", "edit").putExtra("groupId", "g-alumni").putExtra("id", "p-job-1");
        AddJobOpeningActivity activity = Robolectric.buildActivity(AddJobOpeningActivity.class, intent).setup().visible().get();
        android.widget.EditText title = activity.findViewById(R.id.edtJobOpening);
        androidx.recyclerview.widget.RecyclerView tags = activity.findViewById(R.id.rvJobTags);
        // Waits for both the loaded title and the tag list before checking the loaded values.
        AppHarness.waitFor(() -> title.length() > 0 && tags.getChildCount() > 0);
        assertEquals("Associate Product Manager", title.getText().toString());
        // The category is read from the adapter's selected option by its shown name, "Product".
        assertEquals("Product", activity.getPlaceAdapter().getSelectedOption());
        // The contact field must be filled from the stored post.
        assertEquals("careers@brightline.example.com", ((TextView) activity.findViewById(R.id.edtEnterEmail)).getText().toString());
        title.setText("Associate Product Manager (payments)");
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String job = postWith("Associate Product Manager (payments)");
        // The edited post keeps the tag id, and its inquiry field holds the loaded contact.
        assertTrue(job, job != null && job.contains("tag-product") && job.contains("\"inquiry\":\"careers@brightline.example.com\""));
    }

    /** Job 32: editing an offering loads it with its category chosen; the changed title is saved with that tag. */
    @Test
    public void editOffering() {
        // Edit mode for p-off-1, an offering the test expects the backend to hold.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddYourOfferActivity.class)
                .putExtra("type", "edit").putExtra("groupId", "g-alumni").putExtra("id", "p-off-1");
        AddYourOfferActivity activity = Robolectric.buildActivity(AddYourOfferActivity.class, intent).setup().visible().get();
        android.widget.EditText title = activity.findViewById(R.id.edtOfferTitle);
        androidx.recyclerview.widget.RecyclerView tags = activity.findViewById(R.id.rvOfferingTags);
        // Waits for both the loaded title and the tag list before checking the loaded values.
        AppHarness.waitFor(() -> title.length() > 0 && tags.getChildCount() > 0);
        assertEquals("Brand identity packages", title.getText().toString());
        // Here the selected category comes from getOptionAdapter, shown as "Design".
        assertEquals("Design", activity.getOptionAdapter().getSelectedOption());
        title.setText("Brand identity packages for startups");
        activity.getSubmitButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String offering = postWith("Brand identity packages for startups");
        // The edited offering is stored with the tag id "tag-design".
        assertTrue(offering != null && offering.contains("tag-design"));
    }
}
