/*
 * Part of the com.a.a.b stand-in: the log-thread task that merges user properties.
 */
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class b$11 implements Runnable {
    private final b client;
    private final JSONObject properties;

    public b$11(b client, JSONObject properties) {
        this.client = client;
        this.properties = properties;
    }

    @Override
    public void run() {
        synchronized (client.userProperties) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    client.userProperties.put(key, properties.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
