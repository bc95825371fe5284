package com.dorsatec.data.security;

/**
 * A named set of permissions.
 */
public class Role {
}
