/*
 * Caches one instance of each model class so that callers asking for the same model share it while
 * something else still holds it strongly. getInstance lazily creates the single manager. Each
 * getter looks up the model's static modelName in a map of weak references and builds a new model
 * when the entry is missing or has been cleared by the garbage collector. Because only weak
 * references are held, a model nobody keeps alive can be replaced, so two calls may return
 * different instances.
 */
package com.pelvania.app.mvp.model;

import com.pelvania.app.base.mvp.observer.Observable;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Model的缓存器
 */
public final class ModelManager {

    private static ModelManager instance;
    /**
     * Keyed by each model class's modelName; the cast in each getter assumes that no two model
     * classes share a key.
     */
    private Map<String, WeakReference<Observable>> modelCache = new HashMap<>();

    private ModelManager() {
    }

    /**
     * synchronized so that concurrent first calls cannot create two managers.
     */
    public static synchronized ModelManager getInstance() {
        if (instance == null) {
            instance = new ModelManager();
        }
        return instance;
    }

    public WifiScanModel getWifiScanModel() {
        WifiScanModel model;
        WeakReference<Observable> cached = modelCache.get(WifiScanModel.modelName);

        // cached.get() is read once into model, so the null check and the returned value are the
        // same reference even if a collection happens in between.
        if (cached != null && (model = (WifiScanModel) cached.get()) != null) {
            return model;
        } else {
            // Reached on the first request and again whenever the previous instance was collected;
            // the new entry overwrites the cleared reference.
            model = new WifiScanModel();
            modelCache.put(WifiScanModel.modelName, new WeakReference<Observable>(model));
            return model;
        }
    }

    public WifiInternetDatabaseModel getWifiInternetModel() {
        WifiInternetDatabaseModel model;
        WeakReference<Observable> cached = modelCache.get(WifiInternetDatabaseModel.modelName);

        if (cached != null && (model = (WifiInternetDatabaseModel) cached.get()) != null) {
            return model;
        } else {
            model = new WifiInternetDatabaseModel();
            modelCache.put(WifiInternetDatabaseModel.modelName, new WeakReference<Observable>(
                    model));
            return model;
        }
    }

    /**
     * The context is used only when a new model has to be built; while a cached instance is alive,
     * the argument is ignored.
     */
    public VerifiedDatabaseModel getVerifiedDatabaseModel(Context context) {
        VerifiedDatabaseModel model;
        WeakReference<Observable> cached = modelCache.get(VerifiedDatabaseModel.modelName);

        if (cached != null && (model = (VerifiedDatabaseModel) cached.get()) != null) {
            return model;
        } else {
            model = new VerifiedDatabaseModel(context);
            modelCache.put(VerifiedDatabaseModel.modelName, new WeakReference<Observable>(model));
            return model;
        }
    }

    /**
     * As above, the context matters only when the cached instance is absent or collected.
     */
    public WifiDatabaseModel getWifiDatabaseModel(Context context) {
        WifiDatabaseModel model;
        WeakReference<Observable> cached = modelCache.get(WifiDatabaseModel.modelName);
        if (cached != null && (model = (WifiDatabaseModel) cached.get()) != null) {
            return model;
        } else {
            model = new WifiDatabaseModel(context);
            modelCache.put(WifiDatabaseModel.modelName, new WeakReference<Observable>(model));
            return model;
        }
    }

    public WifiNetworkModel getWifiNetworkModel() {
        WifiNetworkModel model;
        WeakReference<Observable> cached = modelCache.get(WifiNetworkModel.modelName);
        if (cached != null && (model = (WifiNetworkModel) cached.get()) != null) {
            return model;
        } else {
            model = new WifiNetworkModel();
            modelCache.put(WifiNetworkModel.modelName, new WeakReference<Observable>(model));
            return model;
        }
    }

    public SpeedNetworkModel getSpeedNetworkModel() {
        SpeedNetworkModel model;
        WeakReference<Observable> cached = modelCache.get(SpeedNetworkModel.modelName);

        if (cached != null && (model = (SpeedNetworkModel) cached.get()) != null) {
            return model;
        } else {
            model = new SpeedNetworkModel();
            modelCache.put(SpeedNetworkModel.modelName, new WeakReference<Observable>(
                    model));
            return model;
        }
    }

    public ProfileModel getProfileModel() {
        ProfileModel model;
        WeakReference<Observable> cached = modelCache.get(ProfileModel.modelName);

        if (cached != null && (model = (ProfileModel) cached.get()) != null) {
            return model;
        } else {
            model = new ProfileModel();
            modelCache.put(ProfileModel.modelName, new WeakReference<Observable>(
                    model));
            return model;
        }
    }

    /**
     * LoginModel keeps userId only in memory. If the instance is collected, the new one starts
     * with userId null, so isLoggedIn is false until the next login even though the uid is still
     * in Preferences.
     */
    public LoginModel getLoginModel() {
        LoginModel model;
        WeakReference<Observable> cached = modelCache.get(LoginModel.modelName);
        if (cached != null && (model = (LoginModel) cached.get()) != null) {
            return model;
        } else {
            model = new LoginModel();
            modelCache.put(LoginModel.modelName, new WeakReference<Observable>(model));
            return model;
        }
    }

    public VideoModel getVideoModel() {
        VideoModel model;
        WeakReference<Observable> cached = modelCache.get(VideoModel.modelName);

        if (cached != null && (model = (VideoModel) cached.get()) != null) {
            return model;
        } else {
            model = new VideoModel();
            modelCache.put(VideoModel.modelName, new WeakReference<Observable>(
                    model));
            return model;
        }
    }



}
