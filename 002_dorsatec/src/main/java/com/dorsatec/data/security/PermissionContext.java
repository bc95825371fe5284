package com.dorsatec.data.security;

/**
 * The context a permission applies in.
 */
public class PermissionContext {
}
