package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import api.model.GroupInfo;
import com.fendeno.ljuniversity.app.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Jobs 55-64: the quick-access hub, its addresses, and the sponsors of a group. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessJobsTest {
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

    private int countInGroup(String collection) {
        int n = 0;
        for (JsonElement e : JsonParser.parseString(backend.dump(collection)).getAsJsonArray()) {
            if ("g-alumni".equals(e.getAsJsonObject().get("group").getAsString())) n++;
        }
        return n;
    }

    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static Intent forGroup(Class<?> screen) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("groupId", "g-alumni").putExtra("user_role", "ADMIN").putExtra("group_type", "ALUMNI");
    }

    /** Job 55: the hub shows the counts the server holds, and a tapped row opens its list. */
    @Test
    public void hubShowsCountsAndOpensContacts() {
        QuickAccessActivity hub = Robolectric.buildActivity(QuickAccessActivity.class, forGroup(QuickAccessActivity.class)).setup().get();
        TextView contacts = hub.findViewById(R.id.txtValueContact);
        AppHarness.waitFor(() -> contacts.getText().toString().contains("contacts"));
        assertEquals(countInGroup("contacts") + " contacts", contacts.getText().toString());
        assertEquals(countInGroup("implinks") + " links", ((TextView) hub.findViewById(R.id.txtValueLink)).getText().toString());
        hub.findViewById(R.id.rlEmergencyContact).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ViewQuickAccessContacts.class.getName(), next.getComponent().getClassName());
        assertEquals("g-alumni", next.getStringExtra("groupId"));
    }

    /** Job 58: the useful addresses of a group, as the hub opens them. */
    @Test
    public void addressesListShowsTheGroupsAddresses() {
        QuickAccessActivity hub = Robolectric.buildActivity(QuickAccessActivity.class, forGroup(QuickAccessActivity.class)).setup().get();
        TextView addresses = hub.findViewById(R.id.txtValueAddress);
        AppHarness.waitFor(() -> addresses.getText().toString().contains("address"));
        hub.findViewById(R.id.rlUseFullAddress).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ViewQuickAccessAddressActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ViewQuickAccessAddressActivity.class, next).setup().get();
        RecyclerView rv = firstList(list.getWindow().getDecorView());
        AppHarness.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertEquals(countInGroup("addresses"), rv.getAdapter().getItemCount());
    }

    /** Job 62: the sponsor list shows the group's sponsors. */
    @Test
    public void sponsorListShowsTheGroupsSponsors() {
        JsonArray groups = JsonParser.parseString(backend.dump("groups")).getAsJsonArray();
        String json = "{\"group\":" + groups.get(0) + ",\"totalUsers\":3}";
        GroupInfo info = new Gson().fromJson(json, GroupInfo.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SponsorListActivity.class)
                .putExtra("MyClass", info).putExtra("amplitude_location", "group-feed");
        SponsorListActivity list = Robolectric.buildActivity(SponsorListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvSponsors);
        AppHarness.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertEquals(countInGroup("sponsors"), rv.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.rlNoSponsorData).getVisibility());
    }

}
