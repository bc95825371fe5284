/*
 * Runnable base whose run executes the subclass's execute inside a system session obtained through
 * Repository.runAsSystem.
 */
package com.dorsatec;

import com.dorsatec.kernel.Kernel;
import com.dorsatec.utils.Handler;

public abstract class SystemProcess implements Runnable
{
	@Override
	public void run()
	{
		Kernel.get( Repository.class ).runAsSystem( new Handler<Session>()
		{
			@Override
			public void handle( Session session )
			{
				execute( session );
			}
		} );
	}

	public abstract void execute( Session session );
}
