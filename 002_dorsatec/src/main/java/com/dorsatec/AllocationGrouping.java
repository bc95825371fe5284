/*
 * Two ways of grouping allocated items: by node or by date.
 */
package com.dorsatec;

public enum AllocationGrouping {
	NODE, DATE
}
