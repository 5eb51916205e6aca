/*
 * Loads two Java properties files for an application. One is an admin file at a system-wide
 * location, read once and never written. The other is a per-user .cfg file that setConfigOption
 * rewrites on each change. Both are read in the constructor, and a missing or unreadable file
 * leaves an empty property set. File locations depend on the ESystem value and on Paths, with dev
 * mode putting the user file in a local folder; diagnostics dumps both sets as text.
 */
package com.lanladex.loader3.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class ConfigurationFiles {

	private ESystem system;
	
	private Paths paths;
	private Properties adminConfig;
	private Properties config;

	private final String configFileName;
	private final String applicationName;
	
	public ConfigurationFiles(ESystem system, Paths paths, String applicationName) throws IOException {
		this.system = system;
		this.paths = paths;
		this.applicationName = applicationName;
		configFileName = applicationName + ".cfg";
		
		loadAdminConfigFile();
		loadConfigFile();
	}
	
	public String getAdminConfigOption(String key) {
		return adminConfig.getProperty(key);
	}
	
	public String getConfigOption(String key) {
		return config.getProperty(key);
	}
	
	public void setConfigOption(String key, String value) throws IOException {
		if (value == null) {
			// A null value deletes the key; the whole property set is then stored back to the user
			// file.
			config.remove(key);
		} else {
			config.setProperty(key, value);
		}
		save(getConfigFile(), config);
	}
	
	private void loadAdminConfigFile() throws IOException {
		adminConfig = load(getAdminConfigFile());
	}
	
	private void loadConfigFile() throws IOException {
		config = load(getConfigFile());
	}
	
	protected File getConfigFile() {
		if (paths.isDev()) {
			// in dev mode, use local folder for config
			return new File(paths.getBasePathName(), configFileName);
		}
		File base = paths.findBase();
		switch (system) {
			case LINUX:
				// The file sits in .config under the base folder's parent: a base of /home/u/app
				// gives /home/u/.config/<application name>.cfg.
				return new File(base.getParentFile(), ".config" + File.separator + configFileName);
			default:
				return new File(base, configFileName);
		}
	}
	
	protected File getAdminConfigFile() {
		switch (system) {
			case VISTA:
			case XP:
				// Only VISTA and XP use the PROGRAMFILES directory; any other system value reads
				// from /etc, with the file name lowercased.
				return new File(System.getenv("PROGRAMFILES"), applicationName + "/" + applicationName.toLowerCase(Locale.ENGLISH) + ".conf");
			default:
				return new File("/etc/", applicationName.toLowerCase(Locale.ENGLISH) + ".conf");
		}
	}
	
	protected Properties load(final File configFile) throws IOException {
		final Properties props = new Properties();
		// A null or unreadable file is not an error; the caller gets an empty Properties.
		if (configFile != null && configFile.canRead()) {
			final FileInputStream fis = new FileInputStream(configFile);
			try {
				props.load(fis);
			} finally {
				fis.close();
			}
		}
		return props;
	}
	
	protected void save(final File configFile, final Properties storedProps) throws FileNotFoundException, IOException {
		// Creates any missing parent folders first so the output stream can be opened.
		configFile.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(configFile);
		try {
			storedProps.store(fos, applicationName + " Startup Configuration");
		} finally {
			fos.close();
		}
	}
	
	public void diagnostics(final StringBuilder sb) {
		// The admin section is printed only if its file is readable at this moment; the user
		// section is printed whenever it was loaded, together with its path.
		if (adminConfig != null && getAdminConfigFile().canRead()) {
			sb.append("Admin configuration options:");			
			for (Object key : adminConfig.keySet()) {
				sb.append(" ");
				sb.append(key);
				sb.append("=");
				sb.append(adminConfig.get(key));
			}
			sb.append("\n");
		}
		
		if (config != null) {
			sb.append("Configuration options (");
			sb.append(getConfigFile().getAbsolutePath());
			sb.append("):");
			for (Object key : config.keySet()) {
				sb.append(" ");
				sb.append(key);
				sb.append("=");
				sb.append(config.get(key));
			}
			sb.append("\n");
		}
	}
	
}
