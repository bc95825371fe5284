package com.dorsatec.data.party;

/**
 * A group of users.
 */
public class Group extends Party {
}
