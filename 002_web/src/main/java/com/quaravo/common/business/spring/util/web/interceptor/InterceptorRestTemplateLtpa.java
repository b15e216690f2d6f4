/*
 * Copies the LtpaToken2 cookie from the inbound servlet request into the Cookie header of each
 * outbound RestTemplate call, then lets the call proceed. The token is read through
 * RequestExtractor from the request bound to the current thread, so calls made outside a request
 * are sent unchanged.
 */
package com.quaravo.common.business.spring.util.web.interceptor;

import com.quaravo.common.business.spring.util.web.extractor.RequestExtractor;

import java.io.IOException;

import javax.servlet.http.Cookie;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * The Class InterceptorRestTemplateLtpa.
 */
public class InterceptorRestTemplateLtpa implements ClientHttpRequestInterceptor {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(InterceptorRestTemplateLtpa.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.http.client.ClientHttpRequestInterceptor#intercept(org.springframework.http.HttpRequest,
	 * byte[], org.springframework.http.client.ClientHttpRequestExecution)
	 */
	public ClientHttpResponse intercept(HttpRequest paramHttpRequest, byte[] paramArrayOfByte,
			ClientHttpRequestExecution paramClientHttpRequestExecution) throws IOException {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Interceptro RestTemplate");
		}

		// Null when no servlet request is bound to this thread or it lacks LtpaToken2; a plain
		// LtpaToken cookie is never forwarded.
		Cookie ltpaToken2 = RequestExtractor.getLptaToken2AsCookie();
		if (ltpaToken2 != null) {

			HttpHeaders headers = paramHttpRequest.getHeaders();
			// A cookie valued abc yields "LtpaToken2=abc; ".
			String value = ltpaToken2.getName() + "=" + ltpaToken2.getValue() + "; ";
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Obtenida cookie name = <" + ltpaToken2.getName() + ">");
			}
			// add keeps any Cookie header already on the outbound request and appends this one
			// beside it.
			headers.add(HttpHeaders.COOKIE, value);

		} else {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("No se ha podido obtener el token LTPA");
			}
		}

		// Runs in both branches, so a missing token never stops the call.
		return paramClientHttpRequestExecution.execute(paramHttpRequest, paramArrayOfByte);
	}

}
