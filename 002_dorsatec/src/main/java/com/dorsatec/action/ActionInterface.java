package com.dorsatec.action;

/**
 * Represents an action to be executed against a file, folder or case.
 */

public interface ActionInterface
{
	/**
	 * Runs the action on its target.
	 */
	public void execute();
}
