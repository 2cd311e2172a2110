/*
 * Wraps Volley so that each call is fire and forget. The constructor assembles the body, an
 * optional dialog and the URL, then builds a StringRequest whose overrides add the token header,
 * the UTF-8 body and UTF-8 decoding. That request goes onto one static queue shared by every call.
 * Only success reaches the caller; a failure ends in the error listener.
 */
package com.zalnodex.main.support.webservice.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalnodex.main.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the backend when constructed. URL = the "zalnodex.api.url" setting + url +
 * urlData. The saved "token" goes as a header; POST/PUT send the JSON body, with a readable file
 * added as "file": {"name", "data" (base64)}. The listener gets the body of a success answer; an
 * error answer toasts the backend's "Message" when showError is set. showProgress shows a
 * ProgressDialog until the answer.
 */
public class WebService {
    /**
     * Shared by every WebService; queueContext records which application context built it, so a
     * different context triggers a rebuild.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    public WebService(Context context, File file, int method, String url, String urlData,
                      boolean showProgress, boolean showError, JSONObject body,
                      final Response.Listener<String> listener) {
        final Context appContext = context.getApplicationContext();
        // The application context is normally the same object each time, so the queue is built
        // once; the old queue is stopped before it is replaced.
        if (queue == null || queueContext != appContext) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        // A null body becomes "{}", so getBody always sends JSON; when a file is attached, the
        // caller's own body object is changed in place.
        final JSONObject json = body == null ? new JSONObject() : body;
        // A null, empty-path or unreadable file is skipped without notice, and the request goes
        // out without "file".
        if (file != null && !file.getPath().isEmpty() && file.canRead()) {
            try {
                JSONObject upload = new JSONObject();
                upload.put("name", file.getName());
                // The whole file is held in memory and grows by a third in base64, so 3 MB becomes
                // 4 MB; NO_WRAP keeps line breaks out of the JSON string.
                upload.put("data", Base64.encodeToString(readAll(file), Base64.NO_WRAP));
                json.put("file", upload);
            } catch (IOException | JSONException e) {
                // "file" is put only after both steps succeed, so after an error the request is
                // still sent, just without it.
                e.printStackTrace();
            }
        }
        // With a non-Activity context there is no dialog, and the success listener is always
        // called.
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        // The dialog cannot be cancelled, so only the answer or the error removes it; an activity
        // that is finishing gets no dialog.
        final ProgressDialog progress = showProgress && activity != null && !activity.isFinishing()
                ? ProgressDialog.show(activity, null, "Loading...", true, false) : null;
        final boolean toastErrors = showError;
        // No separator is added between the parts: "a/b" with "?k=v" gives the base followed by
        // "a/b?k=v".
        String fullUrl = System.getProperty("zalnodex.api.url", "https://www.app-host.example/api/")
                + url + (urlData == null ? "" : urlData);
        StringRequest request = new StringRequest(method, fullUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(activity, progress);
                // A screen closed meanwhile has nothing left to fill.
                if (activity == null || !activity.isDestroyed()) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(activity, progress);
                // The caller's listener never hears about an error, so with showError off a
                // failure passes without any sign.
                if (toastErrors) {
                    Toast.makeText(appContext, errorMessage(error), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // When preferences are not loaded the header is left out; when they are loaded but
                // no token is saved, it is sent empty.
                if (Application.sharedPreferences != null) {
                    headers.put("token", Application.sharedPreferences.getString("token", ""));
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            // Volley writes a body only for POST, PUT and PATCH, so other methods ignore this.
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return json.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The backend writes UTF-8 (Arabic names); Volley would assume ISO-8859-1.
                return Response.success(decode(response),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Every request goes to the network; no earlier reply is served from the cache.
        request.setShouldCache(false);
        // One try with a long wait: a repeated POST would book or sign up twice.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // Volley delivers both listeners on the main thread, which the dialog and toast work in
        // them relies on.
        queue.add(request);
    }

    /**
     * Takes the charset from the Content-Type header, or UTF-8 when none is given; an unknown
     * charset name falls back to the platform default.
     */
    private static String decode(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    /** The backend's "Message" of an error answer, or a generic text when there is none. */
    private static String errorMessage(VolleyError error) {
        // Timeouts and lost connections carry no networkResponse, so they get the generic text.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                String message = new JSONObject(decode(error.networkResponse)).optString("Message");
                if (!message.isEmpty()) {
                    return message;
                }
            } catch (JSONException e) {
                // not a JSON answer
            }
        }
        return "Connection error, please try again!";
    }

    /**
     * A dialog exists only when an Activity was passed, so activity is non-null whenever dialog
     * is.
     */
    private static void dismiss(Activity activity, ProgressDialog dialog) {
        // A destroyed activity has taken its window, and the dialog with it.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * Copies the file in 8 KB chunks until read reports the end; the finally block closes the
     * stream even when a read throws.
     */
    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
