package com.dorsatec;

/**
 * Simple type of item that was allocated
 */
public enum AllocationType {

	/** A current routed item **/
	CURRENT,

	/** A filed routed item **/
	OUT,

	/** A diarized item **/
	DIARIZED,

	/** Unread unfiled document **/
	UNREAD,

	/** Unread tasks **/
	TASK,

	/** Something waiting in that user's queue**/
	QUEUE

}
