/*
 * Receives broadcasts that carry call and chat events as extras and turns each event into an
 * activity launch, an in-app broadcast, or both, and most events also clear the app's
 * notifications. onReceive first gets the NotificationManager into the shared field, creating a
 * notification channel on Android 8.0 and later. It then cancels one tagged notification when a
 * notificationId extra is present, and flattens the extras into strings for onCreate, which
 * matches the event type against a fixed set of names. startActivityNotification posts a tagged
 * notification whose DISMISS action broadcasts back to this same receiver, so that notification is
 * removed through onReceive. onCreate relies on onReceive having set the manager field first.
 */
package com.soldero.Activity.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.VoiceCallReciverActivity;
import com.soldero.Activity.Activity.ChatHistoryActivity;
import com.soldero.Activity.video_call.PrivateCallActivity;
import com.soldero.R;

import java.util.Objects;

/*THIS RECEIVER CLASS HANDLES THE RECEIVED NOTIFICATION DATA AND SETS UP THE CHANNEL

, VIBRATION AND LIGHT PARAMETERS*/
public class NotificationReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "Receiver";
    public static final int NOTIFICATION_ID = 200;

    public static final String NOTIFICATION_REPLY = "NotificationReply";
    /**
     * Channel ID shared by onReceive and startActivityNotification, so both create the same
     * channel. Android keeps an existing channel with the same ID: a later create call can rename
     * it but cannot raise its importance above the level set when it was first created.
     */
    public static final String CHANNNEL_ID = "SimplifiedCodingChannel";
    public static final String CHANNEL_NAME = "SimplifiedCodingChannel";
    public static final String CHANNEL_DESC = "This is a channel for Simplified Coding Notifications";
    public static final String KEY_INTENT_MORE = "keyintentmore";
    public static final String KEY_INTENT_HELP = "keyintenthelp";

    public static final int REQUEST_CODE_MORE = 100;
    public static final int REQUEST_CODE_HELP = 101;

    // Tag used when posting the activity notification
    public static final String TAG_NOTIFICATION = "NOTIFICATION_MESSAGE";

    /**
     * Assigned on every onReceive call and read by the cancelAll calls in onCreate; it is null
     * until onReceive has run on this instance, so onCreate must not be called first.
     */
    NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        RemoteInput.getResultsFromIntent(intent);

        // Notifications need a channel from Android 8.0; calling createNotificationChannel on
        // every broadcast does not create duplicates because the ID is reused.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Code for Oreo and up

            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel(CHANNNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Values alternate pause and vibrate durations in milliseconds, starting with a 100 ms
            // pause and then 200 ms of vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(notificationChannel);

        } else {

            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The extra is set by the DISMISS action in startActivityNotification, and it cancels that
        // notification by the same tag and ID it was posted with.
        if (intent.hasExtra("notificationId")) {
            mNotificationManager.cancel(TAG_NOTIFICATION, intent.getIntExtra("notificationId", 0));
        }
        // String.valueOf turns an absent extra into the text "null". A dismiss broadcast carries
        // only notificationId, so it reaches onCreate with notificationType "null" and matches no
        // branch. Values are read with get, so non-String extras are converted to text as well.
        if (intent.getExtras() != null) {
            onCreate(context, String.valueOf(intent.getExtras().get("notification_type")), String.valueOf(intent.getExtras().get("channel_id")), String.valueOf(intent.getExtras().get("user_name")),
                    String.valueOf(intent.getExtras().get("user_id")), String.valueOf(intent.getExtras().get("user_pic")), String.valueOf(intent.getExtras().get("user_image")),
                    String.valueOf(intent.getExtras().get("user_wallet")), String.valueOf(intent.getExtras().get("body")), String.valueOf(intent.getExtras().get("type")));
        }
    }

    /**
     * Dispatches on notificationType through independent, case-insensitive if blocks rather than
     * else-if, so every matching block runs. "connection_request_reject" matches two blocks, which
     * send both a "reject" and a "connection_request_reject" broadcast. Activities started here
     * need FLAG_ACTIVITY_NEW_TASK because the context is not an activity. A type that matches
     * nothing does nothing.
     */
    public void onCreate(Context context, String notificationType, String channel_id, String name, String userId, String pic, String image, String wallet, String body, String type) {

        if (notificationType.equalsIgnoreCase("connection_request")) {
            Intent intent = new Intent(context, VoiceCallReciverActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("channel_id", channel_id);
            intent.putExtra("name", name);
            intent.putExtra("userID", userId);
            // The voice call screen gets the user_pic extra as image, while start_chat below
            // forwards user_image instead.
            intent.putExtra("image", pic);
            // from_page is 1 for both call launches and 2 for start_chat.
            intent.putExtra("from_page", 1);
            context.startActivity(intent);

            // Clears every notification this app has posted, not only the tagged one.
            mNotificationManager.cancelAll();
        }

        if (notificationType.equalsIgnoreCase("video_connection_request")) {
            System.out.println("====>" + notificationType + context);

            Intent intent = new Intent(context, PrivateCallActivity.class);
            // REORDER_TO_FRONT brings an existing PrivateCallActivity forward instead of stacking
            // another instance of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("channel_id", channel_id);
            intent.putExtra("name", name);
            intent.putExtra("userID", userId);
            intent.putExtra("image", pic);
            intent.putExtra("from_page", 1);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        }

        if (notificationType.equalsIgnoreCase("connection_request_reject")) {
            Intent intent = new Intent();
            intent.setAction("reject");
            // Limits delivery to receivers inside this app's package; they must filter on the
            // action "reject".
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

        }
        if (notificationType.equalsIgnoreCase("start_chat")) {


            Intent intent = new Intent(context, ChatHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("channel_id", channel_id);
            intent.putExtra("name", name);
            intent.putExtra("userID", userId);
            intent.putExtra("image", image);
            intent.putExtra("body", body);
            intent.putExtra("user_wallet", wallet);
            intent.putExtra("from_page", 2);
            context.startActivity(intent);
            mNotificationManager.cancelAll();
        }
        if (notificationType.equalsIgnoreCase("end_chat")) {

            Intent intent = new Intent();
            intent.setAction("end_chat");
            intent.setPackage(context.getPackageName());
            intent.putExtra("body", body);
            context.sendBroadcast(intent);
            mNotificationManager.cancelAll();
        }
        // Same type as the earlier reject block, so both blocks run for this event: this one adds
        // a second broadcast carrying body and then clears notifications.
        if (notificationType.equalsIgnoreCase("connection_request_reject")) {

            Intent intent = new Intent();
            intent.setAction("connection_request_reject");
            intent.setPackage(context.getPackageName());
            intent.putExtra("body", body);
            context.sendBroadcast(intent);
            mNotificationManager.cancelAll();
        }
        if (notificationType.equalsIgnoreCase("video_connection_request_reject")) {
            Intent intent = new Intent();
            // Video rejects use the action "v_reject" and forward the type extra instead of body,
            // and they leave notifications in place.
            intent.setAction("v_reject");
            intent.setPackage(context.getPackageName());
            intent.putExtra("type", type);
            context.sendBroadcast(intent);

        }
        if (notificationType.equalsIgnoreCase("network_error")) {

            Intent intent = new Intent();
            intent.setAction("network_error");
            intent.setPackage(context.getPackageName());
            intent.putExtra("body", body);
            context.sendBroadcast(intent);
            mNotificationManager.cancelAll();
        }
        if (notificationType.equalsIgnoreCase("v_network_error")) {

            Intent intent = new Intent();
            intent.setAction("v_network_error");
            intent.setPackage(context.getPackageName());
            intent.putExtra("body", body);
            context.sendBroadcast(intent);
            mNotificationManager.cancelAll();
        }


        if (notificationType.equalsIgnoreCase("user_audio_reject")) {


            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both values are fixed here; no field from the payload is forwarded to HomeActivity.
            intent.putExtra("online_status", 3);
            intent.putExtra("chatonline_status",50);
            context.startActivity(intent);
            mNotificationManager.cancelAll();
        }


    }

    /**
     * Posts a notification under TAG_NOTIFICATION and notificationId. Tapping it or VIEW opens
     * HomeActivity in a cleared task, and DISMISS broadcasts the ID back to this receiver, whose
     * onReceive cancels it. For example, id 7 is posted as ("NOTIFICATION_MESSAGE", 7), and
     * DISMISS later cancels exactly that pair.
     */
    public static void startActivityNotification(Context context, int notificationId, String listValue, String listType) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK discards any existing task for HomeActivity before
        // starting it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 makes every notification share one PendingIntent; FLAG_UPDATE_CURRENT
        // rewrites it with the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_large);

        Intent switchIntent = new Intent(context, NotificationReceiver.class);
        switchIntent.putExtra("notificationId", notificationId);

        // Using notificationId as the request code keeps each notification's dismiss PendingIntent
        // distinct, so one notification's ID extra is not overwritten by another's.
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, notificationId, switchIntent, 0);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setSmallIcon(R.drawable.ic_add_black_24dp);

        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

        mBuilder.setContentTitle("Notification Actions");
        // Removes the notification when its content area is tapped.
        mBuilder.setAutoCancel(true);

        mBuilder.getHeadsUpContentView();

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.addAction(android.R.drawable.ic_menu_view, "VIEW", pendingIntent);
        mBuilder.addAction(android.R.drawable.ic_delete, "DISMISS", pendingSwitchIntent);


        // Priority controls heads-up display below Android 8.0; from 8.0 on, the channel's
        // importance applies instead.
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNNEL_ID, "Activity Opening Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription("Activity opening notification");

            // On Android 8.0 and later a notification without a valid channel is not shown.
            mBuilder.setChannelId(CHANNNEL_ID);
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);

        }


        // Tag plus ID identify the notification, so posting again with the same pair replaces the
        // earlier one.
        Objects.requireNonNull(notificationManager).notify(TAG_NOTIFICATION, notificationId, mBuilder.build());

    }

}
