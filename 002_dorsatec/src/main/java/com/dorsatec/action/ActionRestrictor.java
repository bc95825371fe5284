package com.dorsatec.action;

import com.dorsatec.data.party.User;

/**
 * Use {@link DocumentActionRestrictor} instead
 *
 */
@Deprecated
public interface ActionRestrictor
{
	/**
	 * Decides from the user alone whether the action may run.
	 */
	public boolean canExecute( User usr );
}
