package com.dorsatec.action;

// Described from highest security to least.
//
public enum ActionLevel
{
	/**
	 * Order matters: values run from most to least privileged, so reordering changes that meaning.
	 */
	ADMIN,

	DELETE,

	UPDATE,

	UPDATE_METADATA,

	READ
}
