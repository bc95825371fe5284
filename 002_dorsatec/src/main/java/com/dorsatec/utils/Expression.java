package com.dorsatec.utils;

/**
 * A compiled script expression.
 */
public class Expression {
}
