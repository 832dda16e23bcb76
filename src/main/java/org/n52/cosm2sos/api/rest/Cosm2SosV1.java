/*
 * Restlet application for version 1 of the REST API. When asked for its inbound root, it loads the
 * shared properties and hands the servlet context to the factory. It then routes both the transfer
 * collection path and the single-transfer path to TransferResource. Because the properties are
 * initialised here, later Cosm2SosProperties.getInstance() calls depend on this setup having run
 * with a non-null context.
 */
package org.n52.cosm2sos.api.rest;

import java.io.InputStream;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.ServletContext;

import org.n52.cosm2sos.Cosm2SosFactory;
import org.n52.cosm2sos.Cosm2SosProperties;
import org.restlet.Application;
import org.restlet.Context;
import org.restlet.Restlet;
import org.restlet.routing.Router;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Version 1 of the cosm2sos REST API
 * 
 */
public class Cosm2SosV1 extends Application {

	private static Logger log = LoggerFactory.getLogger(Cosm2SosV1.class);

	public static final String QUERY_PARAM_FORMAT = "format";

	/**
	 * Routing parameter transfer
	 */
	public static final String ROUTE_TRANSFERS = "transfers";

	
	public static final String ROUTE_TRANSFER_ID = "transfer-id";
	
	/**
	 * Constructor
	 */
	public Cosm2SosV1() {
		log.info("NEW {}", this);
	}

	@Override
	public synchronized Restlet createInboundRoot() {
		log.debug("Creating new inbound root: {}", this);
		Context ctx = this.getContext();
		
        // Create a router and attach the servers resource.
        Router router = new Router(ctx);
        
	    // Lets a file-like extension on the URI, such as .json, select the response format in
	    // place of the Accept header.
	    getTunnelService().setExtensionsTunnel(true);
	    
	    if (ctx != null) {
	    	log.debug("Configuring with context: {}", ctx);
			
			// get servlet context
			ConcurrentMap<String, Object> attributes = ctx.getAttributes();
			// The Restlet servlet adapter stores the hosting ServletContext under this attribute
			// key.
			ServletContext sc = (ServletContext) attributes.get("org.restlet.ext.servlet.ServletContext");
			
	        // If the file is not on the classpath this stream is null, and the properties
	        // constructor then logs an error instead of loading.
	        InputStream propertiesStream = Cosm2SosV1.class.getResourceAsStream(Cosm2SosProperties.PROPERTIES_FILE);
	        
	        // The real path of the web application root becomes the fallback database path when
	        // db.path is not configured.
	        String realPath = sc.getRealPath("");
	        
	        // init properties
			Cosm2SosProperties props = Cosm2SosProperties.getInstance(propertiesStream, realPath);
			log.debug("Loaded properties: {}", props);
			
			Cosm2SosFactory.getInstance().setServletContext(sc);
			
	    } else {
	    	log.warn("Context is null, NOT loading properties.");
	    }

	    router.attach("/transfers", TransferResource.class);
        router.attach("/transfers/{transfer-id}", TransferResource.class);
        
        return router;
	}
}
