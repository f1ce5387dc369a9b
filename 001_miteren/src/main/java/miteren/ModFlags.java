/*
 * Decides once, at class initialization, which known core mods are present, each flag being the
 * negation of RemapHelper.isModAbsent. The alias, loaded and vertex-format flags all end up equal
 * to optiFine.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

public class ModFlags {

    public static final boolean            coloredLights = !RemapHelper.isModAbsent(KnownCoreMod.ColoredLights);
    public static final boolean                   bukkit = !RemapHelper.isModAbsent(KnownCoreMod.Bukkit);
    public static final boolean               shadersMod = !RemapHelper.isModAbsent(KnownCoreMod.ShadersMod);
    public static final boolean                optiFine  = !RemapHelper.isModAbsent(KnownCoreMod.OptiFine);
    /**
     * FcBootstrap.getConfig() is reached only when optiFine is true, because && short-circuits.
     */
    public static final boolean           bootstrapFlag  = optiFine && FcBootstrap.getConfig().compat.optiFine;

    public static final boolean           optiFineAlias  = optiFine;
    public static final boolean          optiFineLoaded  = optiFineAlias;
    public static final boolean                fallback  = false;
    static final boolean           optiFineVertexFormat = optiFine && optiFineAlias;
    static final boolean        chunkAssertionsDisabled = !ModFlags.class.desiredAssertionStatus();
    static final boolean       serverAssertionsDisabled = chunkAssertionsDisabled;

}
