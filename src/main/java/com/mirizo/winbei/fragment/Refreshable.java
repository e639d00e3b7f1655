/*
 * Declares a single no-argument refresh method; implementers decide what refreshing does.
 */
package com.mirizo.winbei.fragment;

public interface Refreshable {
	public void refresh();
}
