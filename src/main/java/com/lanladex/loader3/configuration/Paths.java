/*
 * Works out the application's base and roaming folders for each ESystem value, and expands home
 * and environment references in user-supplied paths. The lanladex.dev system property switches
 * both folders to paths relative to the working directory. Windows variants read LOCALAPPDATA and
 * APPDATA, while OS X and Linux build on user.home.
 */
package com.lanladex.loader3.configuration;

import java.io.File;

public class Paths {
	
	protected static final String ROAM_PATH_SIMPLE = "Roaming";

	private ESystem system;
	private final String applicationName;
	
	public Paths(ESystem system, String applicationName) {
		this.system = system;
		this.applicationName = applicationName;
	}
	
	String getBasePathName() {
		// use fully lowercase for Linux
		if (system == ESystem.LINUX) {
			// Linux folders get the lowercased name: an application named Foo gets foo.
			return applicationName.toLowerCase();
		} else {
			return applicationName;
		}
	}
	
	boolean isDev() {
		// Only the property's presence is tested; any value, even an empty one, turns dev mode on.
		if (System.getProperty(LoaderConfiguration.PROPERTY_PREFIX + "dev") != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public File findBase() {
		if (isDev()) {
			return new File(getBasePathName());
		}
		
		switch (system) {
			case VISTA:
			case XP:
			case WINDOWS7:
				// LOCALAPPDATA is preferred, then APPDATA; if neither is set, the break falls
				// through to user.home.
				String local = System.getenv("LOCALAPPDATA");
				if (local != null) {
					return new File(local, getBasePathName());
				} else {
					String env = System.getenv("APPDATA");
					if (env != null) {
						return new File(env, getBasePathName());
					}
				}
				break;
			case OSX:
				return new File(System.getProperty("user.home"), "Library/Application Support/" + getBasePathName());
			case LINUX:
				return new File(System.getProperty("user.home"), getBasePathName());	
		}
		
		return new File(System.getProperty("user.home"), getBasePathName());
	}

	public File findRoam(File base) {
		if (isDev()) {
			return new File(base, ROAM_PATH_SIMPLE);
		}
				
		switch (system) {
			case VISTA:
			case XP:
			case WINDOWS7:
				String local = System.getenv("LOCALAPPDATA");
				String env = System.getenv("APPDATA");
				// Roaming data goes under APPDATA only when LOCALAPPDATA is also set; otherwise,
				// and on every other system, it is the Roaming subfolder of base.
				if (env != null && local != null) {
					return new File(env, getBasePathName());
				} 
				break;
		}

		return new File(base, ROAM_PATH_SIMPLE);
	}
	
	public File resolvePath(final String path) {
		String env = null;
		int end = 0;
		
		switch (system) {
			case VISTA:
			case XP:
			case WINDOWS7:
				// Windows form %VAR%rest: for %APPDATA%\x the closing % is at 8, so VAR is APPDATA
				// and the rest starts at 9, giving \x under that folder.
				if (path.startsWith("%")) {
					end = path.indexOf('%', 1);
					if (end >= 0) {
						env = System.getenv(path.substring(1, end));
						end += 1;
					}
				}
				break;
			case OSX:
			case LINUX:
				if (path.startsWith("~")) {
					env = System.getProperty("user.home");
					end = 1;
				} else if (path.startsWith("$")) {
					// $VAR runs up to the first slash: $HOME/x looks up HOME and keeps /x, and
					// with no slash the whole remainder is the name.
					end = path.indexOf('/');
					if (end == -1) {
						end = path.length();
					}
					env = System.getenv(path.substring(1, end));
				}
				break;
		}
		
		// An unset or empty variable, or a missing closing %, leaves the path as given.
		if (env != null && env.length() > 0) {
			return new File(env, path.substring(end));
		}
		
		return new File(path);
	}

}
