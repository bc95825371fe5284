/*
 * Callable counterpart of SystemProcess: call runs the subclass's execute in a system session
 * through Repository.runAsSystem and returns its value.
 */
package com.dorsatec;

import com.dorsatec.kernel.Kernel;
import com.dorsatec.utils.ResponseHandler;

import java.util.concurrent.Callable;

public abstract class SystemResponseProcess<V> implements Callable<V>
{
	@Override
	public V call()
	{
		return Kernel.get( Repository.class ).runAsSystem( new ResponseHandler<V, Session>()
		{
			@Override
			public V handle( Session session )
			{
				return execute( session );
			}
		} );
	}

	public abstract V execute( Session session );
}
