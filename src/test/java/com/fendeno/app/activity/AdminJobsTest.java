/*
 * Robolectric tests that drive the group-administration screens by clicking their views, then
 * check both what the screens show and what the backend now holds. Each test gets a freshly
 * started backend with a member signed in, and reads state back as JSON from the backend's dump of
 * a named collection. Screens are built one at a time, so a test follows a navigation step by
 * taking the intent the previous screen started and building the next activity from it. Results
 * only travel back to an opener when a test hands them over with receiveResult.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Event attendance and group administration (jobs 37–45), through the screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * Created in start and stopped in stop around every test, so no test sees changes another test
     * made.
     */
    private StandInBackend backend;

    @Before
    public void start() {
        // signIn is given the running backend, so the backend is started before anyone signs in.
        backend = AppHarness.startBackend();
        AppHarness.signIn(backend, AppHarness.MEMBER_PHONE);
    }

    @After
    public void stop() {
        // Runs after every test, including one that has already stopped the backend itself.
        backend.stop();
    }

    /**
     * Linear scan of the dumped memberships for the record joining a user id to a group id;
     * returns null when none matches, so callers that chain get(...) on the result expect the
     * record to exist.
     */
    private JsonObject membership(String user, String group) {
        for (JsonElement m : JsonParser.parseString(backend.dump("memberships")).getAsJsonArray()) {
            JsonObject o = m.getAsJsonObject();
            // Both fields are compared as strings; a record for the right user but another group
            // is skipped.
            if (user.equals(o.get("user").getAsString()) && group.equals(o.get("group").getAsString())) return o;
        }
        return null;
    }

    /** Job 39: an admin edits the group's description from the about screen's edit icon; the server holds the new text and the about screen shows it. */
    @Test
    public void editGroupDescription() {
        AboutGroupActivity about = AppHarness.aboutScreen();
        // The edit icon starts the edit screen for a result; its intent is kept so the result can
        // later be delivered as the reply to that same request.
        about.findViewById(R.id.imgAboutGroupEdit).performClick();
        Intent toEdit = shadowOf(about).getNextStartedActivityForResult().intent;
        // visible() attaches the activity's window, so its views are laid out before they are read
        // or clicked.
        EditAboutGroupActivity activity = Robolectric.buildActivity(EditAboutGroupActivity.class, toEdit).setup().visible().get();
        // The edit screen must open with the same description the about screen already shows.
        assertEquals(((TextView) about.findViewById(R.id.txtAboutGroupContain)).getText().toString(),
                ((TextView) activity.findViewById(R.id.txtGroupDescription)).getText().toString());
        // The edit screen's own edit icon opens a dialog, which getLatestDialog then returns as
        // the most recently shown one.
        activity.findViewById(R.id.imgAboutGroupEdit).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edtEditAbout)).setText("Batches of 2000 to 2024, all departments.");
        dialog.findViewById(R.id.txtSaveAbout).performClick();
        // Waiting on isFinishing keeps the backend check after the save has been answered and the
        // screen has closed.
        AppHarness.waitFor(activity::isFinishing);
        JsonObject group = null;
        // group stays null when no record has this id, and the assert below then fails with a
        // NullPointerException.
        for (JsonElement g : JsonParser.parseString(backend.dump("groups")).getAsJsonArray())
            if ("g-alumni".equals(g.getAsJsonObject().get("_id").getAsString())) group = g.getAsJsonObject();
        assertEquals("Batches of 2000 to 2024, all departments.", group.get("about").getAsString());
        // Robolectric does not pass results between separately built activities, so the edit
        // screen's result code and intent are handed to the about screen here.
        shadowOf(about).receiveResult(toEdit, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        TextView text = about.findViewById(R.id.txtAboutGroupContain);
        // The about screen reloads after that result; the wait is on the new text's first word.
        AppHarness.waitFor(() -> text.getText().toString().startsWith("Batches"));
        assertEquals("Batches of 2000 to 2024, all departments.", text.getText().toString());
    }

    /** The join requests, opened as the app does: group menu, "Group info", then the pending badge of the about screen. */
    private GroupJoiningRequestActivity joinRequests() {
        AboutGroupActivity about = AppHarness.aboutScreen();
        // The pending badge is filled from a server reply; clicking it before it has text would
        // find nothing to open.
        AppHarness.waitFor(() -> about.getCountView() != null && about.getCountView().length() > 0);
        ((android.view.View) about.getCountView().getParent()).performClick();
        GroupJoiningRequestActivity requests = Robolectric.buildActivity(GroupJoiningRequestActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = requests.findViewById(R.id.rvGroupJoinRequest);
        // The list fills asynchronously; one laid-out row means the pending requests have arrived.
        AppHarness.waitFor(() -> list.getChildCount() > 0);
        // With requests present, the empty-state layout must not be showing.
        assertFalse(requests.findViewById(R.id.rlNoPendingRequestData).isShown());
        android.view.View john = FeedJobsTest.row(list, "John");
        // The row's last child, read so its bottom edge can be compared with the row's height.
        android.view.View last = ((android.view.ViewGroup) john).getChildAt(((android.view.ViewGroup) john).getChildCount() - 1);
        // The last child must end exactly at the row's bottom padding: a row 200 px tall with 16
        // px bottom padding needs its last child to end at 184 px, so nothing is clipped and no
        // gap is left below.
        assertEquals(last.getBottom() + john.getPaddingBottom(), john.getHeight());
        // The row also shows the applicant's answers to the join questions, a year and a
        // department.
        assertTrue(FeedJobsTest.shows(john, "2016") && FeedJobsTest.shows(john, "Mechanical Engineering"));
        return requests;
    }

    /** Job 42: an admin sees the pending applicant and accepts; the row leaves the list and the server makes them a member. */
    @Test
    public void acceptJoinRequest() {
        answerJohnsRequest(R.id.txtGroupAcceptRequest, "REQUEST ACCEPTED");
    }

    /** Job 42: an admin rejects the applicant; the row leaves the list and the server holds the rejection. */
    @Test
    public void rejectJoinRequest() {
        answerJohnsRequest(R.id.txtGroupRejectRequest, "REQUEST REJECTED");
    }

    /** Taps button on John's join request; his row leaves the list and the server holds status. */
    private void answerJohnsRequest(int button, String status) {
        GroupJoiningRequestActivity activity = joinRequests();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rvGroupJoinRequest);
        // Counting before the tap keeps the check relative, whatever number of requests the
        // backend starts with.
        int before = list.getAdapter().getItemCount();
        FeedJobsTest.row(list, "John").findViewById(button).performClick();
        // Removal of the row and the server's new status are separate effects, so both are
        // checked.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == before - 1);
        assertEquals(before - 1, list.getAdapter().getItemCount());
        // The status string must match exactly what the server stores.
        assertEquals(status, membership("u-john", "g-alumni").get("userStatus").getAsString());
    }

    /** Job 42: an admin answers two requests, the second before the first answer is back; both rows leave the list. */
    @Test
    public void answerTwoRequestsQuickly() throws Exception {
        // The backend's own sign-in issues a token for a second applicant without changing who is
        // signed in to the app; the token is used only for the raw request below.
        String token = JsonParser.parseString(backend.signIn("+91 9876500005")).getAsJsonObject().get("accessToken").getAsString();
        // The join request goes straight to the backend over HTTP, so that two requests are
        // pending when the requests screen opens.
        java.net.HttpURLConnection join = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + "group/join/request/g-alumni").openConnection();
        join.setRequestMethod("PUT");
        join.setDoOutput(true);
        join.setRequestProperty("Authorization", "Bearer " + token);
        join.setRequestProperty("Content-Type", "application/json");
        // The body answers the group's two join questions by their ids; getResponseCode below
        // completes the exchange and reads the status.
        join.getOutputStream().write("{\"groupQA\":[{\"_id\":\"qa-batch\",\"answer\":\"2015\"},{\"_id\":\"qa-dept\",\"answer\":\"Civil Engineering\"}]}".getBytes());
        assertEquals(200, join.getResponseCode());
        GroupJoiningRequestActivity activity = joinRequests();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rvGroupJoinRequest);
        // Count taken once both requests are listed, so the final check expects exactly two fewer.
        int before = list.getAdapter().getItemCount();
        FeedJobsTest.row(list, "Karan").findViewById(R.id.txtGroupAcceptRequest).performClick();
        // Polls the server, at most 500 times 10 ms, about five seconds, until the first applicant
        // leaves REQUESTED; only the server is waited on, so the second tap can land while the
        // screen is still handling the first reply.
        for (int i = 0; i < 500 && "REQUESTED".equals(membership("u-karan", "g-alumni").get("userStatus").getAsString()); i++) Thread.sleep(10);
        FeedJobsTest.row(list, "John").findViewById(R.id.txtGroupRejectRequest).performClick();
        // Same bounded poll for the second applicant; neither loop fails on its own if the status
        // never changes.
        for (int i = 0; i < 500 && "REQUESTED".equals(membership("u-john", "g-alumni").get("userStatus").getAsString()); i++) Thread.sleep(10);
        // Both rows must be gone, two fewer than when the screen opened.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == before - 2);
        assertEquals(before - 2, list.getAdapter().getItemCount());
    }

    /** Job 45: an admin choosing a folder for a post creates a new one; the server holds it and the list shows it. */
    @Test
    public void createFolder() {
        // The folder picker is opened directly with the extras it reads: group id, group type and
        // the folder currently chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFolderActivity.class)
                .putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI").putExtra("selectedFolder", "General folder");
        SelectFolderActivity activity = Robolectric.buildActivity(SelectFolderActivity.class, intent).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rvFolderList);
        // Folders load asynchronously; counting only after the first load makes the +1 below
        // measured from the loaded list.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();
        activity.findViewById(R.id.rlAddNewFolder).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edtFileName)).setText("Reunion 2027");
        // Saving the dialog must add exactly one folder to the list and create it on the server.
        dialog.findViewById(R.id.txtSave).performClick();
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // A substring search in the raw dump text, so the name may appear in any field of any
        // folder.
        assertTrue(backend.dump("folders").contains("Reunion 2027"));
    }

    /** Job 44: from the group's "Admins" option an admin adds a co-admin (admin team, add, pick the member); the screen closes and the server holds the new role. */
    @Test
    public void assignCoAdminRole() {
        GroupFeedsActivity feeds = FeedJobsTest.groupFeeds();
        // Navigation chain: the feed's menu row, the admin team, its add icon, the member picker,
        // then the role screen, each built from the intent the step before started.
        Intent toTeam = FeedJobsTest.openRow(feeds, feeds.findViewById(R.id.rvMenuOptions), "Admins");
        GroupAdminTeamActivity team = Robolectric.buildActivity(GroupAdminTeamActivity.class, toTeam).setup().get();
        team.findViewById(R.id.imgAddAdminRole).performClick();
        GroupAdminSelectMemberActivity pick = Robolectric.buildActivity(GroupAdminSelectMemberActivity.class,
                shadowOf(team).getNextStartedActivity()).setup().get();
        // The member is chosen by the select control inside their row in the member list.
        FeedJobsTest.row(pick.findViewById(R.id.rvMemberList), "Meera").findViewById(R.id.txtSelect).performClick();
        GroupTeamAssignRoleActivity activity = Robolectric.buildActivity(GroupTeamAssignRoleActivity.class,
                shadowOf(pick).getNextStartedActivity()).setup().get();
        // The wait treats a null post button as not ready, so the click below only happens once
        // the screen has set it.
        AppHarness.waitFor(() -> activity.getPostButton() != null);
        // The role screen must show the picked member's full name before a role is given.
        assertEquals("Meera Iyer", ((TextView) activity.findViewById(R.id.txtNameOfRoleMember)).getText().toString());
        // The co-admin option is chosen before posting; the server then stores the role as
        // SUBADMIN.
        activity.findViewById(R.id.llCoAdmin).performClick();
        activity.getPostButton().performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("SUBADMIN", membership("u-meera", "g-alumni").get("role").getAsString());
    }

    /** Job 40: a member opens the group menu, sees the group, and hides their WhatsApp number; the server holds the choice; the menu's About row opens the group's about screen. */
    @Test
    public void groupMenuHidesWhatsapp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMenuActivity.class)
                .putExtra("id", "g-alumni").putExtra("user_role", "ADMIN");
        // The menu is opened with the group id and an ADMIN role extra.
        GroupMenuActivity activity = Robolectric.buildActivity(GroupMenuActivity.class, intent).setup().visible().get();
        TextView name = activity.findViewById(R.id.txtGroupName);
        // The name view is empty until the group loads, so any text marks the load as done.
        AppHarness.waitFor(() -> name.length() > 0);
        assertEquals("LJ University Alumni", name.getText().toString());
        androidx.appcompat.widget.SwitchCompat whatsapp = activity.findViewById(R.id.switchButtonWp);
        // The WhatsApp switch starts on, matching the member's stored visibility.
        assertTrue(whatsapp.isChecked());
        whatsapp.performClick();
        // Turning the switch off must change only that flag: WhatsApp visibility becomes 0 while
        // mobile visibility stays 1.
        AppHarness.waitFor(() -> membership("u-asha", "g-alumni").get("isWhatsappVisible").getAsInt() == 0);
        assertEquals(0, membership("u-asha", "g-alumni").get("isWhatsappVisible").getAsInt());
        assertEquals(1, membership("u-asha", "g-alumni").get("isMobileVisible").getAsInt());
        // The About row starts its screen for a result, so that intent is read with
        // getNextStartedActivityForResult.
        activity.findViewById(R.id.rlAboutGroup).performClick();
        AboutGroupActivity about = Robolectric.buildActivity(AboutGroupActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().visible().get();
        TextView aboutName = about.findViewById(R.id.txtGroupName);
        AppHarness.waitFor(() -> aboutName.length() > 0);
        assertEquals("LJ University Alumni", aboutName.getText().toString());
        // The about screen shows its edit icon to this admin.
        assertTrue(about.findViewById(R.id.imgAboutGroupEdit).isShown());
    }

    /** Job 43: an admin reads one applicant's answers from the join requests and rejects the request; the screen closes and the server holds the rejection. */
    @Test
    public void rejectApplicantFromAnswers() {
        GroupJoiningRequestActivity requests = joinRequests();
        // The more control on the applicant's row opens their full answers.
        FeedJobsTest.row(requests.findViewById(R.id.rvGroupJoinRequest), "John").findViewById(R.id.txtMore).performClick();
        GroupJoiningAnswerActivity activity = Robolectric.buildActivity(GroupJoiningAnswerActivity.class,
                shadowOf(requests).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView answers = activity.findViewById(R.id.rvAllAnswer);
        // The adapter is set once the answers load.
        AppHarness.waitFor(() -> answers.getAdapter() != null);
        // Two items, one per join question.
        assertEquals(2, answers.getAdapter().getItemCount());
        // The item count alone does not prove the rows were laid out, so a second wait checks both
        // children exist.
        AppHarness.waitFor(() -> answers.getChildCount() == 2);
        assertEquals(2, answers.getChildCount());
        assertTrue(((TextView) activity.findViewById(R.id.txtName)).getText().toString().contains("John"));
        // Rejecting from the answers screen closes it; the server then holds the rejected status.
        activity.findViewById(R.id.txtRequestReject).performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("REQUEST REJECTED", membership("u-john", "g-alumni").get("userStatus").getAsString());
    }

    /** The row at an adapter position, scrolled into view. */
    private static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // scrollToPosition lays the row out only on a later layout pass, and
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the holder is
        // awaited.
        list.scrollToPosition(position);
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The text view with the given id inside the row at a position, scrolled into view first.
     */
    private static TextView childText(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    /** Job 37: an admin opens an event's attendance; the two tabs count and list who answered yes and no. */
    @Test
    public void eventAttendanceTabs() {
        // The attendance screen is opened with the group id, the event post's id and an ADMIN
        // role.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllAttendanceActivity.class)
                .putExtra("groupId", "g-alumni").putExtra("id", "p-event-1").putExtra("user_role", "ADMIN");
        AllAttendanceActivity activity = Robolectric.buildActivity(AllAttendanceActivity.class, intent).setup().visible().get();
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabViewAttendance);
        // Tab titles get a count in parentheses once attendance loads; both titles must show one
        // before they are compared.
        AppHarness.waitFor(() -> String.valueOf(tabs.getTabAt(0).getText()).contains("(") && String.valueOf(tabs.getTabAt(1).getText()).contains("("));
        // One answer each way: "Attending (1)" and "Not attending (1)".
        assertEquals("Attending (1)", tabs.getTabAt(0).getText().toString());
        assertEquals("Not attending (1)", tabs.getTabAt(1).getText().toString());
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpagerAttendance);
        // The second page is the not-attending list.
        pager.setCurrentItem(1);
        // That page's fragment is reached through the pager adapter's item 1; requireView throws
        // if the fragment has no view yet.
        androidx.recyclerview.widget.RecyclerView no = ((androidx.fragment.app.Fragment) ((app.adapter.BioPagerAdapter) pager.getAdapter())
                .getItem(1)).requireView().findViewById(R.id.rvAttendance);
        // Checked by prefix, since the row shows a full name.
        assertTrue(childText(no, 0, R.id.txtLikedUserName).getText().toString().startsWith("Meera"));
    }

    /** Job 38: an admin opens the about screen from the group feed; it shows the group and the pending badge, and its rows open the name, rules, quick access and the requests. */
    @Test
    public void aboutGroupPendingBadge() {
        AboutGroupActivity activity = AppHarness.aboutScreen();
        TextView about = activity.findViewById(R.id.txtAboutGroupContain);
        // The badge's count arrives from the server, so it is awaited before anything is clicked.
        AppHarness.waitFor(() -> activity.getCountView() != null && activity.getCountView().length() > 0);
        assertTrue(about.getText().length() > 0);
        activity.findViewById(R.id.txtGroupName).performClick();
        // Tapping the name shows a dialog whose standard message view holds the full group name.
        assertEquals("LJ University Alumni", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The rules row opens the same edit screen as the about text.
        activity.findViewById(R.id.txtGroupRules).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditAboutGroupActivity.class.getName(), rules.getComponent().getClassName());
        // Reading is_about with a default of true and getting false proves the extra was set to
        // false, not left out.
        assertEquals(false, rules.getBooleanExtra("is_about", true));
        activity.findViewById(R.id.txtQuickAccess).performClick();
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickAccessActivity.class.getName(), support.getComponent().getClassName());
        // The quick access screen receives the viewer's ADMIN role.
        assertEquals("ADMIN", support.getStringExtra("user_role"));
        // The badge shows one pending request.
        assertEquals("1", activity.getCountView().getText().toString());
        ((android.view.View) activity.getCountView().getParent()).performClick();
        // The badge's parent opens the requests screen for this group.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupJoiningRequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g-alumni", next.getStringExtra("id"));
        // Stopping the backend before the result is delivered makes the reload it starts fail.
        backend.stop();
        // This result says a request was accepted or rejected, which starts that reload.
        shadowOf(activity).receiveResult(next, android.app.Activity.RESULT_OK, new Intent().putExtra("is_accept_reject", true));
        // After the failed reload the loading view must end GONE rather than stay visible.
        AppHarness.waitFor(() -> activity.findViewById(R.id.progressLoading).getVisibility() != android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.progressLoading).getVisibility());
    }

    /** Job 41: the admin gives up the admin role from admin tools and confirms; the screen closes and the server holds USER. */
    @Test
    public void leaveAdminRole() {
        // Admin tools is opened with the group id and an ADMIN role.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminToolsActivity.class)
                .putExtra("id", "g-alumni").putExtra("user_role", "ADMIN");
        AdminToolsActivity activity = Robolectric.buildActivity(AdminToolsActivity.class, intent).setup().visible().get();
        activity.findViewById(R.id.rlLeaveAdminRole).performClick();
        // Leaving the role asks for confirmation in an alert; its positive button confirms.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The member is back to role USER on the server.
        assertEquals("USER", membership("u-asha", "g-alumni").get("role").getAsString());
    }

    /** Job 41: the admin of an automatic group opens "who can join" from admin tools; it says anyone can join. */
    @Test
    public void whoCanJoinFromAdminTools() {
        // Signs in as the admin of another group, whose joining is open to anyone; the app then
        // acts as that member for the rest of the test.
        AppHarness.signIn(backend, "+91 9876500004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminToolsActivity.class)
                .putExtra("id", "g-founders").putExtra("user_role", "ADMIN");
        AdminToolsActivity tools = Robolectric.buildActivity(AdminToolsActivity.class, intent).setup().visible().get();
        tools.findViewById(R.id.rlGroupJoiningSetting).performClick();
        // The joining-setting row starts the who-can-join screen.
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(WhoCanJoinActivity.class.getName(), next.getComponent().getClassName());
        WhoCanJoinActivity activity = Robolectric.buildActivity(WhoCanJoinActivity.class, next).setup().visible().get();
        TextView who = activity.findViewById(R.id.txtWhoCanJoin);
        // The text is empty until the group loads.
        AppHarness.waitFor(() -> who.length() > 0);
        // The expected text is the app's own string resource for open joining.
        assertEquals(activity.getString(R.string.who_can_join_anyone), who.getText().toString());
    }

    /** Job 45: an admin opens the documents, the official posts' folders and one folder; its file and link are listed. */
    @Test
    public void openDocumentFolder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDataBaseActivity.class)
                .putExtra("groupId", "g-alumni").putExtra("group_type", "ALUMNI");
        GroupDataBaseActivity db = Robolectric.buildActivity(GroupDataBaseActivity.class, intent).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView sections = db.findViewById(R.id.rvGroupDatabase);
        AppHarness.waitFor(() -> sections.getAdapter() != null);
        // Six sections; the official posts section is the last, at index 5.
        assertEquals(6, sections.getAdapter().getItemCount());
        assertEquals(db.getString(R.string.section_official_posts), childText(sections, 5, R.id.txtGroupTitle).getText().toString());
        // Files and media are counted together: two.
        assertEquals("2 files & media", childText(sections, 5, R.id.txtGroupFileCount).getText().toString());
        // The whole row is the click target.
        row(sections, 5).performClick();
        Intent next = shadowOf(db).getNextStartedActivity();
        AdminSectionDetailsActivity folders = Robolectric.buildActivity(AdminSectionDetailsActivity.class, next).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView folderList = folders.findViewById(R.id.rvAdminSection);
        // Folders load asynchronously, so the first row is awaited.
        AppHarness.waitFor(() -> folderList.getChildCount() > 0);
        assertEquals("Circulars", childText(folderList, 0, R.id.txtFolderName).getText().toString());
        row(folderList, 0).performClick();
        next = shadowOf(folders).getNextStartedActivity();
        // The folder screen passes the chosen folder's id as folderID.
        assertEquals("fold-circulars", next.getStringExtra("folderID"));
        GroupDatabaseDetailsActivity details = Robolectric.buildActivity(GroupDatabaseDetailsActivity.class, next).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView files = details.findViewById(R.id.rvFileMedia);
        AppHarness.waitFor(() -> files.getChildCount() > 0);
        // The first page lists the folder's files; its links are on the pager's second page.
        assertEquals("reunion-2024.pdf", childText(files, 0, R.id.txtFileName).getText().toString());
        ((androidx.viewpager.widget.ViewPager) details.findViewById(R.id.viewPagerGroupDatabase)).setCurrentItem(1);
        // The links list lives on the second page and only exists once the pager has created that
        // page, so the wait first checks the list is found at all.
        AppHarness.waitFor(() -> details.findViewById(R.id.rvLinks) != null
                && ((androidx.recyclerview.widget.RecyclerView) details.findViewById(R.id.rvLinks)).getChildCount() > 0);
        androidx.recyclerview.widget.RecyclerView links = details.findViewById(R.id.rvLinks);
        assertEquals("https://alumni.example.org/reunion", childText(links, 0, R.id.txtLink).getText().toString());
    }
}
