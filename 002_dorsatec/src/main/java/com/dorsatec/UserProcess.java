/*
 * Runnable base bound to a user at construction. The final run hands the subclass's execute to
 * Repository.runAs, so the session it gets is that user's session.
 */
package com.dorsatec;

import com.dorsatec.data.party.User;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.utils.Handler;

public abstract class UserProcess implements Runnable
{
	protected User user;

	public UserProcess( User user )
	{
		this.user = user;
	}

	public abstract void execute( Session session );

	@Override
	public final void run()
	{
		Kernel.get( Repository.class ).runAs( user, new Handler<Session>()
		{
			@Override
			public void handle( Session session )
			{
				execute( session );
			}
		} );
	}
}
