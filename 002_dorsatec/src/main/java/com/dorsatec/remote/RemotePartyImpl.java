/*
 * Allocation facet for a remote document. Adding a party is the only operation that reaches the
 * server: each party becomes one separate allocate action post carrying the doc id and the party's
 * toString text. Allocation options are accepted but ignored. remove does nothing, and getAll and
 * contains return null and false. Every other operation throws IllegalStateException.
 */
package com.dorsatec.remote;

import com.dorsatec.AllocationOptions;
import com.dorsatec.DocumentModel;
import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.document.DocumentAudit;
import com.dorsatec.data.party.Party;
import com.dorsatec.data.party.User;
import com.dorsatec.document.facets.Allocations;
import com.dorsatec.utils.CollectionUtils;

import java.util.Date;
import java.util.List;

public class RemotePartyImpl implements Allocations {

    private DocumentModel doc;

    public RemotePartyImpl(DocumentModel doc) {
        this.doc = doc;
    }


    @Override
    public void remove(Object party) {

    }

    @Override
    public List<Party> getAll() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public boolean contains(Object party) {
        return false;
    }

    @Override
    public void add(Object party) {
        // The document's session must be a RemoteSessionImpl, or this cast throws
        // ClassCastException.
        RemoteSessionImpl session = (RemoteSessionImpl)doc.getSession();
        // maybeThrowError throws on a failed allocation, so in addAll the parties after the
        // failing one are not posted, while earlier ones stay allocated.
        session.post("/action/execute/allocate",
                CollectionUtils.toMap(
                    "docId", doc.getDocId(),
                    "to", party.toString()
                )
            ).execute()
            .maybeThrowError()
            .close();
    }

    @Override
    public void add(Object party, AllocationOptions opts) {
        add(party);
    }

    @Override
    public void add(Party party, AllocationOptions opts) {
        add(party);
    }

    @Override
    public void addAll(List<Party> parties, AllocationOptions opts) {
        // Each party is sent as its own request through add(Object); opts plays no part.
        parties.forEach(this::add);
    }

    @Override
    public void addAll(List<Party> parties) {
        parties.forEach(this::add);
    }

    @Override
    public void update(User user, AllocationOptions options) {
        notSupported();
    }

    @Override
    public DocumentAllocation getAllocationForUser() {
        return notSupported();
    }

    @Override
    public DocumentAllocation getAllocationForUser(User user) {
        return notSupported();
    }

    @Override
    public void activate(User user) {
        notSupported();
    }

    @Override
    public void diarize(Date date, String comment) {
        notSupported();
    }

    @Override
    public boolean inRoute() {
        return notSupported();
    }

    @Override
    public int recall(Object from) {
        return notSupported();
    }

    @Override
    public void markAsRead() {
        notSupported();
    }

    @Override
    public void endQueueHistory(DocumentAudit audit) {
        notSupported();
    }

    @Override
    public void markAsRead(DocumentAllocation alloc) {
        notSupported();
    }

    @Override
    public List<User> getPastUsers() {
        return notSupported();
    }

    @Override
    public List<DocumentAllocation> getAllocations() {
        return notSupported();
    }

    private <T> T notSupported() {
        throw new IllegalStateException("Not Supported");
    }
}
