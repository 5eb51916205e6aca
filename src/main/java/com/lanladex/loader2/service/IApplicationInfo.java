/*
 * Contract through which a started application reads its compilation name, version, system, paths
 * and stored properties, checks for and applies updates, and runs an instance socket on a port.
 * checkUpdate declares AlreadyUptoDateException for the case where nothing is newer, besides I/O
 * failure and interruption.
 */
package com.lanladex.loader2.service;

import java.io.File;
import java.io.IOException;

/**
 * What a started application learns about itself.
 */
public interface IApplicationInfo {

	String getCompilationName();

	int getVersion();

	boolean isDevelopment();

	boolean isOnline();

	int getRemoteVersionStamp() throws IOException;

	IUpdater getInitialUpdater();

	IUpdater checkUpdate() throws IOException, InterruptedException, AlreadyUptoDateException;

	boolean isBeta();

	String getProperty(String key);

	int getInstancePort();

	void notifyInstalled() throws IOException;

	void startInstanceSocket(IApplication instance);

	void stopInstanceSocket() throws InterruptedException;

	File getBasePath();

	File getRoamingPath();

	ESystem getSystem();

	boolean isInstalled();

}
