package com.kk.engine;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * getInstance and getClient return two separate clients, so settings made on one do not reach the
 * other.
 */
public class MyAsyncHttpClient extends AsyncHttpClient{
	
	private static volatile MyAsyncHttpClient instance;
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

	/**
	 * Each request gets a context of its own over the client's shared one (cookies stay shared):
	 * in one shared context, concurrent requests read each other's connection, and a request that
	 * met a connection already handed back failed before it was sent.
	 */
	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
				responseHandler, context);
	}

}
