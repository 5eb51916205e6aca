/*
 * Adapts a com.lanladex.updater.IUpdater to the loader2 IUpdater. The version and initial flag are
 * fixed at construction, while isFinished is read from the wrapped updater on every call, so it
 * follows that updater's progress.
 */
package com.lanladex.loader2.service.impl;

import com.lanladex.loader2.service.IUpdater;

public class LegacyUpdater implements IUpdater {

	private final com.lanladex.updater.IUpdater updater;
	private final int version;
	private final boolean initial;

	public LegacyUpdater(final com.lanladex.updater.IUpdater updater, final int version, final boolean initial) {
		this.updater = updater;
		this.version = version;
		this.initial = initial;
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public boolean isInitial() {
		return initial;
	}

	@Override
	public boolean isFinished() {
		return updater.isFinished();
	}

}
