/*
 * Performs a blocking HTTP GET or POST and returns the response body as a string, so callers must
 * run it off the UI thread, as GetJson does.
 */
package com.renmeno.irecharge;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

	/**
	 * Static and shared by all instances: if a call fails, it returns the last body fetched by any
	 * earlier call, or null if there was none.
	 */
	static String response = null;
	/**
	 * Method codes passed to makeServiceCall; GET and POST differ only in the request object they
	 * build.
	 */
	public final static int GET = 1;
	public final static int POST = 2;

	/**
	 * Making service call
	 * 
	 * @url - url to make request
	 * @method - http request method
	 * */
	public String makeServiceCall(String url, int method) {
		try {
			// A new client is made for each call, so no connection or cookie state carries over
			// between calls.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;

			Log.e("URL", url);

			if (method == POST) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setHeader("User-Agent", "Mozilla");

				httpResponse = httpClient.execute(httpPost);
				

			} else if (method == GET) {
				HttpGet httpGet = new HttpGet(url);
				httpGet.setHeader("User-Agent", "Mozilla");
				
				httpResponse = httpClient.execute(httpGet);

				

			}
			// The body is read using the entity's charset; network and protocol failures are only
			// printed, and the method falls through to return response.
			response = EntityUtils.toString(httpResponse.getEntity());
			Log.e("Response", response);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
}
