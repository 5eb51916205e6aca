/*
 * Checks where Paths puts the base and roaming folders for LINUX and OSX under the redirected
 * home, that the dev property switches to a folder relative to the working directory, and how
 * resolvePath expands ~ and environment variables.
 */
package com.lanladex.loader3.configuration;

import static org.junit.Assert.assertEquals;

import com.lanladex.LoaderTestCase;

import java.io.File;

import org.junit.Test;

public class PathsTest extends LoaderTestCase {

	@Test
	public void findsBaseAndRoamUnderHome() {
		final Paths linux = new Paths(ESystem.LINUX, "Lanladex");
		assertEquals(new File(home, "lanladex"), linux.findBase());
		assertEquals(new File(home, "lanladex/Roaming"), linux.findRoam(linux.findBase()));
		final Paths osx = new Paths(ESystem.OSX, "Lanladex");
		assertEquals(new File(home, "Library/Application Support/Lanladex"), osx.findBase());
		assertEquals(new File(home, "Library/Application Support/Lanladex/Roaming"), osx.findRoam(osx.findBase()));
	}

	@Test
	public void devUsesLocalFolder() {
		// LoaderTestCase clears this property after the test, so it cannot affect other tests.
		System.setProperty("lanladex.dev", "true");
		final Paths paths = new Paths(ESystem.OSX, "Lanladex");
		assertEquals(new File("Lanladex"), paths.findBase());
		assertEquals(new File("Lanladex/Roaming"), paths.findRoam(paths.findBase()));
	}

	@Test
	public void resolvesHomeAndVariables() {
		final Paths paths = new Paths(ESystem.LINUX, "Lanladex");
		assertEquals(new File(home, "x"), paths.resolvePath("~/x"));
		// $HOME is read from the environment rather than from user.home, so it does not follow the
		// redirected home, while ~ does.
		assertEquals(new File(System.getenv("HOME"), "x"), paths.resolvePath("$HOME/x"));
		assertEquals(new File("/opt/x"), paths.resolvePath("/opt/x"));
	}

}
