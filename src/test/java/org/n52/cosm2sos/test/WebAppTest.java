/*
 * Starts the web app once for the whole class and drives it over HTTP. Transfers are posted as
 * JSON and read back from the listing as JSON or HTML, and a Cosm trigger notification is posted
 * as form data. Log lines of the transfer package at INFO and above are gathered in taskLog, which
 * stopApp checks after shutdown. The tests share the server and database, so each one finds its
 * own transfer by id among any others.
 */
package org.n52.cosm2sos.test;

import java.io.StringWriter;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the web app does, called over HTTP, with the app started from its web.xml in an embedded
 * Jetty on a free port. The test cosm2sos.properties keeps the database under target/.
 */
public class WebAppTest {
    private static Server     server;
    private static String     base;
    private static HttpClient http = HttpClient.newHttpClient();
    /**
     * Shared by all tests: the appender from startApp fills it, and stopApp reads it.
     */
    private static StringWriter taskLog = new StringWriter();
    /**
     * Random feed ids keep this run's transfers apart from ones already stored. JUnit makes a new
     * instance for each test, so each test gets its own pair, and feed2 is always feed1 + 1.
     */
    private        int        feed1 = new Random().nextInt(1000000);
    private        int        feed2 = feed1 + 1;

    @BeforeClass
    public static void startApp() throws Exception {
        // SimpleLayout writes the level before the message, so any ERROR-level line puts the word
        // ERROR into taskLog and fails stopApp.
        WriterAppender appender = new WriterAppender(new SimpleLayout(), taskLog);
        appender.setThreshold(Level.INFO);
        Logger.getLogger("org.n52.cosm2sos.transfer").addAppender(appender);
        // Port 0 lets Jetty choose a free port. The port actually bound is read back from the
        // connector once the server has started.
        server = new Server(0);
        WebAppContext app = new WebAppContext("src/main/webapp", "/cosm2sos");
        // The classes come from the test class path.
        app.setParentLoaderPriority(true);
        server.setHandler(app);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/cosm2sos";
    }

    @AfterClass
    public static void stopApp() throws Exception {
        // The log is read only after the stop, so the lines written during shutdown are in it.
        server.stop();
        // The tasks set their Cosm triggers at start and delete them at stop, without an error.
        Assert.assertTrue(taskLog.toString().contains("STOPPED"));
        // The whole log is the failure message, so a failing run shows the offending line.
        Assert.assertFalse(taskLog.toString(), taskLog.toString().contains("ERROR"));
    }

    /**
     * Sends the body unchanged with the given Content-Type and returns the body as a string; the
     * status is left for the caller to check.
     */
    private static HttpResponse<String> post(String path, String contentType, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return http.send(request, HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> getTransfers(String accept) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/api/v1/transfers")).header("Accept", accept).build();
        return http.send(request, HttpResponse.BodyHandlers.ofString());
    }

    private long createTransfer() throws Exception {
        // The user part starts with a comma because it is appended after the targets array; an
        // empty string leaves the user out.
        return createTransfer(",\"user\":{\"name\":\"tester\",\"email\":\"tester@test\"}");
    }

    private long createTransfer(String user) throws Exception {
        HttpResponse<String> response = post("/api/v1/transfers", "application/json", "{\"sources\":[{\"feedId\":\"" + feed1
                + "\"},{\"feedId\":\"" + feed2 + "\"}],\"targets\":[{\"url\":\"http://sos.test/sos\",\"offering\":\"off"
                + feed1 + "\"}]" + user + "}");
        Assert.assertEquals(201, response.statusCode());
        // This id from the 201 response is what listedTransfer later matches.
        return new JSONObject(response.body()).getLong("addedTransferId");
    }

    /**
     * Scans the whole JSON listing and keeps the last entry with that id; if none matches, the
     * test fails.
     */
    private static JSONObject listedTransfer(long id) throws Exception {
        HttpResponse<String> response = getTransfers("application/json");
        Assert.assertEquals(200, response.statusCode());
        JSONArray transfers = new JSONObject(response.body()).getJSONArray("transfers");
        JSONObject transfer = null;
        for (int i = 0; i < transfers.length(); i++) {
            if (transfers.getJSONObject(i).getLong("id") == id) {
                transfer = transfers.getJSONObject(i);
            }
        }
        Assert.assertNotNull(transfer);
        return transfer;
    }

    @Test
    public void createdTransferIsListedAsJson() throws Exception {
        JSONObject transfer = listedTransfer(createTransfer());
        JSONArray sources = transfer.getJSONArray("sources");
        Assert.assertEquals(2, sources.length());
        // Comparing sums keeps the check independent of the order in which the two sources are
        // listed.
        Assert.assertEquals(feed1 + feed2, sources.getJSONObject(0).getInt("feedId") + sources.getJSONObject(1).getInt("feedId"));
        Assert.assertEquals("off" + feed1, transfer.getJSONArray("targets").getJSONObject(0).getString("offering"));
        Assert.assertEquals("tester", transfer.getJSONObject("user").getString("name"));
    }

    @Test
    public void transferWithoutUserGoesToTheDefaultUser() throws Exception {
        // Posts a transfer that has no user property.
        Assert.assertEquals("default", listedTransfer(createTransfer("")).getJSONObject("user").getString("name"));
    }

    @Test
    public void createdTransferIsListedAsHtml() throws Exception {
        long id = createTransfer();

        // A browser-like Accept header that prefers HTML selects the HTML listing instead of JSON.
        HttpResponse<String> response = getTransfers("text/html,application/xhtml+xml,*/*;q=0.8");
        Assert.assertEquals(200, response.statusCode());
        Assert.assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/html"));
        // The trailing < matches the end of the heading, so transfer 12 is not mistaken for
        // "Transfer 120".
        Assert.assertTrue(response.body().contains("Transfer " + id + "<"));
        Assert.assertTrue(response.body().contains("feed " + feed2));
    }

    @Test
    public void malformedTransferIsABadRequest() throws Exception {
        // A body with no sources is expected to give 400, with the code also in the status text of
        // the JSON error body.
        HttpResponse<String> response = post("/api/v1/transfers", "application/json", "{\"targets\":[]}");
        Assert.assertEquals(400, response.statusCode());
        Assert.assertTrue(new JSONObject(response.body()).getString("status").contains("400"));
    }

    @Test
    public void triggerNotificationIsTakenForAStoredFeed() throws Exception {
        createTransfer();

        // The environment id is feed2, a feed stored by the transfer just created.
        String notification = "{\"id\":7,\"type\":\"change\",\"environment\":{\"id\":" + feed2
                + "},\"triggering_datastream\":{\"id\":\"0\",\"value\":{\"value\":\"21.5\"}}}";
        // The JSON is URL-encoded and sent as the value of the form field body.
        HttpResponse<String> response = post("/trigger", "application/x-www-form-urlencoded",
                "body=" + URLEncoder.encode(notification, StandardCharsets.UTF_8));
        Assert.assertEquals(200, response.statusCode());
    }
}
