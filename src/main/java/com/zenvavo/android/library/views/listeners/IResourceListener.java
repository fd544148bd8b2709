/*
 * Callback that receives one value of the given type.
 */
package com.zenvavo.android.library.views.listeners;

public interface IResourceListener<Resource> {
	public void action(Resource resource);
}
