/*
 * Builds and posts the app's notifications: a foreground-service status line, a file-shortcut bar
 * with photo, video and audio buttons, image or text push messages, and several rotating
 * promotional layouts. initBuilders runs once from the constructor and fills the shared builders
 * and PendingIntents that the show, update and start methods reuse, so those methods depend on
 * that setup. Which message each promotional method shows comes from counters and timestamps kept
 * in RecoverPrefs, from a shared Random, and from the NotifyBlocker check. Most postings cancel
 * the notification ID before notifying it again, and each close button sends a broadcast to
 * PushCloseReceiver carrying that notification's ID.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.BinSortActivity;
import com.game.humpbackwhale.recover.files.activity.ScanActivity;
import com.game.humpbackwhale.recover.files.activity.SplashActivity;
import com.game.humpbackwhale.recover.files.service.PushCloseReceiver;
import com.game.humpbackwhale.recover.files.utils.NotifyBlocker;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import app.analytics.AnalyticsLogger;
import db.PendingIntentFlags;
import db.TimeUtils;
import entity.FileItem;

import java.util.Random;

/**
 * Process-wide notification helper reached through getInstance; it holds only the application
 * context, the system NotificationManager and the builders prepared once in initBuilders.
 */
public class NotifyMsgManager {
    /**
     * One shared generator picks the layout in showRandomNotify, showTimedNotification,
     * showProtectNotification and showPeriodicNotification.
     */
    public final Random random = new Random();
    public final NotificationManager notificationManager;
    /**
     * Shared builder for showPushNotification, which sets new custom views on it each time, so any
     * later build from it keeps the last views set.
     */
    public NotificationCompat.Builder mainBuilder;//没有按钮
    public NotificationCompat.Builder serviceBuilder;//后台服务
    public NotificationCompat.Builder fileBuilder;//文件按钮
    /**
     * Codes 100, 200 and 300 serve both as the EXTRA_NOTIFY_TYPE value and as the request code of
     * the photo, video and audio buttons' PendingIntents built in initBuilders.
     */
    public static final int NOTIFY_CODE_PHOTO = 100;
    public static final int NOTIFY_CODE_VIDEO = 200;
    public static final int NOTIFY_CODE_AUDIO = 300;
    public static final int NOTIFY_CODE_400 = 400;
    public static final int NOTIFY_CODE_500 = 500;
    public static final int NOTIFY_CODE_600 = 600;
    public static final int NOTIFY_CODE_700 = 700;
    /**
     * Extra keys put on the SplashActivity launch intents; the notification type, description and
     * image resource travel under these names.
     */
    public final static String EXTRA_NOTIFY_TYPE = "notify_type";
    public final static String EXTRA_NOTIFY_DESC = "notify_desc";
    public final static String EXTRA_NOTIFY_IMG_ID = "notify_img_id";

    /**
     * Lazily created by getInstance and then kept for the life of the process.
     */
    public static NotifyMsgManager instance;
    /**
     * Application context, so the singleton and every PendingIntent it builds hold no reference to
     * an Activity or Service passed in.
     */
    public final Context appContext;
    /**
     * Both intents are built once in initBuilders; btnLookIntent opens ScanActivity and
     * mainContentIntent opens BinSortActivity.
     */
    public PendingIntent btnLookIntent;
    public PendingIntent mainContentIntent;
    public static final String TAG = "NotifyMsgManager";
    /**
     * The first three channels are created by createChannels; the large, progress, no-progress and
     * protect channels are created by ensureChannel the first time their notification is posted.
     */
    public static final String RESTORE_SERVICE_CHANNEL_ID = "restore_service_channel";//服务通知
    public static final String RESTORE_MEDIA_CHANNEL_ID = "restore_media_channel";//push消息
    public static final String FILE_CHANNEL_ID = "file_channel";//查找文件
    public static final String LARGE_NOTIFY_CHANNEL_ID = "LARGE_NOTIFY_CHANNEL_ID";  // 大图
    public static final String PROGRESS_NOTIFY_CHANNEL_ID = "PROGRESS_NOTIFY_CHANNEL";//进度
    public static final String NO_PROGRESS_NOTIFY_CHANNEL_ID = "NO_PROGRESS_NOTIFY_CHANNEL_ID";//无进度

