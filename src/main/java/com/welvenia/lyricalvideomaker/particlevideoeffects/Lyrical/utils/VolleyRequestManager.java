package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

import android.content.Context;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Application;

import e.a.b.p;
import e.a.b.q;
import e.a.b.y.x;

public class VolleyRequestManager {
    private static VolleyRequestManager instance;
    private static Context context;
    private  q requestQueue;

    private VolleyRequestManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Only the first call creates the instance, so the context passed on any later call is
     * ignored.
     */
    public static VolleyRequestManager getInstance(Context context) {
        synchronized (VolleyRequestManager.class) {
            synchronized (VolleyRequestManager.class) {
                if (instance == null) {
                    instance = new VolleyRequestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The queue is created lazily on first use. It is built from the application context, not from
     * the context passed to getInstance.
     */
    private q getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = x.a(Application.getAppContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(p<T> req, String tag) {
        req.b(tag);
        getRequestQueue().a(req);
    }
}
