package com.dorsatec;

import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.party.Party;
import com.dorsatec.data.party.User;
import com.dorsatec.kernel.service.ServiceInterface;
import com.dorsatec.utils.collections.MapList;

import java.util.List;

/**
 * Service moving documents along routes and listing each user's allocations.
 */
@ServiceInterface
public interface AllocationManager {

	/**
	 * advance to route contained in document
	 * 
	 * @param doc
	 * @param user
	 */
	public Party advanceRoute(DocumentModel doc, User user);

	/**
	 * advance to route contained in doc specifying a note
	 * 
	 * @param doc
	 * @param user
	 * @param note
	 */
	public Party advanceRoute(DocumentModel doc, User user, String note);

	/**
	 * Given a document that is currently on a route, break it out of that route
	 * 
	 * @param doc
	 * @param user
	 */
	public void breakoutRoute(DocumentModel doc, User user);

	/**
	 * Returns a list of allocation items categorized by node or by date
	 * 
	 * @param user
	 * @param type
	 * @param grouping
	 */
	public MapList<String, DocumentAllocation> getAllocatedItems(User user, AllocationType type,
			AllocationGrouping grouping);

	/**
	 * Returns a list of allocation items
	 * 
	 * @param user
	 */
	public List<DocumentAllocation> getAllocatedItems(User user);

}
