/* Stand-in for the X library's AsyncHttpResponse: the callbacks of one request, called on the main thread. */
package x.lib;

public abstract class AsyncHttpResponse {
	public void onSend() {}
	public void onSuccess(Object response) {}
	public void onFailure(int responseCode, String responseMessage) {}
	public void onFailure() {}
	public void onFinish() {}
}
