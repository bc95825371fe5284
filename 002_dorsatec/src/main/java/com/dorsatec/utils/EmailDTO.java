package com.dorsatec.utils;

/**
 * An email to send.
 */
public class EmailDTO {
}
