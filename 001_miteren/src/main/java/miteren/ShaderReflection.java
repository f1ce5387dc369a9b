/*
 * Fills three static values at class load: shaderPassId from Services.backend, whether ShadersMod
 * is present, and, only then, the reflected Shaders.isShadowPass field, which is null otherwise.
 */
package miteren;

import java.lang.reflect.Field;

import unnamed.c_680;

public final class ShaderReflection {
    public static final int shaderPassId;
    public static final Field shadowPassField;
    static final boolean shadersModLoaded;
    
    static {
        shaderPassId = Services.backend.getColorMultiplier();
        shadersModLoaded = !RemapHelper.isModAbsent(KnownCoreMod.ShadersMod);
        shadowPassField = shadersModLoaded ? BytecodeUtil.findField("shadersmodcore.client.Shaders", "isShadowPass") : null;

        if(!RemapHelper.isModAbsent(KnownCoreMod.NotEnoughIds)) {
            // Runs only when NotEnoughIds is present; the Field it returns is not kept.
            BytecodeUtil.getField(c_680.class, "block16BArray", false);
        }
    }
}
