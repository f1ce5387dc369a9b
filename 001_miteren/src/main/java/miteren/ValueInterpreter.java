/*
 * Abstract contract for an interpreter of FlowNode instructions. Subclasses make Countable values
 * for types and for instructions taking none to three operands or a list of them. They also handle
 * stores and copies, and merge two values into one. Every method except newValue and merge may
 * throw UnexpectedTokenException.
 */
package miteren;

import java.util.List;

public abstract class ValueInterpreter {

    private int api = 458752;

    public abstract Countable newValue(final TypeSort type);

    public abstract Countable newOperation(final FlowNode insn)
            throws UnexpectedTokenException;

    public abstract Countable unaryOperation(
            final FlowNode insn, final Countable value)
            throws UnexpectedTokenException;

    public abstract Countable binaryOperation(
            final FlowNode insn, final Countable value1, final Countable value2)
            throws UnexpectedTokenException;

    public abstract Countable ternaryOperation(
            final FlowNode insn,
            final Countable value1,
            final Countable value2,
            final Countable value3) throws UnexpectedTokenException;

    public abstract Countable naryOperation(
            final FlowNode insn, final List values)
            throws UnexpectedTokenException;

    public abstract void storeOperation(
            final FlowNode insn, final Countable value, final Countable value2
            ) throws UnexpectedTokenException;

    public abstract Countable copyOperation(final FlowNode insn, final Countable value)
            throws UnexpectedTokenException;

    /**
     * The subclass decides whether merge returns one of its arguments or a new value.
     */
    public abstract Countable merge(
            final Countable v, final Countable w);
}
