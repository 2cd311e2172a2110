/*
 * Drives WebService under Robolectric against the backend that TestEnv brings up, and checks what
 * the listener receives, whether a progress dialog shows and which toasts appear. Each test gets a
 * new activity in setUp, and tearDown stops the backend. Listener calls land in answers in order,
 * so waiting for its size to reach n marks the n-th request as answered, and the requests in a
 * test run one after another. The first test covers a GET with a query, a token-only POST, and
 * SignUp with and without a picture file. The second covers a backend error, a silenced error and
 * a backend that is down.
 */
package com.zalnodex.main.support.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.Request;
import com.zalnodex.TestEnv;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.webservice.service.functions.userModelFunction;
import com.zalnodex.main.support.webservice.service.models.couponModel;
import com.zalnodex.main.support.webservice.service.models.userModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** WebService against the backend stand-in: what reaches it, what the listener and the user get. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    /**
     * Each listener call appends its body here in order, so a size of n means n requests have
     * answered; every wait below counts on that.
     */
    private final List<String> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        TestEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // In the failure test the backend is already stopped inside the test, so this stop runs a
        // second time there.
        TestEnv.stop();
    }

    @Test
    public void successGivesTheListenerTheBodyOfWhatWasSent() throws Exception {
        TestEnv.signIn();
        // GET with the query: the seed user's token makes doctor 2 a favourite.
        UrlData query = new UrlData();
        query.add("id_doctor", "2");
        new WebService(activity, null, Request.Method.GET, userModelFunction.Doctor.GetDoctor.URL,
                query.get(), true, true, new JSONObject(), answers::add);
        // Read right after the constructor returns, so it is this request's dialog; it must be
        // gone once the listener has run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestEnv.waitFor(() -> answers.size() == 1);
        assertFalse(progress.isShowing());
        userModel doctor = new userModel().jsonToModel(answers.get(0));
        assertEquals(2, doctor.id);
        assertEquals("منى", doctor.first_name_ar);
        assertTrue(doctor.IsFavourite);

        // POST with only the token: the seed user's default promo code.
        new WebService(activity, null, Request.Method.POST, "User/GetDefaultPromoCode", "", false, false,
                new JSONObject(), answers::add);
        // Only the seed user's token names the user here, and coupon 1 is that user's default.
        TestEnv.waitFor(() -> answers.size() == 2);
        assertEquals(1, new couponModel().jsonToModel(answers.get(1)).id);

        // A readable file rides in the body; SignUp keeps it as the new user's picture.
        File picture = new File(activity.getCacheDir(), "face.png");
        // The 0 and 0xff bytes would change under any text re-encoding, so the byte comparison at
        // the end proves a binary-exact round trip.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        userModel user = new userModel();
        user.first_name_en = "Nour";
        user.phone = "201550000001";
        user.email = "nour@example.com";
        JSONObject body = new JSONObject().put("ShareCode", "").put("user", user.modelToJson());
        new WebService(activity, picture, Request.Method.POST, userModelFunction.User.SignUp.URL, "", true, true,
                body, answers::add);
        TestEnv.waitFor(() -> answers.size() == 3);
        userModel created = new userModel().jsonToModel(answers.get(2));
        assertEquals("Nour", created.first_name_en);
        assertFalse(created.token.isEmpty());
        // The stored name keeps the uploaded file's own name; on failure the message shows the
        // actual URL.
        assertTrue(created.image, created.image.endsWith("/face.png"));
        // Fetches the picture back from the returned URL and compares every byte.
        assertArrayEquals(bytes, read(created.image));

        // A File with an empty path (no picture picked) uploads nothing.
        user.phone = "201550000002";
        user.email = "";
        new WebService(activity, new File(""), Request.Method.POST, userModelFunction.User.SignUp.URL, "", true,
                true, new JSONObject().put("user", user.modelToJson()), answers::add);
        TestEnv.waitFor(() -> answers.size() == 4);
        // No picture part reached SignUp, so the user comes back without an image.
        assertEquals("", new userModel().jsonToModel(answers.get(3)).image);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureToastsTheBackendsMessageUnlessErrorsAreSilent() throws Exception {
        // The seed user's phone is taken: the backend's message, no listener call.
        UrlData query = new UrlData();
        // This is the seed user's phone, so the check stops on the phone before any email
        // comparison.
        query.add("phone", "201001234567");
        query.add("email", "new@example.com");
        new WebService(activity, null, Request.Method.GET, userModelFunction.App.CheckSignUpData.URL,
                query.get(), true, true, new JSONObject(), answers::add);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits on the toast, not on answers, because a failed call never reaches the listener.
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertTrue(answers.isEmpty());

        // A user without a default promo code: the silent lookup shows nothing.
        ShadowToast.reset();
        // Another token, for a user with no default promo code, so the lookup fails on the server.
        Application.sharedPreferences.edit().putString("token", "second-token").commit();
        new WebService(activity, null, Request.Method.POST, "User/GetDefaultPromoCode", "", true, false,
                new JSONObject(), answers::add);
        Dialog silent = ShadowDialog.getLatestDialog();
        TestEnv.waitFor(() -> !silent.isShowing());
        // With the second flag false, the error gives neither a toast nor a listener call.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());

        // No answer at all (backend down): a generic text.
        TestEnv.stop();
        new WebService(activity, null, Request.Method.GET, userModelFunction.App.GetGovernments.URL, "", false,
                true, new JSONObject(), answers::add);
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Connection error, please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    private static byte[] read(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[1024];
            // Stops at -1, the end of the stream; read with a non-empty buffer never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
