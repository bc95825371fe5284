/*
 * Annotation retained at runtime on types that carries an action's metadata. This covers its name,
 * menu placement and label, batch flags, the document statuses it applies to, required
 * permissions, user and lock-owner flags, and an ActionLevel.
 */
package com.dorsatec.action;

import com.dorsatec.data.document.DocumentStatus;
import com.dorsatec.data.security.Permission;
import com.dorsatec.kernel.di.ShortLived;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@ShortLived
/**
 * Indicates an annotated class is an action available on documents.
 */
public @interface Action
{
	public String name();

	public String menu() default "";

	public int menuOrder() default 100;

	public String label() default "";

	public boolean batchAllowed() default true;

	public boolean batchSupported() default false;

	// By default the action applies to five statuses: Current, Filed, Out, Record and Diarized.
	public DocumentStatus[] status() default
	{ DocumentStatus.Current, DocumentStatus.Filed, DocumentStatus.Out, DocumentStatus.Record,
			DocumentStatus.Diarized };

	public Permission[] permission() default
	{};

	public boolean user() default false;

	public boolean possibleUser() default false;

	public boolean lockOwner() default false;

	public boolean hasContent() default false;

	public boolean documentBased() default true;

	public boolean virtual() default false;

	public ActionLevel level() default ActionLevel.UPDATE_METADATA;
}
