// Stand-in for the Cosm client library, which cannot be had: a parameter type of Cosm.getFeeds.
package Cosm;

public enum Content {
}
