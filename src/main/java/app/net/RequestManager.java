package app.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue. setContext must run before the first request is
 * queued.
 */
public class RequestManager {

    private static RequestManager instance;

    private RequestQueue requestQueue;

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Creates the queue from the application context; later calls keep the existing queue.
     */
    public synchronized void setContext(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Tags and queues the request. A timeoutMs or maxRetries of -1 (or less) takes Volley's
     * default (2500 ms, 1 retry).
     */
    public <T> Request<T> addToRequestQueue(Request<T> request, Object tag, int timeoutMs, int maxRetries) {
        request.setTag(tag);
        int timeout = timeoutMs < 0 ? DefaultRetryPolicy.DEFAULT_TIMEOUT_MS : timeoutMs;
        int retries = maxRetries < 0 ? DefaultRetryPolicy.DEFAULT_MAX_RETRIES : maxRetries;
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, retries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return requestQueue.add(request);
    }

    /**
     * Cancels every queued or running request carrying this tag.
     */
    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
