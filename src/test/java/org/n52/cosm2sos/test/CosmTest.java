/*
 * Integration test against the live Cosm service, using the API key read from the
 * cosm2sos.properties resource on the classpath.
 */
package org.n52.cosm2sos.test;

import Cosm.Apikey;
import Cosm.CosmException;
import Cosm.Cosm;
import Cosm.Feed;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.n52.cosm2sos.Cosm2SosProperties;

public class CosmTest {
    private static Cosm2SosProperties props;

    @BeforeClass
    public static void setUp() {
        InputStream inStream = CosmTest.class.getResourceAsStream("/cosm2sos.properties");
        props = Cosm2SosProperties.getInstance(inStream, null);
    }

    @Test
    public void testApiKey() throws CosmException {
        String apikey = props.getApiKey();
        Cosm cosm = new Cosm(apikey);
        // Fetching the key's own record and comparing it confirms that Cosm accepts the configured
        // key.
        Apikey returnedKey = cosm.getApikey(apikey);
        Assert.assertEquals(apikey, returnedKey.getApikey());

        Feed feed = cosm.getFeed(26816);

        String[] tags = feed.getTags();
        int binarySearch = Arrays.binarySearch(tags, "bfs");
        // A non-negative result means the tag was found among the feed's tags.
        Assert.assertTrue(binarySearch >= 0);
    }
}
