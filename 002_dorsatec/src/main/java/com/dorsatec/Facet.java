package com.dorsatec;

import com.dorsatec.kernel.di.ShortLived;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents, users and nodes are made of single responsibility units called
 * Facets. Each facet is designed to provide an entry interface to a specific
 * functionality. This annotation marks such a facet type; facets are
 * short-lived.
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@ShortLived
public @interface Facet {

}
