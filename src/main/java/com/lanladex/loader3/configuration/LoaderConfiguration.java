/*
 * Gathers the loader's settings from four sources and exposes them through ILoaderConfiguration.
 * loadConfiguration must run first: it stores the command-line parameters, builds Paths and
 * ConfigurationFiles from the application name, then parses each option into a field once.
 * getOption applies a fixed precedence: admin file, command line, lanladex.-prefixed system
 * property, then user config file. Instance port and code are reread through getOption on each
 * call, and setOption writes only to the user config file.
 */
package com.lanladex.loader3.configuration;

import com.lanladex.loader3.compilation.impl.CompilationFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoaderConfiguration implements ILoaderConfiguration {

	public static final String PROPERTY_PREFIX = "lanladex.";
	public static final String DEFAULT_UPDATER_CLASS_NAME = "com.lanladex.updater.impl.Updater";

	/**
	 * Maps an application name to its start class when no class option is given; readLoaderOptions
	 * rejects any name without an entry.
	 */
	public static Map<String, String> DEFAULT_START_CLASS_NAMES = new HashMap<String, String>();
	static {
		DEFAULT_START_CLASS_NAMES.put("Lanladex", "com.lanladex.platform.Lanladex");
		DEFAULT_START_CLASS_NAMES.put("CloudboxOnlineRestore", "com.lanladex.platform.RestoreApp");
	}

	protected static final String DELAY = "delay";

	protected static final String COMPILATION = "compilation";

	protected static final String COMPILATION_SOURCE = "source";

	protected static final String BUILD_NUMBER = "build";

	protected static final String UPDATER_COMPILATION = "updatercompilation";

	protected static final String UPDATER_COMPILATION_SOURCE = "updatersource";

	protected static final String UPDATER_BUILD_NUMBER = "updaterbuild";

	protected static final String BASE_PATH = "basepath";

	protected static final String ROAM_PATH = "roampath";

	protected static final String UPDATER_CLASS = "updaterclass";

	protected static final String START_CLASS = "class";

	protected static final String INSTANCE_PORT = "instanceport";

	protected static final String INSTANCE_CODE = "instancecode";

	
	
	protected IConfigurationParameters commandLineParameters;
	
	private ESystem system;
	
	/**
	 * -1 marks a compilation id or build number that no option set; the source fields stay null
	 * and delay stays 0 in that case.
	 */
	private byte compilationId = -1;
	private ECompilationSource compilationSource;
	private int buildNumber = -1;
	private byte updaterCompilationId = -1;
	private ECompilationSource updaterCompilationSource;
	private int updaterBuildNumber = -1;
	private File basePath;
	private File roamPath;
	private String updaterClassName;
	private String startClassName;
	private long delay;
	
	private Paths paths;
	private ConfigurationFiles configurationFiles;
	
	public LoaderConfiguration(ESystem system) {
		this.system = system;
	}

	public void loadConfiguration(final IConfigurationParameters configurationParameters) throws IOException {
		commandLineParameters = configurationParameters;
		// The name comes from the command line alone, since getOption needs configurationFiles,
		// which is built from this name.
		final String applicationName = getApplicationName();

		paths = new Paths(system, applicationName);
		configurationFiles = new ConfigurationFiles(system, paths, applicationName);

		// Must follow the two constructions above, because every getOption call reads
		// configurationFiles.
		readLoaderOptions();
	}

	public String getApplicationName() {
		String name = commandLineParameters.getOption("app");
		if (name == null) {
			return "Lanladex";
		}
		return name;
	}

	protected void readLoaderOptions() {

		// read path information and compilation
		final String basePathOption = getOption(BASE_PATH);
		if (basePathOption != null) {
			// An explicit path may start with a home or environment reference, which resolvePath
			// expands.
			basePath = paths.resolvePath(basePathOption);
		} else {
			basePath = paths.findBase();
		}

		// Resolved after the base path because findRoam derives its default from basePath.
		final String roamPathOption = getOption(ROAM_PATH);
		if (roamPathOption != null) {
			roamPath = paths.resolvePath(roamPathOption);
		} else {
			roamPath = paths.findRoam(basePath);
		}

		String loaderCompilation = getOption(UPDATER_COMPILATION);
		if (loaderCompilation != null) {
			// getCompilationId returns -1 for an unknown name, which becomes an
			// IllegalArgumentException rather than being kept as the unset marker.
			updaterCompilationId = CompilationFactory.getCompilationId(loaderCompilation);
			if (updaterCompilationId == -1) {
				throw new IllegalArgumentException("Compilation " + loaderCompilation + " is not defined");
			}
		}

		String loaderSource = getOption(UPDATER_COMPILATION_SOURCE);
		if (loaderSource != null) {
			// Matched case-insensitively against the enum constants; an unknown name makes valueOf
			// throw IllegalArgumentException.
			updaterCompilationSource = ECompilationSource.valueOf(loaderSource.toUpperCase());
		}

		final String loaderBuild = getOption(UPDATER_BUILD_NUMBER);
		if (loaderBuild != null) {
			try {
				updaterBuildNumber = Integer.parseInt(loaderBuild);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Loader build number is not a number: " + loaderBuild);
			}
		}

		final String compilation = getOption(COMPILATION);
		if (compilation != null) {
			compilationId = CompilationFactory.getCompilationId(compilation);
			if (compilationId == -1) {
				throw new IllegalArgumentException("Compilation " + compilation + " is not defined");
			}
		}

		final String source = getOption(COMPILATION_SOURCE);
		if (source != null) {
			compilationSource = ECompilationSource.valueOf(source.toUpperCase());
		}

		final String build = getOption(BUILD_NUMBER);
		if (build != null) {
			try {
				buildNumber = Integer.parseInt(build);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Build number is not a number: " + build);
			}
		}

		updaterClassName = getOption(UPDATER_CLASS);
		if (updaterClassName == null) {
			updaterClassName = DEFAULT_UPDATER_CLASS_NAME;
		}

		startClassName = getOption(START_CLASS);
		if (startClassName == null) {
			// With no class option the start class follows the application name, and an unmapped
			// name aborts loading.
			startClassName = DEFAULT_START_CLASS_NAMES.get(getApplicationName());
			if (startClassName == null) {
				throw new IllegalArgumentException("Application " + getApplicationName() + " is not valid");
			}
		}

		final String delayOption = getOption(DELAY);
		if (delayOption != null) {
			// No catch here, so a non-numeric delay propagates as NumberFormatException.
			delay = Long.parseLong(delayOption);
		}
	}

	@Override
	public String getOption(final String key) {
		// Earlier sources win: an admin file value overrides both the command line and
		// -Dlanladex.<key>, and the user .cfg file is consulted last.
		String value = configurationFiles.getAdminConfigOption(key);
		if (value != null) {
			return value;
		}
		value = commandLineParameters.getOption(key);
		if (value != null) {
			return value;
		}
		value = System.getProperty(PROPERTY_PREFIX + key);
		if (value != null) {
			return value;
		}
		value = configurationFiles.getConfigOption(key);
		if (value != null) {
			return value;
		}
		return null;
	}
	
	public void setOption(final String key, final String value) throws IOException {
		// Persists to the user config file, but getOption still returns any admin, command-line or
		// system property value for the same key first.
		configurationFiles.setConfigOption(key, value);
	}

	public File getBasePath() {
		return basePath;
	}

	@Override
	public File getRoamPath() {
		return roamPath;
	}

	@Override
	public ESystem getSystem() {
		return system;
	}

	@Override
	public byte getCompilationId() {
		return compilationId;
	}

	@Override
	public ECompilationSource getCompilationSource() {
		return compilationSource;
	}

	@Override
	public int getBuildNumber() {
		return buildNumber;
	}

	@Override
	public byte getUpdaterCompilationId() {
		return updaterCompilationId;
	}

	@Override
	public ECompilationSource getUpdaterCompilationSource() {
		return updaterCompilationSource;
	}

	@Override
	public int getUpdaterBuildNumber() {
		return updaterBuildNumber;
	}

	@Override
	public String getUpdaterClassName() {
		return updaterClassName;
	}

	@Override
	public String getStartClassName() {
		return startClassName;
	}

	@Override
	public boolean isServerCompilation() {
		final byte id = getCompilationId();
		// Compilation ids 6 through 8 inclusive count as server compilations; the unset value -1
		// does not.
		if (id >= 6 && id <= 8) {
			return true;
		}
		return false;
	}

	@Override
	public int getInstancePort() {
		final String port = getOption(INSTANCE_PORT);
		if (port != null) {
			// Looked up on each call, so a value saved with setInstancePort is seen next time
			// unless a higher-precedence source also sets it; a non-numeric value throws
			// NumberFormatException.
			return Integer.parseInt(port);
		} else {
			return 0;
		}
	}
	
	@Override
	public void setInstancePort(int port) throws IOException {
		setOption(INSTANCE_PORT, String.valueOf(port));
	}
	
	@Override
	public long getInstanceCode() {
		final String code = getOption(INSTANCE_CODE);
		if (code != null) {
			// Same lookup as the instance port: an absent option means 0.
			return Long.parseLong(code);
		} else {
			return 0;
		}
	}

	@Override
	public void setInstanceCode(long code) throws IOException {
		setOption(INSTANCE_CODE, String.valueOf(code));
	}
	
	@Override
	public long getDelay() {
		return delay;
	}

	@Override
	public void diagnostics(StringBuilder sb) {
		// The null checks skip sections whose source loadConfiguration has not yet set.
		if (commandLineParameters != null) {
			commandLineParameters.diagnostics(sb);
		}
		if (configurationFiles != null) {
			configurationFiles.diagnostics(sb);
		}
		sb.append("  Application: ").append(getApplicationName());
		sb.append("\n  Basepath: ").append(getBasePath());
		sb.append("\n  Roampath: ").append(getRoamPath());
		sb.append("\n  System: ").append(getSystem());
		sb.append("\n  Compilation: ").append(getCompilationId());
		sb.append("\n  Source: ").append(getCompilationSource());
		sb.append("\n  Build number: ").append(getBuildNumber());
		sb.append("\n  Updater Compilation: ").append(getUpdaterCompilationId());
		sb.append("\n  Updater Source: ").append(getUpdaterCompilationSource());
		sb.append("\n  Build number: ").append(getUpdaterBuildNumber());
		sb.append("\n  Updater class name: ").append(getUpdaterClassName());
		sb.append("\n  Start class name: ").append(getStartClassName());
		sb.append("\n");
	}

}
