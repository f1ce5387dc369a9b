/*
 * Casts each accepted value to String and passes it to BytecodeUtil.disableQuirk.
 */
package miteren;

import java.util.function.Consumer;

final class StringConsumer implements Consumer {
   @Override
   public final void accept(final Object string) {
      BytecodeUtil.disableQuirk((String) string);
   }

   public StringConsumer() {}
}