    /**
     * Labels logged to analytics for each promotional variant; showProtectNotification also passes
     * them to SplashActivity under EXTRA_NOTIFY_ACT_TYPE.
     */
    public final static String ACT_LARGE_IMAGE = "large_image";//大图
    public final static String ACT_LARGE_VIDEO = "large_video";//大视频
    public final static String ACT_MORE_DELETE = "more_delete";//多种
    public final static String ACT_MORE_DEEP = "more_deep";//更深度查找
    public final static String ACT_MORE_RESTORE = "more_restore";//精准恢复
    public final static String EXTRA_NOTIFY_ACT_TYPE = "notify_act_type";
    public static final String PROTECT_FILE_CHANNEL_ID = "protect_yourself_file";//主动保护文件
    /**
     * ONE_MINUTE_MS is 60,000 ms and HALF_HOUR_MS is 1,800,000 ms, the step size for the simulated
     * progress in showProgressNotification.
     */
    public static final long ONE_MINUTE_MS = 60 * 1000;
    public static final long HALF_HOUR_MS = 60 * 60 * 1000 / 2;
    /**
     * Each TYPE_ value is used three ways in showProgressNotification: as the EXTRA_NOTIFY_TYPE
     * extra, as the notification ID, and as the content request code, with value plus one used for
     * the close button.
     */
    public static final int TYPE_DEEP_SCAN = 1200;
    public static final int TYPE_FILE_REPAIR = 1100;
    public static final int TYPE_RECENT = 1300;
    /**
     * Fixed notification IDs; each method also uses its ID as the content request code and the ID
     * plus one as the close request code, for example 1400 and 1401, so no two PendingIntents
     * overwrite each other.
     */
    public static final int NOTIFY_ID_NO_PROGRESS = 1400;
    public static final int NOTIFY_ID_LARGE = 1500;
    public static final int NOTIFY_ID_PROTECT = 1600;//主动保护通知

    /**
     * Builders are prepared right away, so every show and start method can be called directly
     * after construction.
     */
    public NotifyMsgManager(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        initBuilders();
    }

