/*
 * Keeps one manager per process with a single Volley request queue built from the application's
 * context. It tags each request before adding it, so the queue can cancel requests by that tag.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

import android.content.Context;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyRequestManager {
    private static VolleyRequestManager instance;
    private static Context context;
    private  RequestQueue requestQueue;

    private VolleyRequestManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    public static VolleyRequestManager getInstance(Context context) {
        // Locking makes the null check and creation one step, so concurrent first calls still
        // build one instance; later contexts are ignored.
        synchronized (VolleyRequestManager.class) {
            synchronized (VolleyRequestManager.class) {
                if (instance == null) {
                    instance = new VolleyRequestManager(context);
                }
            }
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue uses the app context, not the stored one.
            requestQueue = Volley.newRequestQueue(Application.getAppContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
