/*
 * Interface over a user account: identity details and properties, out-of-office and group access,
 * access-token generation with optional expiry, and permission checks and grants. Each
 * addPermission variant returns a UserModel, so grants can be chained, as in
 * model.addPermission(a, p).addPermission(mapping).
 */
package com.dorsatec;

import com.dorsatec.data.Securable;
import com.dorsatec.data.party.User;
import com.dorsatec.data.security.Permission;
import com.dorsatec.data.security.PermissionMapping;
import com.dorsatec.party.Groups;
import com.dorsatec.party.OutOfOffice;

import java.util.Date;
import java.util.Map;

public interface UserModel
{
	public User getUser();

	public User refresh();

	boolean hasGlobal( Permission perm );

	boolean hasAny( Permission... perm );

	public UserModel addPermission( Securable securable, Permission perm );

	public UserModel addPermission( Securable securable, Object context );

	public UserModel addPermission( PermissionMapping mapping );

	boolean has( Securable securable, Permission perm );

	boolean has( Permission perm );

	public String getName();

	public String getEmail();

	public String getLogin();

	public int getUserId();

	public Map<String, String> getProperties();

	public OutOfOffice outOfOffice();

	public Groups groups();

	public String generateAccessToken( String purpose );

	public String generateAccessToken( String purpose, Date expiry );

	public void check( Permission... perm );
}
