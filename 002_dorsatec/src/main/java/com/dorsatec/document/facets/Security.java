package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.dorsatec.data.document.DocumentVisibility;
import com.dorsatec.data.party.User;
import com.dorsatec.data.security.Permission;
import com.dorsatec.data.security.PermissionContext;
import com.dorsatec.data.security.PermissionMapping;
import com.dorsatec.data.security.Role;

import java.util.List;
import java.util.Map;

/**
 * Permissions and visibility of a document.
 */
@Facet
public interface Security {

    /**
     * Adds a raw permission
     */
    long addPerm(Object roleOrUser, Object permission);

    /**
     * Adds a role
     */
    long addRole(Object roleOrUser, Object permission);

    /**
     * Removes a raw permission
     */
    void removePerm(long id);

    /**
     * Checks if the current user has a permission
     */
    boolean has(Permission perm);

    /**
     * Checks all of the given permissions, unlike has, which only reports.
     */
    void check(Permission... permissions);

    /**
     * Checks the permission at a given numeric level.
     */
    boolean has(Permission perm, int level);

    boolean has(Permission perm, PermissionContext ctx, int level);

    /**
     * Lists all permissions allowed for the current user
     */
    List<Permission> getAllPermissions();

    DocumentVisibility getVisibility();

    void setVisibility(Object visibility);

    /**
     * Marks the document so that its permissions are checked again.
     */
    void needsPermissionRecheck();

    Map<User, Role> getRoles();

    /**
     * Whether the current session is a system session.
     */
    boolean isSystemSession();

    List<PermissionMapping> getDocumentLevelPermissions();
}
