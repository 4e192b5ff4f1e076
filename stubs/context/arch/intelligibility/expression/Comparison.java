/*
 * Stand-in for the expression library of context.arch.intelligibility, which no registry
 * serves: the condition that a named value stands in a relationship, such as <=, > or =, to a
 * given value.
 */
package context.arch.intelligibility.expression;

public class Comparison implements Expression {

	private final String name;
	private final Object value;
	private final String relationship;

	public Comparison(String name, Object value, String relationship) {
		this.name = name;
		this.value = value;
		this.relationship = relationship;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public String getRelationship() {
		return relationship;
	}

	public String toString() {
		return name + " " + relationship + " " + value;
	}
}
