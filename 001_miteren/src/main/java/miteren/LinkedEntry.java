/*
 * Node of a singly linked chain holding three labels, a name and an access value.
 */
package miteren;

import org.objectweb.asm.Label;

final class LinkedEntry {
  public final Label desc;
  public final Label type;
  public final Label signature;
  public final String name;
  public final int access;
  public LinkedEntry next;

  /**
   * Copies signature, access, name and the next link from previous, so the new entry continues the
   * chain where previous did.
   */
  public LinkedEntry(LinkedEntry previous, Label type, Label desc) {
    this(type, desc, previous.signature, previous.access, previous.name);
    this.next = previous.next;
  }

  public LinkedEntry(Label type, Label desc, Label signature, int access, String name) {
    super();
    this.type = type;
    this.desc = desc;
    this.signature = signature;
    this.access = access;
    this.name = name;
  }
}
