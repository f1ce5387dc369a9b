package miteren;

/**
 * A pattern for one instruction: lowerBound is the opcode it matches (negative for any), upperBound
 * the instruction kind (AbstractInsnNode.getType()).
 */
interface InsnPattern {
	int lowerBound();

	int upperBound();
}
