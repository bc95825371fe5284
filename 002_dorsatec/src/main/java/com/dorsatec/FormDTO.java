package com.dorsatec;

/**
 * The details of a form document to spawn.
 */
public class FormDTO {
}
