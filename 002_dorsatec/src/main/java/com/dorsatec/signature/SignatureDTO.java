package com.dorsatec.signature;

/**
 * The details of a signing.
 */
public class SignatureDTO {
}
