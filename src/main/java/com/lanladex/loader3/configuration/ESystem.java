/*
 * Guesses the system from os.name, lower-cased in the English locale. Windows names containing xp
 * or vista map to those values, other Windows names map to WINDOWS7, names starting with mac map
 * to OSX, and all others map to LINUX.
 */
package com.lanladex.loader3.configuration;

import java.util.Locale;

public enum ESystem {
	XP, VISTA, WINDOWS7, OSX, LINUX;

	public static ESystem guess() {
		final String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
		if (os.startsWith("windows")) {
			if (os.contains("xp")) {
				return XP;
			} else if (os.contains("vista")) {
				return VISTA;
			}
			return WINDOWS7;
		} else if (os.startsWith("mac")) {
			return OSX;
		}
		return LINUX;
	}

}
