/*
 * Single-method contract for batch actions, run through a no-argument execute.
 */
package com.dorsatec.action;

public interface BatchAction
{
	public void execute();
}
