/*
 * Callback contract whose single method receives a url string.
 */
package org.zenvavo.schischulearlberg.fragments;

public interface OnRegionClickListener {

	public void onRegionClick(String url);

}
