/*
 * Exercises the SQLite-backed transfer store in a database file under the system temp directory.
 * All tests of the class share this store, and it is shut down after them. Tests run in name
 * order, and the static id carries the identifier stored by testAdd on to testGet and testUser.
 */
package org.n52.cosm2sos.test;

import java.net.MalformedURLException;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.n52.cosm2sos.db.Database;
import org.n52.cosm2sos.db.SQLiteDB;
import org.n52.cosm2sos.model.CosmFeed;
import org.n52.cosm2sos.model.SOS;
import org.n52.cosm2sos.model.Transfer;
import org.n52.cosm2sos.model.User;

// testGet reads back the transfer that testAdd stored.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalDatabaseTest {
    private static Database    db;
    /**
     * Only testAdd sets this, so if that test does not run first, later tests read the id as null.
     */
    private static String      id;
    private        SOS         sos;
    private        CosmFeed    feed;

    @BeforeClass
    public static void setUpDB() throws Exception {
        db = new SQLiteDB(System.getProperty("java.io.tmpdir"),"test-db.db", "user", "pass");
    }

    @Before
    public void setUp() throws MalformedURLException {
        sos = new SOS(new URL("http://test.url").toString(), "off1");
        feed = new CosmFeed(12345);
    }

    @Test
    public void testAdd() {
        Transfer t = new Transfer();
        t.addSource(feed);
        t.addTarget(sos);
        id = t.getIdentifier();

        Transfer added = db.add(t);
        Assert.assertEquals(t.getIdentifier(), added.getIdentifier());
        Assert.assertTrue(t.getTargets().contains(sos));
        Assert.assertTrue(t.getSources().contains(feed));
    }

    @Test
    public void testGet() {
        Transfer t = db.getTransferByIdentifier(id);
        Assert.assertNotNull(t);
        Assert.assertEquals(id, t.getIdentifier());
        // Each target check takes the first element of the stored targets, since testAdd stored
        // exactly one.
        Assert.assertEquals(sos.getOffering(), t.getTargets().iterator().next().getOffering());
        Assert.assertEquals(sos.getUrl(), t.getTargets().iterator().next().getUrl());
        Assert.assertEquals(feed, t.getSources().iterator().next());
    }

    @Test
    public void testNonexistent() {
        // An identifier or user name that was never stored must yield null rather than an exception.
        Transfer nonExist = db.getTransferByIdentifier("lalalalala");
        Assert.assertNull(nonExist);
        Assert.assertNull(((SQLiteDB) db).getUserByName("lalalalala"));
    }

    @Test
    public void testUser() {
        // testAdd's transfer has no user, so it goes to the one default user.
        User defaultUser = ((SQLiteDB) db).getUserByName("default");
        boolean found = false;
        // The flag is OR-ed over all of the user's transfers, so it becomes true if any of them
        // has testAdd's identifier.
        for (Transfer t : defaultUser.getTransfers()) {
            found |= t.getIdentifier().equals(id);
        }
        Assert.assertTrue(found);
    }

    @AfterClass
    public static void tearDown() {
        db.shutdown();
    }

}
