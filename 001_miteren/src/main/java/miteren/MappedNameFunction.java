/*
 * Function that casts each key to c_1218 and returns what RegistryUtil.lookup gives for the
 * resolver and that key's toString text.
 */
package miteren;

import java.util.function.Function;

import unnamed.c_1218;
import unnamed.c_1381;

final class MappedNameFunction implements Function {
   private c_1381 resolver;
   
   public MappedNameFunction(c_1381 resolver) {
      this.resolver = resolver;
   }

   @Override
   public final Object apply(final Object key) {
      return RegistryUtil.lookup(resolver, ((c_1218) key).toString());
   }
}
