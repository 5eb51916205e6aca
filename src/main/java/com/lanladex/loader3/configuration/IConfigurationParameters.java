package com.lanladex.loader3.configuration;

/**
 * The command-line options, handed in by the loader's start.
 */
public interface IConfigurationParameters {

	/**
	 * Both shown implementations return null for an option that was not given.
	 */
	String getOption(String key);

	void diagnostics(StringBuilder sb);

}
