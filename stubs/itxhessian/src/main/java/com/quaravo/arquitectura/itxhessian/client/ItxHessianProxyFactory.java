/*
 * Stand-in for the maker's itxhessian remoting library, which no registry serves.
 */
package com.quaravo.arquitectura.itxhessian.client;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.HessianRemoteObject;
import com.quaravo.arquitectura.itxhessian.common.StreamParameter;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;

/**
 * Hessian proxy factory whose proxies apply an {@link AuthenticationHandler} to every request they send, and carry
 * out stream parameters: for a call with a {@link StreamParameter} argument the server replies with the filled
 * parameter, and the proxy writes its rows into the caller's own parameter.
 */
public class ItxHessianProxyFactory extends HessianProxyFactory {

	private AuthenticationHandler authenticationHandler;

	public void setAuthenticationHandler(AuthenticationHandler authenticationHandler) {
		this.authenticationHandler = authenticationHandler;
	}

	@Override
	public Object create(Class<?> api, URL url, ClassLoader loader) {
		final InvocationHandler hessian = new HessianProxy(url, this, api) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void addRequestHeaders(HessianConnection connection) {
				super.addRequestHeaders(connection);
				if (authenticationHandler != null) {
					authenticationHandler.authenticate(connection);
				}
			}
		};
		return Proxy.newProxyInstance(loader, new Class<?>[] { api, HessianRemoteObject.class }, (proxy, method, args) -> {
			Object result = hessian.invoke(proxy, method, args);
			for (Object arg : args == null ? new Object[0] : args) {
				if (arg instanceof StreamParameter && result instanceof StreamParameter) {
					for (Object row : (StreamParameter<?>) result) {
						((StreamParameter<Object>) arg).write(row);
					}
					return null;
				}
			}
			return result;
		});
	}

	/**
	 * Reads a void method's reply as whatever the server sent, so that a filled stream parameter reaches the proxy.
	 */
	@Override
	public AbstractHessianInput getHessian2Input(InputStream is) {
		AbstractHessianInput in = new Hessian2Input(is) {
			@Override
			public Object readReply(Class expectedClass) throws Throwable {
				return super.readReply(expectedClass == void.class ? null : expectedClass);
			}
		};
		in.setRemoteResolver(getRemoteResolver());
		in.setSerializerFactory(getSerializerFactory());
		return in;
	}
}
