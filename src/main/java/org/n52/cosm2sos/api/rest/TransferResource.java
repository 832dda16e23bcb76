/*
 * Serves the transfer collection. GET returns every stored transfer, either as an HTML page or as
 * JSON that also carries the configured service URL. POST parses a JSON body into a transfer,
 * stores it and queues it with the transfer controller. The database is taken from the factory in
 * doInit before any handler runs. A request body holds a sources array of objects with feedId, a
 * targets array of objects with url and offering, and an optional user object with name and email.
 */
package org.n52.cosm2sos.api.rest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.n52.cosm2sos.Cosm2SosFactory;
import org.n52.cosm2sos.Cosm2SosProperties;
import org.n52.cosm2sos.db.Database;
import org.n52.cosm2sos.model.CosmFeed;
import org.n52.cosm2sos.model.SOS;
import org.n52.cosm2sos.model.Transfer;
import org.n52.cosm2sos.model.User;
import org.n52.cosm2sos.transfer.ITransferController;
import org.n52.cosm2sos.util.HtmlHelper;
import org.restlet.data.MediaType;
import org.restlet.data.Reference;
import org.restlet.data.Status;
import org.restlet.ext.jackson.JacksonRepresentation;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.ResourceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link TransferResource} is a class responsible for saving
 * to the database.
 * 
 */
public class TransferResource extends BaseResource {

	/*
	 * JSON names for parsing
	 */
	private static final String JSON_NAME_SOURCES = "sources";
	private static final String JSON_NAME_TARGETS = "targets";
	private static final String JSON_NAME_USER = "user";
	private static final String JSON_NAME_EMAIL = "email";
	private static final String JSON_NAME_URL = "url";
	private static final String JSON_NAME_OFFERING = "offering";
	private static final String JSON_NAME_FEEDID = "feedId";
	private static final String JSON_NAME_NAME = "name";
	
	/**
	 * Logger
	 */
	private static Logger log = LoggerFactory.getLogger(TransferResource.class);
	
	/**
	 * Database
	 */
	private Database db;
	

	/**
	 * Fetched once when the class loads, so the same factory object is used by every resource
	 * instance.
	 */
	private static Cosm2SosFactory factory = Cosm2SosFactory.getInstance();
	
	
	/* (non-Javadoc)
	 * @see org.restlet.resource.ServerResource#doInit()
	 */
	@Override
	protected void doInit() throws ResourceException {
		Reference reference = this.getReference();
		log.debug("Processing {}.", reference.toString());
		this.getRequestAttributes();
		
		// Restlet creates a new resource instance per request, and this field is filled before the
		// GET or POST handler runs.
		this.db = factory.getDatabase();
	}

	
	/**
	 * Returns the HTML version of all transfers in database.
	 * 
	 */
	@Get("html")
	public Representation toHTML() {
		log.debug("Returning HTML...");
		
		StringBuilder sb = new StringBuilder();
		// The helper calls bracket the content: page start, summary statistics, one entry per
		// transfer, then page end, all appended to one builder.
		HtmlHelper.beforeResult(sb);

		List<Transfer> allTransfers = this.db.getAllTransfers();
		HtmlHelper.addTransferStats(sb, allTransfers);
		for (Transfer transfer : allTransfers) {
			HtmlHelper.addTransfer(sb, transfer);
		}
		HtmlHelper.afterResult(sb);

		return new StringRepresentation(sb.toString(), MediaType.TEXT_HTML);
	}


	/**
	 * Returns a JSON representation of all transfers in database.
	 * 
	 */
	@Get("json")
	public Representation toJSON() {
		log.debug("Returning JSON...");
		
		TransferListingResponse resp = new TransferListingResponse();
		// Relies on Cosm2SosProperties having been initialised by the application's inbound root,
		// because the no-argument getInstance loads nothing itself.
		resp.setService(Cosm2SosProperties.getInstance().getServiceUrl());
		resp.setTransfers(this.db.getAllTransfers());
		
		return new JacksonRepresentation<TransferListingResponse>(resp);
	}

	
	/**
	 * Accept an incoming JSON representation and return a response.
	 * 
	 * @param entity
	 * @return
	 */
	@Post("json:json")
	public Representation acceptJsonRepresentation(JsonRepresentation entity) {

		log.info("Post with Json: {}", entity);
		try {
			JSONObject json = entity.getJsonObject();
			
			log.debug("Post content: {}", json);
			// Saving comes first, so the transfer that is queued and whose id is returned is the
			// one the database handed back.
			Transfer added = this.saveToDatabase(json);
			
			// set transfer to ITransferController, add to queue
			ITransferController controller = factory.getController();
			controller.add(added);
			
			this.getResponse().setStatus(Status.SUCCESS_CREATED);
			CreateResponse resp = new CreateResponse(added.getId());
			return new JacksonRepresentation<CreateResponse>(resp);
		} catch (JSONException | NumberFormatException e) {
			this.setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			ErrorResponse er = new ErrorResponse(Status.CLIENT_ERROR_BAD_REQUEST.toString(), e.getMessage());
			return new JacksonRepresentation<ErrorResponse>(er);
		}
	}


	/**
	 * Parses received JSON
	 * @param json
	 * @throws JSONException
	 */
	private Transfer saveToDatabase(JSONObject json) throws JSONException {
		JSONArray sources = json.getJSONArray(JSON_NAME_SOURCES);
		JSONArray targets = json.getJSONArray(JSON_NAME_TARGETS);
		// Unlike sources and targets, user is optional: optJSONObject yields null when it is
		// absent, but a user that is present must have both name and email.
		JSONObject user = json.optJSONObject(JSON_NAME_USER);
		
		Transfer newTransfer = new Transfer();
		
		for (int i = 0; i < sources.length(); i++) {
			JSONObject sourceJson = (JSONObject) sources.get(i);
			String feedIdString = sourceJson.getString(JSON_NAME_FEEDID);
			// Example: feedId "1234" becomes feed number 1234; an empty sources array skips this
			// loop and still produces a transfer with no feeds.
			int feedId = Integer.parseInt(feedIdString);
			CosmFeed source = new CosmFeed(feedId);
			log.debug("Adding source to new transfer: {}", source);
			newTransfer.addSource(source);
		}
		for (int j = 0; j < targets.length(); j++) {
			JSONObject targetJson = (JSONObject) targets.get(j);
			String url = targetJson.getString(JSON_NAME_URL);
			String offering = targetJson.getString(JSON_NAME_OFFERING);
			SOS target = new SOS(url, offering);
			log.debug("Adding target to new transfer: {}", target);
			newTransfer.addTarget(target);
		}
		if (user != null) {
			String username = user.getString(JSON_NAME_NAME);
			String email = user.getString(JSON_NAME_EMAIL);
			User u = new User(username, email);
			newTransfer.setUser(u);
		}
		
		// The object returned by the database, not newTransfer, is what the caller queues and
		// whose id is sent back.
		Transfer added = this.db.add(newTransfer);
		
		log.debug("Added new transfer to database: {}", added);
		return added;
	}
}
