package com.dorsatec.signature;

/**
 * The state of a document's signing.
 */
public class SignatureInfo {
}
