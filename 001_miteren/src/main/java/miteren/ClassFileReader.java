/*
 * Scans a class file's header and constant pool once and records where each pool entry starts.
 * Later readers look entries up by position in these tables instead of rescanning the bytes. The
 * constructor walks the pool tag by tag and advances by each entry's size. It notes whether any
 * tag needs bootstrap method data, and allocates the dynamic-constant table and the bootstrap
 * offsets only when such a tag appears.
 */
package miteren;

public class ClassFileReader {
  public final byte[] classBytes;
  /**
   * Indexed by pool index, each element holds the position just past the entry's tag byte; slot 0
   * and the second slot of every two-slot entry stay 0.
   */
  public final int[] cpOffsets;
  public final String[] cpStrings;
  public final int[] bootstrapOffsets;
  /**
   * Size of the largest length-prefixed entry, counting its 3-byte tag and length header.
   */
  public final int maxStringLength;
  private byte[] bytesCopy;
  /**
   * Position of the first byte after the constant pool.
   */
  public final int cpEnd;
  public final ConstantDynamic[] constantPool;

  public ClassFileReader(byte[] classBytes) {
    this(classBytes, 0);
  }

  public ClassFileReader(byte[] classBytes, int offset) {
    this(classBytes, offset, true);
  }

  public ClassFileReader(byte[] classBytes, int offset, boolean checkVersion) {
    this.classBytes = classBytes;
    this.bytesCopy = classBytes;
    // The two-byte major version sits 6 bytes past the start; passing false skips this check.
    if(checkVersion && RemapHelper.readShort(this, offset + 6) > 57) {
      throw new IllegalArgumentException("Unsupported class file major version "
          + RemapHelper.readShort(this, offset + 6));
    }

    int poolCount = RemapHelper.readUnsignedShort(this, offset + 8);
    this.cpOffsets = new int[poolCount];
    this.cpStrings = new String[poolCount];
    // Pool indices start at 1, so slot 0 is never filled.
    int index = 1;
    // Skips the 10 header bytes up to and including the pool count, landing on the first entry's
    // tag.
    offset += 10;
    int maxLength = 0;
    boolean hasBootstrapMethods = false;
    boolean hasConstantDynamic = false;
    // walk the constant pool, recording where each entry starts
    while(index < poolCount) {
      this.cpOffsets[index++] = offset + 1;
      int entrySize;
      switch(classBytes[offset]) {
        case 1: {
          // Size is the header plus the declared length, e.g. a length of 5 gives 8, so the next
          // tag starts 8 bytes later.
          entrySize = 3 + RemapHelper.readUnsignedShort(this, offset + 1);
          if(entrySize > maxLength) {
            maxLength = entrySize;
          }
          break;
        }
        case 3:
        case 4:
        case 9:
        case 10:
        case 11:
        case 12: {
          entrySize = 5;
          break;
        }
        case 5:
        case 6: {
          // long and double entries take two pool slots
          entrySize = 9;
          index++;
          break;
        }
        case 7:
        case 8:
        case 16:
        case 19:
        case 20: {
          entrySize = 3;
          break;
        }
        case 15: {
          entrySize = 4;
          break;
        }
        case 17: {
          entrySize = 5;
          hasBootstrapMethods = true;
          hasConstantDynamic = true;
          break;
        }
        case 18: {
          entrySize = 5;
          hasBootstrapMethods = true;
          break;
        }
        default: {
          // Any tag not listed aborts parsing, since the next entry's start cannot be computed.
          throw new IllegalArgumentException();
        }
      }
      offset += entrySize;
    }

    this.maxStringLength = maxLength;
    this.cpEnd = offset;
    this.constantPool = hasConstantDynamic ? new ConstantDynamic[poolCount] : null;
    // Receives the largest entry size found above; stays null when no tag 17 or 18 entry exists.
    this.bootstrapOffsets = hasBootstrapMethods ? RemapHelper.readBootstrapMethodOffsets(this, maxLength) : null;
  }
}
