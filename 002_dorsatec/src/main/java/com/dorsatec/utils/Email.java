package com.dorsatec.utils;

/**
 * A parsed email message.
 */
public class Email {
}
