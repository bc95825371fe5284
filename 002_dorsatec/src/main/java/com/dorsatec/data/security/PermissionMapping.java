package com.dorsatec.data.security;

/**
 * A permission granted to a party on a securable.
 */
public class PermissionMapping {
}
