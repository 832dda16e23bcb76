/*
 * Servlet that extends HttpServlet and only overrides init to delegate to the parent, so it keeps
 * HttpServlet's default request handling.
 */
package org.n52.cosm2sos;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewControllerServlet extends HttpServlet {

	/**
	 * Logger
	 */
	private static Logger log = LoggerFactory.getLogger(ViewControllerServlet.class);

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2239603010668720569L;

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException {
		super.init();
	}

}
