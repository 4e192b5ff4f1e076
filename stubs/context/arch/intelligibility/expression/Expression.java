/*
 * Stand-in for the expression library of context.arch.intelligibility, which no registry
 * serves: a condition of a rule.
 */
package context.arch.intelligibility.expression;

public interface Expression {
}
