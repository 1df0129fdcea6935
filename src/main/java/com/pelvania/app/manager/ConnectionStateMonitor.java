package com.pelvania.app.manager;

import android.content.Intent;

import com.pelvania.app.service.autotry.AutoTryController;

/**
 * Singleton whose listener starts or tears down the auto-try controller on each broadcast.
 */
public final class ConnectionStateMonitor {

    private static ConnectionStateMonitor instance;

    public BroadcastDispatcher.BroadcastListener listener;
    public AutoTryController connectionHandler;

    private ConnectionStateMonitor(){
        this.listener = new BroadcastDispatcher.BroadcastListener() {
            @Override
            public void onBroadcast(Intent intent) {
                // The field is read once into a local, so a reassignment during the call cannot
                // switch controllers partway through.
                final AutoTryController handler = connectionHandler;
                if(handler != null && intent != null){
                    // Any non-null intent triggers this; the action is not checked.
                    if(handler.isAutoTryAllowed()) {
                        handler.start();
                    }
                    else {
                        handler.stop();
                        handler.destroy();
                    }
                }
            }
        };
        this.connectionHandler = null;
    }

    public static synchronized ConnectionStateMonitor getInstance(){
        if(instance == null){
            instance = new ConnectionStateMonitor();
        }
        return instance;
    }

}
