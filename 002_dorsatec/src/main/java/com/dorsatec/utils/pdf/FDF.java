package com.dorsatec.utils.pdf;

/**
 * Form data in FDF form.
 */
public class FDF {
}
