package org.n52.cosm2sos;

import Cosm.Cosm_2;

import javax.servlet.ServletContext;

import org.n52.cosm2sos.db.Database;
import org.n52.cosm2sos.db.SQLiteDB;
import org.n52.cosm2sos.transfer.CosmTriggeredReader;
import org.n52.cosm2sos.transfer.ITransferController;
import org.n52.cosm2sos.transfer.SosWriter;
import org.n52.cosm2sos.transfer.TransferControllerServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide holder that lazily builds and caches the database and the Cosm client, and hands
 * out readers, writers and the transfer controller.
 */
public class Cosm2SosFactory {
    private static Cosm2SosFactory instance;
    private static Logger          log            = LoggerFactory.getLogger(Cosm2SosFactory.class);
    private        Database        database;
    private        ServletContext  context;
    private        Cosm_2          cosmClient;

    public static Cosm2SosFactory getInstance() {
        if (instance == null) {
            instance = new Cosm2SosFactory();
        }

        return instance;
    }

    private Cosm2SosFactory() {
        log.info("NEW {}", this);
    }

    /**
     * Built on first call from the properties and then cached. Returns null when properties cannot
     * be loaded or the database is not local, and a later call tries again in those cases.
     */
    public Database getDatabase() {
        if (database == null) {
            Cosm2SosProperties props = Cosm2SosProperties.getInstance();
            if (props == null) {
                log.error("Could not load properties!");
                return null;
            } else if (props.isDbLocal()) {
                String dbPath = props.getDbPath();
                String dbName = props.getDbName();
                String dbPassword = props.getDbPassword();
                String dbUser = props.getDbUser();
                database = new SQLiteDB(dbPath, dbName, dbUser, dbPassword);
            } else {
                log.error("Only local database implemented.");
            }
        }

        return database;
    }

    public CosmTriggeredReader getReader(int feedId) {
        String url = new StringBuilder(String.valueOf(Cosm2SosProperties.getInstance().getServiceUrl())).append(Cosm2SosProperties.getInstance().getTriggerEndpointUrl()).toString();
        return new CosmTriggeredReader(url, feedId);
    }

    public SosWriter getWriter() {
        return new SosWriter();
    }

    /**
     * Returns whatever is stored under the "transferServlet" attribute; null until
     * setServletContext has been called.
     */
    public ITransferController getController() {
        if (context != null) {
            TransferControllerServlet servlet = (TransferControllerServlet) context.getAttribute("transferServlet");
            return servlet;
        } else {
            log.error("Context is not yet set!");
            return null;
        }

    }

    public void setServletContext(ServletContext sc) {
        context = sc;
        log.debug("ServletContext set to {}", sc);
    }

    /**
     * Created once with the configured API key and shared by every reader.
     */
    public Cosm_2 getCosmClient() {
        if (cosmClient == null) {
            String apikey = Cosm2SosProperties.getInstance().getApiKey();
            cosmClient = new Cosm_2(apikey);
        }

        return cosmClient;
    }
}
