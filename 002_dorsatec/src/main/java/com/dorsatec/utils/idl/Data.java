package com.dorsatec.utils.idl;

/**
 * The data carried by an event.
 */
public class Data {
}
