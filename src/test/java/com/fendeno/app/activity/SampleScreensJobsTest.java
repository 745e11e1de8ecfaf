/*
 * Robolectric tests that open screens filled with sample data built in their own code, check what
 * each shows, and tap through to see how the screens change. Before each test a fresh backend is
 * started and a member is signed in, and it is stopped after the test. Each test runs the same
 * loop. `start` builds a screen and drains the main looper. A tap records the next screen's
 * intent. `next` pops that intent and checks its class. The intent is then passed to `start`
 * again. Robolectric never opens that next screen by itself. `text` finds controls by their exact
 * label where no id is used.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.fendeno.ljuniversity.app.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Jobs of survey §14: the screens that show the sample data their code builds and act locally (no endpoint). */
@RunWith(RobolectricTestRunner.class)
public class SampleScreensJobsTest {
    /**
     * Set in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInBackend backend;

    @Before
    public void setUp() {
        // Besides starting the server, this sets the system property the app reads for its API
        // address.
        backend = AppHarness.startBackend();
        // Writes tokens and user data into the app's package-named preferences, so the screens
        // start as a signed-in member.
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test's assertions fail, so every started backend is
        // stopped.
        backend.stop();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The idle after it runs work
        // the screen posted while starting, before any assertion reads its views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper. Delayed tasks stay queued until the
        // clock is moved, as idleFor does in messageThreadWithEmojiPopup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Used for screens a test opens directly rather than through another screen's tap.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next screen the activity started, checked to be of the given class. */
    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the recorded queue, so a second call
        // gives the next intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Only the component's class name is compared; extras are left for the caller to check.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first text view under root whose text is exactly the given text (menu action views included). */
    private static TextView text(View root, String text) {
        // Depth-first, checking a view before its children, with a case-sensitive exact match.
        // When nothing matches it returns null, and callers that tap the result then fail with a
        // NullPointerException.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String title(Activity activity) {
        // Assumes the screen's layout has a txtTitle TextView; without one this throws a
        // NullPointerException.
        return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** Browse matrimony profiles and open one. */
    @Test
    public void browseMatrimonyProfilesAndOpenOne() {
        MatrimonyActivity menu = start(MatrimonyActivity.class);
        menu.findViewById(R.id.rlExploreProfile).performClick();
        ExploreProfileActivity explore = start(ExploreProfileActivity.class, next(menu, ExploreProfileActivity.class));
        assertEquals("Explore Biodata", title(explore));
        RecyclerView list = explore.findViewById(R.id.rvExploreProfileData);
        // getChildCount counts rows laid out on screen, not adapter items. With two sample
        // profiles, both rows are present.
        assertEquals(2, list.getChildCount());
        // The second row is tapped, so the details screen opened is that profile's.
        list.getChildAt(1).performClick();
        ExploreProfileDetailsActivity details = start(ExploreProfileDetailsActivity.class,
                next(explore, ExploreProfileDetailsActivity.class));
        assertEquals(details.getString(R.string.toolbar_text_profile_details), title(details));
        // getItemCount counts all six photos in the adapter, including any not laid out.
        assertEquals(6, ((RecyclerView) details.findViewById(R.id.rvPhotos)).getAdapter().getItemCount());
    }

    /** Add a bio-data in its three steps and see it among your added bio-data. */
    @Test
    public void addBioDataInThreeStepsThenSeeIt() {
        MatrimonyActivity menu = start(MatrimonyActivity.class);
        menu.findViewById(R.id.rlAddProfile).performClick();
        AddMatrimonyProfileActivity add = start(AddMatrimonyProfileActivity.class, next(menu, AddMatrimonyProfileActivity.class));
        ViewPager pager = add.findViewById(R.id.viewPagerAddBio);
        // The step counter is looked up by its text anywhere in the window, because the test reads
        // it by label rather than by id.
        assertNotNull(text(add.getWindow().getDecorView(), "1 / 3"));
        add.findViewById(R.id.rlNextBio).performClick();
        // Lets work posted by the page change run before the pager position and the back control
        // are read.
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The back control appears from the second step on.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rlPreAddBio).getVisibility());
        assertNotNull(text(add.getWindow().getDecorView(), "2 / 3"));
        add.findViewById(R.id.rlNextBio).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        // On the last page the same Next control finishes the screen instead of moving the pager.
        add.findViewById(R.id.rlNextBio).performClick();
        assertTrue(add.isFinishing());
        YourAddedBioDataActivity added = start(YourAddedBioDataActivity.class, next(add, YourAddedBioDataActivity.class));
        assertEquals("Your Added Biodata", title(added));
        // The freshly added bio-data is the single row.
        assertEquals(1, ((RecyclerView) added.findViewById(R.id.rvDisplayAddedBioData)).getChildCount());
    }

    /** The matrimony filter, opened from the profile list's filter icon. */
    @Test
    public void matrimonyFilter() {
        ExploreProfileActivity explore = start(ExploreProfileActivity.class);
        explore.findViewById(R.id.imgProfileFilter).performClick();
        // The filter is opened through the icon's tap, not directly, so the test also covers that
        // the icon starts this screen.
        MatrimonyFilterActivity filter = start(MatrimonyFilterActivity.class, next(explore, MatrimonyFilterActivity.class));
        assertEquals(filter.getString(R.string.toolbar_text_select_prefrences), title(filter));
        // The lowercase label is matched exactly.
        assertNotNull(text(filter.getWindow().getDecorView(), "apply"));
    }

    /** The chat list and the ignored chats. */
    @Test
    public void chatListAndIgnoredChats() {
        NewChatListActivity chats = start(NewChatListActivity.class);
        assertEquals(chats.getString(R.string.toolbar_start_new_chat), title(chats));
        RecyclerView list = chats.findViewById(R.id.rvNewChatList);
        // Three sample contacts. The next three checks each look at a different row: the name of
        // the first, the phonebook tag of the second, and the hidden designation of the third.
        assertEquals(3, list.getChildCount());
        assertEquals("Jordan Lee", ((TextView) list.getChildAt(0).findViewById(R.id.txtChatMemberName)).getText().toString());
        assertEquals("From your phonebook", ((TextView) list.getChildAt(1).findViewById(R.id.txtAlreadyGroup)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.txtChatDesignation).getVisibility());

        IgnoredChatsActivity ignored = start(IgnoredChatsActivity.class);
        assertEquals(ignored.getString(R.string.toolbar_ignored_chats), title(ignored));
        RecyclerView rows = ignored.findViewById(R.id.rvIgnoreChats);
        assertEquals(2, rows.getChildCount());
        // The separator of the last row is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.SeparationIgnoreChat).getVisibility());
    }

    /** A message thread: accept the request to get the message box, then the emoji popup. */
    @Test
    public void messageThreadWithEmojiPopup() {
        MessageActivity thread = start(MessageActivity.class);
        RecyclerView list = thread.findViewById(R.id.rvMessage);
        assertEquals(3, list.getChildCount());
        // The third row carries the date heading.
        assertEquals("Today", ((TextView) list.getChildAt(2).findViewById(R.id.txtMessageDate)).getText().toString());
        // Until the request is accepted, the accept/ignore bar replaces the message box. Accepting
        // swaps the two.
        thread.findViewById(R.id.txtAccept).performClick();
        assertEquals(View.GONE, thread.findViewById(R.id.rlAcceptAndIgnore).getVisibility());
        assertEquals(View.VISIBLE, thread.findViewById(R.id.rlSendMessage).getVisibility());
        thread.findViewById(R.id.imgSmiley).performClick();
        // The popup opens over the soft keyboard: the window reports the keyboard's inset as a real one would.
        thread.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 0, 0, 900)).build());
        // Moves the main looper clock one second, so tasks the popup delays after the inset change
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // emojiPopup is read directly, so it must be reachable from this package.
        assertTrue(thread.emojiPopup.isShowing());
        // While the popup shows, the smiley button displays the keyboard icon. The second tap
        // closes the popup and restores the smiley.
        assertEquals(R.drawable.ic_keyboard, smiley(thread));
        thread.findViewById(R.id.imgSmiley).performClick();
        idle();
        assertFalse(thread.emojiPopup.isShowing());
        assertEquals(R.drawable.img_smiley, smiley(thread));
    }

    private static int smiley(MessageActivity thread) {
        // getCreatedFromResId gives the resource id Robolectric recorded when the drawable was
        // loaded, so icons are compared by id and not by pixels.
        return shadowOf(((ImageView) thread.findViewById(R.id.imgSmiley)).getDrawable()).getCreatedFromResId();
    }

    /** Event meeting details: its sample comments and the "I am interested" toggle. */
    @Test
    public void eventMeetingDetails() {
        EventMeetingDetailsActivity event = start(EventMeetingDetailsActivity.class);
        assertEquals("Event/Meeting Details", title(event));
        RecyclerView comments = event.findViewById(R.id.rvEventComments);
        // The adapter holds four sample comments. Reading child 2 also needs at least three rows
        // laid out.
        assertEquals(4, comments.getAdapter().getItemCount());
        assertEquals("John Roe", ((TextView) comments.getChildAt(2).findViewById(R.id.txtName)).getText().toString());
        // The interested toggle swaps two views. Tapping the text hides it and shows the
        // interested view. Tapping Interested inside that view swaps them back.
        event.findViewById(R.id.txtIAmInterested).performClick();
        assertEquals(View.GONE, event.findViewById(R.id.txtIAmInterested).getVisibility());
        assertEquals(View.VISIBLE, event.findViewById(R.id.rlInterestedView).getVisibility());
        event.findViewById(R.id.Interested).performClick();
        assertEquals(View.VISIBLE, event.findViewById(R.id.txtIAmInterested).getVisibility());
        assertEquals(View.GONE, event.findViewById(R.id.rlInterestedView).getVisibility());
    }

    /** Comment replies: the two sample replies. */
    @Test
    public void commentReplies() {
        CommentReplayActivity replies = start(CommentReplayActivity.class);
        assertEquals("Reply to Dana", title(replies));
        RecyclerView list = replies.findViewById(R.id.rvCommentsReplay);
        assertEquals(3, list.getChildCount());
        // The name is read from the third laid-out row.
        assertEquals("Robin Hale", ((TextView) list.getChildAt(2).findViewById(R.id.txtName)).getText().toString());
    }

    /** Search group members, pick one and add them to the committee. */
    @Test
    public void searchGroupMemberAndAddCommitteeMember() {
        SearchGroupMemberActivity search = start(SearchGroupMemberActivity.class);
        RecyclerView list = search.findViewById(R.id.rvGroupMemberList);
        // Seven sample members in the adapter. The row at index 2 is the one picked.
        assertEquals(7, list.getAdapter().getItemCount());
        View row = list.getChildAt(2);
        assertEquals("Lena Ortiz", ((TextView) row.findViewById(R.id.txtGroupMemberName)).getText().toString());
        row.performClick();
        // Picking a member both finishes the search and starts the committee screen with the
        // member's details in the intent.
        assertTrue(search.isFinishing());
        Intent pick = next(search, AddCommitteeMemberActivity.class);
        AddCommitteeMemberActivity add = start(AddCommitteeMemberActivity.class, pick);
        // The picked member's name and the already-member row come from that intent.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rlAlreadyMember).getVisibility());
        assertEquals("Lena Ortiz", ((TextView) add.findViewById(R.id.txtNameOfMember)).getText().toString());
        text(add.getWindow().getDecorView(), "add").performClick();
        // The add tap writes "clicked" to the default preferences file, which is separate from the
        // package-named file that signIn writes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(add).getBoolean("clicked", false));
        assertTrue(add.isFinishing());
    }

    /** Ask a question with a poll: two more options, then submit. */
    @Test
    public void askQuestionWithPoll() {
        AskQuestionActivity ask = start(AskQuestionActivity.class);
        // Found by its exact uppercase label.
        TextView submit = text(ask.getWindow().getDecorView(), "SUBMIT");
        assertFalse(submit.isEnabled());
        ((EditText) ask.findViewById(R.id.edtAskAnything)).setText("Where do we meet next?");
        // Checked without idling, so the button must be enabled as soon as the text changes.
        assertTrue(submit.isEnabled());
        ask.findViewById(R.id.imgAddPoll).performClick();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.rlPollView).getVisibility());
        ask.findViewById(R.id.rlAddOption).performClick();
        ask.findViewById(R.id.rlAddOption).performClick();
        LinearLayout options = ask.findViewById(R.id.parentLinearLayout);
        // Each tap on add-option adds one row to parentLinearLayout, so the count goes from 0 to 1
        // to 2. The second row's hint reads "Option 4".
        assertEquals(2, options.getChildCount());
        assertEquals("Option 4", ((EditText) options.getChildAt(1).findViewById(R.id.edtOptionExpanded)).getHint().toString());
        // After the second extra option, the add-option row is hidden.
        assertEquals(View.GONE, ask.findViewById(R.id.rlAddOption).getVisibility());
        submit.performClick();
        assertTrue(ask.isFinishing());
    }

    /** The group survey: POST is enabled once title and link are typed; the form type dialog opens. */
    @Test
    public void groupSurvey() {
        GroupSurveyActivity survey = start(GroupSurveyActivity.class);
        assertEquals(survey.getString(R.string.toolbar_text_conduct_group_survey), title(survey));
        TextView post = text(survey.getWindow().getDecorView(), "POST");
        assertFalse(post.isEnabled());
        ((EditText) survey.findViewById(R.id.edtSurveyTitle)).setText("Alumni meet venue");
        // A title alone keeps POST disabled. Only title plus link enables it.
        assertFalse(post.isEnabled());
        ((EditText) survey.findViewById(R.id.edtSurveyLink)).setText("https://forms.example/venue");
        assertTrue(post.isEnabled());
        post.performClick();
        // ShadowToast reports the text of the last toast shown, here the one from the POST tap.
        assertEquals("PostClick", ShadowToast.getTextOfLatestToast());
        survey.findViewById(R.id.rlTypeSurveyForm).performClick();
        // Tapping the form-type row shows a dialog whose layout contains the txtGoogleForms
        // option.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtGoogleForms));
    }
}
