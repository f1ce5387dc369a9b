package miteren;

import miteren.launch.LaunchState;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class SideInfo implements NameMapper {

    public static final String SIDE_ONLY_DESC;

    static {
        // Descriptor form of the annotation type, e.g.
        // "Lnet/minecraftforge/fml/relauncher/SideOnly;".
        SIDE_ONLY_DESC = "L" + SideOnly.class.getName().replace('.', '/') + ";";
    }

    public static final String SIDE_NAME;

    static {
        // Fixed at class load from the launch state: "CLIENT" or "SERVER".
        SIDE_NAME = (LaunchState.isClient() ? Side.CLIENT : Side.SERVER).name();
    }
}
