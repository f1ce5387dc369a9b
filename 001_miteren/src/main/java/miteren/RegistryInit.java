/*
 * Holds a shared IdentityMap in entries. On first initialization of the class, it passes twelve
 * c_2115 constants to RegistryUtil.register in the listed order; the static block runs once per
 * class loader.
 */
package miteren;

import java.util.Map;

import unnamed.c_2115;

public final class RegistryInit
{
    public static final Map entries = new IdentityMap();

    static
    {
        RegistryUtil.register(c_2115.f_3493);
        RegistryUtil.register(c_2115.f_3505);
        RegistryUtil.register(c_2115.f_5922);
        RegistryUtil.register(c_2115.f_7879);
        RegistryUtil.register(c_2115.f_8915);
        RegistryUtil.register(c_2115.f_402);
        RegistryUtil.register(c_2115.f_7225);
        RegistryUtil.register(c_2115.f_11028);
        RegistryUtil.register(c_2115.f_1320);
        RegistryUtil.register(c_2115.f_10686);
        RegistryUtil.register(c_2115.f_3642);
        RegistryUtil.register(c_2115.f_830);
    }
}
