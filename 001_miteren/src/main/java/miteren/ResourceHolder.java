/*
 * Captures several resources once, at class load, into static fields: the c_2224 source and two
 * c_1652 values derived from m_8844, plus an identity map and a list fetched through
 * BytecodeUtil.fieldValue.
 */
package miteren;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import unnamed.c_1256;
import unnamed.c_1652;
import unnamed.c_2224;
import unnamed.c_363;

public class ResourceHolder {
    private static boolean assertionsDisabled = !ResourceHolder.class.desiredAssertionStatus();
    public static final c_1652 fallbackResource;
    public static final c_2224 sourceResource;
    public static final c_1652 primaryResource;
    public static final IdentityHashMap identityIndex;
    public static final ArrayList entries;

    static {
        // The assignment inside the expression makes sourceResource and the object
        // fallbackResource is derived from one and the same value.
        fallbackResource = (sourceResource = c_1256.f_10190).m_8844();
        primaryResource = c_1256.f_7856.m_8844();
        // Both are fetched through fieldValue with the same lookup arguments. The casts fail at
        // class load if the results are not those concrete types.
        identityIndex = (IdentityHashMap) BytecodeUtil.fieldValue(c_363.class, IdentityHashMap.class, c_2224.f_1214);
        entries = (ArrayList) BytecodeUtil.fieldValue(c_363.class, List.class, c_2224.f_1214);
        // With assertions enabled, a null fallback or primary resource stops class initialisation
        // with AssertionError.
        if (!ResourceHolder.assertionsDisabled && ResourceHolder.fallbackResource == null) {
            throw new AssertionError();
        }
        if (!ResourceHolder.assertionsDisabled && ResourceHolder.primaryResource == null) {
            throw new AssertionError();
        }
    }
}
