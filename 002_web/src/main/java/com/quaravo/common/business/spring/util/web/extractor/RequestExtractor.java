package com.quaravo.common.business.spring.util.web.extractor;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The Class RequestExtractor.
 */
public final class RequestExtractor {

	/** The Constant HTTP_HEADER_AUTHORIZATION. */
	private static final String HTTP_HEADER_AUTHORIZATION = "Authorization";

	/** The Constant HTTP_COOKIE_LTPATOKEN2. */
	private static final String HTTP_COOKIE_LTPATOKEN2 = "LtpaToken2";

	/** The Constant HTTP_COOKIE_LTPATOKEN. */
	private static final String HTTP_COOKIE_LTPATOKEN = "LtpaToken";

	/**
	 * Obtiene la cabecera Authorization de la petición HTTP
	 * 
	 * @return <code>String</code>
	 */
	public static String getAuthorizationHeader() {
		String tokenHeader = null;

		// Outside a request-bound thread this is null, and a null or non-servlet value fails the
		// instanceof check, so the method returns null instead of throwing.
		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		if (requestAttributes instanceof ServletRequestAttributes) {
			HttpServletRequest request = ((ServletRequestAttributes) requestAttributes).getRequest();
			tokenHeader = request.getHeader(HTTP_HEADER_AUTHORIZATION);
		}
		// Null when there is no servlet request or the request has no Authorization header.
		return tokenHeader;
	}

	/**
	 * Obtiene Cabecera "Cookie" de LTPA desde la petición HTTP
	 * @return <code>List<Cookie></code>
	 */
	public static List<Cookie> getLtpaTokenCookies() {
		// The list is never null: it stays empty when there is no servlet request or no LTPA
		// cookie.
		List<Cookie> ltpaTokenList = new ArrayList<Cookie>();
		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		if (requestAttributes instanceof ServletRequestAttributes) {
			HttpServletRequest request = ((ServletRequestAttributes) requestAttributes).getRequest();
			Cookie cookies[] = request.getCookies();
			// getCookies() devuelve null si la petición no trae cookies
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					// Matching uses exact, case-sensitive names. Cookies with either name are kept
					// in request order, including duplicates.
					if (HTTP_COOKIE_LTPATOKEN.equals(cookie.getName())
							|| HTTP_COOKIE_LTPATOKEN2.equals(cookie.getName())) {
						ltpaTokenList.add(cookie);
					}
				}
			}
		}
		return ltpaTokenList;
	}

	/**
	 * Obtiene la cookie LtpaToken2 de la petición HTTP
	 * @return <code>Cookie</code>, null si no hay petición o no trae esa cookie
	 */
	public static Cookie getLptaToken2AsCookie() {
		for (Cookie cookie : getLtpaTokenCookies()) {
			if (HTTP_COOKIE_LTPATOKEN2.equals(cookie.getName())) {
				return cookie;
			}
		}
		return null;
	}
}
