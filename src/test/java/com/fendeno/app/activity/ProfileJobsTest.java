package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.fendeno.ljuniversity.app.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Jobs 65-72: the personal profile, notifications, the viewers and the image picker. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Set in setUp and stopped in tearDown; every lookup helper reads its collections through
     * dump.
     */
    private StandInBackend backend;

    @Before
    public void setUp() {
        // The backend has to exist before signIn, which is given it along with the member phone.
        backend = AppHarness.startBackend();
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next test's setUp starts its own backend.
        backend.stop();
    }

    /** Job 65: my profile shows my name and bio as the server holds them. */
    @Test
    public void myProfileShowsNameAndBio() {
        // Scans the users dump for _id "u-asha". The loop keeps the last match, and if none is
        // found me stays null and the assertions below throw NullPointerException.
        JsonObject me = null;
        for (JsonElement u : JsonParser.parseString(backend.dump("users")).getAsJsonArray()) {
            if ("u-asha".equals(u.getAsJsonObject().get("_id").getAsString())) me = u.getAsJsonObject();
        }
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // The profile fills in after setup, so the test waits for the name view to contain "Asha"
        // before reading any text.
        AppHarness.waitFor(() -> {
            TextView name = profile.findViewById(R.id.txtProfileUserName);
            return name != null && name.getText().toString().contains("Asha");
        });
        // Expected text is firstName, a space, then lastName; trim drops any padding around the
        // view's text.
        assertEquals(me.get("firstName").getAsString() + " " + me.get("lastName").getAsString(),
                ((TextView) profile.findViewById(R.id.txtProfileUserName)).getText().toString().trim());
        // The bio is compared with its newlines replaced by spaces, so the view is expected to
        // show the bio on one line.
        assertEquals(me.get("bio").getAsString().replace("\n", " "),
                ((TextView) profile.findViewById(R.id.txtUserDescription)).getText().toString().trim());
    }

    /**
     * Returns the first user with _id "u-asha", or null. Each call re-parses a new dump, so the
     * result reflects updates the screens have sent.
     */
    private JsonObject me() {
        for (JsonElement u : JsonParser.parseString(backend.dump("users")).getAsJsonArray())
            if ("u-asha".equals(u.getAsJsonObject().get("_id").getAsString())) return u.getAsJsonObject();
        return null;
    }

    /** My profile, with the rows filled from the server. */
    private MyProfileActivity profile() {
        // visible() attaches the window, so clicks and layout-dependent views behave as on a shown
        // screen.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().visible().get();
        // A non-empty college list is taken as the sign that the server's profile data has been
        // bound to the rows.
        AppHarness.waitFor(() -> ((LinearLayout) profile.findViewById(R.id.llCollegeDetails)).getChildCount() > 0);
        return profile;
    }

    /** Job 66: basic details from my profile; a new city picked through Places is stored and shown on the profile. */
    @Test
    public void editBasicDetails() {
        MyProfileActivity profile = profile();
        profile.findViewById(R.id.llBasicProfile).performClick();
        // The edit screen is built from the intent the click started, so it receives the same
        // extras the profile passed.
        UpdateBasicProfileActivity edit = Robolectric.buildActivity(UpdateBasicProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        AppHarness.waitFor(() -> edit.getPostButton() != null);
        assertEquals("Pune", ((EditText) edit.findViewById(R.id.edtCityOfLiving)).getText().toString());
        assertTrue(edit.findViewById(R.id.llFemale).isSelected());
        edit.findViewById(R.id.edtCityOfLiving).performClick();
        // The same intent object is passed to receiveResult below, which lets the edit screen
        // match the reply to its request.
        Intent toPlaces = shadowOf(edit).getNextStartedActivityForResult().intent;
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, toPlaces).setup().get();
        // The Places screen's form is the first child of its content view. Child 0 is the text
        // field and child 1 is the button that returns the chosen place.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Bengaluru");
        form.getChildAt(1).performClick();
        shadowOf(edit).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // The later check expects gender "Other", which this tap selects.
        edit.findViewById(R.id.imgPrefer).performClick();
        edit.getPostButton().performClick();
        AppHarness.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        JsonObject me = me();
        assertEquals("Bengaluru", me.getAsJsonObject("currentCity").get("name").getAsString());
        // Native place and email must remain as they were, so the save must send the whole profile
        // and not just the changed fields.
        assertEquals("Mysuru", me.getAsJsonObject("nativePlace").get("name").getAsString());
        assertEquals("Other", me.get("gender").getAsString());
        assertEquals("asha.rao@example.org", me.get("email").getAsString());
        // The profile screen refreshes after the edit screen finishes, so its city value is polled
        // until it reads Bengaluru.
        AppHarness.waitFor(() -> "Bengaluru".equals(((TextView) profile.findViewById(R.id.txtCityValue)).getText().toString()));
        assertEquals("Bengaluru", ((TextView) profile.findViewById(R.id.txtCityValue)).getText().toString());
    }

    /** Job 67: a new work entry through the three steps (industry from the search screen, location from Places, role), stored on save. */
    @Test
    public void addWorkExperience() {
        MyProfileActivity profile = profile();
        profile.findViewById(R.id.rlWorkDetails).performClick();
        // The controller is kept so the work screen can be paused and resumed once the industry
        // has been chosen.
        org.robolectric.android.controller.ActivityController<AddWorkDetailsActivity> controller =
                Robolectric.buildActivity(AddWorkDetailsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible();
        AddWorkDetailsActivity work = controller.get();
        ((EditText) work.findViewById(R.id.edtOrganizationName)).setText("Kite Labs");
        work.findViewById(R.id.edtIndustryDomain).performClick();
        SearchIndustryDomainActivity search = Robolectric.buildActivity(SearchIndustryDomainActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView industries = search.findViewById(R.id.rvIndustryDomainList);
        AppHarness.waitFor(() -> industries.getChildCount() > 0);
        // Looks through the rows currently laid out for the one titled Technology. If none
        // matches, technology stays null and the click throws.
        View technology = null;
        for (int i = 0; i < industries.getChildCount(); i++)
            if ("Technology".equals(((TextView) industries.getChildAt(i).findViewById(R.id.txtIndustryAndDomainName)).getText().toString()))
                technology = industries.getChildAt(i);
        technology.performClick();
        // Choosing an industry finishes the search screen at once.
        assertTrue(search.isFinishing());
        // The industry field is checked only after a pause and resume cycle of the work screen,
        // which is the point at which the test expects the choice to appear.
        controller.pause().resume();
        assertEquals("Technology", ((EditText) work.findViewById(R.id.edtIndustryDomain)).getText().toString());
        // Next moves to the location step. The always-true wait follows each step change before
        // the next view is used.
        work.findViewById(R.id.rlNext).performClick();
        AppHarness.waitFor(() -> true);

        // The location field opens Places for a result, in the same way as the city field in the
        // basic details test.
        work.findViewById(R.id.edtLocation).performClick();
        Intent toPlaces = shadowOf(work).getNextStartedActivityForResult().intent;
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, toPlaces).setup().get();
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Hinjewadi, Pune");
        form.getChildAt(1).performClick();
        shadowOf(work).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // Moves on to the role step once the location has been received.
        work.findViewById(R.id.rlNext).performClick();
        AppHarness.waitFor(() -> true);

        ((EditText) work.findViewById(R.id.edtCurrentDesignation)).setText("Head of Design");
        // Tapping the role row opens a dialog, and the Employee option in the latest dialog is
        // chosen.
        work.findViewById(R.id.rlRole).performClick();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.rlEmployee).performClick();
        // On the last step the button label reads Save, and the next click stores the entry
        // instead of advancing.
        assertEquals("Save", ((TextView) work.findViewById(R.id.txtNext)).getText().toString());
        work.findViewById(R.id.rlNext).performClick();
        AppHarness.waitFor(work::isFinishing);
        assertTrue(work.isFinishing());
        // Index 1 expects the new entry to come after the one entry already in the work array.
        JsonObject added = me().getAsJsonArray("work").get(1).getAsJsonObject();
        assertEquals("Kite Labs", added.get("organisationName").getAsString());
        assertEquals("Technology", added.getAsJsonObject("industryDomain").get("name").getAsString());
        assertEquals("Head of Design", added.get("designation").getAsString());
        // The Places address typed above must be stored under
        // organisationDetails.location.address.
        assertEquals("Hinjewadi, Pune", added.getAsJsonObject("organisationDetails").getAsJsonObject("location").get("address").getAsString());
    }

    /** Job 68: "Add college" on my profile opens the form; saving stores the college and closes it. */
    @Test
    public void addCollege() {
        MyProfileActivity profile = profile();
        profile.findViewById(R.id.txtAddCollege).performClick();
        // Whatever screen the click started is built as AddCollegeActivity from that intent.
        Intent next = shadowOf(profile).getNextStartedActivity();
        AddCollegeActivity add = Robolectric.buildActivity(AddCollegeActivity.class, next).setup().visible().get();
        AppHarness.waitFor(() -> add.getSaveButton() != null);
        ((EditText) add.findViewById(R.id.edtCollegeName)).setText("IIM Ahmedabad");
        ((EditText) add.findViewById(R.id.edtCollegeLocation)).setText("Ahmedabad");
        ((EditText) add.findViewById(R.id.edtDegree)).setText("MBA");
        ((EditText) add.findViewById(R.id.edtStartYear)).setText("2013");
        add.getSaveButton().performClick();
        AppHarness.waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        // Index 1 expects the new college to come after the one already stored.
        JsonObject added = me().getAsJsonArray("college").get(1).getAsJsonObject();
        assertEquals("IIM Ahmedabad", added.get("collegeName").getAsString());
        assertEquals("MBA", added.get("degree").getAsString());
        // The year typed as text must be stored as the number 2013.
        assertEquals(2013, added.get("startYear").getAsInt());
    }

    /** Job 69: a high school row's menu, Edit, opens the filled form; the changed name is stored. */
    @Test
    public void editHighSchool() {
        MyProfileActivity profile = profile();
        // Uses the first high school row on the profile.
        View row = ((LinearLayout) profile.findViewById(R.id.llHighSchoolDetails)).getChildAt(0);
        row.findViewById(R.id.imgEditEducationDetails).performClick();
        // The popup is not clicked on screen. Its listener is called directly with the menu's edit
        // item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit));
        Intent next = shadowOf(profile).getNextStartedActivity();
        AddHighSchoolActivity edit = Robolectric.buildActivity(AddHighSchoolActivity.class, next).setup().visible().get();
        AppHarness.waitFor(() -> edit.getSaveButton() != null);
        // The form opens prefilled from the stored school, with location Mysuru.
        assertEquals("Mysuru", ((EditText) edit.findViewById(R.id.edtSchoolLocation)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtSchoolName)).setText("St. Joseph's Central School");
        edit.getSaveButton().performClick();
        AppHarness.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        JsonObject school = me().getAsJsonArray("highSchool").get(0).getAsJsonObject();
        // The stored row keeps _id hs-asha-1 at index 0, so the edit replaced the school in place
        // and did not add a second one.
        assertEquals("hs-asha-1", school.get("_id").getAsString());
        assertEquals("St. Joseph's Central School", school.get("schoolName").getAsString());
        // Fields the test did not touch, such as startYear 2004, must survive the save.
        assertEquals(2004, school.get("startYear").getAsInt());
    }

    /** Job 70: the notifications tab shows the unread count and my Important notifications; a group invite opens the group's join screen, which marks it read. */
    @Test
    public void notificationsTabOpenInvite() {
        // The notifications tab is reached by selecting its item on the bottom navigation of the
        // main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNavigation))
                .setSelectedItemId(R.id.notification);
        // The count view may not exist until the tab's content loads, so the wait checks both that
        // it exists and that it is visible.
        AppHarness.waitFor(() -> main.findViewById(R.id.txtImportantCount) != null
                && main.findViewById(R.id.txtImportantCount).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) main.findViewById(R.id.txtImportantCount)).getText().toString());
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rvSectionNotification);
        AppHarness.waitFor(() -> list.getChildCount() >= 2);
        assertEquals(2, list.getChildCount());
        // Row 0 is the newest notification, which is the group invite.
        View newest = list.getChildAt(0);
        assertEquals("Fatima Sheikh invited you to join Pune Entrepreneurs Circle",
                ((TextView) newest.findViewById(R.id.txtNotificationMessage)).getText().toString());
        newest.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Tapping the invite must start the join screen with the invited group's id.
        assertEquals(FinalJoinGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g-founders", next.getStringExtra("groupId"));
        // Running the join screen's setup is what marks the notification read, so n-2's read flag
        // is polled until it becomes 1.
        Robolectric.buildActivity(FinalJoinGroupActivity.class, next).setup();
        AppHarness.waitFor(() -> notification("n-2").get("read").getAsInt() == 1);
        assertEquals(1, notification("n-2").get("read").getAsInt());
    }

    /**
     * Returns the first notification with the given _id from a fresh dump, or null, in which case
     * the callers' get("read") throws.
     */
    private JsonObject notification(String id) {
        for (JsonElement n : JsonParser.parseString(backend.dump("notifications")).getAsJsonArray())
            if (id.equals(n.getAsJsonObject().get("_id").getAsString())) return n.getAsJsonObject();
        return null;
    }
    /** Job 71: an event's attachments in the pager: the counter and file name follow the page; tapping the video opens the player. */
    @Test
    public void attachmentPagerOpensVideo() {
        String files = backend.baseUrl() + "files/";
        // Gson builds the event from JSON holding two attachments, an image first and a video
        // second, in that page order.
        api.model.Event2 event = new com.google.gson.Gson().fromJson("{\"_id\": \"p-event-1\", \"group\": {\"_id\": \"g-alumni\", \"groupType\": \"ALUMNI\"},"
                + " \"attachment\": [{\"_id\": \"a-1\", \"fileName\": \"venue-map.jpg\", \"mediaType\": \"IMAGE\", \"url\": \"" + files + "a-1/venue-map.jpg\"},"
                + " {\"_id\": \"a-2\", \"fileName\": \"teaser.mp4\", \"mediaType\": \"VIDEO\", \"url\": \"" + files + "a-2/teaser.mp4\"}]}", api.model.Event2.class);
        // The event travels to the pager as the "MyClass" extra.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FileDetailsActivity.class).putExtra("MyClass", event);
        FileDetailsActivity pager = Robolectric.buildActivity(FileDetailsActivity.class, open).setup().visible().get();
        // The title shows the 1-based page number over the attachment count: page 0 of 2 reads
        // "Attachment 1 / 2".
        assertEquals("Attachment 1 / 2", ((TextView) pager.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("venue-map.jpg", ((TextView) pager.findViewById(R.id.txtFileName)).getText().toString());
        androidx.viewpager.widget.ViewPager pages = pager.findViewById(R.id.fileDetailsPager);
        // false jumps to the second page without animation, so the title and file name update
        // without waiting on an animation.
        pages.setCurrentItem(1, false);
        AppHarness.waitFor(() -> true);
        assertEquals("Attachment 2 / 2", ((TextView) pager.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("teaser.mp4", ((TextView) pager.findViewById(R.id.txtFileName)).getText().toString());
        // The pager can hold more than one page as a child. The video page is found as the one
        // whose play icon is visible, and if none is, video stays null.
        View video = null;
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).findViewById(R.id.imgPlayVideoSingle).getVisibility() == View.VISIBLE) video = pages.getChildAt(i);
        video.findViewById(R.id.imgFullImage).performClick();
        // Tapping the video hides the pager's header before the player is started.
        assertEquals(View.GONE, pager.findViewById(R.id.header).getVisibility());
        Intent next = shadowOf(pager).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player receives the tapped attachment itself as the "MyClass" extra.
        assertEquals("teaser.mp4", ((api.model.Attachment) next.getSerializableExtra("MyClass")).getFileName());
    }

    /** A post's picture tapped on the post's page, opened full screen. */
    private FullImageActivity fullImageFromPost() {
        // The post page is opened for forum post p-forum-1 in group g-alumni through its groupId,
        // type and id extras.
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostDetailsActivity.class)
                        .putExtra("groupId", "g-alumni").putExtra("type", "FORUM_POST").putExtra("id", "p-forum-1")).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView pictures = details.findViewById(R.id.rvAttachment);
        // Attachment rows appear only after the post loads, so the wait comes before the tap on
        // row 0.
        AppHarness.waitFor(() -> pictures.getChildCount() > 0);
        pictures.getChildAt(0).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), next.getComponent().getClassName());
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, next).setup().visible().get();
        // The full-screen image loads asynchronously, so the helper returns only once a drawable
        // has been set.
        AppHarness.waitFor(() -> ((android.widget.ImageView) full.findViewById(R.id.imgFull)).getDrawable() != null);
        return full;
    }

    /** Job 71: a post's picture opens full screen, loaded from the server, with the download a feed picture offers; the cross closes it. */
    @Test
    public void postPictureFullScreen() {
        FullImageActivity full = fullImageFromPost();
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) full.findViewById(R.id.imgFull)).getDrawable();
        // The shown bitmap must be 60 pixels wide, which ties it to the file decoded from the
        // server and not to a placeholder.
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(View.VISIBLE, full.findViewById(R.id.imgDownload).getVisibility());
        // The cross finishes the full-screen activity.
        full.findViewById(R.id.imgCrossFullImage).performClick();
        assertTrue(full.isFinishing());
    }

    /** Taps "Download to phone" in the download dialog and returns the request the download manager got. */
    private android.app.DownloadManager.Request download(android.app.Activity screen, String title) throws Exception {
        // FileProvider keeps the roots it read in a static cache: drop the last test's storage folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be made accessible before it can be read.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Both storage permissions are granted up front, so the tap goes straight to the download
        // manager without a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The latest dialog must be the download dialog, and its title must name the file being
        // downloaded.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        dialog.findViewById(R.id.rlDownloadToPhone).performClick();
        org.robolectric.shadows.ShadowDownloadManager downloads =
                shadowOf((android.app.DownloadManager) screen.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        // Exactly one request is expected. The first request is returned so callers can check its
        // URI, destination and type and set its status.
        AppHarness.waitFor(() -> downloads.getRequestCount() == 1);
        assertEquals(1, downloads.getRequestCount());
        return downloads.getRequest(0);
    }

    /**
     * Depth-first search of the view tree. A TextView whose text matches returns its isShown()
     * result; if that is false, the parent's loop goes on to the remaining siblings. Any other
     * leaf yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Job 71: Download on the full picture, storage allowed: the picture goes to the download manager into Downloads, and the end is reported. */
    @Test
    public void downloadFullImage() throws Exception {
        FullImageActivity full = fullImageFromPost();
        full.findViewById(R.id.imgDownload).performClick();
        android.app.DownloadManager.Request request = download(full, "fest-2012.jpg");
        // The request must point at the file URL the backend serves for the post's picture.
        assertEquals(backend.baseUrl() + "files/f-fest-2012/fest-2012.jpg", shadowOf(request).getUri().toString());
        // The file is saved under Download/Fendeno with its own file name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/Fendeno/fest-2012.jpg"));
        assertEquals("image/jpeg", shadowOf(request).getMimeType().toString());
        // Setting the shadow request's status stands for the download manager finishing, and the
        // screen is then expected to show its success message.
        shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        String done = "Downloaded. Check your phone's notification drawer to view file.";
        // The whole decor view is searched, so the message counts wherever in the window it is
        // drawn, as long as it is shown.
        AppHarness.waitFor(() -> shows(full.getWindow().getDecorView(), done));
        assertTrue(shows(full.getWindow().getDecorView(), done));
    }

    /** Job 71: in the attachment pager, Download takes the page shown; a failed download is reported. */
    @Test
    public void attachmentPagerDownloadsShownPage() throws Exception {
        String files = backend.baseUrl() + "files/";
        // This event has the same layout as the pager test's event, but the first page is the
        // post's fest-2012.jpg file.
        api.model.Event2 event = new com.google.gson.Gson().fromJson("{\"_id\": \"p-event-1\", \"group\": {\"_id\": \"g-alumni\", \"groupType\": \"ALUMNI\"},"
                + " \"attachment\": [{\"_id\": \"f-fest-2012\", \"fileName\": \"fest-2012.jpg\", \"mediaType\": \"IMAGE\", \"url\": \"" + files + "f-fest-2012/fest-2012.jpg\"},"
                + " {\"_id\": \"a-2\", \"fileName\": \"teaser.mp4\", \"mediaType\": \"VIDEO\", \"url\": \"" + files + "a-2/teaser.mp4\"}]}", api.model.Event2.class);
        FileDetailsActivity pager = Robolectric.buildActivity(FileDetailsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FileDetailsActivity.class).putExtra("MyClass", event)).setup().visible().get();
        ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.fileDetailsPager)).setCurrentItem(1, false);
        // The pager is on page 1 when Download is tapped, so the dialog and the request must name
        // teaser.mp4 and not the first page's picture.
        pager.findViewById(R.id.txtDownloadFile).performClick();
        android.app.DownloadManager.Request request = download(pager, "teaser.mp4");
        assertEquals(files + "a-2/teaser.mp4", shadowOf(request).getUri().toString());
        // A failed status must produce the failure message on the pager's window.
        shadowOf(request).setStatus(android.app.DownloadManager.STATUS_FAILED);
        String failed = "Download has been failed, please try again";
        AppHarness.waitFor(() -> shows(pager.getWindow().getDecorView(), failed));
        assertTrue(shows(pager.getWindow().getDecorView(), failed));
    }

    /** Job 71: a link opens in the in-app web page, titled, with the address loaded. */
    @Test
    public void webPageLoadsLink() {
        // The page is opened with "url" and "name" extras; the name becomes the title and the URL
        // is loaded.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://alumni.example.org/reunion").putExtra("name", "Reunion page");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().visible().get();
        assertEquals("Reunion page", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("https://alumni.example.org/reunion",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wvLink)).getLastLoadedUrl());
        // The web view must have JavaScript enabled for the linked page.
        assertTrue(((android.webkit.WebView) page.findViewById(R.id.wvLink)).getSettings().getJavaScriptEnabled());
    }

    /** A gallery with one picture, as the pickers' ACTION_PICK / GET_CONTENT answer it. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Written by setUpGallery before any picker reads from the provider. Static, because the
         * provider instance is created by Robolectric.
         */
        static java.io.File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * The URI and query arguments are ignored. Every query returns one row whose _display_name
         * is beach.jpg.
         */
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor row = new android.database.MatrixCursor(new String[]{"_display_name"});
            row.addRow(new Object[]{"beach.jpg"});
            return row;
        }
        /**
         * Whatever URI is asked for, the temporary JPEG is opened read-only.
         */
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri u, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(picture, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Every URI is reported as image/jpeg, so the pickers treat the content as a JPEG.
         */
        @Override public String getType(android.net.Uri u) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates a temporary file to hold the gallery's one picture.
     */
    private static void setUpGallery() throws Exception {
        Gallery.picture = java.io.File.createTempFile("beach", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(Gallery.picture)) {
            // A blank 120 by 120 ARGB bitmap is compressed as a JPEG at quality 100, so the file
            // is a real decodable image for cropping and compression.
            android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
    }

    /** Job 72: a new profile photo is picked from the gallery, cropped, compressed, uploaded and stored as my picture. */
    @Test
    public void pickCropCompressProfilePhoto() throws Exception {
        // The gallery must be set up before any picker reads from it.
        setUpGallery();
        MyProfileActivity profile = profile();
        // Records the current picture, or an empty string, so the wait below can detect when it
        // changes.
        String before = me().has("profilePicture") ? me().get("profilePicture").toString() : "";
        profile.findViewById(R.id.imgUpdateProfileImage).performClick();
        // Item 1 of the chooser dialog is the option that leads to the picker, which then opens
        // ACTION_PICK.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent toPicker = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The picker is asked for a Y aspect ratio of 1.
        assertEquals(1, toPicker.getIntExtra("aspect_ratio_Y", 0));
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        Intent toGallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        // Answers the gallery request with a provider URI. The provider ignores the path, so the
        // 42 only has to be well-formed.
        shadowOf(picker).receiveResult(toGallery, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://test.gallery/images/42")));
        Intent toCrop = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Setup alone leaves the crop screen with RESULT_OK, and its result is passed back to the
        // picker as the crop reply.
        com.yalantis.ucrop.UCropActivity crop = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, toCrop).setup().get();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(picker).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // After the crop reply the picker finishes and reports the picture's mime type to the
        // profile.
        assertTrue(picker.isFinishing());
        assertEquals("image/jpeg", shadowOf(picker).getResultIntent().getStringExtra("mimeType"));
        // Passing the picker's result to the profile starts the upload, and the profile then
        // stores the new picture on the user.
        shadowOf(profile).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Polls until profilePicture exists and differs from the value recorded before the pick.
        AppHarness.waitFor(() -> me().has("profilePicture") && !me().get("profilePicture").toString().equals(before));
        JsonObject picture = me().getAsJsonObject("profilePicture");
        // The failure message includes the stored picture JSON, and its file name must end in
        // .jpg.
        assertTrue(picture.toString(), picture.get("fileName").getAsString().endsWith(".jpg"));
    }

    /** Job 72: the compression screen compresses a chosen picture and shows the compressed copy's size. */
    @Test
    public void compressChosenPicture() throws Exception {
        setUpGallery();
        ImageCompressionActivity screen = Robolectric.buildActivity(ImageCompressionActivity.class).setup().visible().get();
        screen.findViewById(R.id.chooseImageButton).performClick();
        Intent toGallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The compression screen asks for content with ACTION_GET_CONTENT and not ACTION_PICK.
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
        shadowOf(screen).receiveResult(toGallery, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://test.gallery/images/42")));
        screen.findViewById(R.id.compressImageButton).performClick();
        TextView size = screen.findViewById(R.id.compressedSizeTextView);
        // "Size : -" is the text shown before compression ends, so a change in the text marks the
        // end.
        AppHarness.waitFor(() -> !size.getText().toString().equals("Size : -"));
        assertTrue(screen.getOutputFile().exists());
        // Expected text is the output file's path, then " \n Size : ", then the file's length
        // formatted by the screen's own formatFileSize.
        assertEquals(screen.getOutputFile().getPath() + " \n Size : " + ImageCompressionActivity.Companion.formatFileSize(screen.getOutputFile().length()),
                size.getText().toString());
    }
}
