/*
 * Retags FORGE classes outside the net.minecraftforge. package as MC; every other lookup keeps its
 * tag.
 */
package miteren.launch;

class ForgeSourceRemapper implements ClassContextResolver {
    public final ClassSource resolveContext(ClassSource current, String name) {
        if (current == ClassSource.FORGE && !name.startsWith("net.minecraftforge.")) {
            return ClassSource.MC;
        }
        return current;
    }
}
