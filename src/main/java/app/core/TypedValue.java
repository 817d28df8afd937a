/*
 * Pairs a Class with a value. The static of method and both constructors produce the same
 * two-field object, and the three-argument constructor delegates to the two-argument one.
 */
package app.core;

public class TypedValue {

	public final Class type;

	public final Object value;

	public static TypedValue of(Class type, Object value) {
		return new TypedValue(type, value);
	}

	public TypedValue(Class type, Object value) {
		this.type = type;
		this.value = value;
	}

	public final Class getType() {
		return type;
	}

	public final Object getValue() {
		return value;
	}

	public TypedValue(Class type, Object value, byte[] bytes) {
		this(type, value);
	}
}
