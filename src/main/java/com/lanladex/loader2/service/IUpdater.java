/*
 * Update state as the application sees it: version, initial flag and completion.
 */
package com.lanladex.loader2.service;

public interface IUpdater {

	int getVersion();

	boolean isInitial();

	boolean isFinished();

}