    /**
     * The Context passed to the first call is the only one used; later arguments are ignored once
     * the instance exists.
     */
    public static NotifyMsgManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyMsgManager(context);
        }
        return instance;
    }

    /**
     * Removes any notification posted under this ID, for example NOTIFY_ID_LARGE or a TYPE_ value
     * used as an ID.
     */
    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    /**
     * Registers the service, push and file-shortcut channels with fixed importances and returns
     * this so the call can be chained after getInstance.
     */
    public NotifyMsgManager createChannels() {
        NotificationManagerCompat.from(appContext).createNotificationChannel(new NotificationChannelCompat.Builder(RESTORE_SERVICE_CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(appContext.getText(R.string.notification_protect_service))
                .build());
        NotificationManagerCompat.from(appContext).createNotificationChannel(new NotificationChannelCompat.Builder(RESTORE_MEDIA_CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(appContext.getText(R.string.notification_protect_push_channel))
                .build());
        NotificationManagerCompat.from(appContext).createNotificationChannel(new NotificationChannelCompat.Builder(FILE_CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("Protect File")
                .build());
        return this;
    }

    /**
     * Creates the channel only when the system has none under this ID, so the importance passed
     * here takes effect on first creation only; below Android O channels do not exist and nothing
     * happens.
     */
    public final void ensureChannel(String channelId, int importanceLevel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // getNotificationChannel exists only from API 26, which is why the version check above
        // must stay first.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            // The channel's visible name is its raw ID string, since no label resource is given.
            NotificationChannelCompat channelCompat = new NotificationChannelCompat.Builder(channelId, importanceLevel)
                    .setName(channelId)
                    .build();
            NotificationManagerCompat.from(appContext).createNotificationChannel(channelCompat);
        }
    }

    /**
     * Prepares the two launch PendingIntents, the three builders and the file-shortcut views, all
     * stored in fields for later reuse.
     */
    public final void initBuilders() {
        Intent mainIntent = new Intent(appContext, BinSortActivity.class);
        mainIntent.putExtra(ScanActivity.extraTypeKey, "notifyType");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // mainContentIntent and btnLookIntent share a request code but target different
        // activities, so the system keeps them as separate PendingIntents.
        mainContentIntent = PendingIntent.getActivity(appContext, R.id.nf_restore_protect, mainIntent, PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        Intent lookIntent = new Intent(appContext, ScanActivity.class);
        lookIntent.putExtra(ScanActivity.extraTypeKey, "notifyType");
        lookIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        btnLookIntent = PendingIntent.getActivity(appContext, R.id.nf_restore_protect, lookIntent, PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        // Push builder on the high-importance channel; it is both auto-cancel and ongoing, and its
        // custom views are set later in showPushNotification.
        mainBuilder = new NotificationCompat.Builder(appContext, RESTORE_MEDIA_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(mainContentIntent)
                .setAutoCancel(true)
                .setOngoing(true)
                .setOnlyAlertOnce(false)
                .setShowWhen(false);

        // Low-importance builder for the background service; its title is filled in by
        // updateServiceNotification or startServiceForeground.
        serviceBuilder = new NotificationCompat.Builder(appContext, RESTORE_SERVICE_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentIntent(mainContentIntent);

        //找回查找的文件push
        Intent photoIntent = new Intent(appContext, SplashActivity.class);
        photoIntent.putExtra(EXTRA_NOTIFY_TYPE, NOTIFY_CODE_PHOTO);
        photoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The three button intents differ only in extras, which PendingIntent matching ignores, so
        // the distinct request codes 100, 200 and 300 keep FLAG_UPDATE_CURRENT from giving all
        // buttons the last extras written.
        PendingIntent photoPendingIntent = PendingIntent.getActivity(appContext, NOTIFY_CODE_PHOTO, photoIntent, PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        Intent videoIntent = new Intent(appContext, SplashActivity.class);
        videoIntent.putExtra(EXTRA_NOTIFY_TYPE, NOTIFY_CODE_VIDEO);
        videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent videoPendingIntent = PendingIntent.getActivity(appContext, NOTIFY_CODE_VIDEO, videoIntent, PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        Intent audioIntent = new Intent(appContext, SplashActivity.class);
        audioIntent.putExtra(EXTRA_NOTIFY_TYPE, NOTIFY_CODE_AUDIO);
        audioIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent audioPendingIntent = PendingIntent.getActivity(appContext, NOTIFY_CODE_AUDIO, audioIntent, PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        // One RemoteViews instance serves as both the collapsed and the expanded layout of the
        // file-shortcut notification.
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notify_file);
        remoteViews.setOnClickPendingIntent(R.id.notify_file_photo, photoPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notify_file_video, videoPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notify_file_audio, audioPendingIntent);

        // Tapping the notification body outside the buttons uses the photo intent, so it opens
        // SplashActivity with type 100.
        fileBuilder = new NotificationCompat.Builder(appContext, FILE_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setCustomBigContentView(remoteViews)
                .setCustomContentView(remoteViews)
                .setContentIntent(photoPendingIntent);
    }

    /**
     * Posts the push message: on API levels above O, for photo or video items it tries to show the
     * image at imgUrl in the expanded view; in all other cases both views use the small text
     * layout.
     */
    public void showPushNotification(String imgUrl, int fileType) {
        RemoteViews remoteViews;
        //显示一张图片
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && (fileType == FileItem.TYPE_PHOTO || fileType == FileItem.TYPE_VIDEO)) {
            // The image layout is used only on this branch; for any other file type or older API
            // the small layout is built instead.
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.view_notify_push);
            try {
                // submit().get() blocks the calling thread until Glide has loaded the bitmap or
                // failed.
                Bitmap bitmap = Glide.with(appContext)
                        .asBitmap()
                        .load(imgUrl)
                        .submit()
                        .get();
                remoteViews.setImageViewBitmap(R.id.restore_img, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                remoteViews.setViewVisibility(R.id.restore_img, View.GONE);
            }
        } else {
            //不显示图片
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.view_notify_push_small);
        }
        // The small layout is always built and is later set as the collapsed content view, while
        // remoteViews becomes the expanded view.
        RemoteViews bigRemoteViews = new RemoteViews(appContext.getPackageName(), R.layout.view_notify_push_small);
        remoteViews.setOnClickPendingIntent(R.id.push_layout, mainContentIntent);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        remoteViews.setTextViewText(R.id.notify_title, appContext.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.notify_time, TimeUtils.formatNow("HH:mm"));
        remoteViews.setTextViewText(R.id.notify_msg, appContext.getString(R.string.notification_delete_msg_text));

        bigRemoteViews.setOnClickPendingIntent(R.id.push_layout, mainContentIntent);
        bigRemoteViews.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        bigRemoteViews.setTextViewText(R.id.notify_title, appContext.getString(R.string.app_name));
        bigRemoteViews.setTextViewText(R.id.notify_time, TimeUtils.formatNow("HH:mm"));
        bigRemoteViews.setTextViewText(R.id.notify_msg, appContext.getString(R.string.notification_delete_msg_text));

        // The close broadcast carries the push notification's ID under "requestCode" and uses the
        // fixed request code 150, which differs from the launch intents' codes.
        Intent intent = new Intent(appContext, PushCloseReceiver.class);
        intent.putExtra("requestCode", R.id.nf_restore_protect);
        intent.setAction("com.action.push.close");
        // 带有唯一ID参数，就不会被覆盖
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(appContext, 150, intent, PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.push_close, closePendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.push_close, closePendingIntent);

        //Builder设置属性
        Notification notify = mainBuilder.setCustomContentView(bigRemoteViews)
                .setCustomBigContentView(remoteViews).build();

        //发出通知
        notificationManager.cancel(R.id.nf_restore_protect);
        // The shared mainBuilder now holds these views; cancelling first makes the system post the
        // notification again instead of updating the existing entry.
        notificationManager.notify(R.id.nf_restore_protect, notify);

        // Logged after every posting, whether or not the image loaded.
        AnalyticsLogger.getInstance(appContext)
                .logEvent(AnalyticsLogger.NOTIFY_PUSH, "show");
    }

    public void startFileForeground(Service service) {
        // On S and above, foreground start happens only when AppUtils.isAppForeground() is true. Otherwise the
        // service is not made foreground here.
        if (AppUtils.isAppForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The same ID is reposted by updateFileNotification, so later updates replace this
            // foreground notification.
            service.startForeground(R.id.nf_file_service, fileBuilder.build());
        }
    }

    /**
     * Rebuilds from the shared fileBuilder; it replaces the shortcut notification if one is
     * showing, or posts it afresh if not.
     */
    public void updateFileNotification() {
        notificationManager.notify(R.id.nf_file_service, fileBuilder.build());
    }

    /**
     * setContentTitle changes the shared serviceBuilder, so the next startServiceForeground or
     * update builds with this text unless given new text.
     */
    public void updateServiceNotification(CharSequence text) {
        Notification notification = serviceBuilder
                .setContentTitle(text)
                .build();
        notificationManager.notify(R.id.nf_restore_protect_service, notification);
    }

    /**
     * The notification is built with the new title even when the foreground start below is
     * skipped, so the builder's title changes either way.
     */
    public void startServiceForeground(Service service, CharSequence text) {
        Notification notification = serviceBuilder
                .setContentTitle(text)
                .build();
        // Same rule as startFileForeground: on API 31 and up the service goes to the foreground
        // only while the app is in the foreground.
        if (AppUtils.isAppForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            service.startForeground(R.id.nf_restore_protect_service, notification);
        }
    }

    /**
     * Picks the large or the no-progress layout with equal odds and logs under the twenty-minute
     * push event; it posts nothing when NotifyBlocker reports blocked.
     */
    public void showRandomNotify() {
        if (NotifyBlocker.isBlocked()) {
            return;
        }
        String eventType = AnalyticsLogger.ON_20MINS_PUSH;
        // nextInt(2) yields only 0 or 1, so both cases are covered and nothing else can occur.
        switch (random.nextInt(2)) {
            case 0:
                showLargeNotification(eventType);
                break;
            case 1:
                showNoProgressNotification(eventType);
                break;
        }
    }

    /**
     * Shows the image-or-video promotional layout chosen by the rotating large index, so
     * successive calls alternate between the two messages.
     */
    public final void showLargeNotification(String eventType) {
        AnalyticsLogger analytics = AnalyticsLogger.getInstance(appContext);
        Intent intent;
        String desc = "";
        int imgRes = R.drawable.ic_notify_large_photo;
        // The stored index goes up by one on every call; RecoverPrefs wraps it to 0 or 1 on read.
        int type = RecoverPrefs.getInstance().getNotifyLargeIndex();
        RecoverPrefs.getInstance().setNotifyLargeIndex(type + 1);
        switch (type) {
            case 0:
                desc = appContext.getString(R.string.notify_large_image);
                intent = new Intent(appContext, SplashActivity.class);
                imgRes = R.drawable.ic_notify_large_photo;
                intent.putExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, TYPE_FILE_REPAIR);
                analytics.logEvent(eventType, ACT_LARGE_IMAGE);
                break;
            case 1:
                desc = appContext.getString(R.string.notify_large_video);
                intent = new Intent(appContext, SplashActivity.class);
                imgRes = R.drawable.ic_notify_large_video;
                intent.putExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, TYPE_DEEP_SCAN);
                analytics.logEvent(eventType, ACT_LARGE_VIDEO);
                break;
            // For any other stored index the description is empty, no type extra is added, the
            // default photo image remains and no analytics event is logged.
            default:
                desc = "";
                intent = new Intent(appContext, SplashActivity.class);
                break;
        }
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notify_large);
        remoteViews.setTextViewText(R.id.notify_large_desc, desc);
        remoteViews.setImageViewResource(R.id.notify_large_img, imgRes);
        // Content request code 1500 and close request code 1501 keep the two PendingIntents apart.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, NOTIFY_ID_LARGE, intent,
                PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));
        Intent intentClose = new Intent(appContext, PushCloseReceiver.class);
        intentClose.putExtra("requestCode", NOTIFY_ID_LARGE);
        intentClose.setAction("com.action.push.close");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(appContext, NOTIFY_ID_LARGE + 1, intentClose,
                PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notify_close, closePendingIntent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, LARGE_NOTIFY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOnlyAlertOnce(false)
                .setShowWhen(false)
                .setContentIntent(contentIntent)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        // Whether the user can swipe it away depends on the notification setting: when that
        // setting is on, the notification is ongoing.
        builder.setOngoing(RecoverPrefs.getInstance().isSettingNotify());
        // The channel must exist before notify on Android O and up, or the post is dropped; first
        // creation uses maximum importance.
        ensureChannel(LARGE_NOTIFY_CHANNEL_ID, NotificationManager.IMPORTANCE_MAX);
        notificationManager.cancel(NOTIFY_ID_LARGE);
        notificationManager.notify(NOTIFY_ID_LARGE, builder.build());
    }

    /**
     * Text-only promotional message rotating through three descriptions; every case opens
     * SplashActivity.
     */
    public final void showNoProgressNotification(String eventType) {
        AnalyticsLogger analytics = AnalyticsLogger.getInstance(appContext);
        Intent intent = new Intent(appContext, SplashActivity.class);
        String desc = "";
        // The same counter rule applies as for the large notification, wrapped to 0, 1 or 2.
        int type = RecoverPrefs.getInstance().getNotifyMoreIndex();
        RecoverPrefs.getInstance().setNotifyMoreIndex(type + 1);
        // Cases 0 and 2 show different text but both send TYPE_FILE_REPAIR, so the launched screen
        // cannot tell them apart by type alone.
        switch (type) {
            case 0:
                desc = appContext.getString(R.string.notify_more_delete_desc);
                intent.putExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, TYPE_FILE_REPAIR);
                analytics.logEvent(eventType, ACT_MORE_DELETE);
                break;
            case 1:
                desc = appContext.getString(R.string.notify_more_deep_desc);
                intent.putExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, TYPE_DEEP_SCAN);
                analytics.logEvent(eventType, ACT_MORE_DEEP);
                break;
            case 2:
                desc = appContext.getString(R.string.notify_more_restore_desc);
                intent.putExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, TYPE_FILE_REPAIR);
                analytics.logEvent(eventType, ACT_MORE_RESTORE);
                break;
            // Any index outside 0 to 2 posts an empty description with no type extra and no
            // analytics event.
            default:
                desc = "";
                break;
        }
        // Only notify_desc is set on this layout; the close button and content intent are wired
        // below the same way as in showLargeNotification.
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notify_no_progress);
        remoteViews.setTextViewText(R.id.notify_desc, desc);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, NOTIFY_ID_NO_PROGRESS, intent,
                PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));
        Intent intentClose = new Intent(appContext, PushCloseReceiver.class);
        intentClose.putExtra("requestCode", NOTIFY_ID_NO_PROGRESS);
        intentClose.setAction("com.action.push.close");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(appContext, NOTIFY_ID_NO_PROGRESS + 1, intentClose,
                PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notify_close, closePendingIntent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, NO_PROGRESS_NOTIFY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOnlyAlertOnce(false)
                .setShowWhen(false)
                .setContentIntent(contentIntent)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        builder.setOngoing(RecoverPrefs.getInstance().isSettingNotify());
        ensureChannel(NO_PROGRESS_NOTIFY_CHANNEL_ID, NotificationManager.IMPORTANCE_MAX);
        notificationManager.cancel(NOTIFY_ID_NO_PROGRESS);
        notificationManager.notify(NOTIFY_ID_NO_PROGRESS, builder.build());
    }

    /**
     * Shows a progress bar for repair, deep scan or recent items, where the percentage is advanced
     * from elapsed time kept in RecoverPrefs, not from any scan running here.
     */
    public final void showProgressNotification(String eventType, int type) {
        AnalyticsLogger analytics = AnalyticsLogger.getInstance(appContext);

        long currentTimeMillis = System.currentTimeMillis();
        long diff = 0;
        int progress = 0;
        String desc = "";
        String btnText = "";
        Intent intent = new Intent(appContext, SplashActivity.class);
        // The type is put on the launch intent before the switch, so even an unknown type reaches
        // SplashActivity.
        intent.putExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, type);
        switch (type) {
            case TYPE_FILE_REPAIR:
                //文件修复
                diff = currentTimeMillis - RecoverPrefs.getInstance().getNotifyRepairTime();
                // Each full half hour since the last showing adds one point: if the stored time is
                // 7,200,000 ms ago, 7,200,000 / 1,800,000 adds 4, so a stored 37 becomes 41; a gap
                // of exactly 1,800,000 ms adds nothing, because the test is strictly greater.
                progress = diff > HALF_HOUR_MS ? (int) (diff / HALF_HOUR_MS) : 0;
                progress = RecoverPrefs.getInstance().getRepairProgress() + progress;
                // On reaching 100 the "done" text is shown and both the progress and the time are
                // set to 0 for the next cycle.
                if (progress >= 100) {
                    desc = appContext.getString(R.string.notify_file_repair_done);
                    btnText = appContext.getString(R.string.notify_btn_view_text);
                    RecoverPrefs.getInstance().setRepairProgress(0);
                    RecoverPrefs.getInstance().setNotifyRepairTime(0);
                } else {
                    // The resource string is formatted with the number and then a percent sign is
                    // appended, so 41 is shown as the formatted text followed by "%".
                    desc = appContext.getString(R.string.notify_file_repair, progress);
                    desc = desc + "%";
                    btnText = appContext.getString(R.string.notify_file_repair_btn_text);
                    // The time is saved as now on every showing, so only a gap of more than half
                    // an hour since the previous showing adds points; calls every twenty minutes
                    // never advance.
                    RecoverPrefs.getInstance().setRepairProgress(progress);
                    RecoverPrefs.getInstance().setNotifyRepairTime(currentTimeMillis);
                }
                analytics.logEvent(eventType, "repair_progress");
                break;
            // Same time-step rule as the repair case, using the deep-scan progress and time stored
            // separately.
            case TYPE_DEEP_SCAN:
                //深度查找
                diff = currentTimeMillis - RecoverPrefs.getInstance().getNotifyDeepTime();
                progress = diff > HALF_HOUR_MS ? (int) (diff / HALF_HOUR_MS) : 0;
                progress = RecoverPrefs.getInstance().getNotifyDeepProgress() + progress;
                if (progress >= 100) {
                    desc = appContext.getString(R.string.notify_deep_done);
                    btnText = appContext.getString(R.string.notify_btn_view_text);
                    RecoverPrefs.getInstance().setNotifyDeepProgress(0);
                    RecoverPrefs.getInstance().setNotifyDeepTime(0);
                } else {
                    desc = appContext.getString(R.string.notify_deep, progress);
                    desc = desc + "%";
                    btnText = appContext.getString(R.string.notify_btn_view_text);
                    RecoverPrefs.getInstance().setNotifyDeepProgress(progress);
                    RecoverPrefs.getInstance().setNotifyDeepTime(currentTimeMillis);
                }
                analytics.logEvent(eventType, "deep_progress");
                break;
            // Same rule again, using the recent-items counters; the three types never share stored
            // values.
            case TYPE_RECENT:
                //最近找回的
                diff = currentTimeMillis - RecoverPrefs.getInstance().getNotifyRecentTime();
                progress = diff > HALF_HOUR_MS ? (int) (diff / HALF_HOUR_MS) : 0;
                progress = RecoverPrefs.getInstance().getNotifyRecentProgress() + progress;
                if (progress >= 100) {
                    desc = appContext.getString(R.string.notify_recent_done);
                    btnText = appContext.getString(R.string.notify_btn_view_text);
                    RecoverPrefs.getInstance().setNotifyRecentProgress(0);
                    RecoverPrefs.getInstance().setNotifyRecentTime(0);
                } else {
                    desc = appContext.getString(R.string.notify_recent, progress);
                    desc = desc + "%";
                    btnText = appContext.getString(R.string.notify_btn_view_text);
                    RecoverPrefs.getInstance().setNotifyRecentProgress(progress);
                    RecoverPrefs.getInstance().setNotifyRecentTime(currentTimeMillis);
                }
                analytics.logEvent(eventType, "recent_progress");
                break;
        }


        // For a type outside the three cases, desc and btnText stay empty and the bar shows 0.
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notify_with_progress);
        remoteViews.setTextViewText(R.id.notify_desc, desc);
        remoteViews.setTextViewText(R.id.notify_btn, btnText);
        // The bar's maximum is 100 and it is determinate; in the done case the value passed can be
        // over 100, for example 103.
        remoteViews.setProgressBar(R.id.notify_progress, 100, progress, false);
        // With the type as request code, for example 1200 for content and 1201 for close, each
        // progress kind keeps its own PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, type, intent,
                PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));
        Intent intentClose = new Intent(appContext, PushCloseReceiver.class);
        intentClose.putExtra("requestCode", type);
        intentClose.setAction("com.action.push.close");
        int requestCode = type + 1;
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(appContext, requestCode, intentClose,
                PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notify_close, closePendingIntent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, PROGRESS_NOTIFY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOnlyAlertOnce(false)
                .setShowWhen(false)
                .setContentIntent(contentIntent)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        builder.setOngoing(RecoverPrefs.getInstance().isSettingNotify());
        ensureChannel(PROGRESS_NOTIFY_CHANNEL_ID, NotificationManager.IMPORTANCE_MAX);
        // The type doubles as the notification ID, so repair, deep and recent can be shown side by
        // side while repeated calls of one type replace each other.
        notificationManager.cancel(type);
        notificationManager.notify(type, builder.build());
    }

    /**
     * Posts one of three messages at most once per ten minutes, logged under the ten-minute return
     * event.
     */
    public void showTimedNotification() {
        if (NotifyBlocker.isBlocked()) {
            return;
        }
        // ONE_MINUTE_MS * 10 is 600,000 ms; if that much time or less has passed since the last
        // timed post, nothing is shown and the stored time is left unchanged.
        if (System.currentTimeMillis() - RecoverPrefs.getInstance().getTimedNotifyTime() <= ONE_MINUTE_MS * 10) {
            return;
        }
        String eventType = AnalyticsLogger.RETURN_10MINS;
        switch (random.nextInt(3)) {
            case 0:
                showProgressNotification(eventType, TYPE_RECENT);
                break;
            case 1:
                showNoProgressNotification(eventType);
                break;
            case 2:
                showLargeNotification(eventType);
                break;
        }
        // The timestamp is saved only after a post, so the blocked and throttled returns above do
        // not restart the ten-minute wait.
        RecoverPrefs.getInstance().setTimedNotifyTime(System.currentTimeMillis());
    }

    /**
     * Protection reminder shown only when the notification setting is on and NotifyBlocker allows
     * it; it is always ongoing and uses the protect channel at maximum importance.
     */
    public void showProtectNotification() {
        if (!RecoverPrefs.getInstance().isSettingNotify()) {
            return;
        }
        if (NotifyBlocker.isBlocked()) {
            return;
        }
        String eventType = AnalyticsLogger.EVENT_PROTECT_NOTIFY;
        AnalyticsLogger analytics = AnalyticsLogger.getInstance(appContext);
        String actType = "";
        Intent intent;
        RemoteViews remoteViews;
        String desc = "";
        int imgRes = 0;
        // Equal odds between the large image layout and the text-only layout; both advance the
        // same stored indexes as showLargeNotification and showNoProgressNotification.
        if (random.nextBoolean()) {
            //大通知
            intent = new Intent(appContext, SplashActivity.class);
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notify_large);
            // Unlike showLargeNotification, the launch intent here gets the description and image
            // ID extras instead of an EXTRA_NOTIFY_TYPE value.
            int type = RecoverPrefs.getInstance().getNotifyLargeIndex();
            RecoverPrefs.getInstance().setNotifyLargeIndex(type + 1);
            switch (type) {
                case 0:
                    actType = ACT_LARGE_IMAGE;
                    desc = appContext.getString(R.string.notify_large_image);
                    imgRes = R.drawable.ic_notify_large_photo;
                    intent.putExtra(EXTRA_NOTIFY_DESC, desc);
                    intent.putExtra(EXTRA_NOTIFY_IMG_ID, imgRes);
                    break;
                case 1:
                    actType = ACT_LARGE_VIDEO;
                    desc = appContext.getString(R.string.notify_large_video);
                    imgRes = R.drawable.ic_notify_large_video;
                    intent.putExtra(EXTRA_NOTIFY_DESC, desc);
                    intent.putExtra(EXTRA_NOTIFY_IMG_ID, imgRes);
                    break;
            }
        } else {
            //无进度通知
            intent = new Intent(appContext, SplashActivity.class);
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notify_no_progress);
            // In this branch imgRes stays 0, and the check further down relies on that to pick the
            // text-only view ID.
            int type = RecoverPrefs.getInstance().getNotifyMoreIndex();
            RecoverPrefs.getInstance().setNotifyMoreIndex(type + 1);
            switch (type) {
                case 0:
                    actType = ACT_MORE_DELETE;
                    desc = appContext.getString(R.string.notify_more_delete_desc);
                    intent.putExtra(EXTRA_NOTIFY_DESC, desc);
                    // The value passed as the image ID is 0, since this layout has no image.
                    intent.putExtra(EXTRA_NOTIFY_IMG_ID, imgRes);
                    break;
                case 1:
                    actType = ACT_MORE_DEEP;
                    desc = appContext.getString(R.string.notify_more_deep_desc);
                    intent.putExtra(EXTRA_NOTIFY_DESC, desc);
                    intent.putExtra(EXTRA_NOTIFY_IMG_ID, imgRes);
                    break;
                case 2:
                    actType = ACT_MORE_RESTORE;
                    desc = appContext.getString(R.string.notify_more_restore_desc);
                    intent.putExtra(EXTRA_NOTIFY_DESC, desc);
                    intent.putExtra(EXTRA_NOTIFY_IMG_ID, imgRes);
                    break;
            }
        }
        // actType stays empty when the stored index has no matching case, and that empty label is
        // also what gets logged.
        intent.putExtra(EXTRA_NOTIFY_ACT_TYPE, actType);
        // NEW_TASK together with CLEAR_TASK makes SplashActivity start in a fresh task, with any
        // existing activities of that task cleared first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 1600 with FLAG_UPDATE_CURRENT means each new reminder replaces the extras
        // of the previous one.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, NOTIFY_ID_PROTECT, intent,
                PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        // A nonzero imgRes marks the large layout, which uses its own view IDs. The no-progress
        // layout only has notify_desc.
        if (imgRes != 0) {
            remoteViews.setImageViewResource(R.id.notify_large_img, imgRes);
            remoteViews.setTextViewText(R.id.notify_large_desc, desc);
        } else {
            remoteViews.setTextViewText(R.id.notify_desc, desc);
        }
        Intent intentClose = new Intent(appContext, PushCloseReceiver.class);
        intentClose.putExtra("requestCode", NOTIFY_ID_PROTECT);
        intentClose.setAction("com.action.push.close");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(appContext, NOTIFY_ID_PROTECT + 1, intentClose,
                PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notify_close, closePendingIntent);

        // The same views serve collapsed, expanded and heads-up display; the vibration pattern
        // holds a single zero entry.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, PROTECT_FILE_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setPriority(5)
                .setOngoing(true)
                .setContentIntent(contentIntent);
        // Kept in a local variable because it is used for the style check and again in the
        // analytics label.
        int sdk = Build.VERSION.SDK_INT;
        // Only above API 31 are the custom views wrapped in the system's decorated frame.
        if (sdk > Build.VERSION_CODES.S) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        // The channel is created before posting so the notification is not dropped on Android O
        // and up.
        ensureChannel(PROTECT_FILE_CHANNEL_ID, NotificationManager.IMPORTANCE_MAX);
        notificationManager.cancel(NOTIFY_ID_PROTECT);
        notificationManager.notify(NOTIFY_ID_PROTECT, builder.build());

        // The label joins the variant and the API level, for example "large_image:try_33" on API
        // 33.
        analytics.logEvent(eventType, actType + ":try_" + sdk);
    }

    /**
     * Posts one of five messages at most once per five minutes, logged under the five-minute open
     * event.
     */
    public void showPeriodicNotification() {
        if (NotifyBlocker.isBlocked()) {
            return;
        }
        // ONE_MINUTE_MS * 5 is 300,000 ms; any gap of that length or less returns without posting
        // or updating the stored time.
        if (System.currentTimeMillis() - RecoverPrefs.getInstance().getPeriodicNotifyTime() <= ONE_MINUTE_MS * 5) {
            return;
        }
        String eventType = AnalyticsLogger.OPEN_5MINS_PUSH;
        // nextInt(5) + 1 gives 1 to 5, so each of the five branches has a one-in-five chance:
        // three progress types, the no-progress layout or the large layout.
        switch (random.nextInt(5) + 1) {
            case 1:
                showProgressNotification(eventType, TYPE_FILE_REPAIR);
                break;
            case 2:
                showProgressNotification(eventType, TYPE_DEEP_SCAN);
                break;
            case 3:
                showProgressNotification(eventType, TYPE_RECENT);
                break;
            case 4:
                showNoProgressNotification(eventType);
                break;
            case 5:
                showLargeNotification(eventType);
                break;
        }
        // Saved after posting, so the next call is throttled from this moment.
        RecoverPrefs.getInstance().setPeriodicNotifyTime(System.currentTimeMillis());
    }

    /**
     * Text push with a look button opening ScanActivity; it shares its ID with
     * showPushNotification, so each replaces the other.
     */
    public void showPushWithLookButton() {
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.view_notify_push_small);
        // Both the button and the notification body use btnLookIntent, so a tap on either opens
        // ScanActivity.
        remoteViews.setOnClickPendingIntent(R.id.btn_look, btnLookIntent);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        remoteViews.setTextViewText(R.id.notify_title, appContext.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.notify_time, TimeUtils.formatNow("HH:mm"));
        remoteViews.setTextViewText(R.id.notify_msg, appContext.getString(R.string.notification_push_text));

        // A fresh builder is used instead of mainBuilder, so this notification is not ongoing and
        // the shared push builder is left untouched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, RESTORE_MEDIA_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(false)
                .setOnlyAlertOnce(false)
                .setShowWhen(false)
                .setContentIntent(btnLookIntent)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        // Only above API 31 are the custom views wrapped in the decorated frame, matching the rule
        // in showProtectNotification.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        // Cancelling before notifying re-posts under the push ID instead of updating an existing
        // push notification in place.
        notificationManager.cancel(R.id.nf_restore_protect);
        notificationManager.notify(R.id.nf_restore_protect, builder.build());
    }
}
