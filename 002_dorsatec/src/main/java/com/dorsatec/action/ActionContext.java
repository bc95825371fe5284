/*
 * Bundle of the user, session, license service, security service and document handed to an
 * ActionContextRestrictor. The no-argument and document constructors fill the services from Kernel
 * at construction. The four-argument constructor takes them directly and leaves security null.
 */
package com.dorsatec.action;

import com.dorsatec.DocumentModel;
import com.dorsatec.Session;
import com.dorsatec.data.party.User;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.license.LicenseService;
import com.dorsatec.security.SecurityService;

/**
 * Context that will be passed to {@link ActionContextRestrictor}
 *
 */
public class ActionContext
{
	public SecurityService security;

	public Session session;

	public User user;

	public LicenseService license;

	public DocumentModel doc;

	public ActionContext( DocumentModel doc )
	{
		this();
		this.doc = doc;
	}

	public ActionContext()
	{
		this.user = Kernel.get( User.class );
		this.session = Kernel.get( Session.class );
		this.license = Kernel.get( LicenseService.class );
		this.security = Kernel.get( SecurityService.class );
	}

	public ActionContext( User user, DocumentModel doc, LicenseService licenseManager,
			Session session )
	{
		this.user = user;
		this.doc = doc;
		this.license = licenseManager;
		this.session = session;
	}
}
