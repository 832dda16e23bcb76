/*
 * Servlet that keeps one DataTransferTask per Transfer and runs the matching tasks on a fixed
 * thread pool when Cosm posts a change notification. init must run first. It creates the pool and
 * future queue, publishes this servlet in the context under NAME_IN_CONTEXT, loads properties, and
 * gives the context to Cosm2SosFactory before asking it for the database. It then registers every
 * stored transfer. service turns the posted feed id into a CosmFeed and submits every task whose
 * transfer lists that feed. add and remove change the same task list that service iterates.
 */
package org.n52.cosm2sos.transfer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.GenericServlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.json.JSONObject;
import org.n52.cosm2sos.Cosm2SosFactory;
import org.n52.cosm2sos.Cosm2SosProperties;
import org.n52.cosm2sos.api.rest.Cosm2SosV1;
import org.n52.cosm2sos.db.Database;
import org.n52.cosm2sos.model.CosmFeed;
import org.n52.cosm2sos.model.Transfer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransferControllerServlet extends GenericServlet implements ITransferController {

	private static Logger log = LoggerFactory.getLogger(TransferControllerServlet.class);
	
	private static final long serialVersionUID = 5254707929817928697L;
	public static final String NAME_IN_CONTEXT = "transferServlet";
	private static final int NUMBER_OF_THREADS = 10;

	private ArrayList<DataTransferTask> tasks = new ArrayList<DataTransferTask>();
	private ExecutorService threadPool;
	/**
	 * Holds one future per submission, so a task triggered by three notifications adds three
	 * entries.
	 */
	private ConcurrentLinkedQueue<Future<String>> runningTasks;

	public TransferControllerServlet() {
		// Constructor not required.
	}

	public void init() throws ServletException {
		// With 10 threads, at most 10 submissions run at once; further ones wait in the pool's
		// queue.
		this.threadPool = Executors.newFixedThreadPool(NUMBER_OF_THREADS);
		this.runningTasks = new ConcurrentLinkedQueue<Future<String>>();
		ServletContext context = getServletContext();
		// Enter this servlet in servlet context for access by other servlets.
		context.setAttribute(NAME_IN_CONTEXT, this);

		InputStream propertiesStream = Cosm2SosV1.class.getResourceAsStream(Cosm2SosProperties.PROPERTIES_FILE);
		String realPath = context.getRealPath("");
		// Called for its initializing side effect with the properties stream and the web app's
		// real path; the returned instance is not kept.
		Cosm2SosProperties.getInstance(propertiesStream, realPath);

		// The context is set before getDatabase is called.
		Cosm2SosFactory.getInstance().setServletContext(context);
		Database database = Cosm2SosFactory.getInstance().getDatabase();

		// Get all stored transfers and add to transmitter.
		List<Transfer> allTransfers = database.getAllTransfers();
		for (Transfer transfer : allTransfers) {
			add(transfer);
		}

		log.info("Initialized {}", this);
	}

	/**
	 * Stops the triggers of every task and the pool; init starts them again from the database.
	 */
	public void destroy() {
		for (DataTransferTask task : this.tasks) {
			task.disable();
		}
		// shutdown stops new submissions but lets already submitted tasks finish.
		this.threadPool.shutdown();
	}

	public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
		// Cosm posts the notification as JSON in the form parameter "body"; environment.id is the
		// feed that changed.
		CosmFeed feed = new CosmFeed(new JSONObject(req.getParameter("body")).getJSONObject("environment").getInt("id"));
		for (DataTransferTask task : this.tasks) {
			// Matching relies on CosmFeed equality between the stored sources and the feed built
			// from the posted id.
			if (task.getTransfer().getSources().contains(feed)) {
				// The same task instance is submitted again on every matching notification.
				this.runningTasks.add(this.threadPool.submit(task));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.n52.cosm2sos.transfer.ITransferController#add(org.n52.cosm2sos.model.Transfer)
	 */
	@Override
	public void add(Transfer transfer) {
		// Adding the same transfer twice creates two tasks; remove later drops both because it
		// matches by identifier.
		DataTransferTask task = new DataTransferTask(transfer);
		this.tasks.add(task);
		log.info("Created new task: {}", task);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.n52.cosm2sos.transfer.ITransferController#remove(org.n52.cosm2sos.model.Transfer)
	 */
	@Override
	public void remove(Transfer transfer) {
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException.
		ArrayList<DataTransferTask> toBeRemoved = new ArrayList<DataTransferTask>();
		for(DataTransferTask task: tasks){
			if(task.getTransfer().getIdentifier().equals(transfer.getIdentifier())){
				toBeRemoved.add(task);
			}
		}
		
		tasks.removeAll(toBeRemoved);
		
		log.debug("Removed task from task list: {}", Arrays.toString(toBeRemoved.toArray()));
		
		//disable each task to stop the subscriptions for data transfer
		for(DataTransferTask task:toBeRemoved){
			// Tasks are disabled after leaving the list, so service no longer submits them.
			task.disable();
		}
	}

	public ArrayList<String> getCurrentTaskStatus() {
		return null;
	}

}
