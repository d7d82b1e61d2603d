/*
 * Android service that keeps the app in the foreground with an ongoing notification while the
 * session manager reports an active connection. Callers start it with the intent from newIntent,
 * which carries the session name. Each start command checks the connection again and either posts
 * the notification or leaves the foreground. The session manager field is marked for injection and
 * is read in onStartCommand, which runs after onCreate has called AppConfig.register.
 */
package at.co.sytatro.remoteclient.session;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.SessionActivity;
import at.co.sytatro.remoteclient.SessionManager;
import at.co.sytatro.remoteclient.resources.DrawableIds;
import at.co.sytatro.remoteclient.resources.StringResources;

import javax.inject.Inject;

public class KeepAliveService extends Service {
    @Inject
    private SessionManager sessionManager;

    public static Intent newIntent(Context context, String sessionName) {
        Intent result = new Intent(context, KeepAliveService.class);
        result.putExtra("session_name", sessionName);

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stay in the foreground only while a session is connected
        if (sessionManager.hasActiveConnection()) {
            // The system restarts a sticky service with a null intent, so the name falls back to
            // null, and the notification text is built with that argument.
            String sessionName = intent != null ? intent.getStringExtra("session_name") : null;
            // Notification id 1 is used on every start, so a repeated start replaces the posted
            // notification instead of adding another.
            startForeground(1, buildNotification(sessionName));
        } else {
            // Passing true also removes the notification that was posted with startForeground.
            stopForeground(true);
        }

        // START_STICKY asks the system to recreate the service if it is killed, which calls this
        // method again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered: clients get a null binder.
        return null;
    }

    private Notification buildNotification(String sessionName) {
        String title = getString(StringResources.service_running_title, getString(StringResources.app_name));
        String text = getString(StringResources.service_running_message, sessionName);

        Intent intent = new Intent(this, SessionActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing session activity to the front instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, each build reuses the same pending intent
        // and replaces its contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setTicker(title);
        notificationBuilder.setSmallIcon(DrawableIds.icon);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setContentIntent(pendingIntent);

        return notificationBuilder.build();
    }

    @Override
    public void onDestroy() {
        // Removes the notification when the service is destroyed while it is still in the
        // foreground.
        stopForeground(true);
        super.onDestroy();
    }
}
