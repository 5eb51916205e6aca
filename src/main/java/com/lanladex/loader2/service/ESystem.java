/*
 * Older-API copy of the loader3 system enum, mapped by constant name, plus a development flag read
 * from a system property on each call.
 */
package com.lanladex.loader2.service;

import com.lanladex.loader3.configuration.LoaderConfiguration;

public enum ESystem {
	XP, VISTA, WINDOWS7, OSX, LINUX;

	public static ESystem guess() {
		return valueOf(com.lanladex.loader3.configuration.ESystem.guess().name());
	}

	public boolean isDev() {
		return System.getProperty(LoaderConfiguration.PROPERTY_PREFIX + "dev") != null;
	}

}
