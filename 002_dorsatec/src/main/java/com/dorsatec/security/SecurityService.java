package com.dorsatec.security;

/**
 * Service checking permissions.
 */
public interface SecurityService {
}
