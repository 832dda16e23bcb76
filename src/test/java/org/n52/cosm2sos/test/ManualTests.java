/*
 * Manual driver run through main rather than JUnit. It raises log4j's root level to DEBUG, then
 * exercises the SQLite store and logs each result instead of asserting it. It also holds a Cosm
 * API key check that fetches a feed and prints its tags.
 */
package org.n52.cosm2sos.test;

import Cosm.Apikey;
import Cosm.CosmException;
import Cosm.Cosm;
import Cosm.Feed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.junit.Assert;
import org.n52.cosm2sos.db.SQLiteDB;
import org.n52.cosm2sos.model.CosmFeed;
import org.n52.cosm2sos.model.SOS;
import org.n52.cosm2sos.model.Transfer;
import org.n52.cosm2sos.model.User;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManualTests {
    private static Logger log = LoggerFactory.getLogger(ManualTests.class);

    public static void main(String[] args) throws Exception {
        LogManager.getRootLogger().setLevel(Level.DEBUG);

        log.info("Hello World");

        testSQLiteDB();
    }

    private static void testSQLiteDB() throws MalformedURLException {
        // mkdirs creates the directory and any missing parents. Its result is not checked, so an
        // existing directory does no harm.
        File f = new File("D:/TEMP/db/");
        f.mkdirs();
        SQLiteDB db = new SQLiteDB(f.getAbsolutePath(), "manual-test", "user", "pass");

        SOS sos = new SOS(new URL("http://test.url").toString(), "off1");
        CosmFeed feed = new CosmFeed(12345);

        Transfer t = new Transfer();
        t.addSource(feed);
        t.addTarget(sos);

        // The identifier is taken before add so that this first transfer can be read back later,
        // after t has been reassigned.
        String identifier = t.getIdentifier();
        Transfer added = db.add(t);
        log.debug("Added: {}", added);

        SOS sos2 = new SOS(new URL("http://anothertest.url").toString(), "offering1");
        // Adds a second transfer with the same feed as its source but a different SOS target.
        t = new Transfer();
        t.addSource(feed);
        t.addTarget(sos2);

        added = db.add(t);
        log.debug("Added: {}", added);

        Transfer transferGottenBack = db.getTransferByIdentifier(identifier);
        log.debug("Read from db: {}", transferGottenBack);

        db.getTransferByIdentifier("lalalalala");

        User defaultUser = db.getUserByName("default");
        // deepToString on the array of the default user's transfers logs each transfer's toString.
        log.debug("Transfers of default user: {}", Arrays.deepToString(defaultUser.getTransfers().toArray()));
    }


    private static void testApikey() throws CosmException {
        String apikey = "<add apikey here>";
        Cosm cosm = new Cosm(apikey);
        Apikey returnedKey = cosm.getApikey(apikey);
        Assert.assertEquals(apikey, returnedKey.getApikey());

        Feed feed = cosm.getFeed(26816);

        String[] tags = feed.getTags();
        System.out.println(Arrays.toString(tags));
    }
}
