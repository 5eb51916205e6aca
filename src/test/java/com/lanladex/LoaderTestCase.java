/*
 * Base class for tests that need a LoaderConfiguration. Each test runs with user.home pointed at a
 * fresh temporary folder, so configuration files and default paths land there and never in the
 * real home. The dev property is cleared after each test so that a test which sets it cannot leak
 * into the next.
 */
package com.lanladex;

import com.lanladex.loader3.configuration.ESystem;
import com.lanladex.loader3.configuration.IConfigurationParameters;
import com.lanladex.loader3.configuration.LoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Points user.home at a temporary folder and loads configurations as the loader's start does.
 */
public abstract class LoaderTestCase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected File home;
	private String userHome;

	@Before
	public void setHome() throws IOException {
		// Saved before it is overwritten so restoreHome can put it back; JUnit runs @After methods
		// even when a test fails.
		userHome = System.getProperty("user.home");
		home = folder.newFolder("home");
		System.setProperty("user.home", home.getPath());
	}

	@After
	public void restoreHome() {
		System.setProperty("user.home", userHome);
		System.clearProperty(LoaderConfiguration.PROPERTY_PREFIX + "dev");
	}

	/** A LINUX configuration from command-line options given as key=value. */
	protected static LoaderConfiguration load(final String... options) throws IOException {
		final Map<String, String> map = new HashMap<String, String>();
		for (String option : options) {
			// Splits at the first =, so "server=a=b" gives key server and value a=b; an option
			// without = throws StringIndexOutOfBoundsException.
			map.put(option.substring(0, option.indexOf('=')), option.substring(option.indexOf('=') + 1));
		}
		// Fixed to LINUX so the default paths do not depend on the machine that runs the tests.
		final LoaderConfiguration config = new LoaderConfiguration(ESystem.LINUX);
		config.loadConfiguration(new IConfigurationParameters() {
			@Override
			public String getOption(final String key) {
				return map.get(key);
			}

			@Override
			public void diagnostics(final StringBuilder sb) {
				sb.append("Command line options: ").append(map).append("\n");
			}
		});
		return config;
	}

}
