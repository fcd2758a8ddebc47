/*
 * Background service that sends chat messages over an XMPP connection and turns incoming chats
 * from the configured address into a notification and a stored SMS record. onCreate sets up a
 * single worker thread, the connection helper and its message callback. onStartCommand hands the
 * text from the intent extra to that worker, which logs in if needed, sends the text to the
 * configured address and registers the chat listener. onDestroy queues the disconnect and the
 * looper's quit on the same thread. Preferences and the connection helper are built from
 * FormActivity.CONTEXT rather than from the service itself.
 */
package com.torlavio.isikhnas.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.torlavio.docolibs.helper.LoggerHelper;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.db.model.SMS;
import com.torlavio.isikhnas.screen.ConversationActivity;
import com.torlavio.isikhnas.screen.FormActivity;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;

public class GTalkService extends Service {

    private boolean isReceive;
    /**
     * Handler on a private background looper; all network work is posted here, so it stays off the
     * main thread and runs in the order it was posted.
     */
    private Handler worker;
    private Preferences preferences;
    private GtalkSetting connectGTalk;
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        HandlerThread workerThread = new HandlerThread("ConnectionService - WorkerThread");
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
        preferences = new Preferences(FormActivity.CONTEXT);
        connectGTalk = new GtalkSetting(FormActivity.CONTEXT);
        connectGTalk.initGtalk();
        connectGTalk.setMessagesListener(new GtalkSetting.MessagesListener() {
            @Override
            public void OnReceiveMessages(Message message) {
                isReceive = true;
                // A chat is shown and stored only when its sender, without the resource part,
                // matches the configured address; any other chat is dropped.
                if (isFromAddress(message.getFrom(), preferences.emailConfig())) {
                    LoggerHelper.debug(message.getFrom() + " : messagenya :" + message.getBody());
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(GTalkService.this);

                    builder.setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle("Anda mendapat pesan baru")
                            .setContentText(message.getBody());
                    if (alarmSound != null) {
                        builder.setSound(alarmSound);
                    }

                    Intent resultIntent = new Intent(GTalkService.this, ConversationActivity.class);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
                    // PendingIntent, and FLAG_IMMUTABLE gives the mutability that newer Android
                    // versions demand.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(GTalkService.this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(resultPendingIntent);

                    builder.setAutoCancel(true);
                    // A fixed id makes each new message replace the previous notification instead
                    // of stacking.
                    int mNotificationId = 1;

                    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(mNotificationId, builder.build());

                    if (isReceive) {
                        // Stored like an incoming SMS: the configured address as sender, flag 0,
                        // form id 0, and the current epoch milliseconds as a string.
                        SMS datas = new SMS(context);
                        datas.setAddress(preferences.emailConfig());
                        datas.setMessage(message.getBody());
                        datas.setFlag(0);
                        datas.setFormId(0);
                        datas.setDate(Long.toString(new Date().getTime()));
                        datas.save();
                        isReceive = isReceive == false;
                    }
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no intent, so no message to send.
        if (intent == null) {
            return START_STICKY;
        }
        // The text arrives in an extra keyed by this class's simple name, which
        // GtalkSetting.startService writes.
        String message = intent.getStringExtra(GTalkService.class.getSimpleName());
        connectGTalk.setMessage(message);
        worker.post(new Runnable() {
            @Override
            public void run() {
                String user = preferences.getEmail();
                String password = preferences.getToken();
                // A login is tried only when the connection is not yet authenticated and both the
                // email and the token are stored; a failed login starts a token refresh instead.
                if (!connectGTalk.isConnected() && user != null && password != null) {
                    connectGTalk.connectToGtalk();
                }

                // Checked again, so that nothing is sent after a failed connect; the text is not
                // queued here.
                if (connectGTalk.isConnected()) {
                    connectGTalk.sendMessage(message, preferences.emailConfig());
                    // Each pass adds another chat listener to the connection's ChatManager.
                    connectGTalk.receiveMessage();
                }
            }
        });
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    private static boolean isFromAddress(String from, String address) {
        if (from == null || address == null) {
            return false;
        }
        int slash = from.indexOf('/');
        String bareJid = slash >= 0 ? from.substring(0, slash) : from;
        return bareJid.equalsIgnoreCase(address.trim());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted rather than run directly, so the disconnect follows any sends already queued and
        // quitting the looper ends the worker thread.
        worker.post(new Runnable() {
            @Override
            public void run() {
                connectGTalk.disconnect();
                worker.getLooper().quit();
            }
        });
    }
}
