// Stand-in for the VolleyDataRequester helper that came with the app's bundled Volley (not on Maven Central): only what this app calls.
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Chainable builder for one Volley request: a form body answered as a string (requestString) or a
 * JSON body answered as a JSONObject (requestJson). Replies are read as UTF-8, as JSON is, and
 * arrive on the main thread. One RequestQueue is shared per application context.
 */
public class VolleyDataRequester {

    public enum Method {
        GET, POST
    }

    public interface StringResponseListener {
        void onResponse(String response);
    }

    public interface JsonResponseListener {
        void onResponse(JSONObject response);
    }

    public interface ResponseErrorListener {
        void onErrorResponse(VolleyError error);
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static RequestQueue queue;
    private static Context queueContext;

    private final RequestQueue requestQueue;
    private String url;
    private Method method = Method.POST;
    private Map<String, String> formBody;
    private JSONObject jsonBody;
    private StringResponseListener stringListener;
    private JsonResponseListener jsonListener;
    private ResponseErrorListener errorListener;

    private VolleyDataRequester(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /** A new requester on the application's queue; HTTPS is Volley's default handling. */
    public static VolleyDataRequester withDefaultHttps(Context context) {
        return new VolleyDataRequester(queueFor(context));
    }

    // The queue is remade when the application context changes (a new Application per test).
    private static synchronized RequestQueue queueFor(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (queue == null || queueContext != app) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    public VolleyDataRequester setUrl(String url) {
        this.url = url;
        return this;
    }

    public VolleyDataRequester setMethod(Method method) {
        this.method = method;
        return this;
    }

    /** Form body for requestString. */
    public VolleyDataRequester setBody(Map<String, String> body) {
        this.formBody = body;
        return this;
    }

    /** JSON body for requestJson. */
    public VolleyDataRequester setBody(JSONObject body) {
        this.jsonBody = body;
        return this;
    }

    public VolleyDataRequester setStringResponseListener(StringResponseListener listener) {
        this.stringListener = listener;
        return this;
    }

    public VolleyDataRequester setJsonResponseListener(JsonResponseListener listener) {
        this.jsonListener = listener;
        return this;
    }

    public VolleyDataRequester setResponseErrorListener(ResponseErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    /** Sends the form body; the reply body goes to the StringResponseListener. */
    public void requestString() {
        final Map<String, String> params = formParams();
        StringRequest request = new StringRequest(volleyMethod(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (stringListener != null) {
                            stringListener.onResponse(response);
                        }
                    }
                }, errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data, UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /** Sends the JSONObject as a JSON body; the reply, parsed, goes to the JsonResponseListener. */
    public void requestJson() {
        JsonObjectRequest request = new JsonObjectRequest(volleyMethod(), url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (jsonListener != null) {
                            jsonListener.onResponse(response);
                        }
                    }
                }, errorListener()) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    JSONObject json = new JSONObject(new String(response.data, UTF_8));
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private int volleyMethod() {
        return method == Method.GET ? Request.Method.GET : Request.Method.POST;
    }

    // A form cannot carry null, so null keys and values are left out.
    private Map<String, String> formParams() {
        Map<String, String> params = new HashMap<>();
        if (formBody != null) {
            for (Map.Entry<String, String> entry : formBody.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        };
    }
}
