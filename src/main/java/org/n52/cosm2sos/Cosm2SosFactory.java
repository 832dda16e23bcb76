package org.n52.cosm2sos;

import Cosm.Cosm;

import javax.servlet.ServletContext;

import org.n52.cosm2sos.db.Database;
import org.n52.cosm2sos.db.SQLiteDB;
import org.n52.cosm2sos.transfer.CosmReader;
import org.n52.cosm2sos.transfer.CosmTriggeredReader;
import org.n52.cosm2sos.transfer.ITransferController;
import org.n52.cosm2sos.transfer.SosWriter;
import org.n52.cosm2sos.transfer.TransferControllerServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for instantiating main entities {@link SosWriter},
 * {@link CosmReader}, {@link Database} and their constraints.
 * 
 */
public class Cosm2SosFactory {

	/**
	 * Instance
	 */
	private static Cosm2SosFactory instance;

	/**
	 * Logger
	 */
	private static Logger log = LoggerFactory.getLogger(Cosm2SosFactory.class);

	/**
	 * Object references
	 */
	private Database database;

	private ServletContext context;

	private Cosm cosmClient;

	
	/**
	 * Get instance, create if not existing
	 * @return
	 */
	public static Cosm2SosFactory getInstance() {
		if (instance == null)
			instance = new Cosm2SosFactory();
		return instance;
	}


	/**
	 * Constructor
	 */
	private Cosm2SosFactory() {
		log.info("NEW {}", this);
	}

	
	/**
	 * Get /create Database
	 * @return
	 */
	public Database getDatabase() {
		if (this.database == null) {
			Cosm2SosProperties props = Cosm2SosProperties.getInstance();
			if (props == null) {
				log.error("Could not load properties!");
				return null;
			}
			if (props.isDbLocal()) {
				String dbPath = props.getDbPath();
				String dbName = props.getDbName();
				String dbPassword = props.getDbPassword();
				String dbUser = props.getDbUser();
				this.database = new SQLiteDB(dbPath, dbName, dbUser, dbPassword);
			} else {
				log.error("Only local database implemented.");
			}
		}
		return this.database;
	}
	
	
	/**
	 * Gets only a {@link CosmReader}, which is responsible to read the
	 * triggers from Cosm
	 * @return
	 */
	public CosmReader getReader() {
		String url = Cosm2SosProperties.getInstance().getServiceUrl() + Cosm2SosProperties.getInstance().getTriggerEndpointUrl();
		return new CosmReader(url);
	}

	/**
	 * Gets a {@link CosmTriggeredReader} for one feed, with a trigger
	 * pointing at the trigger endpoint
	 * @param feedId
	 * @return
	 */
	public CosmTriggeredReader getReader(int feedId) {
		String url = Cosm2SosProperties.getInstance().getServiceUrl() + Cosm2SosProperties.getInstance().getTriggerEndpointUrl();
		return new CosmTriggeredReader(url, feedId);
	}

	
	public SosWriter getWriter() {
		return new SosWriter();
	}

	/**
	 * Get the {@link TransferControllerServlet}
	 * @return
	 */
	public ITransferController getController() {
		if (this.context != null) {
			return (TransferControllerServlet) this.context.getAttribute(TransferControllerServlet.NAME_IN_CONTEXT);
		} else {
			log.error("Context is not yet set!");
			return null;
		}
	}
	

	/**
	 * Sets the ServletContext
	 * @param sc
	 */
	public void setServletContext(ServletContext sc) {
		this.context = sc;
		log.debug("ServletContext set to {}", sc);
	}


	/**
	 * Get the cosm client with set API key
	 * @return
	 */
	public Cosm getCosmClient() {
		if (this.cosmClient == null) {
			String apikey = Cosm2SosProperties.getInstance().getApiKey();
			this.cosmClient = new Cosm(apikey);
		}
		return this.cosmClient;
	}
	

}
