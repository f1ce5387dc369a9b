package miteren;

final class LinkedEntry {
  public final FieldInfo desc;
  public final FieldInfo type;
  public final FieldInfo signature;
  public final String name;
  public final int access;
  public LinkedEntry next;

  /**
   * Copies name, access and signature from previous and replaces type and desc. It also takes over
   * previous's successor. previous must not be null.
   */
  public LinkedEntry(LinkedEntry previous, FieldInfo type, FieldInfo desc) {
    this(type, desc, previous.signature, previous.access, previous.name);
    this.next = previous.next;
  }

  public LinkedEntry(FieldInfo type, FieldInfo desc, FieldInfo signature, int access, String name) {
    super();
    this.type = type;
    this.desc = desc;
    this.signature = signature;
    this.access = access;
    this.name = name;
  }
}
