/*
 * Drives UserRepository.fetchUsers through a real Retrofit client and OkHttp stack against a
 * StandInBackend started fresh for each test, then reads the ApiResponse it posts. setUp wires the
 * client, search() waits for the LiveData to fill, and each test changes one condition: a stored
 * sign-in token, no token, or a stopped server.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import androidx.lifecycle.MutableLiveData;
import api.model.ApiResponse;
import api.model.GroupMember;
import api.model.HomeResponse;
import api.model.ResultStatus;
import app.api.GroupApi;
import app.interceptor.AuthHeaderInterceptor;
import com.google.gson.JsonParser;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.backend.StandInBackend;

/** The member search of the network layer against the stand-in backend: the answer, and the error states it posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserRepositoryTest {
    /**
     * The status filter sent with every search; the signed-in test checks each returned member
     * against it.
     */
    private static final String[] STATUSES = {"JOINED"};
    private StandInBackend backend;
    private Context context;
    private UserRepository repository;

    @Before
    public void setUp() {
        backend = StandInBackend.start(0);
        context = RuntimeEnvironment.getApplication();
        // The auth interceptor gets the application context, so a token stored in that context's
        // preferences before a search applies to it.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor(context)).build();
        GroupApi api = new Retrofit.Builder().baseUrl(backend.baseUrl()).client(http)
                .addConverterFactory(GsonConverterFactory.create()).build().create(GroupApi.class);
        repository = new UserRepository(api);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so the
     * posted reply can land; returns null if nothing arrived.
     */
    private ApiResponse<HomeResponse> search() throws InterruptedException {
        MutableLiveData<ApiResponse<HomeResponse>> result =
                repository.fetchUsers(1, 25, "g-alumni", STATUSES, new String[0], null, null, null, null);
        for (int i = 0; i < 500 && result.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.getValue();
    }

    @Test
    public void signedInSearchListsTheGroupsMembers() throws InterruptedException {
        String token = JsonParser.parseString(backend.signIn("+91 9876543210")).getAsJsonObject()
                .get("accessToken").getAsString();
        // commit() writes the token synchronously, so it is stored before search() sends the call.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString("pref_access_token", token).commit();

        ApiResponse<HomeResponse> answer = search();

        assertEquals(ResultStatus.SUCCESS, answer.getStatus());
        assertFalse(answer.getData().getData().isEmpty());
        for (GroupMember member : answer.getData().getData()) {
            assertEquals("JOINED", member.getUserStatus());
        }
    }

    @Test
    public void rejectedCallPostsTheServersMessage() throws InterruptedException {
        // No token is stored here, which is the only difference from the signed-in test; the
        // server's "Please sign in" message must come through unchanged.
        ApiResponse<HomeResponse> answer = search();

        assertEquals(ResultStatus.ERROR, answer.getStatus());
        assertEquals("Please sign in", answer.getMessage());
    }

    @Test
    public void unreachableServerPostsTheGenericError() throws InterruptedException {
        // Stopping the server first makes the call fail outright rather than get an error reply,
        // so the generic failure message is expected.
        backend.stop();

        ApiResponse<HomeResponse> answer = search();

        assertEquals(ResultStatus.ERROR, answer.getStatus());
        assertEquals("Something went wrong, please try again!", answer.getMessage());
    }
}
