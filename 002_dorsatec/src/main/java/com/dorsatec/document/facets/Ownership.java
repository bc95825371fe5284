/*
 * Document facet for the owning party and owner group, with assignment, unassignment and a check
 * whether a party can be assigned.
 */
package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.dorsatec.data.party.Party;

@Facet
public interface Ownership {
    Party getOwner();

    void assign(Object owner);

    void unassign();


    boolean canAssign(Object party);

    Party getOwnerGroup();
}
