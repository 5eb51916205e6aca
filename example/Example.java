/*
 * Starts the loader from the command line and runs one update check. Arguments of the form
 * --key=value become the options of an IConfigurationParameters, which a LoaderConfiguration for
 * the guessed system loads before printing its diagnostics. The updater class that the
 * configuration names is then made by reflection and wrapped, together with the local updater and
 * application compilations, in a LegacyApplicationInfo. The application state is printed before
 * and after the check.
 */
import com.lanladex.loader2.service.AlreadyUptoDateException;
import com.lanladex.loader2.service.impl.LegacyApplicationInfo;
import com.lanladex.loader3.compilation.impl.CompilationFactory;
import com.lanladex.loader3.configuration.ESystem;
import com.lanladex.loader3.configuration.IConfigurationParameters;
import com.lanladex.loader3.configuration.LoaderConfiguration;
import com.lanladex.updater.IUpdater;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The callers' part: the loader's start reads the configuration and makes the updater,
 * the started application asks for its info and checks for an update.
 * Run: java -cp target/classes example/Example.java --key=value ...
 */
public class Example {

	public static void main(final String[] args) throws Exception {
		final Map<String, String> options = new HashMap<String, String>();
		for (String arg : args) {
			final int equals = arg.indexOf('=');
			// An argument is taken only when it starts with -- and its first = sits at index 3 or
			// later, so the key has at least one character: --a=1 gives key a and value 1, while
			// --=1 (= at index 2) and a=1 are printed and skipped.
			if (!arg.startsWith("--") || equals < 3) {
				System.out.println("Ignored argument, not --key=value: " + arg);
				continue;
			}
			// A repeated key keeps its last value, and the value may be empty, as in --a= .
			options.put(arg.substring(2, equals), arg.substring(equals + 1));
		}
		final IConfigurationParameters parameters = new IConfigurationParameters() {
			@Override
			public String getOption(final String key) {
				return options.get(key);
			}

			@Override
			public void diagnostics(final StringBuilder sb) {
				sb.append("Command line options: ").append(options).append("\n");
			}
		};

		final LoaderConfiguration config = new LoaderConfiguration(ESystem.guess());
		try {
			// Bad option values surface as IllegalArgumentException, as the configuration tests
			// check; the message is printed and main returns before any updater is made.
			config.loadConfiguration(parameters);
		} catch (IllegalArgumentException e) {
			System.out.println("Configuration error: " + e.getMessage());
			return;
		}
		final StringBuilder sb = new StringBuilder();
		config.diagnostics(sb);
		System.out.print(sb);

		// The named class needs an accessible no-argument constructor, and any reflective failure
		// propagates out of main.
		final IUpdater updater = (IUpdater) Class.forName(config.getUpdaterClassName()).getDeclaredConstructor().newInstance();
		// An updater compilation id of -1 passes null instead, because -1 cannot index
		// ICompilation.NAMES when the factory builds the file name.
		final LegacyApplicationInfo info = new LegacyApplicationInfo(config,
				config.getUpdaterCompilationId() == -1 ? null : CompilationFactory.getLocalCompilation(config, config.getUpdaterCompilationId()),
				CompilationFactory.getLocalCompilation(config, config.getCompilationId()), updater);
		System.out.println("Application: " + info + ", installed: " + info.isInstalled() + ", online: " + info.isOnline());

		try {
			// Nothing newer is reported through AlreadyUptoDateException, and an unreachable
			// server or a failed write through IOException, as the LegacyApplicationInfo tests
			// show.
			System.out.println("Updated to version " + info.checkUpdate().getVersion());
		} catch (AlreadyUptoDateException e) {
			System.out.println("Already up to date: " + e.getMessage());
		} catch (IOException e) {
			System.out.println("Update failed: " + e.getMessage());
		}
		// Printed a second time so the change in the installed and online flags caused by the
		// check can be seen.
		System.out.println("Application: " + info + ", installed: " + info.isInstalled() + ", online: " + info.isOnline());
	}

}
