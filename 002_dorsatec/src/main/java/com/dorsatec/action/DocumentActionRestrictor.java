/*
 * Decides whether a given user may execute an action on a document.
 */
package com.dorsatec.action;

import com.dorsatec.DocumentModel;
import com.dorsatec.data.party.User;

public interface DocumentActionRestrictor
{
	public boolean canExecute( DocumentModel doc, User usr );
}
