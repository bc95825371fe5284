package com.dorsatec.data.document;

/**
 * A content profile, chosen by file type.
 */
public class Profile {
}
