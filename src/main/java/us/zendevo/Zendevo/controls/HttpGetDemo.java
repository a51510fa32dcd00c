/*
 * Runs one HTTP GET off the UI thread. doInBackground passes its first argument as the URL to
 * getResponse, which reads the response body line by line and returns it. onPostExecute then logs
 * that text on the UI thread.
 */
package us.zendevo.Zendevo.controls;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpGetDemo extends AsyncTask<String, Void, String> {
	/**
	 * Returned as "fail" if the request or the read throws, because the catch block never assigns
	 * it.
	 */
	String result = "fail";
	public static String TAG="HttpGetDemo";
	@Override
	protected String doInBackground(String... parameters) {
		return getResponse(parameters[0]);
	}

	final String getResponse(String urldata) {
		BufferedReader in = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(urldata);
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			// readLine strips line terminators, so each line, including the last, gets the
			// platform separator appended again.
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			result = sb.toString();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e(TAG,result);
	}

}
