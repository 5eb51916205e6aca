/*
 * Adapts the newer loader's configuration, compilations and updater to the older IApplicationInfo
 * interface. Version, name and installed state come from the compilation currently held, which
 * checkUpdate replaces with the updater's result. Properties and paths pass straight through to
 * LoaderConfiguration. The updater may be null, in which case both updater methods return null and
 * the application reports itself online.
 */
package com.lanladex.loader2.service.impl;

import com.lanladex.loader2.service.AlreadyUptoDateException;
import com.lanladex.loader2.service.ESystem;
import com.lanladex.loader2.service.IApplication;
import com.lanladex.loader2.service.IApplicationInfo;
import com.lanladex.loader3.compilation.ICompilation;
import com.lanladex.loader3.compilation.ILocalCompilation;
import com.lanladex.loader3.compilation.IUpdatableCompilation;
import com.lanladex.loader3.compilation.IWritableCompilation;
import com.lanladex.loader3.compilation.impl.CompilationFactory;
import com.lanladex.loader3.configuration.LoaderConfiguration;
import com.lanladex.updater.IUpdater;

import java.io.File;
import java.io.IOException;

public class LegacyApplicationInfo implements IApplicationInfo {
	
	private final LoaderConfiguration config;
	private final ICompilation updaterCompilation;	
	/**
	 * Not final because checkUpdate swaps in the compilation the updater returns, so later
	 * getVersion, getCompilationName and isInstalled calls see the new one.
	 */
	private ICompilation updatedCompilation;
	private final IUpdater updater;

	public LegacyApplicationInfo(LoaderConfiguration config, ILocalCompilation updaterCompilation, ICompilation updatedCompilation, IUpdater updater) {
		this.config = config;
		this.updaterCompilation = updaterCompilation;
		this.updatedCompilation = updatedCompilation;
		this.updater = updater;
	}

	@Override
	public String getCompilationName() {
		// Ids below ICompilation.COUNT index into NAMES; an id at or above it, e.g. COUNT itself,
		// is shown as its decimal number.
		if (updatedCompilation.getCompilationId() < ICompilation.COUNT) {
			return ICompilation.NAMES[updatedCompilation.getCompilationId()];
		} else {
			return Byte.toString(updatedCompilation.getCompilationId());
		}
	}

	@Override
	public int getVersion() {
		return updatedCompilation.getVersion();
	}

	@Override
	public boolean isDevelopment() {
		return getSystem().isDev();
	}

	@Override
	public boolean isOnline() {
		// A missing updater counts as online; only an updater that reports offline makes this
		// false.
		if (updater != null && updater.isOffline()) {
			return false;
		}
		return true;
	}

	@Override
	public int getRemoteVersionStamp() throws IOException {
		// Returns the local compilation's version, so the remote stamp always equals getVersion
		// here.
		return getVersion();
	}

	@Override
	public com.lanladex.loader2.service.IUpdater getInitialUpdater() {
		// Handed out only while the updater has not finished; the true flag marks it as the
		// initial updater, unlike the false one returned by checkUpdate.
		if (updater != null && ! updater.isFinished()) {
			return new LegacyUpdater(updater, updatedCompilation.getVersion(), true);
		} else {
			return null;
		}
	}

	@Override
	public com.lanladex.loader2.service.IUpdater checkUpdate() throws IOException, InterruptedException, AlreadyUptoDateException {
		if (updater != null) {
			// The writable compilation is closed as soon as update returns. The held compilation
			// must be an IUpdatableCompilation, or the cast throws ClassCastException.
			try (final IWritableCompilation writableCompilation = CompilationFactory.getWritableCompilation(config)) {
				updatedCompilation = updater.update(updaterCompilation, (IUpdatableCompilation) updatedCompilation, writableCompilation, config);
			}
			// Reads the version from the compilation just assigned, not the one held before the
			// update.
			return new LegacyUpdater(updater, updatedCompilation.getVersion(), false);
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		return getCompilationName() + " " + getVersion();
	}

	@Override
	public boolean isBeta() {
		return true;
	}

	@Override
	public String getProperty(final String key) {
		return config.getOption(key);
	}
	
	public void saveProperty(final String key, final String value) throws IOException {
		// A null value removes the key; either way the whole user config file is rewritten.
		config.setOption(key, value);
	}

	@Override
	public int getInstancePort() {
		return 0;
	}

	@Override
	public void notifyInstalled() throws IOException {
	}

	@Override
	public void startInstanceSocket(IApplication instance) {
	}

	@Override
	public void stopInstanceSocket() throws InterruptedException {
	}

	@Override
	public File getBasePath() {
		return config.getBasePath();
	}

	@Override
	public File getRoamingPath() {
		return config.getRoamPath();
	}
	
	@Override
	public ESystem getSystem() {
		// Guessed afresh on every call rather than taken from the configuration's system value.
		return ESystem.guess();
	}
	
	@Override
	public boolean isInstalled() {
		return updatedCompilation.isResolved();
	}

}
