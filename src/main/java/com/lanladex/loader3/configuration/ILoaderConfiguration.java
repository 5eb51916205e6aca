/*
 * Read access to the loader's settings: the application and updater compilation ids, sources and
 * build numbers, the class names to start, paths, system and delay. Setters for the instance port
 * and code can persist their values, which is why they throw IOException.
 */
package com.lanladex.loader3.configuration;

import java.io.File;
import java.io.IOException;

public interface ILoaderConfiguration {

	String getOption(String key);

	File getRoamPath();

	ESystem getSystem();

	byte getCompilationId();

	ECompilationSource getCompilationSource();

	int getBuildNumber();

	byte getUpdaterCompilationId();

	ECompilationSource getUpdaterCompilationSource();

	int getUpdaterBuildNumber();

	String getUpdaterClassName();

	String getStartClassName();

	boolean isServerCompilation();

	int getInstancePort();

	void setInstancePort(int port) throws IOException;

	long getInstanceCode();

	void setInstanceCode(long code) throws IOException;

	long getDelay();

	void diagnostics(StringBuilder sb);

}
