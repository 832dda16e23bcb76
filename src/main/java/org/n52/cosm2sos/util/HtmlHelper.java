/*
 * Builds an HTML page of transfers in pieces into a StringBuilder the caller owns. beforeResult
 * opens the document, addTransferStats and addTransfer append content, and afterResult closes body
 * and html, so calls must come in that order for a complete page. Each method only appends and
 * keeps no state of its own.
 */
package org.n52.cosm2sos.util;

import java.util.List;

import org.n52.cosm2sos.model.CosmFeed;
import org.n52.cosm2sos.model.SOS;
import org.n52.cosm2sos.model.Transfer;

/**
 * Writes the HTML page listing transfers.
 * 
 */
public class HtmlHelper {

	public static void beforeResult(StringBuilder sb) {
		sb.append("<!DOCTYPE html>\n<html><head><title>cosm2sos transfers</title></head><body>\n");
		sb.append("<h1>cosm2sos transfers</h1>\n");
	}

	/**
	 * Counts active transfers in one pass; an empty list gives "Transfers: 0, active: 0".
	 */
	public static void addTransferStats(StringBuilder sb, List<Transfer> transfers) {
		int active = 0;
		for (Transfer transfer : transfers) {
			if (transfer.isActive()) {
				active++;
			}
		}
		sb.append("<p>Transfers: ").append(transfers.size()).append(", active: ").append(active).append("</p>\n");
	}

	public static void addTransfer(StringBuilder sb, Transfer transfer) {
		sb.append("<h2>Transfer ").append(transfer.getId()).append("</h2>\n<ul>\n");
		sb.append("<li>Identifier: ").append(transfer.getIdentifier()).append("</li>\n");
		sb.append("<li>Added: ").append(transfer.getAdded()).append("</li>\n");
		sb.append("<li>Active: ").append(transfer.isActive()).append(", archived: ").append(transfer.isArchived()).append("</li>\n");
		// A transfer without a user prints the text null, because appending a null String writes
		// "null".
		sb.append("<li>User: ").append(transfer.getUser() == null ? null : transfer.getUser().getName()).append("</li>\n");
		sb.append("<li>Sources:");
		// All feeds go on one line, each preceded by a space; sources with feed ids 5 and 6 give
		// "Sources: feed 5 feed 6".
		for (CosmFeed source : transfer.getSources()) {
			sb.append(" feed ").append(source.getFeedId());
		}
		sb.append("</li>\n<li>Targets:<ul>\n");
		for (SOS target : transfer.getTargets()) {
			sb.append("<li>").append(target.getUrl()).append(", offering ").append(target.getOffering()).append("</li>\n");
		}
		sb.append("</ul></li>\n</ul>\n");
	}

	public static void afterResult(StringBuilder sb) {
		sb.append("</body></html>\n");
	}

}
