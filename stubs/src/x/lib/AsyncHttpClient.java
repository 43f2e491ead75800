/*
 * Stand-in for the X library's AsyncHttpClient: real HTTP through HttpURLConnection, one request
 * after another off the main thread (as AsyncTask's serial executor runs them), with the
 * callbacks posted to the main thread.
 */
package x.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import x.type.HttpParams;

public class AsyncHttpClient {
	private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "AsyncHttpClient");
		t.setDaemon(true);
		return t;
	});
	private final int timeout;

	public AsyncHttpClient(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AsyncHttpResponse handler) {
		get(url, null, null, handler);
	}

	public void get(String url, HttpParams params, HttpParams headers, AsyncHttpResponse handler) {
		if (params != null) {
			StringBuilder query = new StringBuilder(url);
			for (Map.Entry<String, String> e : params.values.entrySet()) {
				query.append(query.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
			}
			url = query.toString();
		}
		send("GET", url, headers, null, handler);
	}

	public void post(String url, JSONObject body, AsyncHttpResponse handler) {
		HttpParams headers = new HttpParams();
		headers.setParam("Content-type", "application/json; charset=utf-8");
		send("POST", url, headers, body.toString().getBytes(), handler);
	}

	private void send(final String method, final String url, final HttpParams headers, final byte[] body, final AsyncHttpResponse handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		handler.onSend();
		SERIAL.execute(() -> {
			Runnable result;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setRequestMethod(method);
				c.setConnectTimeout(timeout);
				c.setReadTimeout(timeout);
				if (headers != null) {
					for (Map.Entry<String, String> e : headers.values.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
				}
				if (body != null) {
					c.setDoOutput(true);
					try (OutputStream out = c.getOutputStream()) { out.write(body); }
				}
				final int code = c.getResponseCode();
				if (code >= 400) {
					final String message = c.getResponseMessage();
					result = () -> handler.onFailure(code, message);
				} else {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					try (InputStream in = c.getInputStream()) { in.transferTo(bytes); }
					final String text = bytes.toString("UTF-8");
					result = () -> handler.onSuccess(text);
				}
				c.disconnect();
			} catch (Exception e) {
				result = handler::onFailure;
			}
			final Runnable callback = result;
			main.post(() -> {
				callback.run();
				handler.onFinish();
			});
		});
	}
}
