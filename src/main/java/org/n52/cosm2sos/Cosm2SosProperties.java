/*
 * Holds one shared set of configuration values read from a properties stream, together with a
 * fallback database path supplied by the caller. The first call to the two-argument getInstance
 * creates and stores the instance. Other code reads it through the no-argument getInstance, which
 * returns null until that first call has happened. Each getter looks up one fixed key in the
 * loaded properties.
 */
package org.n52.cosm2sos;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton that loads properties from a stream and provides access methods for
 * config parameters.
 * 
 */
public class Cosm2SosProperties {

	private static final String API_KEY = "api.key";

	private static final String DB_NAME = "db.name";

	private static final String DB_PASSWORD = "db.password";

	private static final String DB_PATH = "db.path";

	private static final String DB_USER = "db.user";

	private static boolean dbLocal = true;

	/**
	 * Set once by the first two-argument getInstance call and never replaced afterwards.
	 */
	private static Cosm2SosProperties instance;

	private static Logger log = LoggerFactory.getLogger(Cosm2SosProperties.class);

	private static final String SERVICE_API_ENDPOINT = "service.api.endpoint";

	private static final String SERVICE_URL = "service.url";

	private static final String SERVICE_TRIGGER_ENDPOINT = "service.trigger.endpoint";

	/**
	 * Filename
	 */
	public static final String PROPERTIES_FILE = "/cosm2sos.properties";

	/**
	 * Fallback used by getDbPath when the db.path property is missing or empty.
	 */
	private String dbPath;

	private Properties properties;


	public static Cosm2SosProperties getInstance() {
		return Cosm2SosProperties.instance;
	}


	/**
	 * Only the first call builds the instance; later calls ignore both arguments and return the
	 * existing one, so the stream and path given first win.
	 */
	public static Cosm2SosProperties getInstance(InputStream inStream, String dbPath) {
		if (Cosm2SosProperties.instance == null) {
			Cosm2SosProperties.instance = new Cosm2SosProperties(inStream, dbPath);
			log.debug("Loaded properties: {}", Cosm2SosProperties.instance);
		}
		return Cosm2SosProperties.instance;
	}


	/**
	 * A null stream is logged and the constructor returns early without loading properties or
	 * recording the path; a load failure is logged and swallowed, and the path is still stored.
	 */
	private Cosm2SosProperties(InputStream inStream, String dbPath) {
		if (inStream == null) {
			log.error("InputStream is null!");
			return;
		}
		this.properties = new Properties();
		try {
			this.properties.load(inStream);
		} catch (IOException e) {
			log.error("Error loading properties from stream.", e);
		}
		this.dbPath = dbPath;
		log.info("NEW {}", this);
	}


	public String getApiKey() {
		return this.properties.getProperty(API_KEY);
	}


	public String getDbName() {
		return this.properties.getProperty(DB_NAME);
	}


	public String getDbPassword() {
		return this.properties.getProperty(DB_PASSWORD);
	}


	/**
	 * Example: with db.path absent or blank in the file, the caller's path, such as the web
	 * application's real path, is returned; any non-empty configured value takes precedence.
	 */
	public String getDbPath() {
		String propsPath = this.properties.getProperty(DB_PATH);
		if (propsPath == null || propsPath.isEmpty()) {
			log.debug("Property {} is empty so local path {} is used for database.", DB_PATH, this.dbPath);
			propsPath = this.dbPath;
		}
		return propsPath;
	}


	public String getDbUser() {
		return this.properties.getProperty(DB_USER);
	}


	public String getLeafletTileLayer() {
		return null;
	}


	public String getServiceApiEndpoint() {
		return this.properties.getProperty(SERVICE_API_ENDPOINT);
	}


	public String getServiceUrl() {
		return this.properties.getProperty(SERVICE_URL);
	}


	/**
	 * Returns the static flag, which starts true and is not changed anywhere in this class.
	 */
	public boolean isDbLocal() {
		return Cosm2SosProperties.dbLocal;
	}


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Cosm2SosProperties [dbPath=");
		builder.append(this.dbPath);
		builder.append(", properties=");
		builder.append(this.properties);
		builder.append("]");
		return builder.toString();
	}


	public String getTriggerEndpointUrl() {
		return this.properties.getProperty(SERVICE_TRIGGER_ENDPOINT);
	}
}
