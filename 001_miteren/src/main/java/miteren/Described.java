package miteren;

import org.objectweb.asm.tree.InsnList;

/**
 * Something that can report a description and an InsnList.
 */
interface Described {
    String describe();

    InsnList createInstructions();
}
