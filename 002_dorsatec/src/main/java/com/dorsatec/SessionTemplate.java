/*
 * Static helper that runs a SessionCallback through Repository.runAs, either for a given user or
 * by default for the system user. It passes the callback the session and a DbManager fetched from
 * Kernel at call time.
 */
package com.dorsatec;

import com.dorsatec.data.party.User;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.kernel.db.DbManager;
import com.dorsatec.utils.Handler;

/**
 * <code>
 *  SessionTemplate.execute( ( session, manager ) -> {
 *    ...    
 *  } );
 * </code>
 *
 */
public class SessionTemplate
{
	private SessionTemplate()
	{
	}

	@Deprecated
	public static void execute( SessionCallback s )
	{
		execute( Kernel.get(Repository.class).getSystemUser(), s );
	}
	
	@Deprecated
	public static void execute( User user, SessionCallback s )
	{
		Kernel.get(Repository.class).runAs( user, new Handler<Session>()
		{
			@Override
			public void handle( Session session )
			{
				s.doInSession( session, Kernel.get( DbManager.class ) );
			}
		} );
	}
}
