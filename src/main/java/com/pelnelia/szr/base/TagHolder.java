/*
 * A lazily created String-to-Object map for attaching tags to serializable objects; serializing it
 * needs every stored value to be serializable too.
 */
package com.pelnelia.szr.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TagHolder implements Serializable {
	private Map<String, Object> tags_;

	public Object getTag_(String key) {
		return tags_ == null ? null : tags_.get(key);
	}

	public Object getTag_(String key, Object defValue) {
		// A key stored with a null value returns defValue here, though hasTag_ reports that key as
		// present.
		return tags_ == null || tags_.get(key) == null ? defValue : tags_.get(key);
	}

	public void setTag_(String key, Object value) {
		if (tags_ == null) {
			tags_ = new HashMap<String, Object>();
		}
		tags_.put(key, value);
	}

	public boolean hasTag_(String key) {
		return tags_ != null && tags_.containsKey(key);
	}
}
