/*
 * Drives LegacyApplicationInfo end to end against a server folder on disk, laid out as
 * <server>/<compilation>/<build>/<files> and read by the default updater that the configuration
 * names. The tests cover updating to the newest or to a pinned build, going offline when the
 * server folder is absent, and leaving no temporary zip after a failed update. They also cover
 * what the application learns about itself.
 */
package com.lanladex.loader2.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanladex.LoaderTestCase;
import com.lanladex.loader2.service.AlreadyUptoDateException;
import com.lanladex.loader2.service.ESystem;
import com.lanladex.loader3.compilation.impl.CompilationFactory;
import com.lanladex.loader3.configuration.LoaderConfiguration;
import com.lanladex.updater.IUpdater;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class LegacyApplicationInfoTest extends LoaderTestCase {

	/** As the loader's start joins them: the updater that the configuration names, the local compilations. */
	private static LegacyApplicationInfo start(final LoaderConfiguration config) throws Exception {
		final IUpdater updater = (IUpdater) Class.forName(config.getUpdaterClassName()).getDeclaredConstructor().newInstance();
		// Unlike Example there is no -1 check on the updater id, because every configuration here
		// passes updatercompilation=updater.
		return new LegacyApplicationInfo(config, CompilationFactory.getLocalCompilation(config, config.getUpdaterCompilationId()),
				CompilationFactory.getLocalCompilation(config, config.getCompilationId()), updater);
	}

	private LoaderConfiguration config(final File server, final String... options) throws Exception {
		// Defaults that every test starts from, with a fresh base path per call so each
		// configuration has its own compilations; extra options come later, so a repeated key
		// overrides the default in load's map.
		final String[] all = { "compilation=linux", "updatercompilation=updater", "basepath=" + folder.newFolder(), "server=" + server };
		final String[] joined = new String[all.length + options.length];
		System.arraycopy(all, 0, joined, 0, all.length);
		System.arraycopy(options, 0, joined, all.length, options.length);
		return load(joined);
	}

	private static void put(final File server, final String path, final String text) throws IOException {
		final File file = new File(server, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void checkUpdateTakesCompilationToNewestBuild() throws Exception {
		final File server = folder.newFolder("server");
		// Build 1 holds a and b, and build 2 changes only a. Updating to the newest build keeps b
		// from build 1: a2 at version 2, b1 at version 1, and the compilation version is the
		// maximum, 2.
		put(server, "linux/1/a.txt", "a1");
		put(server, "linux/1/b.txt", "b1");
		put(server, "linux/2/a.txt", "a2");
		final LoaderConfiguration config = config(server);
		final LegacyApplicationInfo info = start(config);
		assertNotNull(info.getInitialUpdater());

		assertEquals(2, info.checkUpdate().getVersion());
		assertEquals("linux 2", info.toString());
		assertTrue(info.isInstalled());
		// Once an update has succeeded, no initial updater is reported any more.
		assertNull(info.getInitialUpdater());
		// Compilation id 2 is linux in ICompilation.NAMES, so this reads the linux.zip that the
		// update just wrote.
		assertArrayEquals("a2".getBytes("UTF-8"), CompilationFactory.getLocalCompilation(config, (byte) 2).getEntry("a.txt"));
		assertArrayEquals("b1".getBytes("UTF-8"), CompilationFactory.getLocalCompilation(config, (byte) 2).getEntry("b.txt"));
		// A second check finds version 2 not older than the newest build 2 and must throw
		// AlreadyUptoDateException.
		try {
			info.checkUpdate();
			fail("already up to date");
		} catch (AlreadyUptoDateException expected) {
		}

		// build=1 pins the target build. A fresh base path starts at version 0, so only build 1 is
		// applied and the result is version 1.
		assertEquals(1, start(config(server, "build=1")).checkUpdate().getVersion());
	}

	@Test
	public void missingServerIsOffline() throws Exception {
		final LegacyApplicationInfo info = start(config(new File(folder.getRoot(), "nosuch")));
		// The info reports online until a check has actually tried the server.
		assertTrue(info.isOnline());
		try {
			// The absent server folder makes the updater throw IOException and mark itself
			// offline, which isOnline reports afterwards.
			info.checkUpdate();
			fail("offline");
		} catch (IOException expected) {
		}
		assertFalse(info.isOnline());
		assertFalse(info.isInstalled());
	}

	@Test
	public void failedUpdateDropsWhatItWrote() throws Exception {
		final File server = folder.newFolder("server");
		put(server, "linux/1/a.txt", "a1");
		// b.txt is created as a directory, so reading it as a file throws IOException while the
		// new zip is being written.
		new File(server, "linux/1/b.txt").mkdirs();
		final LoaderConfiguration config = config(server);
		try {
			start(config).checkUpdate();
			fail("unreadable entry");
		} catch (IOException expected) {
		}
		// Asserts that the failed update leaves no temporary linux.zip.new beside the compilation.
		assertFalse(new File(config.getBasePath(), "linux.zip.new").exists());
	}

	@Test
	public void tellsApplicationAboutItself() throws Exception {
		final LoaderConfiguration config = config(folder.getRoot());
		final LegacyApplicationInfo info = start(config);
		// No zip exists yet, so the compilation version is 0, and toString joins the compilation
		// name and that version.
		assertEquals("linux 0", info.toString());
		assertFalse(info.isInstalled());
		assertEquals(ESystem.LINUX, info.getSystem());
		assertEquals(config.getBasePath(), info.getBasePath());
		assertEquals(new File(config.getBasePath(), "Roaming"), info.getRoamingPath());
		info.saveProperty("theme", "dark");
		// The property is read back through a new info built on a different configuration, so
		// stored properties outlive the info that saved them.
		assertEquals("dark", start(config(folder.getRoot())).getProperty("theme"));
		assertFalse(info.isDevelopment());
		// The same info reports development once the property is set, so the flag is not fixed at
		// construction; LoaderTestCase clears the property afterwards.
		System.setProperty("lanladex.dev", "true");
		assertTrue(info.isDevelopment());
	}

}
