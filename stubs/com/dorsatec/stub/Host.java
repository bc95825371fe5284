package com.dorsatec.stub;

import com.dorsatec.Repository;
import com.dorsatec.Session;
import com.dorsatec.data.party.User;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.kernel.db.DbManager;
import com.dorsatec.kernel.web.WebServer;
import com.dorsatec.remote.RemoteSessionImpl;
import com.dorsatec.utils.Handler;
import com.dorsatec.utils.ResponseHandler;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * STAND-IN for the host program, the document server that the server-side helpers (SystemProcess,
 * SessionTemplate, PermLinkBuilder, ...) run inside. It hands them its Repository, DbManager and
 * WebServer through the Kernel, over the stand-in DocumentServer: a session is a RemoteSessionImpl
 * for the user asked for, and while a run lasts it is the Kernel's Session. The system user is
 * the seed administrator. Nothing else of the host is rebuilt.
 */
public class Host implements Repository, DbManager, WebServer {

	private static final String SYSTEM_LOGIN = "admin";

	private final DocumentServer server;

	public Host(DocumentServer server) {
		this.server = server;
	}

	/**
	 * Registers this host in the Kernel as the Repository, the DbManager and the WebServer.
	 */
	public Host register() {
		Kernel.register(Repository.class, this);
		Kernel.register(DbManager.class, this);
		Kernel.register(WebServer.class, this);
		return this;
	}

	@Override
	public String getPublicUrl() {
		return server.getUrl();
	}

	@Override
	public <T> T resolve(Class<T> clazz, String name) {
		return clazz == User.class ? (T) systemSession().resolveUser(name) : null;
	}

	@Override
	public Session login(String login, String password) {
		return new RemoteSessionImpl(server.getUrl(), login, password);
	}

	@Override
	public Session login(User user) {
		return login(user.getLogin(), server.password(user.getLogin()));
	}

	@Override
	public Session systemSession() {
		return login(SYSTEM_LOGIN, server.password(SYSTEM_LOGIN));
	}

	@Override
	public User getSystemUser() {
		return systemSession().getUser();
	}

	/**
	 * Runs the handler in a session of the user, which is the Kernel's Session meanwhile.
	 */
	@Override
	public <T> T call(User user, Function<Session, T> handler) {
		Session session = login(user);
		Session previous = Kernel.safeGet(Session.class);
		Kernel.register(Session.class, session);
		try {
			return handler.apply(session);
		} finally {
			Kernel.register(Session.class, previous);
		}
	}

	@Override
	public <T> T call(User user, String name, Function<Session, T> handler) {
		return call(user, handler);
	}

	@Override
	public <T> T callAsSystem(Function<Session, T> handler) {
		return call(getSystemUser(), handler);
	}

	@Override
	public void runAsSystem(Handler<Session> handler) {
		run(getSystemUser(), handler::handle);
	}

	@Override
	public <T> T runAsSystem(ResponseHandler<T, Session> handler) {
		return call(getSystemUser(), handler::handle);
	}

	@Override
	public void runAs(User user, Handler<Session> handler) {
		run(user, handler::handle);
	}

	@Override
	public <T> T runAs(User user, ResponseHandler<T, Session> handler) {
		return call(user, handler::handle);
	}

	@Override
	public void run(User user, Consumer<Session> action) {
		call(user, session -> {
			action.accept(session);
			return null;
		});
	}

	@Override
	public void run(User user, String name, Consumer<Session> action) {
		run(user, action);
	}

	@Override
	public boolean inMaintenanceMode() {
		return false;
	}

	@Override
	public boolean inReadOnlyMode() {
		return false;
	}
}
