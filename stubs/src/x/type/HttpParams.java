/* Stand-in for the X library's HttpParams: named values, sent as request headers or as query fields. */
package x.type;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
	public final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setParam(String name, String value) {
		values.put(name, value);
	}
}
