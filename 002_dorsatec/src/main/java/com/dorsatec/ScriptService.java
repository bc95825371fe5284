/*
 * Service contract for scripts: it compiles expressions, loads classes from script text or a given
 * Class under a filename, unloads and looks them up, and adds jar streams to its exposed class
 * loader.
 */
package com.dorsatec;

import com.dorsatec.kernel.service.ServiceInterface;
import com.dorsatec.utils.Expression;

import java.io.InputStream;
import java.util.Map;

@ServiceInterface
public interface ScriptService
{

	public Expression compileExpression( String filename, String script );

	public void loadClass( String filename, String script );

	public void loadClass( String filename, Class clazz );

	public void unloadClass( Class clazz );

	public Class getScript( String filename );

	public Class getClass( String filename );

	public void loadJars( Map<String, InputStream> jars );

	public ClassLoader getClassLoader();
}
