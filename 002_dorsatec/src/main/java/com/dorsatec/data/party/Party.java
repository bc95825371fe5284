package com.dorsatec.data.party;

/**
 * A user or a group that documents can be allocated to.
 */
public class Party {
}
