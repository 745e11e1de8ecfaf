package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;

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

    /** Job 50: the member directory lists the group's members the server holds. */
    @Test
    public void directoryListsTheGroupsMembers() {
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
            if ("g-alumni".equals(o.get("group").getAsString()) && java.util.Arrays.asList("JOINED", "REQUEST ACCEPTED").contains(o.get("userStatus").getAsString())) members++;
        }
        assertEquals(members, adapter.getMembers().size());
        assertEquals(members + " Members", ((TextView) directory.findViewById(R.id.txtToolbarGroupMember)).getText().toString());
    }
}
