package org.n52.cosm2sos;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic servlet of the service; request handling is currently empty.
 * 
 */
public class Cosm2SosServlet extends GenericServlet {

	/**
	 * Logger
	 */
	private static Logger log = LoggerFactory.getLogger(Cosm2SosServlet.class);

	/**
	 * VersionId
	 */
	private static final long serialVersionUID = 5254707929817928697L;

	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#service(javax.servlet.ServletRequest, javax.servlet.ServletResponse)
	 */
	@Override
	public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
	}
}
