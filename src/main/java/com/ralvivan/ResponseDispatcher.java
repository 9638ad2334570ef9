/*
 * Sends raw byte commands over a ByteChannel and turns the frames it reports back into listener
 * callbacks. The constructor starts a dedicated HandlerThread, runs ResponseHandler on that
 * thread's looper, and creates the channel with that handler, so incoming frames are decoded on
 * that thread. stopTransport stops the channel and then quits the looper.
 */
package com.ralvivan;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public class ResponseDispatcher {
	public String tag = "Analys";
	/**
	 * The fixed frame that sendCommand writes.
	 */
	private byte[] command = new byte[]{(byte)0xaa,(byte)0xdd,(byte)0xdc,(byte)0xaa,
			(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xaa,(byte)0xbb};	
	
	public ByteChannel transport;
	public ResponseHandler handler;
	public ResponseListener listener;
	
	
	public ResponseDispatcher(ResponseListener l){
		
		HandlerThread handlerThread = new HandlerThread("handler_thread");
		
		handlerThread.start();
		
		handler = new ResponseHandler(handlerThread.getLooper());
		
		transport = ByteChannel.create(handler, true);
		
		listener = l;
	}
	

	
	public void sendCommand(){
		try {
			sendBytes(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the bytes first, then logs each one as lowercase hex followed by ';'. For example,
	 * (byte)0xaa is -86, which masking with 0xff turns into 170, logged as "aa;".
	 */
	public void sendBytes(byte[] b) throws IOException{
			
			transport.write(b);
		
			String s = "";
		
			int[] p = new int[b.length];
			for(int i=0;i<b.length;i++){
				 p[i] = (int)b[i];
				 if (p[i] < 0){			// make negative bytes positive (0..255)
					 p[i] = p[i] & 0xff;
				 }
				 s = s + Integer.toHexString(p[i]) + ";";
			}
			
			Log.v(tag,s);
	}
	
	class ResponseHandler extends Handler{
		
		public ResponseHandler() {
			super();
		}

		public ResponseHandler(Looper myLooper) {
			super(myLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");

			Bundle b = msg.getData();
			byte[] buffer = new byte[msg.arg1];				//get the size of data
			byte[] temp = b.getByteArray("bufferdata"); //get the buffer
			
			String s = "";
			
			int[] p = new int[temp.length];
			for(int i=0;i<temp.length;i++){
				 p[i] = (int)temp[i];
				 if (p[i] < 0){			// make negative bytes positive (0..255)
					 p[i] = p[i] & 0xff;
				 }
				 s = s + Integer.toHexString(p[i]) + ";";
			}
			
			Log.v(tag,s);
			
			// The frame type is the first byte, masked to 0..255 so that it can equal 0x55 or
			// 0xdc.
			int type = temp[0] & 0xff;
			
			Log.v(tag,"返回数据种类" + type);
			
			if ( type == 0x55){	//返回的是功能
				
				// The third byte names the function: 0xdc, 0xde and 0xee are reported as their
				// unsigned values and anything else as -1. The callback always carries event 0xab
				// and result -1.
				int i_cmd = temp[2];
				int res = -1;
				
				if ( i_cmd == (byte)0xdc){
					i_cmd = (int)0xdc;
				}else if(temp[2] == (byte)0xde){
					i_cmd = 0xde;
				}else if(temp[2] == (byte)0xee){
					i_cmd = 0xee;
				}else{
					i_cmd = -1;
				}
				
				listener.onResponse(0xab, i_cmd, res, null);
				
				Log.v(tag,"功能识别返回171 arg1" + i_cmd + " arg2"+ res);
				
			}else if(type == 0xdc){	//返回的是灯控制参数
				
				// arg2 is the second byte sign-extended, so 0xff gives -1. arg1 takes the third
				// byte when it is 1..8 and stays -1 otherwise. The result is reported as event
				// 0xac.
				int arg1 = -1;
				int arg2 = temp[1];
				
				switch ((int)temp[2]){
				case 1:arg1 = 0x1;break;
				case 2:arg1 = 0x2;break;
				case 3:arg1 = 0x3;break;
				case 4:arg1 = 0x4;break;
				case 5:arg1 = 0x5;break;
				case 6:arg1 = 0x6;break;
				case 7:arg1 = 0x7;break;
				case 8:arg1 = 0x8;break;
				}
				
				listener.onResponse(0xac, arg1, arg2, null);
				
				Log.v(tag,"控制灯172 arg1＝" + arg1 + " arg2＝" + arg2);
								
			}			
		}
	}

	public boolean awaitAck( )
	{
		boolean res;
		try
		{
			// An interruption is reported as a failed ack instead of being propagated.
			res = transport.waitForAck();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
			res = false;
		}
		return res;
	}

	public void stopTransport()
	{
		try
		{
			transport.stop();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}
		// The looper is quit even when stop was interrupted, which ends the handler thread.
		handler.getLooper().quit();
	}
}
