package com.dorsatec.utils.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method that is invoked without checked exceptions.
 */
public class MethodWrapper {

	private Method method;

	public MethodWrapper(Method method) {
		this.method = method;
	}

	/**
	 * Invokes the method; a null target calls a static one.
	 */
	public Object invoke(Object target, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwraps the method's own exception, so the cause is that exception, not the
			// reflection wrapper.
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
