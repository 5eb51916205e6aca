/*
 * Stand-in for the maker's updater (the class that LoaderConfiguration.DEFAULT_UPDATER_CLASS_NAME names)
 * and its update server, neither of which is part of this library. Its server is a folder on this machine,
 * named by the option "server": <server>/<compilation name>/<build number>/<files>. Each build folder holds
 * the files that changed in that build, and a file's entry version is its build number.
 */
package com.lanladex.updater.impl;

import com.lanladex.loader2.service.AlreadyUptoDateException;
import com.lanladex.loader3.compilation.ICompilation;
import com.lanladex.loader3.compilation.IUpdatableCompilation;
import com.lanladex.loader3.compilation.IWritableCompilation;
import com.lanladex.loader3.configuration.LoaderConfiguration;
import com.lanladex.updater.IUpdater;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Updater implements IUpdater {

	private boolean offline;
	private boolean finished;

	@Override
	public boolean isOffline() {
		return offline;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public ICompilation update(final ICompilation updaterCompilation, final IUpdatableCompilation compilation, final IWritableCompilation target, final LoaderConfiguration config) throws IOException, InterruptedException, AlreadyUptoDateException {
		final File builds = new File(config.getOption("server"), ICompilation.NAMES[compilation.getCompilationId()]);
		offline = !builds.isDirectory();
		if (offline) {
			throw new IOException("Update server not found: " + builds);
		}

		int targetBuild = config.getBuildNumber();
		if (targetBuild == -1) {
			for (String build : builds.list()) {
				targetBuild = Math.max(targetBuild, Short.parseShort(build));
			}
		}
		if (targetBuild <= compilation.getVersion()) {
			throw new AlreadyUptoDateException("Version " + compilation.getVersion() + " is not older than build " + targetBuild);
		}

		// the newest version of each name wins
		final Map<String, Short> versions = compilation.getEntryVersions();
		final Map<String, File> files = new HashMap<String, File>();
		for (String build : builds.list()) {
			final short version = Short.parseShort(build);
			if (version <= targetBuild) {
				for (File file : new File(builds, build).listFiles()) {
					final Short current = versions.get(file.getName());
					if (current == null || current < version) {
						versions.put(file.getName(), version);
						files.put(file.getName(), file);
					}
				}
			}
		}
		for (Map.Entry<String, Short> entry : versions.entrySet()) {
			final File file = files.get(entry.getKey());
			final byte[] data = file != null ? Files.readAllBytes(file.toPath()) : compilation.getEntry(entry.getKey());
			target.putEntry(entry.getKey(), entry.getValue(), data);
		}
		final ICompilation updated = target.finish();
		finished = true;
		return updated;
	}

}
