/*
 * Same forwarding as BrowseCallback for a ContentDirectory Search action: results and failures go
 * to the host's browse handlers, tagged with the request id and list given here, so search replies
 * and browse replies take one path.
 */
package com.melririx.ui.view.datasource.upnp;

import java.util.List;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.contentdirectory.callback.Search;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.SortCriterion;

class SearchCallback extends Search {
	final UpnpSourceAdapter host;
	private final int requestId;
	private final List results;
	
	SearchCallback(UpnpSourceAdapter host, Service service, String containerId, String searchCriteria, String filter, long firstResult,
			Long maxResults, SortCriterion[] orderBy, int requestId, List results) {
		// searchCriteria goes to the library unchanged; nothing is escaped here.
		super(service, containerId, searchCriteria, filter, firstResult, maxResults, orderBy);
		this.host = host;
		this.requestId = requestId;
		this.results = results;
	}

	@Override
	public void received(ActionInvocation invocation, DIDLContent content) {
		host.onBrowseSuccess(requestId, results, content);
	}

	@Override
	public void updateStatus(Status status) {
		UpnpSourceAdapter.log.debug("----> " + status);
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
		// Failures reuse onBrowseFailure, so the host cannot tell a failed search from a failed
		// browse by the method called.
		host.onBrowseFailure(requestId, results, response, message);
	}
}
