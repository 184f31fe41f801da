/*
 * Runs one GET off the UI thread and hands the listener either the body as UTF-8 text or a status
 * code.
 */
package com.cyvalix.unblockme;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL off the UI thread. A 2xx answer reports the body, any other status reports the
 * status, and a request that got no status at all reports NO_RESPONSE.
 */
public class HttpRequestTask extends AsyncTask<String, Void, String> {
	public static final int NO_RESPONSE = -1;

	public interface OnTaskCompleted {
		void onTaskCompleted(String result);
		void onTaskNotCompleted(int code);
	}

	private final OnTaskCompleted listener;
	/**
	 * Set on the background thread and read in onPostExecute; it stays NO_RESPONSE when opening
	 * the connection throws before any status arrives.
	 */
	private int code = NO_RESPONSE;

	public HttpRequestTask(OnTaskCompleted listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			code = connection.getResponseCode();
			// Any status outside 200..299 returns null; for example, 404 gives 404 / 100 = 4, and
			// the listener later receives 404.
			if (code / 100 != 2)
				return null;
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0)
				body.write(buffer, 0, length);
			input.close();
			return body.toString("UTF-8");
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			listener.onTaskCompleted(result);
		else
			listener.onTaskNotCompleted(code / 100 == 2 ? NO_RESPONSE : code);
	}
}
