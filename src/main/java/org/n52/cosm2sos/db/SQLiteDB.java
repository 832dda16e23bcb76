/*
 * Stores and loads Transfer records in a SQLite file through Hibernate. The constructor creates
 * the folder, builds the JDBC URL and the session factory, then loads or creates the "default"
 * user. That order matters because initDefaultUser already opens a session from the factory. Each
 * public query method opens its own session, works inside one transaction, commits, and closes the
 * session through returnSession, so the objects it returns are detached. add gives any transfer
 * without a user the shared defaultUser. shutdown closes a BoneCP pool if Hibernate uses one, then
 * closes the factory.
 */
package org.n52.cosm2sos.db;

import com.jolbox.bonecp.provider.BoneCPConnectionProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.internal.SessionFactoryImpl;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;
import org.hibernate.service.jdbc.connections.spi.ConnectionProvider;
import org.n52.cosm2sos.model.Transfer;
import org.n52.cosm2sos.model.User;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Database connection for SQLite.
 */
public class SQLiteDB implements Database {

	private static Logger log = LoggerFactory.getLogger(SQLiteDB.class);

	// Default user for transfers for which no user is yet given. Initialized once when setting up the DB connection.
	private User defaultUser;

	/**
	 * Assigned only in initHibernate; it stays null if building the factory throws a
	 * HibernateException.
	 */
	private SessionFactory sessionFactory = null;

	public SQLiteDB(String dbBasePath, String dbName, String dbUser, String dbPassword) {
		// Create folder if necessary.
		File f = new File(dbBasePath);
		if (!f.isDirectory()) {
			// A failed mkdirs is only logged; construction continues with the same path.
			if (!f.mkdirs()) {
				log.error("Could not create folders to store database in: {}", dbBasePath);
			}
		}

		// Setup and initialize database.
		File dbFile = new File(dbBasePath + (dbBasePath.endsWith("/") ? "" : "/") + dbName + ".db");
		// An existing file is opened and reused, not replaced.
		if (dbFile.exists()) {
			log.debug("Database file already exists!");
		}
		// For dbBasePath "/data" or "/data/" and dbName "c2s", the file is /data/c2s.db and the
		// URL is jdbc:sqlite:/data/c2s.db.
		String dbUrl = "jdbc:sqlite:" + dbFile.getAbsolutePath();
		log.debug("Creating SQLiteDB at {}", dbUrl);

		// The factory must exist before initDefaultUser, which opens the first session.
		initHibernate(dbUrl, dbUser, dbPassword);

		// Setup user etc.
		initDefaultUser();
	}

	@Override
	public Transfer add(Transfer t) {
		Session session = getSession();
		session.beginTransaction();

		// Do update on transfer
		if (t.getAdded() == null) {
			// The timestamp is set only when unset, so saving an already stamped transfer keeps
			// its original date.
			t.setAdded(new Date());
		}
		
		// Do update on user.
		if(t.getUser() == null){
			t.setUser(defaultUser);
			log.debug("Adding default user to transfer {}.", t);
		}
		// contains relies on Transfer.equals, which Transfer does not override, so only this same
		// instance counts as already present.
		if(! t.getUser().getTransfers().contains(t)){
			t.getUser().getTransfers().add(t);
		}
		// Inserts the user if it is new or reattaches it to this session, before the transfer that
		// refers to it is saved.
		session.saveOrUpdate(t.getUser());
		
		// The cast assumes the mapping generates a Long id. Writing it back replaces the
		// Long.MIN_VALUE default on the caller's object.
		Long id = (Long) session.save(t);
		t.setId(id);

		session.flush();
		session.getTransaction().commit();
		returnSession(session);
		return t;
	}

	@Override
	public List<Transfer> getAllTransfers() {
		Session session = getSession();
		session.beginTransaction();
		// Loads every row; an empty table gives an empty list, not null.
		Query q = session.createQuery("from Transfer");
		List<Transfer> list = q.list();
		log.debug("Got all transfers from DB, list has {} elements.", list.size());
		session.flush();
		session.getTransaction().commit();
		returnSession(session);
		return list;
	}

	private Session getSession() {
		// Each call opens a new session that is not bound to the thread, so every caller must
		// close it through returnSession.
		return sessionFactory.openSession();
	}

