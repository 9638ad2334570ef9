/*
 * When the service is created, and again when it is destroyed, it calls the server operation
 * "CheckSending" with empty parameters on a worker thread. The calling thread waits up to
 * UserInfo.time milliseconds and then interrupts the worker. It shows a failure toast unless the
 * result is longer than one character. Binding is not supported.
 */
package com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.UserInfo;

import java.util.HashMap;

public class MyService extends Service {
	
	
	//定义一个线程
	private Thread newThread;
	//定义一个字符串变量
	private String stringvalues;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding always throws, so the service can only be started, not bound.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	
	
	public void onCreate(){
		super.onCreate();
		Log.v("wang", "OnCreate 服务启动时调用");
		
		//----------------------------------开启服务就进入处理机
		newThread=new Thread(){
			public void run(){
				ConnectServer connectServer=new ConnectServer();
				HashMap<String, String> params=new HashMap<String, String>();
				String service="CheckSending";
				try {
					stringvalues=connectServer.Returnvalue(service, params);
				} catch (Exception e) {
					Toast.makeText(MyService.this, e.getMessage(), Toast.LENGTH_SHORT).show();					
				}												
			}
		   };
	    newThread.start();
		
	    try {
			// join waits at most UserInfo.time milliseconds; if that value is 0, join waits until
			// the worker finishes.
			newThread.join(UserInfo.time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		newThread.interrupt();
		// Counts as success only when the result has two or more characters; null, empty or
		// one-character results show the toast.
		if(stringvalues!=null && stringvalues.length()>1){
			
		}else{
			Toast.makeText(this, "开启检测失败", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.v("wang", "onDestroy 服务关闭时");
		
				// Repeats the onCreate check, reusing the same thread and result fields.
				newThread=new Thread(){
					public void run(){
						ConnectServer connectServer=new ConnectServer();
						HashMap<String, String> params=new HashMap<String, String>();
						String service="CheckSending";
						try {
							stringvalues=connectServer.Returnvalue(service, params);
						} catch (Exception e) {
							Toast.makeText(MyService.this, e.getMessage(), Toast.LENGTH_SHORT).show();					
						}												
					}
				   };
			    newThread.start();
				
			    try {
					newThread.join(UserInfo.time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				newThread.interrupt();
				// If the new call has not finished yet, stringvalues may still hold the result
				// from onCreate, which then decides this check.
				if(stringvalues!=null && stringvalues.length()>1){
					
				}else{
					Toast.makeText(this, "开启检测失败", Toast.LENGTH_SHORT).show();
				}
	}

}
