/*
 * Configures a rest client before use. doBind checks which support interfaces the client
 * implements and, for each one, sets the error handler, the ConstUrls root URL, the connect and
 * read timeouts, a UTF8RestTemplate, or two default headers. Only the template branch depends on
 * order: the request factory must be read from the old template before that template is replaced.
 */
package org.norlalio.volunteer.net.rest.utils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.error.NetServiceErrorHandler;

@EBean
public class NetBindHelper {

	@Bean
	protected NetServiceErrorHandler netServiceErrorHandler;

	@App
	protected BaseApplication app;

	/**
	 * Spring's request factories take timeout in milliseconds. A client that implements none of
	 * the interfaces is left unchanged.
	 */
	public void doBind(Object restClient, int timeout) {
		if (restClient instanceof RestClientErrorHandling) {
			((RestClientErrorHandling) restClient)
					.setRestErrorHandler(netServiceErrorHandler);
		}

		if (restClient instanceof RestClientRootUrl) {
			((RestClientRootUrl) restClient).setRootUrl(ConstUrls.getRoot());

		}

		if (restClient instanceof RestClientSupport) {
			RestClientSupport support = (RestClientSupport) restClient;
			ClientHttpRequestFactory requestFactory = support.getRestTemplate()
					.getRequestFactory();

			// A factory of any other type keeps its own timeouts but is still carried over to the
			// new template.
			if (requestFactory instanceof SimpleClientHttpRequestFactory) {
				SimpleClientHttpRequestFactory simpleRequestFactory = (SimpleClientHttpRequestFactory) requestFactory;
				simpleRequestFactory.setConnectTimeout(timeout);
				simpleRequestFactory.setReadTimeout(timeout);
			} else if (requestFactory instanceof HttpComponentsClientHttpRequestFactory) {
				HttpComponentsClientHttpRequestFactory httpComponentsRequestFactory = (HttpComponentsClientHttpRequestFactory) requestFactory;
				httpComponentsRequestFactory.setReadTimeout(timeout);
				httpComponentsRequestFactory.setConnectTimeout(timeout);
			}
			// Installs the UTF-8 template, whose interceptor carries the session cookie, on the
			// request factory that holds the timeouts.
			support.setRestTemplate(new UTF8RestTemplate(app));
			// Without this step the new template would use its own default factory and lose the
			// timeouts set above. Each doBind call also discards any earlier template and its
			// settings.
			support.getRestTemplate().setRequestFactory(requestFactory);

		}

		if (restClient instanceof RestClientHeaders) {
			RestClientHeaders headers = (RestClientHeaders) restClient;
			headers.setHeader("Content-Type", "text/plain;charset=UTF-8");
			headers.setHeader("phone_flag", "1");
		}
	}
}
