/*
 * Callback receiving a Session and DbManager, invoked by SessionTemplate.execute.
 */
package com.dorsatec;

import com.dorsatec.kernel.db.DbManager;

public interface SessionCallback
{
	public void doInSession( Session session, DbManager manager );
}
