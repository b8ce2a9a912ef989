/*
 * Declares the REST client contract: inherited root-URL, error-handler and RestTemplate access,
 * plus named header setting and reading.
 */
package org.norlalio.volunteer.net.rest;

import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;

public interface BaseRestService extends RestClientErrorHandling, RestClientRootUrl, RestClientSupport{
	void setHeader(String headerName, String headerValue);
	
	String getHeader(String headerName);
}
