package miteren;

import miteren.launch.Launcher;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.objectweb.asm.ClassVisitor;

public class SideInfo {

    public static final String SIDE_ONLY_DESC;

    static {
        // Descriptor form of the annotation type, e.g.
        // "Lnet/minecraftforge/fml/relauncher/SideOnly;".
        SIDE_ONLY_DESC = "L" + SideOnly.class.getName().replace('.', '/') + ";";
    }

    public static final String SIDE_NAME;

    static {
        // Fixed at class load from the launch state: "CLIENT" or "SERVER".
        SIDE_NAME = (Launcher.isClientMainPresent() ? Side.CLIENT : Side.SERVER).name();
    }

    /**
     * Wraps next in the check that refuses a class whose @SideOnly names the other side.
     */
    static ClassVisitor createVisitor(String className, ClassVisitor next) {
        return new ClassVisitorAdapter(className, next);
    }
}
