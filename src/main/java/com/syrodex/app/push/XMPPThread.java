/*
 * Connects to an XMPP server, logs in with the credentials in UserInfo and forwards each incoming
 * chat message to an Android Handler. run performs the connect, login and listener setup in that
 * order on the caller's thread. Each Message packet is sent to the handler as what 0, with the
 * packet as obj. The connection is kept in conn so that disconnect can close it from another
 * thread.
 */
package com.syrodex.app.push;

import android.os.Handler;
import android.util.Log;

import com.Lorvetro.DAO.UserInfo;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class XMPPThread implements Runnable {

	private static final String TAG = "XMPPThread";
	private static final boolean RECIEVE_FLAG = true;

	private Handler handler = null;

	private Connection conn = null;

	public XMPPThread(Handler handler) {
		this.handler = handler;
	}

	static {  
	       // Loading the class runs its static setup before any connection is created.
	       try {  
	            Class.forName("org.jivesoftware.smack.ReconnectionManager");  
	       } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	    } 
	
	public void run() 
	{
		try {
			// login needs an open connection, and handleMessage reads conn, so the order matters;
			// an XMPPException at any step is logged and the thread ends without a listener.
			conn = connect();
			login(conn);
			handleMessage();
		} catch (XMPPException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	private Connection connect() throws XMPPException 
	{
		// The push server's host:port; the setting push.server points it elsewhere.
		String[] server = System.getProperty("push.server", "push-server.example:17750").split(":");
		ConnectionConfiguration config = new ConnectionConfiguration(
				server[0], Integer.parseInt(server[1]));
		config.setReconnectionAllowed(true);  
	    // The connection requires TLS, and loading the roster is turned off below.
	    config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);  
	  
	    config.setSendPresence(true);  
	    config.setSASLAuthenticationEnabled(true);  
	    config.setRosterLoadedAtLogin(false);
		
		Connection connection = new XMPPConnection(config);

		connection.connect();

		return connection;
	}

	private boolean login(Connection connection) throws XMPPException 
	{
		// 这里只是做了简单的登录操作，其他的登录方法请自行查阅相关文档
		connection.login(UserInfo.userName, UserInfo.userPass);
		return true;
	}
	 
	public void handleMessage()
	{
		// Only Message packets pass this filter, so the cast in processPacket always succeeds.
		PacketTypeFilter packetFilter = new PacketTypeFilter(Message.class);
		PacketListener packetListener = new PacketListener() 
		{
			public void processPacket(Packet packet) 
			{  
				System.out.println("Activity----processPacket" + packet.toXML());
				org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
				System.out.println("来自：" + message.getFrom() + "  消息内容："
						+ message.getBody());
				
				// what 0 matches the only case handled by XMPPService's handler, and the message
				// runs on that handler's thread.
				android.os.Message msg = handler.obtainMessage(0, packet);
				handler.sendMessage(msg);
			}
		};     
		conn.addPacketListener(packetListener, packetFilter);
	}

	public void disconnect()
	{
		// conn stays null if connect threw or has not returned yet.
		if (conn != null) {
			conn.disconnect();
		}
	}
}
