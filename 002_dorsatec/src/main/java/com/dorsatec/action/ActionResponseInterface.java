package com.dorsatec.action;

/**
 *
 * Represents an action to be executed against a file, folder or case, with response. 
 */

public interface ActionResponseInterface<T>
{
	/**
	 * Runs the action on its target and returns the result.
	 */
	public T execute();
}
