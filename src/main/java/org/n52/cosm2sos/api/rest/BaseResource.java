package org.n52.cosm2sos.api.rest;

import org.restlet.resource.ServerResource;

/**
 * Base resource
 * 
 */
public abstract class BaseResource extends ServerResource {

}
