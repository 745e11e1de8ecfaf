/*
 * Robolectric tests drive the group quick-access screens (contacts, links, addresses, deals and
 * sponsors) through their views, then read back the JSON the backend holds. Each test gets a
 * backend from AppHarness.startBackend in setUp, signed in with the member phone, and stops it in
 * tearDown. A test builds an activity from an intent and waits for its list to load with
 * AppHarness.waitFor. It then acts through the helpers below (popup menu picks, dialog buttons,
 * image, date and tag pickers) and checks the server through backend.dump. Robolectric doesn't
 * launch one screen from another, so a test builds each started screen from the intent the shadow
 * recorded, and a result travels back only when the test passes it with receiveResult.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import api.model.GroupInfo;
import com.fendeno.ljuniversity.app.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Jobs 55-64: the quick-access hub, its addresses, and the sponsors of a group. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessJobsTest {
    /**
     * Backend for the current test; dump(collection) gives a collection's records as the text of a
     * JSON array, which the helpers parse.
     */
    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = AppHarness.startBackend();
        // Sign-in takes the started backend, so it must come after startBackend.
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failing one, so each backend started in
        // setUp is stopped.
        backend.stop();
    }

    private int countInGroup(String collection) {
        // Counts the records whose group field is the string g-alumni, the group every test works
        // in; for example, a dump of three contacts with two in g-alumni gives 2. Each record is
        // expected to carry a group field.
        int n = 0;
        for (JsonElement e : JsonParser.parseString(backend.dump(collection)).getAsJsonArray()) {
            if ("g-alumni".equals(e.getAsJsonObject().get("group").getAsString())) n++;
        }
        return n;
    }

    private JsonObject inGroup(String collection, String field, String value) {
        // Returns the first record in the whole collection whose field, read as a string, equals
        // value, or null if none does. It doesn't filter by group, so ids and titles must be
        // unique across the dump. Tests use the null result to prove that a delete reached the
        // server.
        for (JsonElement e : JsonParser.parseString(backend.dump(collection)).getAsJsonArray())
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** The toolbar's save text (the menu item's action view). */
    private static View withText(View v, String text) {
        // Depth-first, parent before children: returns the first TextView whose text equals text.
        // contentEquals compares characters, so a styled CharSequence still matches. Returns null
        // when nothing in the tree matches, which lets tests wait until the action view exists.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = withText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    private static void pick(String title) {
        // Works on the popup menu Robolectric saw shown last, so call it right after the click
        // that opened the row or toolbar menu.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the click listener directly for every item whose title matches, without touching
        // the menu's views. A title that matches nothing does nothing, so a wrong label only shows
        // up later as a failing wait or assert.
        for (int i = 0; i < menu.getMenu().size(); i++)
            if (title.contentEquals(menu.getMenu().getItem(i).getTitle()))
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
    }

    private static RecyclerView firstList(View v) {
        // Same depth-first walk as withText, for screens whose list id isn't used; the first
        // RecyclerView in tree order wins.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The group the app works in, as opening a group (HomeFragment, notifications) sets it. */
    private GroupInfo openGroup() {
        // Sets the application's label to the group id. Tests that ignore the returned GroupInfo
        // call openGroup for this side effect alone.
        com.fendeno.app.FendenoApplication.AppInstance.INSTANCE.getInstance().setLabel("g-alumni");
        JsonArray groups = JsonParser.parseString(backend.dump("groups")).getAsJsonArray();
        // Wraps the first group of the dump with totalUsers 3 and the member's role set to ADMIN,
        // and Gson maps it onto GroupInfo for the MyClass extra. The role is what sets it apart
        // from the GroupInfo built in sponsorListShowsTheGroupsSponsors.
        return new Gson().fromJson("{\"group\":" + groups.get(0) + ",\"totalUsers\":3,\"userStatusInGroup\":{\"role\":\"ADMIN\"}}", GroupInfo.class);
    }

    /**
     * Clicks the given button of the latest AlertDialog. The contact and link deletes confirm with
     * BUTTON_POSITIVE and the deal and sponsor deletes with BUTTON_NEGATIVE, so pass the button
     * each screen uses for its delete.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
    }

    /** A real JPEG in the app's cache, as the image picker hands it back (path, type and MIME type). */
    private static Intent pickedImage(String name) throws java.io.IOException {
        // Writes a real 32 by 32 RGB JPEG into the app's cache dir with ImageIO. A repeated name
        // overwrites the file, so logo.jpg can be picked in several tests.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        android.net.Uri uri = android.net.Uri.fromFile(file);
        // The same Uri goes in the data and in the path extra; fileType and mimeType complete what
        // the picker's result carries.
        return new Intent().setData(uri).putExtra("path", uri).putExtra("fileType", "IMAGE").putExtra("mimeType", "image/jpeg");
    }

    private boolean uploaded() {
        // A plain substring test on the files dump: true once any file record has uploaded set to
        // true, written with no space after the colon. After the first upload it stays true, so it
        // can't tell a second upload apart; addSponsorWithImages counts occurrences for that.
        return backend.dump("files").contains("\"uploaded\":true");
    }

    /** Picks an image for the screen: the picker choice dialog, the picker screen, its answer. */
    private static void pickImage(Activity screen, String name) throws java.io.IOException {
        // Item 1 of the choice dialog leads to ImagePickerActivity, as the next assert checks, so
        // this depends on the order of that dialog's items.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // This takes the entry off the shadow's queue and keeps the request intent needed for the
        // reply.
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker never runs, so its answer is handed straight to the screen as a RESULT_OK
        // result.
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, pickedImage(name));
    }

    private static void pickDate(int year, int month, int day) {
        // The latest dialog must be the date picker that the end-date click just opened.
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePicker: (2031, 0, 15) is 15 January 2031, which
        // addDealWithLogo expects stored as 15 Jan 31.
        date.updateDate(year, month, day);
        // The positive button delivers the chosen date to the dialog's date-set listener.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
    }

    private static void pickTag(int index) {
        // The tag list sits inside the latest dialog, the category or priority picker opened by
        // the field click.
        RecyclerView tags = ShadowDialog.getLatestDialog().findViewById(R.id.rvFilterCategory);
        // Rows are laid out after the dialog shows, so wait until the list has more than index
        // children before reading row index.
        AppHarness.waitFor(() -> tags.getChildCount() > index);
        // Clicks the row's name text, not the row itself. Index 2 is the third row, which
        // addSponsorWithImages expects stored as priority 3.
        tags.getChildAt(index).findViewById(R.id.txtTagsName).performClick();
    }

    private static Intent forGroup(Class<?> screen) {
        // Extras the quick-access screens read: the group id, the ADMIN role under which the tests
        // below add, edit and delete, and the group type.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("groupId", "g-alumni").putExtra("user_role", "ADMIN").putExtra("group_type", "ALUMNI");
    }

    /** Job 55: the hub shows the counts the server holds, and a tapped row opens its list. */
    @Test
    public void hubShowsCountsAndOpensContacts() {
        // setup() takes the activity through creation to resumed and visible, so the hub starts
        // loading its counts here.
        QuickAccessActivity hub = Robolectric.buildActivity(QuickAccessActivity.class, forGroup(QuickAccessActivity.class)).setup().get();
        TextView contacts = hub.findViewById(R.id.txtValueContact);
        // The count text changes once the load answers, so wait for the suffix before comparing.
        // The expected form is the count, a space and contacts, e.g. 2 contacts.
        AppHarness.waitFor(() -> contacts.getText().toString().contains("contacts"));
        assertEquals(countInGroup("contacts") + " contacts", contacts.getText().toString());
        assertEquals(countInGroup("implinks") + " links", ((TextView) hub.findViewById(R.id.txtValueLink)).getText().toString());
        hub.findViewById(R.id.rlEmergencyContact).performClick();
        // getNextStartedActivity pops the intent the row click started; nothing runs it, so the
        // test only checks its target and group id.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ViewQuickAccessContacts.class.getName(), next.getComponent().getClassName());
        assertEquals("g-alumni", next.getStringExtra("groupId"));
    }

    /** Job 58: the useful addresses of a group, as the hub opens them; an admin edits one, its place stays in the form and on the server. */
    @Test
    public void addressesListAndEdit() {
        QuickAccessActivity hub = Robolectric.buildActivity(QuickAccessActivity.class, forGroup(QuickAccessActivity.class)).setup().get();
        TextView addresses = hub.findViewById(R.id.txtValueAddress);
        // Wait for the address count to load before tapping its row.
        AppHarness.waitFor(() -> addresses.getText().toString().contains("address"));
        hub.findViewById(R.id.rlUseFullAddress).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ViewQuickAccessAddressActivity.class.getName(), next.getComponent().getClassName());
        // The address list is built from the intent the hub recorded, then made visible so its
        // rows lay out.
        Activity list = Robolectric.buildActivity(ViewQuickAccessAddressActivity.class, next).setup().visible().get();
        // The list's id isn't used here, so the first RecyclerView under the decor view is taken.
        RecyclerView rv = firstList(list.getWindow().getDecorView());
        // Wait for an adapter and at least one laid-out row, since row 0 is clicked below.
        AppHarness.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        assertEquals(countInGroup("addresses"), rv.getAdapter().getItemCount());
        // The row's action icon opens the popup menu from which pick chooses Edit.
        rv.getChildAt(0).findViewById(R.id.imgActionAddress).performClick();
        pick("Edit");
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // The form starts filled from the record. The last assert checks that the server kept this
        // place when only the name changed.
        assertEquals("LJ University", ((EditText) edit.findViewById(R.id.edtLocation)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtNameOfPlace)).setText("Main campus, LJ University");
        // Save is a text in the toolbar, found by its label.
        withText(edit.getWindow().getDecorView(), "Save").performClick();
        // Waiting for the screen to finish comes before reading the dump.
        AppHarness.waitFor(edit::isFinishing);
        // qa-addr-1 is the record that row 0 showed: its title changed and its location address
        // stayed.
        JsonObject saved = inGroup("addresses", "_id", "qa-addr-1");
        assertEquals("Main campus, LJ University", saved.get("title").getAsString());
        assertEquals("LJ University", saved.getAsJsonObject("location").get("address").getAsString());
    }

    /** Job 62: the sponsor list shows the group's sponsors. */
    @Test
    public void sponsorListShowsTheGroupsSponsors() {
        JsonArray groups = JsonParser.parseString(backend.dump("groups")).getAsJsonArray();
        // This GroupInfo has no userStatusInGroup, so no role is set, and this test doesn't call
        // openGroup, so it doesn't set the app label.
        String json = "{\"group\":" + groups.get(0) + ",\"totalUsers\":3}";
        GroupInfo info = new Gson().fromJson(json, GroupInfo.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SponsorListActivity.class)
                .putExtra("MyClass", info).putExtra("amplitude_location", "group-feed");
        SponsorListActivity list = Robolectric.buildActivity(SponsorListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvSponsors);
        // Wait for the adapter to hold at least one sponsor before comparing with the server's
        // count.
        AppHarness.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertEquals(countInGroup("sponsors"), rv.getAdapter().getItemCount());
        // With sponsors loaded, the empty-state view must be GONE; INVISIBLE would fail this
        // assert.
        assertEquals(View.GONE, list.findViewById(R.id.rlNoSponsorData).getVisibility());
    }

    /** Job 56: an admin adds an emergency contact from the list; the server holds it and the list shows it. */
    @Test
    public void addEmergencyContact() {
        // The list is built straight from forGroup here, not through the hub.
        ViewQuickAccessContacts list = Robolectric.buildActivity(ViewQuickAccessContacts.class, forGroup(ViewQuickAccessContacts.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvQAContact);
        AppHarness.waitFor(() -> rv.getAdapter() != null);
        assertEquals(countInGroup("contacts"), rv.getAdapter().getItemCount());
        list.findViewById(R.id.imgContactAdd).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, next).setup().visible().get();
        // Wait until the activity exposes its save button, since it is clicked below.
        AppHarness.waitFor(() -> add.getSaveButton() != null);
        ((EditText) add.findViewById(R.id.edtNameOfPlace)).setText("Hostel warden");
        ((EditText) ((ViewGroup) add.findViewById(R.id.addNumberLinearLayout)).getChildAt(0).findViewById(R.id.edtOtherLinks)).setText("+917900000200");
        // The phone goes in the first row of the number layout, child 0.
        add.getSaveButton().performClick();
        AppHarness.waitFor(add::isFinishing);
        JsonObject saved = inGroup("contacts", "title", "Hostel warden");
        // The phone number is stored as a JSON array of strings; toString on the element gives its
        // compact JSON.
        assertEquals("[\"+917900000200\"]", saved.get("phoneNumber").toString());
        // The group starts with two contacts, as editAndDeleteEmergencyContact shows, so after the
        // add the list holds 3.
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /** Job 56: from the hub, an admin sees a contact's details, edits it and deletes another from the rows' menus; the server follows. */
    @Test
    public void editAndDeleteEmergencyContact() {
        QuickAccessActivity hub = Robolectric.buildActivity(QuickAccessActivity.class, forGroup(QuickAccessActivity.class)).setup().get();
        AppHarness.waitFor(() -> ((TextView) hub.findViewById(R.id.txtValueContact)).getText().toString().contains("contacts"));
        hub.findViewById(R.id.rlEmergencyContact).performClick();
        // This test reaches the list through the hub, building it from the intent the row click
        // recorded.
        ViewQuickAccessContacts list = Robolectric.buildActivity(ViewQuickAccessContacts.class, shadowOf(hub).getNextStartedActivity()).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rvQAContact);
        // Wait for exactly two laid-out rows; both are read by position below.
        AppHarness.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        // Each row shows the contact's other details under txtContactDetails.
        assertEquals("Mon-Fri, 10am-5pm", ((TextView) rv.getChildAt(0).findViewById(R.id.txtContactDetails)).getText().toString());
        assertEquals("24x7", ((TextView) rv.getChildAt(1).findViewById(R.id.txtContactDetails)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.imgAction).performClick();
        pick("Edit");
        Intent next = shadowOf(list).getNextStartedActivity();
        AddContactActivity edit = Robolectric.buildActivity(AddContactActivity.class, next).setup().visible().get();
        AppHarness.waitFor(() -> edit.getSaveButton() != null);
        // Other details come prefilled; only the name and email change, so the details must reach
        // the server unchanged.
        assertEquals("Mon-Fri, 10am-5pm", ((EditText) edit.findViewById(R.id.edtOtherDetails)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtNameOfPlace)).setText("Alumni relations office");
        ((EditText) ((android.view.ViewGroup) edit.findViewById(R.id.addEmailLinearLayout)).getChildAt(0).findViewById(R.id.edtOtherLinks)).setText("relations@example.org");
        edit.getSaveButton().performClick();
        AppHarness.waitFor(edit::isFinishing);
        // Row 0 holds qc-1: its title and email changed, the email is stored as a one-element
        // array, and its other details stay.
        assertEquals("Alumni relations office", inGroup("contacts", "_id", "qc-1").get("title").getAsString());
        assertEquals("[\"relations@example.org\"]", inGroup("contacts", "_id", "qc-1").get("emailId").toString());
        assertEquals("Mon-Fri, 10am-5pm", inGroup("contacts", "_id", "qc-1").get("otherDetails").getAsString());

        // Row 1 holds qc-2; its Delete asks for confirmation, given with the positive button.
        rv.getChildAt(1).findViewById(R.id.imgAction).performClick();
        pick("Delete");
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The list removes the row after the server answers, so wait for the count to drop.
        AppHarness.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(null, inGroup("contacts", "_id", "qc-2"));
        // Both the server and the list are down to one contact.
        assertEquals(1, countInGroup("contacts"));
    }

    /** Job 57: an admin adds a useful link from the list; the server holds it and the list shows it. */
    @Test
    public void addUsefulLink() {
        ViewQuickAccessLinksActivity list = Robolectric.buildActivity(ViewQuickAccessLinksActivity.class, forGroup(ViewQuickAccessLinksActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvLinks);
        AppHarness.waitFor(() -> rv.getAdapter() != null);
        // The group starts with two links, so after the add the list reaches 3.
        assertEquals(countInGroup("implinks"), rv.getAdapter().getItemCount());
        list.findViewById(R.id.imgLinksAdd).performClick();
        AddLinksActivity add = Robolectric.buildActivity(AddLinksActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // The Save action view appears only after the options menu is built, so wait until it can
        // be found by its text.
        AppHarness.waitFor(() -> withText(add.getWindow().getDecorView(), "Save") != null);
        ((EditText) add.findViewById(R.id.edtLinkTitle)).setText("Library catalogue");
        ((EditText) add.findViewById(R.id.edtAddLink)).setText("https://library.example.org");
        withText(add.getWindow().getDecorView(), "Save").performClick();
        AppHarness.waitFor(add::isFinishing);
        // The saved URL is stored in the addLink field.
        assertEquals("https://library.example.org", inGroup("implinks", "title", "Library catalogue").get("addLink").getAsString());
        // The list refreshes after the form finishes, so wait for the third row.
        AppHarness.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /** Job 57: an admin edits a link and deletes another from the rows' menus; the server follows. */
    @Test
    public void editAndDeleteUsefulLink() {
        ViewQuickAccessLinksActivity list = Robolectric.buildActivity(ViewQuickAccessLinksActivity.class, forGroup(ViewQuickAccessLinksActivity.class)).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rvLinks);
        // Wait for exactly two laid-out rows, since both are used by position.
        AppHarness.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        // Row 1 holds ql-1 and row 0 holds ql-2, as the asserts below show, so the list isn't in
        // id order.
        rv.getChildAt(1).findViewById(R.id.imgActionLinks).performClick();
        pick("Edit");
        AddLinksActivity edit = Robolectric.buildActivity(AddLinksActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        AppHarness.waitFor(() -> withText(edit.getWindow().getDecorView(), "Save") != null);
        ((EditText) edit.findViewById(R.id.edtAddLink)).setText("https://registrar.example.org/transcripts/new");
        withText(edit.getWindow().getDecorView(), "Save").performClick();
        AppHarness.waitFor(edit::isFinishing);
        assertEquals("https://registrar.example.org/transcripts/new", inGroup("implinks", "_id", "ql-1").get("addLink").getAsString());

        rv.getChildAt(0).findViewById(R.id.imgActionLinks).performClick();
        pick("Delete");
        // Link deletes confirm with the positive button, as contact deletes do.
        confirm(DialogInterface.BUTTON_POSITIVE);
        AppHarness.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // ql-2 is gone from the server and one row remains.
        assertEquals(null, inGroup("implinks", "_id", "ql-2"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** Job 59: the deals of the group, newest first, and a tapped deal opens its details. */
    @Test
    public void browseDeals() {
        // openGroup sets the app label and also supplies the GroupInfo that the deal list reads
        // from MyClass.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AllDealActivity.class).putExtra("MyClass", openGroup());
        AllDealActivity list = Robolectric.buildActivity(AllDealActivity.class, intent).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rvDeal);
        // Adapter position 0 is a header row, the one showing All deals (n) in
        // dealDetailsAndDelete, so the first deal is at position 1; wait for both the items and
        // that row.
        AppHarness.waitFor(() -> list.getDealAdapter().getItems().size() > 0 && rv.findViewHolderForAdapterPosition(1) != null);
        // getItems holds only the deals, without the header, so it matches the server's count for
        // the group.
        assertEquals(countInGroup("deals"), list.getDealAdapter().getItems().size());
        View first = rv.findViewHolderForAdapterPosition(1).itemView;
        // Deals are newest first, so position 1 holds the newest one.
        assertEquals("Free first month of any data course", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        first.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DealDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped deal's id goes in the id extra; the first deal is d-2.
        assertEquals("d-2", next.getStringExtra("id"));
    }

    /** Job 60: a deal's details from the list and how to avail it, then an admin deletes it from the menu; the server no longer holds it. */
    @Test
    public void dealDetailsAndDelete() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AllDealActivity.class).putExtra("MyClass", openGroup());
        AllDealActivity list = Robolectric.buildActivity(AllDealActivity.class, intent).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rvDeal);
        // Position 2 is the second and older deal, d-1.
        AppHarness.waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        DealDetailsActivity details = Robolectric.buildActivity(DealDetailsActivity.class, toDetails).setup().visible().get();
        TextView title = details.findViewById(R.id.txtDealTitle);
        // The details load after setup, so wait for a title.
        AppHarness.waitFor(() -> title.getText().length() > 0);
        assertEquals("15% off on weekday lunches", title.getText().toString());
        assertEquals("Cafe Mocha", ((TextView) details.findViewById(R.id.txtCompanyName)).getText().toString());
        // The expiry shows as day, short month and two-digit year after an Expires prefix.
        assertEquals("Expires: 31 Dec 30", ((TextView) details.findViewById(R.id.txtExpired)).getText().toString());
        // Tapping the avail text opens a dialog whose txtDetails says how to avail the deal.
        details.findViewById(R.id.txtAvailDeal).performClick();
        assertEquals("Mention 'LJ Alumni' while ordering.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDetails)).getText().toString());
        // Clicking the toolbar's menu item opens the popup menu that pick works on.
        shadowOf(details).clickMenuItem(R.id.imgMenuDot);
        pick("Delete");
        // Here the delete confirms with the negative button.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        AppHarness.waitFor(details::isFinishing);
        assertEquals(null, inGroup("deals", "_id", "d-1"));
        // The details screen tells its caller about the removal through isRemove in its result.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("isRemove", false));
        // Results don't pass between activities built separately, so the test hands the details'
        // result to the list, with the intent the list started.
        shadowOf(list).receiveResult(toDetails, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        // Two deals to start, so one remains, and the header at position 0 shows that count in
        // brackets.
        AppHarness.waitFor(() -> list.getDealAdapter().getItems().size() == 1);
        assertEquals("All deals (1)", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTotalDeal)).getText().toString());
    }

    /** Job 61: an admin adds a deal with a logo from the list; the logo is uploaded, the server holds the deal, the list shows it. */
    @Test
    public void addDealWithLogo() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AllDealActivity.class).putExtra("MyClass", openGroup());
        AllDealActivity list = Robolectric.buildActivity(AllDealActivity.class, intent).setup().visible().get();
        AppHarness.waitFor(() -> list.getDealAdapter().getItems().size() > 0);
        list.findViewById(R.id.txtAddNeDeal).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddDealActivity add = Robolectric.buildActivity(AddDealActivity.class, toAdd).setup().visible().get();
        EditText category = add.findViewById(R.id.edtSelectCategory);
        // Wait until the category field has a click listener, since it is tapped below.
        AppHarness.waitFor(category::hasOnClickListeners);

        // The company image tap opens the picker choice dialog that pickImage answers.
        add.findViewById(R.id.imgAddCompanyImage).performClick();
        pickImage(add, "logo.jpg");
        // Wait until the files dump shows an upload before filling the rest of the form.
        AppHarness.waitFor(this::uploaded);
        assertTrue(uploaded());
        category.performClick();
        // Tag 0 is the first category in the dialog.
        pickTag(0);
        ((EditText) add.findViewById(R.id.edtCompanyName)).setText("Wanderlust Travels");
        ((EditText) add.findViewById(R.id.edtDealTitle)).setText("10% off alumni tours");
        ((EditText) add.findViewById(R.id.edtDealDetails)).setText("Any domestic package.");
        ((EditText) add.findViewById(R.id.edtAvailDeal)).setText("Quote LJALUMNI.");
        ((EditText) add.findViewById(R.id.edtDealAuthorise)).setText("Alumni office");
        add.findViewById(R.id.edtEndDate).performClick();
        // Month 0 is January: the end date is 15 January 2031, stored below as 15 Jan 31.
        pickDate(2031, 0, 15);
        add.findViewById(R.id.txtAddDeal).performClick();
        AppHarness.waitFor(add::isFinishing);

        JsonObject saved = inGroup("deals", "title", "10% off alumni tours");
        // The deal's logo names its file by the id the screen kept as its company id, and its
        // category is the id of the chosen tag.
        assertEquals(add.getCompanyId(), saved.getAsJsonObject("logo").get("fileName").getAsString());
        assertEquals(add.getCategoryId(), saved.get("category").getAsString());
        assertEquals("15 Jan 31", saved.get("expirydate").getAsString());
        // As in dealDetailsAndDelete, the add screen's result is passed to the list by hand.
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The new deal comes first in the items, newest first.
        assertEquals("10% off alumni tours", list.getDealAdapter().getItems().get(0).getTitle());
    }

    /** Job 61: an admin edits a deal from its details (a new logo, a new title); the server holds the change, the details show it. */
    @Test
    public void editDealFromDetails() throws Exception {
        // Called only to set the app label; the details screen gets just the deal id.
        openGroup();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DealDetailsActivity.class).putExtra("id", "d-2");
        DealDetailsActivity details = Robolectric.buildActivity(DealDetailsActivity.class, intent).setup().visible().get();
        TextView title = details.findViewById(R.id.txtDealTitle);
        AppHarness.waitFor(() -> title.getText().length() > 0);
        shadowOf(details).clickMenuItem(R.id.imgMenuDot);
        pick("Edit");
        // The details screen starts the editor for a result, so the request's intent is kept for
        // the reply below.
        Intent toEdit = shadowOf(details).getNextStartedActivityForResult().intent;
        AddDealActivity edit = Robolectric.buildActivity(AddDealActivity.class, toEdit).setup().visible().get();
        // The form comes prefilled from d-2: the end date in day, short month, two-digit year form
        // and the category by name.
        assertEquals("30 Jun 30", ((EditText) edit.findViewById(R.id.edtEndDate)).getText().toString());
        assertEquals("Learning", ((EditText) edit.findViewById(R.id.edtSelectCategory)).getText().toString());
        edit.findViewById(R.id.imgAddCompanyImage).performClick();
        pickImage(edit, "logo.jpg");
        // Wait for the new logo's upload before changing the title and saving.
        AppHarness.waitFor(this::uploaded);
        ((EditText) edit.findViewById(R.id.edtDealTitle)).setText("Free first two months of any data course");
        edit.findViewById(R.id.txtAddDeal).performClick();
        AppHarness.waitFor(edit::isFinishing);

        JsonObject saved = inGroup("deals", "_id", "d-2");
        assertEquals("Free first two months of any data course", saved.get("title").getAsString());
        // The logo now names the file by the id the editor kept.
        assertEquals(edit.getCompanyId(), saved.getAsJsonObject("logo").get("fileName").getAsString());
        // Passing the editor's result back is what makes the details screen show the new title.
        shadowOf(details).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        AppHarness.waitFor(() -> title.getText().toString().contains("two months"));
        assertEquals("Free first two months of any data course", title.getText().toString());
    }

    /** Job 63: a sponsor's details, then an admin deletes it from the menu; the server no longer holds it. */
    @Test
    public void sponsorDetailsAndDelete() {
        // Called only to set the app label for the details screen.
        openGroup();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SponsorDetailActivity.class)
                .putExtra("id", "s-1").putExtra("amplitude_location", "sponsor-listing");
        SponsorDetailActivity details = Robolectric.buildActivity(SponsorDetailActivity.class, intent).setup().visible().get();
        TextView name = details.findViewById(R.id.txtSponsorName);
        // Wait for the sponsor to load before reading its name and link.
        AppHarness.waitFor(() -> name.getText().length() > 0);
        assertEquals("Brightline Software", name.getText().toString());
        assertEquals("https://brightline.example.com", ((TextView) details.findViewById(R.id.txtSponsorLink)).getText().toString());
        shadowOf(details).clickMenuItem(R.id.imgMenuDot);
        pick("Delete");
        // As with deals, a sponsor delete confirms with the negative button.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        AppHarness.waitFor(details::isFinishing);
        // The server no longer holds s-1 once the screen has finished.
        assertEquals(null, inGroup("sponsors", "_id", "s-1"));
        assertTrue(details.isFinishing());
    }

    /** Job 64: an admin adds a sponsor with its logo and cover from the list; both are uploaded, the server holds the sponsor. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addSponsorWithImages() throws Exception {
        // The test runs in Robolectric's native graphics mode, which uses real Android graphics
        // code for the picked JPEGs instead of the legacy shadows.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SponsorListActivity.class).putExtra("MyClass", openGroup());
        SponsorListActivity list = Robolectric.buildActivity(SponsorListActivity.class, intent).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rvSponsors);
        // Wait for more than two rows before adding.
        AppHarness.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2);
        list.findViewById(R.id.txtAddNewSponsor).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddSponsorActivity add = Robolectric.buildActivity(AddSponsorActivity.class, toAdd).setup().visible().get();
        add.findViewById(R.id.frmSponsorLogo).performClick();
        pickImage(add, "logo.jpg");
        // Wait for the logo URL and an upload. The cover then waits only on its URL, since
        // uploaded() stays true after the first upload.
        AppHarness.waitFor(() -> add.getLogoUrl() != null && uploaded());
        add.findViewById(R.id.frmCoverPhoto).performClick();
        pickImage(add, "cover.jpg");
        AppHarness.waitFor(() -> add.getCoverUrl() != null);
        ((EditText) add.findViewById(R.id.edtSponsorName)).setText("Northwind Bank");
        add.findViewById(R.id.edtSelectPriority).performClick();
        // The third priority row, stored below as priority 3.
        pickTag(2);
        ((EditText) add.findViewById(R.id.edtSponsorDetails)).setText("Banking partner of the alumni fund.");
        ((EditText) add.findViewById(R.id.edtAddLink)).setText("https://northwind.example.com");
        add.findViewById(R.id.edtEndDate).performClick();
        // Month 5 is June: 30 June 2031, stored as 30 Jun 31.
        pickDate(2031, 5, 30);
        add.findViewById(R.id.txtAddSponsor).performClick();
        AppHarness.waitFor(add::isFinishing);

        JsonObject saved = inGroup("sponsors", "name", "Northwind Bank");
        assertEquals("3", saved.get("priority").getAsString());
        assertEquals("30 Jun 31", saved.get("expirydate").getAsString());
        // The cover is stored as displayPhoto, whose fileName equals the cover URL the screen
        // kept.
        assertEquals(add.getCoverUrl(), saved.getAsJsonObject("displayPhoto").get("fileName").getAsString());
        // Counts uploads by splitting on the marker: n occurrences give n + 1 pieces, and the -1
        // limit keeps a trailing empty piece. The logo and the cover give 3 pieces, so 2.
        assertEquals(2, backend.dump("files").split("\"uploaded\":true", -1).length - 1);
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The list shows two rows more than the group's sponsors on the server, which include the
        // new one, so 5 rows means 3 on the server.
        AppHarness.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals(countInGroup("sponsors") + 2, rv.getAdapter().getItemCount());
    }

    /** Job 64: an admin edits a sponsor from its details (prefilled form, both images, new details); the server and the details follow. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editSponsorFromDetails() throws Exception {
        // Called only to set the app label for the details screen.
        openGroup();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SponsorDetailActivity.class).putExtra("id", "s-2");
        SponsorDetailActivity details = Robolectric.buildActivity(SponsorDetailActivity.class, intent).setup().visible().get();
        TextView about = details.findViewById(R.id.txtSponsorDetails);
        // Wait for the sponsor's details to load before opening the menu.
        AppHarness.waitFor(() -> about.getText().length() > 0);
        shadowOf(details).clickMenuItem(R.id.imgMenuDot);
        pick("Edit");
        // The editor is started for a result, and its intent is kept for the reply.
        Intent toEdit = shadowOf(details).getNextStartedActivityForResult().intent;
        AddSponsorActivity edit = Robolectric.buildActivity(AddSponsorActivity.class, toEdit).setup().visible().get();
        // The form comes prefilled from s-2, its end date in day, short month, two-digit year
        // form.
        assertEquals("Sabar Infra", ((EditText) edit.findViewById(R.id.edtSponsorName)).getText().toString());
        assertEquals("31 Dec 30", ((EditText) edit.findViewById(R.id.edtEndDate)).getText().toString());
        edit.findViewById(R.id.frmSponsorLogo).performClick();
        pickImage(edit, "logo.jpg");
        // Both images are replaced; the cover again waits only on its URL.
        AppHarness.waitFor(() -> edit.getLogoUrl() != null && uploaded());
        edit.findViewById(R.id.frmCoverPhoto).performClick();
        pickImage(edit, "cover.jpg");
        AppHarness.waitFor(() -> edit.getCoverUrl() != null);
        ((EditText) edit.findViewById(R.id.edtSponsorDetails)).setText("Funds ten scholarships a year.");
        edit.findViewById(R.id.txtAddSponsor).performClick();
        AppHarness.waitFor(edit::isFinishing);

        JsonObject saved = inGroup("sponsors", "_id", "s-2");
        assertEquals("Funds ten scholarships a year.", saved.get("details").getAsString());
        // The priority wasn't touched, so it keeps its stored value 2.
        assertEquals("2", saved.get("priority").getAsString());
        shadowOf(details).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The details text updates only after the editor's result is passed back, so wait for it.
        AppHarness.waitFor(() -> about.getText().toString().startsWith("Funds"));
        assertEquals("Funds ten scholarships a year.", about.getText().toString());
    }
}
