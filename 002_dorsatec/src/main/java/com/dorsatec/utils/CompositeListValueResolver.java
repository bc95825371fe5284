package com.dorsatec.utils;

/**
 * Asks each resolver in turn; the first value that is not null wins.
 */
public class CompositeListValueResolver implements ValueResolver {

	private ValueResolver[] resolvers;

	public CompositeListValueResolver(ValueResolver... resolvers) {
		this.resolvers = resolvers;
	}

	@Override
	public Object resolveVariable(String key) {
		// Earlier resolvers shadow later ones for the same key; with no resolvers the result is
		// null.
		for (ValueResolver resolver : resolvers) {
			Object value = resolver.resolveVariable(key);
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}
