package com.dorsatec.data.party;

/**
 * How an allocation is distributed among a group.
 */
public class DistributionMethod {
}
