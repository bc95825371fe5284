package com.dorsatec.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills ${name} expressions in text.
 */
public class ExpressionUtils {

	/**
	 * A name ends at the first "}", so "${a}b}" reads the name "a".
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * Replaces each ${name} with its resolved value; one with no value stays as written.
	 */
	public static String interpolate(String expr, ValueResolver resolver) {
		if (expr == null) {
			return null;
		}
		Matcher m = VARIABLE.matcher(expr);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			// The name is trimmed: "${ a }" looks up "a".
			Object value = resolver.resolveVariable(m.group(1).trim());
			// quoteReplacement keeps "$" and "\" in values literal; an unresolved match is written
			// back unchanged.
			m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value.toString()));
		}
		m.appendTail(out);
		return out.toString();
	}
}