	@Override
	public Transfer getTransferByIdentifier(String identifier) {
		Session session = getSession();
		session.beginTransaction();
		Query q = session.createQuery("from Transfer where identifier = :identifier");
		q.setString("identifier", identifier);
		List<Transfer> list = q.list();
		// No match commits the transaction and closes the session before returning null.
		if (list.size() == 0) {
			session.getTransaction().commit();
			returnSession(session);
			return null;
		} else if (list.size() > 1) {
			log.warn("Query with transfer identifier returned more than one result: {}.\nReturning first only.",
					Arrays.toString(list.toArray()));
		}
		// With several matches, this is the first element the query returned.
		Transfer t = list.iterator().next();
		session.flush();
		session.getTransaction().commit();
		returnSession(session);
		return t;
	}

	public User getUserByName(String name) {
		Session session = getSession();
		session.beginTransaction();
		Query q = session.createQuery("from User where name = :name");
		q.setString("name", name);
		List<User> list = q.list();
		if (list.size() > 1) {
			log.error("getUserByName returned more than one result.");
		}
		// No match gives null. With several matches, the first is returned after the error log.
		User u = list.isEmpty() ? null : list.get(0);
		log.debug("Got user from DB: {}", u);
		session.flush();
		session.getTransaction().commit();
		returnSession(session);
		return u;
	}

	/**
	 * Initialize the default user for unspecified transfers.
	 */
	private void initDefaultUser() {
		Session session = getSession();
		session.beginTransaction();

		String defaultUserName = "default";
		Query query = session.createQuery("from User u where name = '" + defaultUserName + "'");
		List list = query.list();
		// Only exactly one match is reused. Zero or several matches save one more user named
		// "default".
		if (list.size() == 1) {
			defaultUser = (User) list.iterator().next();
			log.debug("Found default user: {}", defaultUser);
		} else {
			User u = new User();
			u.setName(defaultUserName);
			u.setEmail("noemail");
			// The generated id is written into u by save, so defaultUser holds a persistent user
			// afterwards.
			Long id = (Long) session.save(u);
			log.debug("Created default user: {} with id {}", u, id);
			defaultUser = u;
		}

		session.flush();
		session.getTransaction().commit();
		returnSession(session);
		log.debug("Default user: {}", defaultUser);
	}

	private void initHibernate(String url, String username, String password) {
		try {
			Configuration configuration = new Configuration();
			configuration.setProperty("hibernate.connection.url", url);
			configuration.setProperty("hibernate.connection.username", username);
			configuration.setProperty("hibernate.connection.password", password);
			configuration.configure(); // (hibernate.cfg.xml)

			// The registry takes the merged properties from the configuration, including the URL
			// and credentials set above.
			ServiceRegistry serviceRegistry = new ServiceRegistryBuilder().applySettings(configuration.getProperties())
					.buildServiceRegistry();
			sessionFactory = configuration.buildSessionFactory(serviceRegistry);
		} catch (HibernateException he) {
			// On failure the error is only logged, and the constructor still goes on to
			// initDefaultUser.
			log.error("An error occurs during instantiation of the database connection pool and session factory!", he);
		}
	}

	/**
	 * Takes any Object. Null and non-Session values are ignored, and clear detaches all loaded
	 * entities before close.
	 */
	private void returnSession(Object connection) {
		log.debug("Returning connection: {}", connection);
		if (connection != null && connection instanceof Session) {
			Session session = (Session) connection;
			if (session.isOpen()) {
				session.clear();
				session.close();
			} else {
				log.debug("Session to be closed is not open.");
			}
		}
	}

	@Override
	public void shutdown() {
		try {
			// The BoneCP pool is closed explicitly when Hibernate's connection provider is BoneCP;
			// otherwise only the factory is closed.
			if(sessionFactory instanceof SessionFactoryImpl){
				SessionFactoryImpl sf = (SessionFactoryImpl)sessionFactory;
				ConnectionProvider conn = sf.getConnectionProvider();
				if(conn instanceof BoneCPConnectionProvider){
					((BoneCPConnectionProvider) conn).close();
				}
			}
			sessionFactory.close();
			log.info("Connection provider closed successfully!");
		} catch (HibernateException he) {
			log.error("Error while closing connection provider!", he);
		}
	}
}
