// Stand-in for the Cosm client library, which cannot be had: the kinds of trigger.
package Cosm;

public enum TriggerType {
	change
}
