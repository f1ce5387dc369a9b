/*
 * Exposes the map read once, at class initialisation, from field customVariantNames of c_1373
 * through BytecodeUtil.reflectField.
 */
package miteren;

import java.util.Map;

import unnamed.c_1373;

public final class VariantNames {
    public static final Map customVariantNames = (Map)BytecodeUtil.reflectField(c_1373.class, "customVariantNames");
}
