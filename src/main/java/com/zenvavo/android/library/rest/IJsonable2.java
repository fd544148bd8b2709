package com.zenvavo.android.library.rest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object that fills itself from one JSON object of a REST answer.
 */
public interface IJsonable2 {
	/**
	 * RestStorageModel calls this once, on a new instance made by the no-argument constructor.
	 */
	void fillFromJSON(JSONObject json) throws JSONException;
}
