/*
 * Builds a table indexed by AccessKind ordinal that gives each kind a case number, from 1 for
 * Public through 6 for UnFinal, in the order assigned below. Any slot that is not assigned keeps
 * the value 0.
 */
package miteren;

class AccessModifierSwitchMap {
    public static final int[] $SwitchMap$miteren$AccessModifier = new int[AccessKind.values().length];

    static {
        // Each assignment has its own try block. A constant that is missing at run time raises
        // NoSuchFieldError, which then skips only that one entry and leaves it 0.
        try {
            $SwitchMap$miteren$AccessModifier[AccessKind.Public.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$miteren$AccessModifier[AccessKind.Protected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$miteren$AccessModifier[AccessKind.Default.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$miteren$AccessModifier[AccessKind.Private.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$miteren$AccessModifier[AccessKind.Final.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$miteren$AccessModifier[AccessKind.UnFinal.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
