/*
 * Exercises LoaderConfiguration through LoaderTestCase.load: the defaults, parsing of the
 * application, compilation and source options, precedence between the command line, system
 * properties and the saved config file, the exact error messages for bad values, persisted
 * settings and the diagnostics text.
 */
package com.lanladex.loader3.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanladex.LoaderTestCase;

import java.io.File;

import org.junit.Test;

public class LoaderConfigurationTest extends LoaderTestCase {

	@Test
	public void loadsDefaults() throws Exception {
		final LoaderConfiguration config = load();
		assertEquals("Lanladex", config.getApplicationName());
		assertEquals("com.lanladex.platform.Lanladex", config.getStartClassName());
		assertEquals("com.lanladex.updater.impl.Updater", config.getUpdaterClassName());
		// With user.home redirected, the LINUX base path is <home>/lanladex and the roam path is
		// its Roaming child.
		assertEquals(new File(home, "lanladex"), config.getBasePath());
		assertEquals(new File(home, "lanladex/Roaming"), config.getRoamPath());
	}

	@Test
	public void readsApplicationCompilationAndSource() throws Exception {
		assertEquals("com.lanladex.platform.RestoreApp", load("app=CloudboxOnlineRestore").getStartClassName());
		// linux-server is index 8 in ICompilation.NAMES, one of the server ids 6 to 8, and
		// source=local maps to LOCAL despite being lower case.
		final LoaderConfiguration server = load("compilation=linux-server", "source=local");
		assertEquals(8, server.getCompilationId());
		assertTrue(server.isServerCompilation());
		assertEquals(ECompilationSource.LOCAL, server.getCompilationSource());
		assertFalse(load("compilation=linux").isServerCompilation());
	}

	@Test
	public void commandLineWinsOverPropertyWinsOverConfigFile() throws Exception {
		// setOption writes to the config file, so later loads see build 1 unless a higher source
		// overrides it.
		load().setOption("build", "1");
		System.setProperty("lanladex.build", "2");
		try {
			// The command-line value 3 beats the property value 2, which beats the file's 1; once
			// the property is cleared, the file value applies again.
			assertEquals(3, load("build=3").getBuildNumber());
			assertEquals(2, load().getBuildNumber());
		} finally {
			System.clearProperty("lanladex.build");
		}
		assertEquals(1, load().getBuildNumber());
	}

	@Test
	public void rejectsMistakes() throws Exception {
		// Messages are compared exactly, so rewording an error in LoaderConfiguration breaks this
		// test.
		assertRejected("Compilation nosuch is not defined", "compilation=nosuch");
		assertRejected("Build number is not a number: abc", "build=abc");
		assertRejected("Application Foo is not valid", "app=Foo");
	}

	private void assertRejected(final String message, final String option) throws Exception {
		try {
			load(option);
			fail(option);
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void savesSettings() throws Exception {
		final LoaderConfiguration config = load();
		// The ~ in roampath resolves against user.home on reload, so it points into the temporary
		// home.
		config.setOption("roampath", "~/roam");
		config.setInstancePort(4711);
		config.setInstanceCode(42L);
		// Settings persist in <home>/.config/Lanladex.cfg.
		assertTrue(new File(home, ".config/Lanladex.cfg").isFile());

		final LoaderConfiguration reloaded = load();
		assertEquals(new File(home, "roam"), reloaded.getRoamPath());
		assertEquals(4711, reloaded.getInstancePort());
		assertEquals(42L, reloaded.getInstanceCode());

		// Setting an option to null removes it from the saved file.
		reloaded.setOption("roampath", null);
		assertNull(load().getOption("roampath"));
	}

	@Test
	public void diagnosticsListOptionsAndValues() throws Exception {
		load().setOption("delay", "5");
		final StringBuilder sb = new StringBuilder();
		load("compilation=linux").diagnostics(sb);
		final String text = sb.toString();
		// The command-line map prints in HashMap toString form, and the config line shows the
		// file's absolute path with the delay=5 saved by the earlier load.
		assertTrue(text, text.contains("Command line options: {compilation=linux}"));
		assertTrue(text, text.contains("Configuration options (" + new File(home, ".config/Lanladex.cfg").getAbsolutePath() + "): delay=5"));
		// The compilation linux prints as its id 2, indented by two spaces.
		assertTrue(text, text.contains("  Compilation: 2\n"));
		assertTrue(text, text.contains("  Start class name: com.lanladex.platform.Lanladex\n"));
	}

}
