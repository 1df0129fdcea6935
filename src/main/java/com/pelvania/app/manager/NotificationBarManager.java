/*
 * Keeps one ongoing status notification that shows the current Wi-Fi SSID, a state label and speed
 * text, all read from WifiStateManager. showNotification rebuilds the whole notification on the
 * thread HandlerUtil posts to and sets notificationShown once it is posted. Refreshes come from
 * two paths: refreshIfShown, which WifiStateManager calls on state changes, and update, called by
 * the SpeedNetworkModel this singleton observes from construction until cancelNotification. Both
 * paths redraw only after an explicit showNotification has built remoteViews.
 */
package com.pelvania.app.manager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelvania.app.R;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.observer.Observer;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.SpeedNetworkModel;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.HandlerUtil;

public final class NotificationBarManager implements Observer {
    private static NotificationBarManager instance;
    /**
     * Holds the layout from the last build and stays null until a showNotification run reaches the
     * layout step; refreshIfShown and update test it before redrawing.
     */
    RemoteViews remoteViews;
    /**
     * Set true only after notify succeeds and false by cancelNotification; read by refreshIfShown
     * and isNotificationShown.
     */
    boolean notificationShown = false;
    private SpeedNetworkModel model;

    /**
     * Subscribing here sends speed updates to update for as long as the singleton lives, until
     * cancelNotification unsubscribes.
     */
    private NotificationBarManager() {
        model = ModelManager.getInstance().getSpeedNetworkModel();
        model.addObserver(this);
    }

    public synchronized static NotificationBarManager getInstance() {
        if (instance == null) {
            instance = new NotificationBarManager();
        }

        return instance;
    }

    /**
     * Redraws only a notification that is already up; before the first show or after a cancel,
     * this does not bring one up.
     */
    public final void refreshIfShown() {
        if (notificationShown && remoteViews != null) {
            showNotification();
        }
    }

    /**
     * The lock covers only posting the task; the body runs later on the thread HandlerUtil posts
     * to, outside this lock, and writes remoteViews and notificationShown there.
     */
    public final synchronized void showNotification() {
        HandlerUtil.post(new Runnable() {
            @Override
            @TargetApi(16)
            public void run() {
                // Each call builds a fresh RemoteViews and sets every view again rather than
                // patching the old one. Any throwable while building or posting is swallowed, so a
                // failed redraw leaves notificationShown unchanged.
                try {
                    // create the layout for the Notification
                    remoteViews =
                            new RemoteViews(bolts.a$1.getPackageName(), R.layout.notification_bar);
                    remoteViews.setImageViewResource(R.id.image, R.drawable.ic_launcher);
                    remoteViews.setTextViewText(R.id.title,
                            AppEnvironment.getContext().getString(R.string.app_name));
                    remoteViews.setTextViewText(R.id.text,
                            AppEnvironment.getContext().getString(R.string.app_name));

                    remoteViews.setTextViewText(R.id.notification_ssid,
                            WifiStateManager.getInstance().getCurrentSsid());
                    // Each WifiStateManager state has its own label. Any state not listed falls to
                    // the unknown label.
                    String status = "";
                    // getState may query the network library while its cached state is still
                    // UNKNOW, so the first draw can already show a mapped label.
                    switch (WifiStateManager.getInstance().getState()) {
                        case WIFI_DISABLED:
                            status = AppEnvironment.getContext().getString(R.string.disabled);
                            break;
                        case WIFI_ENABLING:
                            status = AppEnvironment.getContext().getString(R.string.turn_on_you_wifi_hint);
                            break;
                        case WIFI_ENABLED:
                            status = AppEnvironment.getContext().getString(R.string.enabling);
                            break;
                        case WIFI_SCANNING:
                            status = AppEnvironment.getContext().getString(R.string.scanning);
                            break;
                        case CONNECTIVITY_CONNECTING:
                            status = AppEnvironment.getContext().getString(R.string.connecting);
                            break;
                        case CONNECTIVITY_CONNECTED_NETWORK_CHECKING:
                            status = AppEnvironment.getContext().getString(R.string.connected);
                            break;
                        case CONNECTIVITY_DISCONNECTED:
                            status = AppEnvironment.getContext().getString(
                                    R.string.wifi_state_disconnected);
                            break;
                        case CONNECTIVITY_CONNECTED_ONLINE:
                            status = AppEnvironment.getContext().getString(R.string.online);
                            break;
                        case CONNECTIVITY_CONNECTED_OFFLINE:
                            status = AppEnvironment.getContext().getString(R.string.offeline);
                            break;
                        case CONNECTIVITY_AUTHENTICATION:
                            status = AppEnvironment.getContext().getString(
                                    R.string.connecting_authentication);
                            break;
                        case CONNECTIVITY_OBTAIN_IPADDR:
                            status = AppEnvironment.getContext().getString(R.string.connecting_ip);
                            break;
                        case AUTHENTICATION_ERROR:
                            status = AppEnvironment.getContext().getString(R.string.authentication_error);
                            break;
                        case IP_ERROR:
                            status = AppEnvironment.getContext().getString(R.string.id_error);
                            break;
                        case SIGNAL_WEAK_IP:
                            status = AppEnvironment.getContext().getString(R.string.signal_weak);
                            break;
                        case SIGNAL_WEAK_AUTHENTICATION:
                            status = AppEnvironment.getContext().getString(R.string.signal_weak);
                            break;
                        default:
                            status = AppEnvironment.getContext().getString(R.string.unknow);
                            break;
                    }

                    remoteViews.setTextViewText(R.id.notification_status, status);
                    String speedText = AppEnvironment.getContext().getString(R.string.speed);
                    // Shows WifiStateManager.speed as is, for example "<speed label>:---" while
                    // that field still holds its initial value.
                    remoteViews.setTextViewText(R.id.notification_speed, speedText + ":"
                            + WifiStateManager.getInstance().speed);

                    // intent that opens the app when the notification is tapped
                    Intent resultIntent =
                            new Intent(AppEnvironment.getContext(), BootstrapActivity.class);
                    // setWhen(0) keeps the same timestamp across rebuilds, and setOngoing(true)
                    // keeps the notification in place until cancelNotification removes it.
                    Notification notification =
                            new NotificationCompat.Builder(AppEnvironment.getContext())
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setContentTitle(
                                            AppEnvironment.getContext()
                                                    .getString(R.string.app_name)).setWhen(0)
                                    .setContent(remoteViews).setOngoing(true).build();

                    // Request code 0 with flags 0 gives back the same PendingIntent for this
                    // Intent on every rebuild instead of creating new ones.
                    PendingIntent resultPendingIntent =
                            PendingIntent.getActivity(AppEnvironment.getContext(), 0, resultIntent,
                                    0);

                    notification.contentIntent = resultPendingIntent;
                    NotificationManager notificationManager =
                            (NotificationManager) AppEnvironment.getContext().getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                    // Id 1 makes each call replace the same notification in place, and
                    // cancelNotification removes it by the same id.
                    notificationManager.notify(1, notification);
                    notificationShown = true;
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Also unsubscribes from the speed model, so update stops firing; a later showNotification
     * still posts, but speed changes alone no longer refresh it.
     */
    public final synchronized void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        notificationShown = false;

        if (model != null) {
            model.removeObserver(this);
        }
    }

    public final synchronized boolean isNotificationShown() {
        return notificationShown;
    }

    /**
     * Redraws on model notifications with non-null data, and only once a first show has built
     * remoteViews; it checks remoteViews rather than notificationShown.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null && remoteViews != null) {
            showNotification();
        }
    }
}
