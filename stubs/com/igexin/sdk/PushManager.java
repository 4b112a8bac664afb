// Stand-in for the Getui push SDK: no push server is reached. The client id is a random id made
// once per install and kept in SharedPreferences; deliver(...) hands a pass-through payload to the
// registered GTIntentService, as an arriving push would.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> intentService;
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service and, once an intent service is registered, sends it the cid. */
    public void initialize(Context context, Class<? extends Service> userPushService) {
        context.startService(new Intent(context, userPushService));
        initialized = true;
        sendClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        sendClientId(context);
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /** Delivers a pass-through message: starts the registered intent service with the payload. */
    public void deliver(Context context, byte[] payload) {
        if (intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        }
    }

    private void sendClientId(Context context) {
        if (initialized && intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
        }
    }
}
