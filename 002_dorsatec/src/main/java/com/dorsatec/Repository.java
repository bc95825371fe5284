package com.dorsatec;

import com.dorsatec.data.party.User;
import com.dorsatec.kernel.service.ServiceInterface;
import com.dorsatec.utils.Handler;
import com.dorsatec.utils.ResponseHandler;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * High-level interface for running code in user or system sessions.
 */
@ServiceInterface
public interface Repository
{
	/**
	 * Authenticates with credentials and returns a session for that user.
	 */
	public Session login( String login, String password );

	/**
	 * Runs the function in a system session and returns its result.
	 */
	public <T> T callAsSystem( Function<Session, T> handler );

	/**
	 * Gets a global system session with superuser privileges. <strong>Use only
	 * if really needed, and make sure the superuser privileges are required and
	 * are actually being used.</strong>
	 */
	@Deprecated
	public Session systemSession();

	/**
	 * Logs in as a user, and returns a user session.
	 * 
	 * @param user
	 */
	public Session login( User user );

	/**
	 * Gets a representation of the system user.
	 */
	public User getSystemUser();

	/**
	 * Runs code as a system user.
	 * 
	 * @param handler
	 */
	public void runAsSystem( Handler<Session> handler );

	/**
	 * Runs code as a system user and returns a result.
	 * 
	 * @param handler
	 * @return the result
	 */
	public <T> T runAsSystem( ResponseHandler<T, Session> handler );

	/**
	 * Run code as a specific user session, with permissions granted to that
	 * user.
	 * 
	 * @param user
	 * @param handler
	 */
	public void runAs( User user, Handler<Session> handler );

	/**
	 * Run code as a specific user session (see
	 * {@link #runAs(User, Handler)})
	 * 
	 * @param user
	 * @param handler
	 * @return result
	 */
	public <T> T runAs( User user, ResponseHandler<T, Session> handler );

	/**
	 * Runs the action in a session for the given user.
	 */
	public void run( User user, Consumer<Session> action );

	/**
	 * Same as run(User, Consumer), with a name attached to the run.
	 */
	public void run( User user, String name, Consumer<Session> action );

	/**
	 * Runs the function in a session for the given user and returns its result.
	 */
	public <T> T call( User user, Function<Session, T> handler );

	/**
	 * Same as call(User, Function), with a name attached to the call.
	 */
	public <T> T call( User user, String name, Function<Session, T> handler );

	/**
	 * Reports whether the repository is in maintenance mode.
	 */
	boolean inMaintenanceMode();

	/**
	 * Reports whether the repository is in read-only mode.
	 */
	boolean inReadOnlyMode();
}
