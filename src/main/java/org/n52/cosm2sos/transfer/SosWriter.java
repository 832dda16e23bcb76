/*
 * Declares a class with a logger and an empty no-argument constructor.
 */
package org.n52.cosm2sos.transfer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SosWriter {

	private static Logger log = LoggerFactory.getLogger(SosWriter.class);
	
	public SosWriter(){
		
	}
	
}
