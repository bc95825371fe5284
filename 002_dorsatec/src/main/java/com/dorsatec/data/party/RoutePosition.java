package com.dorsatec.data.party;

/**
 * A position on a route.
 */
public class RoutePosition {
}
