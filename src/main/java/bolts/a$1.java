package bolts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.pelvania.app.R;
import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.mvp.presenter.adapter.VideoFooterAdapter;
import com.pelvania.app.mvp.view.LoadingFooter;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.WifiSecurityType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's shared helpers: views, device state, WiFi, formatting, and the calls to the app's
 * server.
 */
public final class a$1 {
    public static Context appContext;

    private static RequestQueue queue;

    private a$1() {
    }

    // ---------------------------------------------------------------- collections

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    // ---------------------------------------------------------------- views

    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True while the activity can still show a dialog. */
    public static boolean canShowDialog(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public static View inflate(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getString(int resId, Object... args) {
        return appContext.getString(resId, args);
    }

    /** The result message: its title over its content, shown long. */
    public static void showResult(Context context, String title, String content) {
        Toast.makeText(context, title + "\n" + content, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sets the state of the LoadingFooter that a VideoFooterAdapter keeps under the list. */
    public static void setFooterState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter instanceof VideoFooterAdapter && !((VideoFooterAdapter) adapter).footers.isEmpty()) {
            ((LoadingFooter) ((VideoFooterAdapter) adapter).getFooter()).setState(state);
        }
    }

    // ---------------------------------------------------------------- device

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    /** Start of today. */
    public static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Days from the second "yyyy-MM-dd" date to the first. */
    public static int daysBetween(String date, String earlier) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            long diff = format.parse(date).getTime() - format.parse(earlier).getTime();
            return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A byte count as text, such as "12.3 MB". */
    public static String formatBytes(float bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return String.format(Locale.US, unit == 0 ? "%.0f %s" : "%.1f %s", bytes, units[unit]);
    }

    /** A download speed in kilobits per second, as bytes per second text. */
    public static String formatSpeed(double kbps) {
        return formatBytes((float) (kbps * 1000 / 8)) + "/s";
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** True when a network connection is available. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Switches mobile data; false when the system does not let the app do it. */
    public static boolean setMobileDataEnabled(boolean enabled, Context context) {
        try {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- WiFi

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifi(context).isWifiEnabled();
    }

    public static void enableWifi(Context context) {
        wifi(context).setWifiEnabled(true);
    }

    public static void disableWifi(Context context) {
        wifi(context).setWifiEnabled(false);
    }

    public static WifiSecurityType getSecurityType(String capabilities) {
        if (capabilities == null) {
            return WifiSecurityType.NONE;
        } else if (capabilities.contains("WEP")) {
            return WifiSecurityType.WEP;
        } else if (capabilities.contains("PSK")) {
            return WifiSecurityType.PSK;
        } else if (capabilities.contains("EAP")) {
            return WifiSecurityType.EAP;
        }
        return WifiSecurityType.NONE;
    }

    /** Signal level 0..4. */
    public static int getSignalLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /** Signal bucket 0..3, the image level of the signal icons. */
    public static int getSignalBucket(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 4);
    }

    /** Forgets the device's saved configuration of the network. */
    public static void forgetNetwork(String ssid) {
        WifiManager manager = wifi(appContext);
        List<WifiConfiguration> configs = manager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (TextUtils.equals(config.SSID, "\"" + ssid + "\"")) {
                    manager.removeNetwork(config.networkId);
                }
            }
            manager.saveConfiguration();
        }
    }

    // ---------------------------------------------------------------- YouTube player preconditions

    public static String checkNotEmpty(String value, Object errorMessage) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return value;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    // ---------------------------------------------------------------- app server

    /** The common request parameters, with the payload under "data". */
    public static Map<String, String> requestParams(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("udid", AppEnvironment.getUdid());
        String uid = Preferences.get().getString("userId", "uid", null);
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (data != null) {
            params.put("data", data);
        }
        return params;
    }

    /** Sends form parameters; null when the call fails. */
    public static String post(String path, Map<String, String> params) {
        try {
            return send(path, params, null);
        } catch (VolleyError e) {
            return null;
        }
    }

    /** Posts a JSON body. */
    public static String postJson(String path, String json) throws VolleyError {
        return send(path, null, json);
    }

    /** Uploads tried passwords with their verification result. */
    public static String uploadPasswords(List<VerifiedAccessPoint> points) {
        return post("v3/uploadPassword", requestParams(JsonUtil.toJson(points)));
    }

    /** Uploads a connection log. */
    public static void uploadConnectLog(String json) {
        post("v3/connectLog", requestParams(json));
    }

    public static boolean isSuccess(int errorCode) {
        return errorCode == 200;
    }

    /** The server's address: the "server_url" preference, by default R.string.server_url. */
    public static String serverUrl() {
        return Preferences.get().getString("server_url", appContext.getString(R.string.server_url));
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            // Answers are handed over on the network thread, so a caller waiting on a pool
            // thread never depends on the main looper.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 2,
                    new ExecutorDelivery(Runnable::run));
            queue.start();
        }
        return queue;
    }

    private static String send(String path, final Map<String, String> params, final String json) throws VolleyError {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, serverUrl() + path, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public String getBodyContentType() {
                return json != null ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                return json != null ? json.getBytes(java.nio.charset.StandardCharsets.UTF_8) : super.getBody();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        request.setShouldCache(false);
        queue().add(request);
        try {
            return future.get(15, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof VolleyError ? (VolleyError) e.getCause() : new VolleyError(e.getCause());
        } catch (TimeoutException e) {
            throw new TimeoutError();
        } catch (InterruptedException e) {
            throw new VolleyError(e);
        }
    }
}
