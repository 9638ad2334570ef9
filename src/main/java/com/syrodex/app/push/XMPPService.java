/*
 * Keeps a push connection running in the background and turns each incoming XMPP message into a
 * system notification. onCreate creates the "push" channel on API 26 and later, then starts an
 * XMPPThread on its own thread, passing it mHandler. The thread posts each message to mHandler
 * with what 0. Each message becomes a separate notification, and tapping it opens MenuShow with
 * the sender and text as extras. onDestroy closes the connection through the same XMPPThread
 * instance.
 */
package com.syrodex.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.KSFY.TL_MESMobileBase.R;
import com.menu.MenuShow;

public class XMPPService extends Service{
	private static final String TAG = "XMPPService";
	private static final boolean RECIEVE_FLAG = true;
	private NotificationManager manager;
	private Context context = null;
	/**
	 * notificationId grows by one per message, so each message gets its own notification instead
	 * of replacing the last one.
	 */
	private int notificationId = 0;
	Thread xmppThread = null;
	private XMPPThread xmpp = null;
	/**
	 * mHandler is created without a looper argument, so it runs on the thread that creates the
	 * service and posts notifications there.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) msg.obj;
				System.out.println("来自：" + message.getFrom() + "  消息内容："
						+ message.getBody());
				Notification notify = new Notification(R.drawable.scgj, 
						"通知", System.currentTimeMillis());
				Intent intent = new Intent(context, MenuShow.class);
				// The unique data URI keeps each PendingIntent distinct; extras are not part of
				// the match, so without it FLAG_UPDATE_CURRENT would overwrite the Body and From
				// of an earlier notification.
				intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Body",message.getBody());
				intent.putExtra("From", message.getFrom());
				// Target SDK 31+ refuses a PendingIntent without a mutability flag.
				notify.contentIntent = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// The notification clears itself once tapped.
				notify.flags = Notification.FLAG_AUTO_CANCEL;
				notify.defaults = Notification.DEFAULT_SOUND;
				if (Build.VERSION.SDK_INT >= 26) {
					// Target SDK 26+ posts no notification without a channel.
					notify = Notification.Builder.recoverBuilder(context, notify).setChannelId("push")
							.setContentTitle(message.getFrom()).setContentText(message.getBody()).build();
				}
				manager.notify(notificationId, notify);  
				notificationId ++;
				break;

			default:
				break;
			}



		}
		
	};
	
	@Override
	public void onCreate()
	{
		Log.i(TAG, "service is created");
		super.onCreate();
		
		// The application context is used for the intents and the notification builder.
		context = getApplicationContext();
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("push", "通知", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The XMPPThread instance is kept in xmpp so onDestroy can disconnect it.
		xmppThread = new Thread(xmpp = new XMPPThread(mHandler));
		xmppThread.start();
	} 
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		
		Log.i(TAG, "service is started. thread id is " + Thread.currentThread().getName());
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null means the service cannot be bound; it only runs when started.
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		Log.i(TAG, "service is destroy");
		// The connection that onCreate opened ends with the service, so a new start does not add a
		// second one.
		xmpp.disconnect();
		super.onDestroy();
	}
	
}
