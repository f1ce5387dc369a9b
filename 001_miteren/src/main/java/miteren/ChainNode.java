/*
 * Singly linked node holding an int key and a FieldInfo payload; only next can be relinked.
 */
package miteren;

final class ChainNode {
   public final int key;
   public final FieldInfo payload;
   public ChainNode next;

   public ChainNode(int key, FieldInfo payload, ChainNode next) {
      this.key = key;
      this.payload = payload;
      this.next = next;
   }
}
