package com.dorsatec.data;

/**
 * One step of a document's workflow history.
 */
public class WorkflowHistory {
}
