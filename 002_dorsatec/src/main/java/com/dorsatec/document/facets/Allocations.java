/*
 * Document facet for allocating a document to parties: adding single parties or lists with
 * optional allocation options, updating, removing and recalling allocations, and finding the
 * allocation for a given or implicit user. It also covers marking allocations read, diarizing with
 * a date and description, closing queue history against an audit entry, and listing current and
 * past users. Several methods accept the party as a plain Object.
 */
package com.dorsatec.document.facets;

import com.dorsatec.AllocationOptions;
import com.dorsatec.Facet;
import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.document.DocumentAudit;
import com.dorsatec.data.party.Party;
import com.dorsatec.data.party.User;

import java.util.Date;
import java.util.List;

@Facet
public interface Allocations {
    void remove(Object party);

    List<Party> getAll();

    boolean contains(Object party);

    void update(User party, AllocationOptions options);

    DocumentAllocation getAllocationForUser();

    DocumentAllocation getAllocationForUser(User user);

    void add(Object party);

    void add(Object party, AllocationOptions options);

    void add(Party party, AllocationOptions options);

    void addAll(List<Party> to, AllocationOptions options);

    void addAll(List<Party> to);

    void activate(User user);

    void diarize(Date diarizeDate, String description);

    boolean inRoute();

    /**
     * Removes all undelivered allocations
     */
    int recall(Object user);

    void markAsRead();

    void endQueueHistory(DocumentAudit audit);

    void markAsRead(DocumentAllocation allocation);

    List<User> getPastUsers();

    List<DocumentAllocation> getAllocations();
}
