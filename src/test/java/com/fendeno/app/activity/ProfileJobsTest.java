package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;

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
import stubs.backend.StandInBackend;
import testing.AppHarness;

/** Jobs 65-72: the personal profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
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

    /** Job 65: my profile shows my name and bio as the server holds them. */
    @Test
    public void myProfileShowsNameAndBio() {
        JsonObject me = null;
        for (JsonElement u : JsonParser.parseString(backend.dump("users")).getAsJsonArray()) {
            if ("u-asha".equals(u.getAsJsonObject().get("_id").getAsString())) me = u.getAsJsonObject();
        }
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        AppHarness.waitFor(() -> {
            TextView name = profile.findViewById(R.id.txtProfileUserName);
            return name != null && name.getText().toString().contains("Asha");
        });
        assertEquals(me.get("firstName").getAsString() + " " + me.get("lastName").getAsString(),
                ((TextView) profile.findViewById(R.id.txtProfileUserName)).getText().toString().trim());
        assertEquals(me.get("bio").getAsString().replace("\n", " "),
                ((TextView) profile.findViewById(R.id.txtUserDescription)).getText().toString().trim());
    }
}
