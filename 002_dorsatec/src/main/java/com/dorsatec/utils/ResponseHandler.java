package com.dorsatec.utils;

/**
 * Handles a value and gives back a result.
 */
public interface ResponseHandler<R, P> {
	/**
	 * The result type R comes before the argument type P.
	 */
	R handle(P value);
}
