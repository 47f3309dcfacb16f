package com.kk.engine;

import com.loopj.android.http.AsyncHttpClient;

/**
 * getInstance and getClient return two separate clients, so settings made on one do not reach the
 * other.
 */
public class MyAsyncHttpClient extends AsyncHttpClient{
	
	private static  MyAsyncHttpClient instance;
	private static  MyAsyncHttpClient  client = new MyAsyncHttpClient();
	private  MyAsyncHttpClient(){
		
	}
	
	public static MyAsyncHttpClient getInstance(){
		if(instance == null){
			synchronized (MyAsyncHttpClient.class) {
				if(instance == null){
					instance = new MyAsyncHttpClient();
				}
			}
		}
		return instance;
	}
	public static MyAsyncHttpClient getClient(){
		return client;
	}

}
