/*
 * Error handler that NetBindHelper installs on rest clients: it throws each NestedRuntimeException
 * a client reports again, unchanged, so the exception reaches the code that made the call.
 */
package org.norlalio.volunteer.net.rest.error;

import java.net.SocketTimeoutException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.web.client.HttpServerErrorException;

/**
 * Rest error handler that rethrows every client exception to the caller.
 */
@EBean
public class NetServiceErrorHandler implements RestErrorHandler {
	@Override
	public void onRestClientExceptionThrown(NestedRuntimeException e) {
		// Timeout-caused, server-error and all other exceptions take the same throw, so the branch
		// taken does not change the result.
		if (e.getCause() instanceof SocketTimeoutException) {
			throw e;
		} else if (e instanceof HttpServerErrorException) {
			throw e;
		} else {
			throw e;
		}
	}

}
