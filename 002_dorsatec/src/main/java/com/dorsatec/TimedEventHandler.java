/*
 * Single-method callback that receives a Data value through handle.
 */
package com.dorsatec;

import com.dorsatec.utils.idl.Data;

public interface TimedEventHandler
{
	public void handle( Data data );
}
