package com.lanladex.loader3.compilation;

/**
 * A compilation: a zip of the application's files, each entry carrying its version.
 */
public interface ICompilation {

	/** Ids 6 to 8 are the server compilations. */
	String[] NAMES = { "windows", "osx", "linux", "windows-restore", "osx-restore", "linux-restore", "windows-server", "osx-server", "linux-server", "updater" };

	/**
	 * Ids run from 0 to COUNT-1 as indexes into NAMES, so inserting a name shifts every later id.
	 */
	int COUNT = NAMES.length;

	byte getCompilationId();

	/** The highest entry version, 0 when there is none. */
	int getVersion();

	/** Whether its file is there. */
	boolean isResolved();

}
