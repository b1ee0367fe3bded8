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
		// Each call's own body, so a failed call returns null.
		String response = null;
		// A new client is made for each call, and shut down after it, so no connection or cookie
		// state carries over between calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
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
			// printed, and the method falls through to return null.
			response = EntityUtils.toString(httpResponse.getEntity());
			Log.e("Response", response);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}
}
