package miteren;

import java.util.function.Consumer;

final class StringConsumer implements Consumer {
   @Override
   public final void accept(final Object string) {
      // A non-String argument throws ClassCastException.
      Accessors.consumeString((String) string);
   }

   public StringConsumer() {}
}
