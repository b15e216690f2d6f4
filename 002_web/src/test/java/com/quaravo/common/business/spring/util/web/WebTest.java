/*
 * Tests RequestExtractor and InterceptorRestTemplateLtpa against a mock servlet request bound to
 * the current thread through RequestContextHolder. bind sets an Authorization header and the given
 * cookies. unbind clears the binding after each test so no request leaks into the next. The
 * interceptor tests use MockRestServiceServer to inspect the outgoing request instead of making a
 * network call.
 */
package com.quaravo.common.business.spring.util.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.quaravo.common.business.spring.util.web.extractor.RequestExtractor;
import com.quaravo.common.business.spring.util.web.interceptor.InterceptorRestTemplateLtpa;

import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class WebTest {

    static void bind(Cookie... cookies) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "Basic dTpw");
        request.setCookies(cookies);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @AfterEach
    void unbind() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void extractorReadsTheBoundRequest() {
        // JSESSIONID is included to show that only the two LTPA cookies are returned, in request
        // order.
        bind(new Cookie("JSESSIONID", "s"), new Cookie("LtpaToken", "one"), new Cookie("LtpaToken2", "two"));
        assertEquals("Basic dTpw", RequestExtractor.getAuthorizationHeader());
        List<Cookie> cookies = RequestExtractor.getLtpaTokenCookies();
        assertEquals(2, cookies.size());
        assertEquals("one", cookies.get(0).getValue());
        assertEquals("two", RequestExtractor.getLptaToken2AsCookie().getValue());
    }

    @Test
    void extractorWithoutARequestGivesNothing() {
        assertNull(RequestExtractor.getAuthorizationHeader());
        assertTrue(RequestExtractor.getLtpaTokenCookies().isEmpty());
        assertNull(RequestExtractor.getLptaToken2AsCookie());
        bind(new Cookie("LtpaToken", "one"));
        // LtpaToken alone is not enough: the LtpaToken2 lookup still gives null.
        assertNull(RequestExtractor.getLptaToken2AsCookie());
    }

    static RestTemplate restTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getInterceptors().add(new InterceptorRestTemplateLtpa());
        return restTemplate;
    }

    @Test
    void interceptorForwardsTheLtpaToken2Cookie() {
        bind(new Cookie("LtpaToken2", "v"));
        RestTemplate restTemplate = restTemplate();
        // bindTo swaps the template's request factory, so getForObject reaches the expectation,
        // and verify fails if no request arrived.
        MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
        // The single Cookie header value must be exactly name=value followed by a semicolon and a
        // space.
        server.expect(request -> assertEquals(List.of("LtpaToken2=v; "), request.getHeaders().get(HttpHeaders.COOKIE)))
                .andRespond(withSuccess());
        restTemplate.getForObject("http://backend/data", String.class);
        server.verify();
    }

    @Test
    void interceptorWithoutTokenLeavesTheRequestUnchanged() {
        bind(new Cookie("LtpaToken", "one"));
        RestTemplate restTemplate = restTemplate();
        MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
        // Without LtpaToken2, the interceptor adds no Cookie header at all.
        server.expect(request -> assertFalse(request.getHeaders().containsKey(HttpHeaders.COOKIE)))
                .andRespond(withSuccess());
        restTemplate.getForObject("http://backend/data", String.class);
        server.verify();
    }
}
