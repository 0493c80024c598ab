/*
 * Adapts a jupnp ContentDirectory Browse action to UpnpSourceAdapter: received DIDL content and
 * failures are forwarded to the host together with the request id and result list given at
 * construction. Status updates are only logged at debug level.
 */
package com.melririx.ui.view.datasource.upnp;

import java.util.List;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.SortCriterion;

class BrowseCallback extends Browse {
	final UpnpSourceAdapter host;
	private final int requestId;
	private final List results;
	
	BrowseCallback(UpnpSourceAdapter host, Service service, String containerId, BrowseFlag browseFlag, String filter, long firstResult, Long maxResults, SortCriterion[] orderBy, int requestId, List results) {
		// Paging and sorting arguments go unchanged to the library's Browse constructor.
		super(service, containerId, browseFlag, filter, firstResult, maxResults, orderBy);
		this.host = host;
		this.requestId = requestId;
		this.results = results;
	}

	@Override
	public void received(ActionInvocation invocation, DIDLContent content) {
		// Hands back the same results list instance that was passed in, so the host gets the list
		// it supplied.
		host.onBrowseSuccess(requestId, results, content);
	}

	@Override
	public void updateStatus(Status status) {
		UpnpSourceAdapter.log.debug("----> " + status);
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
		host.onBrowseFailure(requestId, results, response, message);
	}
}
