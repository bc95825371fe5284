package com.dorsatec.kernel.db.dao;

/**
 * A problem found while validating an entity.
 */
public class ValidationError {
}
