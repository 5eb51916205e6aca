/*
 * Contract for the updater that is loaded by class name. update receives the updater compilation,
 * the current compilation, a writable target to fill and the configuration, and signals that
 * nothing is newer with AlreadyUptoDateException. isOffline and isFinished report the state that
 * update left behind.
 */
package com.lanladex.updater;

import com.lanladex.loader2.service.AlreadyUptoDateException;
import com.lanladex.loader3.compilation.ICompilation;
import com.lanladex.loader3.compilation.IUpdatableCompilation;
import com.lanladex.loader3.compilation.IWritableCompilation;
import com.lanladex.loader3.configuration.LoaderConfiguration;

import java.io.IOException;

public interface IUpdater {

	boolean isOffline();

	boolean isFinished();

	ICompilation update(ICompilation updaterCompilation, IUpdatableCompilation compilation, IWritableCompilation target, LoaderConfiguration config) throws IOException, InterruptedException, AlreadyUptoDateException;

}
