/*
 * Receives the push SDK's callbacks, and every callback other than transmitted messages is only
 * logged. A transmitted message's payload is read as JSON for a title and a content. These become
 * an auto-cancelling notification with the default sound, and tapping it opens the start-up
 * screen.
 */
package com.zendetro.firefly.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.StartUpAcitivty_;

/**
 * 继承 GTIntentService 接收来自个推的消息，所有消息在线程中回调，如果注册了该服务，则务必要在清单文件中声明，否则无法接收消息
 * onReceiveMessageData  处理透传消息
 * onReceiveClientId  接收 cid
 * onReceiveOnlineState  cid 离线上线通知
 * onReceiveCommandResult  各种事件处理回调
 */
public class DemoIntentService extends GTIntentService {
    /**
     * Fetched on the first message and reused afterwards.
     */
    protected NotificationManager notificationManager = null;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // A message without a payload shows nothing.
        if (payload == null)
            return;
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Decoded with the platform default charset, which is UTF-8 on Android, so the sender must
        // encode the payload the same way.
        String data = new String(payload);
        String title = JsonUtil.GetStringByLevel(data, "title");
        String content = JsonUtil.GetStringByLevel(data, "content");


        MLog.e("push", "data = " + data);

        Uri defaultSoundUrlUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSound(defaultSoundUrlUri)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        // Built as a launcher intent for the start-up activity, so tapping it resembles opening
        // the app from its icon.
        Intent notificationIntent = new Intent();
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(this.getPackageName(), StartUpAcitivty_.class.getName());

        notificationIntent.setComponent(cn);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated with the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(title);
        mBuilder.setTicker("");
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();

        // The fixed id 1 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(1, notification);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged here; LoginModuleImpl reads it from PushManager when it
        // needs it.
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService", "onReceiveOnlineState -> online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult -> cmdMessage = " + cmdMessage);
    }
}
