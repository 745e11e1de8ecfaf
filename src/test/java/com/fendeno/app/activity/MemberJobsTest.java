/*
 * Robolectric tests for a group's member screens, run against a backend that AppHarness starts for
 * each test. They cover a member's own profile, group settings (hiding the number, leaving),
 * notification settings, inviting from the phone book, the member directory with its search,
 * filters and committee pages, and blocking or removing a member. Screens chain as in the app: a
 * tap records an Intent in the activity's shadow, and the next screen is built from it. Results
 * are checked in the views and in JSON read through backend.dump. Some screens start directly from
 * a GroupInfo that alumni builds from stored records.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import api.model.GroupInfo;
import app.adapter.MemberDirectoryAdapter;
import com.fendeno.ljuniversity.app.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

/** Jobs 46-54: members of a group and their directory. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    /**
     * A fresh backend per test, so records one test writes (blocks, memberships, users) never
     * reach another.
     */
    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = AppHarness.startBackend();
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Scans a dumped collection for the record whose _id equals id; returns null when none
     * matches.
     */
    private JsonObject find(String collection, String id) {
        for (JsonElement e : JsonParser.parseString(backend.dump(collection)).getAsJsonArray())
            if (id.equals(e.getAsJsonObject().get("_id").getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** The alumni group as the group screens pass it on: the group and the signed-in admin's standing in it. */
    private GroupInfo alumni() {
        return alumni("m-asha-alumni");
    }

    private GroupInfo alumni(String membership) {
        // Joins the stored group and membership JSON with a totalUsers of 3 and lets Gson map it,
        // so the screen gets the server's current values. A missing record becomes null in the
        // text.
        return new Gson().fromJson("{\"group\":" + find("groups", "g-alumni") + ",\"userStatusInGroup\":"
                + find("memberships", membership) + ",\"totalUsers\":3}", GroupInfo.class);
    }

    /** "You", opened as the app does: the group feed's option of that name. */
    private UserGroupProfileActivity openYou() {
        // Opens the group feed and takes the Intent its "You" option starts.
        GroupFeedsActivity feeds = FeedJobsTest.groupFeeds();
        Intent intent = FeedJobsTest.openRow(feeds, feeds.findViewById(R.id.rvMenuOptions), "You");
        UserGroupProfileActivity you = Robolectric.buildActivity(UserGroupProfileActivity.class, intent).setup().visible().get();
        TextView name = you.findViewById(R.id.txtMemberName);
        // The profile fills from the server, so a non-empty name marks it as loaded.
        AppHarness.waitFor(() -> name.getText().length() > 0);
        return you;
    }

    /** Job 49: "You" shows my profile in the group from the server and its privacy card leads to my group settings. */
    @Test
    public void myProfileInGroup() {
        UserGroupProfileActivity you = openYou();
        assertEquals("Asha Rao", ((TextView) you.findViewById(R.id.txtMemberName)).getText().toString());
        assertEquals("Pune", ((TextView) you.findViewById(R.id.txtUserLocation)).getText().toString());
        assertEquals("Alumni office coordinator", ((TextView) you.findViewById(R.id.txtCommitteeInfo)).getText().toString());
        // All three cards must be visible, not just present in the layout.
        for (int id : new int[] {R.id.cvPostCounts, R.id.cvPrivacy, R.id.cvNotification}) {
            assertTrue(you.findViewById(id).isShown());
        }
        you.findViewById(R.id.cvPrivacy).performClick();
        assertEquals(GroupSettingsActivity.class.getName(), shadowOf(you).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 47: in my group settings I hide my mobile number; the server stores it hidden. */
    @Test
    public void hideMyNumberInGroupSettings() {
        UserGroupProfileActivity you = openYou();
        you.findViewById(R.id.cvPrivacy).performClick();
        GroupSettingsActivity settings = Robolectric.buildActivity(GroupSettingsActivity.class, shadowOf(you).getNextStartedActivity()).setup().visible().get();
        android.widget.CompoundButton number = settings.findViewById(R.id.switchButtonNumber);
        // The number starts visible for this membership.
        assertTrue(number.isChecked());
        // Unchecking the switch triggers the save; the toast is the only signal that it finished.
        number.setChecked(false);
        AppHarness.waitFor(() -> "Settings saved".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Settings saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, find("memberships", "m-asha-alumni").get("isMobileVisible").getAsInt());
        // Only the mobile flag changes to 0; WhatsApp visibility stays 1.
        assertEquals(1, find("memberships", "m-asha-alumni").get("isWhatsappVisible").getAsInt());
    }

    /** Job 47: a sub-admin leaves the group from its settings; after the confirmation the server has them out and home opens. */
    @Test
    public void leaveGroupFromSettings() {
        // Switches to the user whose membership m-ravi-alumni is passed below.
        AppHarness.signIn(backend, "+91 9876500001");
        // The settings screen starts straight from an Intent holding a GroupInfo under "MyClass"
        // instead of going through the profile screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSettingsActivity.class)
                .putExtra("MyClass", alumni("m-ravi-alumni")).putExtra("amplitude_location", "you-option");
        GroupSettingsActivity settings = Robolectric.buildActivity(GroupSettingsActivity.class, intent).setup().visible().get();
        // The leave-role row is shown for this membership.
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.rlLeaveRole).getVisibility());
        settings.findViewById(R.id.rlGroupLeave).performClick();
        // Leaving asks for confirmation first; the positive button carries out the leave.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is asynchronous; starting the main screen marks that it completed.
        AppHarness.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("LEFT", find("memberships", "m-ravi-alumni").get("userStatus").getAsString());
    }

    /** Job 48: from "You" I open the group's notification settings and turn forum posts off; the server holds it off. */
    @Test
    public void turnOffForumNotifications() {
        UserGroupProfileActivity you = openYou();
        you.findViewById(R.id.cvNotification).performClick();
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class, shadowOf(you).getNextStartedActivity()).setup().visible().get();
        RecyclerView rv = screen.findViewById(R.id.rvSectionList);
        // Rows come from the adapter because RecyclerView binds views only for rows on screen.
        java.util.List<api.model.FeedFilter2> rows = ((app.adapter.NotificationSettingAdapter) rv.getAdapter()).getItems();
        int forum = 0;
        while (!"FORUM_POST".equals(rows.get(forum).getFeedType())) forum++;
        assertEquals(screen.getString(R.string.all_general_post), rows.get(forum).getDisplayText());
        // The switch toggled is on the row after that FORUM_POST row.
        int row = forum + 1;
        // Scrolling makes the list bind a view holder for that row, which is null until then.
        rv.scrollToPosition(row);
        AppHarness.waitFor(() -> rv.findViewHolderForAdapterPosition(row) != null);
        ((android.widget.CompoundButton) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.switchNotification)).setChecked(false);
        // Saving is asynchronous; the array's presence on the membership marks completion.
        AppHarness.waitFor(() -> find("memberships", "m-asha-alumni").has("notificationSettings"));
        for (JsonElement e : find("memberships", "m-asha-alumni").getAsJsonArray("notificationSettings")) {
            JsonObject o = e.getAsJsonObject();
            // Every stored entry must be on (1) except FORUM_POST (0); feedType is the assertion
            // message so a failure names the type.
            assertEquals(o.get("feedType").getAsString(), "FORUM_POST".equals(o.get("feedType").getAsString()) ? 0 : 1, o.get("isNotification").getAsInt());
        }
    }

    /** The phone's contacts as the contacts provider gives them: one row per number (name, number, normalized number). */
    public static class PhoneBook extends android.content.ContentProvider {
        /**
         * Returning true from onCreate makes the provider usable once registered.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{"display_name", "data1", "data4"});
            rows.addRow(new Object[]{"Nikhil Shah", "+91 98100 12345", "+919810012345"});
            rows.addRow(new Object[]{"Priya Nair", "+91 98100 54321", "+919810054321"});
            return rows;
        }
    }

    /** Job 46: an admin picks a contact from the phone book in the direct-invite tab and invites them; the server holds the invitation. */
    @Test
    public void inviteContactFromPhoneBook() {
        // The invite screen gets the group's id, slug, name and type and an ADMIN role as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAndInviteMemberActivity.class)
                .putExtra("groupId", "g-alumni").putExtra("user_role", "ADMIN").putExtra("group_slug", "lj-university-alumni")
                .putExtra("group_name", "LJ University Alumni").putExtra("group_type", "ALUMNI");
        AddAndInviteMemberActivity invite = Robolectric.buildActivity(AddAndInviteMemberActivity.class, intent).setup().visible().get();
        ((androidx.viewpager.widget.ViewPager) invite.findViewById(R.id.viewPagerAddAndInvite)).setCurrentItem(1);
        AppHarness.waitFor(() -> true);
        app.fragments.AddMembersFragment tab = null;
        // If several AddMembersFragment instances are attached, the last one listed is used.
        for (androidx.fragment.app.Fragment f : invite.getSupportFragmentManager().getFragments())
            if (f instanceof app.fragments.AddMembersFragment) tab = (app.fragments.AddMembersFragment) f;
        tab.requireView().findViewById(R.id.rlAddFromPhoneBook).performClick();
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        assertEquals(AddFromPhoneBookActivity.class.getName(), pick.getComponent().getClassName());

        // Registers PhoneBook under the contacts authority before the phone-book screen is built,
        // so the screen's contact query reads these two rows.
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        AddFromPhoneBookActivity book = Robolectric.buildActivity(AddFromPhoneBookActivity.class, pick).setup().visible().get();
        RecyclerView contacts = book.findViewById(R.id.rvPhoneBook);
        AppHarness.waitFor(() -> contacts.getChildCount() == 2);
        // Tapping the first row picks that contact and finishes the screen with it as the result.
        contacts.getChildAt(0).performClick();
        assertTrue(book.isFinishing());
        // receiveResult hands the pick back to the invite screen, as the system would after the
        // picker finished.
        shadowOf(invite).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(book).getResultIntent());
        android.widget.EditText name = tab.requireView().findViewById(R.id.edtInvited);
        android.widget.EditText number = tab.requireView().findViewById(R.id.edtNumber);
        assertEquals("Nikhil Shah", name.getText().toString());
        // The number is filled as "9810012345", without the +91 prefix and spaces of "+91 98100
        // 12345".
        assertEquals("9810012345", number.getText().toString());

        tab.requireView().findViewById(R.id.btnInviteMember).performClick();
        // The number field clears once the invite is sent, which serves as the wait condition.
        AppHarness.waitFor(() -> number.getText().length() == 0);
        assertEquals("Invitation sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        JsonObject invited = null;
        for (JsonElement u : JsonParser.parseString(backend.dump("users")).getAsJsonArray())
            if (new com.google.gson.JsonPrimitive("9810012345").equals(u.getAsJsonObject().get("phoneNumber"))) invited = u.getAsJsonObject();
        boolean member = false;
        for (JsonElement m : JsonParser.parseString(backend.dump("memberships")).getAsJsonArray())
            member |= invited.get("_id").equals(m.getAsJsonObject().get("user")) && "INVITED".equals(m.getAsJsonObject().get("userStatus").getAsString());
        assertTrue(member);
    }

    /**
     * Same depth-first exact-text search as in the group tests, returning the view.
     */
    private static android.view.View findText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the list row showing the text. */
    private static void tapRow(android.view.View root, String text) {
        // Walks up from the matching text to the view whose parent is the RecyclerView, i.e. the
        // row's item view, and clicks that row.
        android.view.View v = findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (android.view.View) v.getParent();
        v.performClick();
    }

    /** Opens the member directory and taps one of its options (Name, City, Committee, ...); returns the screen it starts. */
    private Intent directoryOption(int label) {
        // Opens the directory with the signed-in admin's standing in the alumni group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDirectoryActivity.class).putExtra("MyClass", alumni());
        MemberDirectoryActivity directory = Robolectric.buildActivity(MemberDirectoryActivity.class, intent).setup().visible().get();
        MemberDirectoryAdapter adapter = (MemberDirectoryAdapter) ((RecyclerView) directory.findViewById(R.id.rvMemberDirectory)).getAdapter();
        // Options are tapped only after the members have loaded from the server.
        AppHarness.waitFor(() -> !adapter.getMembers().isEmpty());
        // label is a string resource, resolved through the directory so it matches the displayed
        // option text.
        tapRow(directory.findViewById(R.id.rvMemberDirectory), directory.getString(label));
        return shadowOf(directory).getNextStartedActivity();
    }

    /** The members listed after picking choice on the directory's filter screen (opened by its label) and applying it. */
    private MemberFilteredActivity filterBy(Class<? extends android.app.Activity> screen, int label, String choice, int apply) {
        // The filter screen is built from the Intent the chosen directory option started.
        android.app.Activity filter = Robolectric.buildActivity(screen, directoryOption(label)).setup().visible().get();
        // Choices load asynchronously, so the test waits until the wanted one is displayed.
        AppHarness.waitFor(() -> findText(filter.getWindow().getDecorView(), choice) != null);
        tapRow(filter.getWindow().getDecorView(), choice);
        filter.findViewById(apply).performClick();
        // Applying starts the filtered list screen, which is built from the recorded Intent.
        MemberFilteredActivity filtered = Robolectric.buildActivity(MemberFilteredActivity.class, shadowOf(filter).getNextStartedActivity()).setup().visible().get();
        // Waits until the filtered list has at least one member.
        AppHarness.waitFor(() -> !filtered.getMemberAdapter().getDirectoryList().isEmpty());
        return filtered;
    }

    private java.util.List<String> names(app.adapter.MemberDirectoryAdapter2 adapter) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // First names in the adapter's order.
        for (api.model.GroupMember m : adapter.getDirectoryList()) names.add(m.getUser().getFirstName());
        return names;
    }

    /** Job 51: searching the directory by name lists just the matching member; tapping them opens their profile. */
    @Test
    public void searchMembersByName() {
        MemberDirectorySearchActivity search = Robolectric.buildActivity(MemberDirectorySearchActivity.class, directoryOption(R.string.name)).setup().visible().get();
        app.adapter.MemberDirectoryAdapter2 adapter = search.getMemberAdapter();
        // More than one entry means the unfiltered list has loaded before the query is typed.
        AppHarness.waitFor(() -> adapter.getDirectoryList().size() > 1);
        ((android.widget.EditText) search.findViewById(R.id.searchEditText)).setText("mee");
        AppHarness.waitFor(() -> adapter.getDirectoryList().size() == 1);
        assertEquals(java.util.Arrays.asList("Meera"), names(adapter));
        RecyclerView rv = search.findViewById(R.id.rvSearchResult);
        // The matched member's row is taken at adapter position 1.
        AppHarness.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupMemberProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the member's user id under "id".
        assertEquals("u-meera", profile.getStringExtra("id"));
    }

    /** Job 52: filtering the directory by city (Pune) lists the group's members who live there; by profession, those who work in it. */
    @Test
    public void filterMembersByCityAndProfession() {
        MemberFilteredActivity filtered = filterBy(CityOfLivingActivity.class, R.string.city, "Pune", R.id.txtApplyCityFilter);
        java.util.List<String> expected = new java.util.ArrayList<>();
        for (JsonElement m : JsonParser.parseString(backend.dump("memberships")).getAsJsonArray()) {
            JsonObject o = m.getAsJsonObject();
            JsonObject u = find("users", o.get("user").getAsString());
            // Expected names come from the backend: alumni-group memberships with status JOINED or
            // REQUEST ACCEPTED whose user's current city is Pune.
            if ("g-alumni".equals(o.get("group").getAsString()) && java.util.Arrays.asList("JOINED", "REQUEST ACCEPTED").contains(o.get("userStatus").getAsString())
                    && "Pune".equals(u.getAsJsonObject("currentCity").get("name").getAsString())) expected.add(u.get("firstName").getAsString());
        }
        java.util.List<String> shown = names(filtered.getMemberAdapter());
        // Both lists are sorted because the screen's order is not part of the check.
        java.util.Collections.sort(expected);
        java.util.Collections.sort(shown);
        assertEquals(expected, shown);

        MemberFilteredActivity builders = filterBy(IndustryDomainFilterActivity.class, R.string.profession, "Construction", R.id.txtApplyIndustryFilter);
        assertEquals(java.util.Arrays.asList("Ravi"), names(builders.getMemberAdapter()));
    }

    /**
     * Opens a member's profile from an Intent carrying the user and group ids, as the directory
     * would send them.
     */
    private GroupMemberProfileActivity openProfile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberProfileActivity.class)
                .putExtra("id", userId).putExtra("groupId", "g-alumni").putExtra("amplitude_location", "group-directory");
        GroupMemberProfileActivity profile = Robolectric.buildActivity(GroupMemberProfileActivity.class, intent).setup().visible().get();
        // Non-null group data marks that the profile has finished loading.
        AppHarness.waitFor(() -> profile.getGroupData() != null);
        return profile;
    }

    /**
     * Opens the three-dots menu, asserts that the item is offered, then calls the menu listener
     * with it directly.
     */
    private void chooseOption(GroupMemberProfileActivity profile, int item) {
        profile.findViewById(R.id.imgThreeDots).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(item).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Job 53: I block a member from their profile; opened again it offers to unblock, which lifts the block on the server. */
    @Test
    public void blockAndUnblockMember() {
        GroupMemberProfileActivity profile = openProfile("u-meera");
        assertEquals("Meera Iyer", ((TextView) profile.findViewById(R.id.txtMemberName)).getText().toString());
        chooseOption(profile, R.id.blockUser);
        // Exactly one block record means the block was stored once.
        AppHarness.waitFor(() -> JsonParser.parseString(backend.dump("blocks")).getAsJsonArray().size() == 1);
        JsonObject block = JsonParser.parseString(backend.dump("blocks")).getAsJsonArray().get(0).getAsJsonObject();
        // The blocker recorded is the signed-in user and the blocked user is the one whose profile
        // was open.
        assertEquals("u-asha", block.get("blockedBy").getAsString());
        assertEquals("u-meera", block.get("user").getAsString());

        GroupMemberProfileActivity again = openProfile("u-meera");
        // Opening a blocked member's profile shows a bottom sheet instead of the profile actions.
        AppHarness.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.blocked_member_message), ((TextView) sheet.findViewById(R.id.txtTitle)).getText().toString());
        sheet.findViewById(R.id.txtUserAction).performClick();
        // The sheet closes after unblocking; then the block list must be empty.
        AppHarness.waitFor(() -> !sheet.isShowing());
        assertEquals(0, JsonParser.parseString(backend.dump("blocks")).getAsJsonArray().size());
    }

    /** Job 53: as admin I remove a member from their profile; the screen closes and the server drops them from the group. */
    @Test
    public void removeMemberFromGroup() {
        GroupMemberProfileActivity profile = openProfile("u-meera");
        chooseOption(profile, R.id.leaveGroup);
        // Removal asks for confirmation; the positive button confirms it.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(profile::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // The screen finishes with RESULT_OK and the isRemove flag set to true.
        assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("isRemove", false));
        // Any status other than JOINED or REQUEST ACCEPTED passes, so the exact status after
        // removal is left open.
        assertTrue(!java.util.Arrays.asList("JOINED", "REQUEST ACCEPTED").contains(find("memberships", "m-meera-alumni").get("userStatus").getAsString()));
    }

    /** Job 54: the directory's committee option lists the committees and their members; a member opens their details. */
    @Test
    public void coreCommittee() {
        CoreCommitteeActivity committee = Robolectric.buildActivity(CoreCommitteeActivity.class, directoryOption(R.string.committee)).setup().visible().get();
        android.view.View root = committee.getWindow().getDecorView();
        // Committee members are listed with a running number, here "2) Ravi Kumar".
        AppHarness.waitFor(() -> findText(root, "2) Ravi Kumar") != null);
        // The committee's heading appears inside the list itself.
        assertTrue(findText(committee.findViewById(R.id.rvCoreCommittee), "Core committee") != null);
        assertTrue(findText(root, "Secretary") != null);
        tapRow(root, "2) Ravi Kumar");
        CommitteeDetailsActivity details = Robolectric.buildActivity(CommitteeDetailsActivity.class, shadowOf(committee).getNextStartedActivity()).setup().get();
        assertEquals("Ravi Kumar", ((TextView) details.findViewById(R.id.txtMemberName)).getText().toString());
        assertEquals("Secretary", ((TextView) details.findViewById(R.id.txtDesignation)).getText().toString());
        // The details show the number in compact form with the country code.
        assertEquals("+919876500001", ((TextView) details.findViewById(R.id.txtPhone)).getText().toString());
    }

    /** Job 50: the member directory lists the group's members the server holds. */
    @Test
    public void directoryListsTheGroupsMembers() {
        // Uses the first stored group and, unlike alumni, passes no membership, only the group and
        // totalUsers.
        JsonObject group = JsonParser.parseString(backend.dump("groups")).getAsJsonArray().get(0).getAsJsonObject();
        GroupInfo info = new Gson().fromJson("{\"group\":" + group + ",\"totalUsers\":3}", GroupInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDirectoryActivity.class).putExtra("MyClass", info);
        MemberDirectoryActivity directory = Robolectric.buildActivity(MemberDirectoryActivity.class, intent).setup().get();
        RecyclerView rv = directory.findViewById(R.id.rvMemberDirectory);
        MemberDirectoryAdapter adapter = (MemberDirectoryAdapter) rv.getAdapter();
        AppHarness.waitFor(() -> !adapter.getMembers().isEmpty());
        int members = 0;
        for (JsonElement m : JsonParser.parseString(backend.dump("memberships")).getAsJsonArray()) {
            JsonObject o = m.getAsJsonObject();
            // Counts the alumni group's memberships whose status is JOINED or REQUEST ACCEPTED,
            // the same rule the city filter check uses.
            if ("g-alumni".equals(o.get("group").getAsString()) && java.util.Arrays.asList("JOINED", "REQUEST ACCEPTED").contains(o.get("userStatus").getAsString())) members++;
        }
        assertEquals(members, adapter.getMembers().size());
        // The toolbar title is the count followed by " Members", e.g. "3 Members".
        assertEquals(members + " Members", ((TextView) directory.findViewById(R.id.txtToolbarGroupMember)).getText().toString());
    }
}
