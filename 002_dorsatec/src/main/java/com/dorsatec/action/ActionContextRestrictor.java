/*
 * Decides from an ActionContext whether an action may be executed.
 */
package com.dorsatec.action;

public interface ActionContextRestrictor
{
	public boolean canExecute( ActionContext context );
}
