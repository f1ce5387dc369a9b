package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers annotation values into a flat list. When name is set, each value is preceded by its key,
 * giving key, value, key, value; without a name, only values are stored.
 */
public class AnnotationCollector2 extends AnnotationVisitor {
  public String name;
  public List values;

  public AnnotationCollector2(List values) {
    super(458752);
    this.values = values;
  }

  @Override
  public final AnnotationVisitor visitArray(String key) {
    if (this.values == null) {
      // A capacity of 2 fits one key and value pair; 1 fits a lone value.
      this.values = new ArrayList(this.name != null ? 2 : 1);
    }

    if (this.name != null) {
      this.values.add(key);
    }

    // Array elements go to a child collector with no name, so the nested list holds values only,
    // without keys.
    ArrayList list = new ArrayList();
    this.values.add(list);
    return new AnnotationCollector2(list);
  }

  @Override
  public final void visit(String key, Object value) {
    if (this.values == null) {
      this.values = new ArrayList(this.name != null ? 2 : 1);
    }

    if (this.name != null) {
      this.values.add(key);
    }

    // Primitive arrays are stored as lists, so every array value in the result is a List.
    if (value instanceof byte[]) {
      this.values.add(Util.toList((byte[]) value));
    } else if (value instanceof boolean[]) {
      this.values.add(Util.toList((boolean[]) value));
    } else if (value instanceof short[]) {
      this.values.add(Util.toList((short[]) value));
    } else if (value instanceof char[]) {
      this.values.add(Util.toList((char[]) value));
    } else if (value instanceof int[]) {
      this.values.add(Util.toList((int[]) value));
    } else if (value instanceof long[]) {
      this.values.add(Util.toList((long[]) value));
    } else if (value instanceof float[]) {
      this.values.add(Util.toList((float[]) value));
    } else if (value instanceof double[]) {
      this.values.add(Util.toList((double[]) value));
    } else {
      this.values.add(value);
    }

  }

  @Override
  public final void visitEnum(String key, String desc, String name) {
    if (this.values == null) {
      this.values = new ArrayList(this.name != null ? 2 : 1);
    }

    if (this.name != null) {
      this.values.add(key);
    }

    // An enum constant is stored as a two-element array: descriptor first, then constant name.
    this.values.add(new String[] { desc, name });
  }

  /**
   * Nothing to finish, because values are added as each visit arrives.
   */
  @Override
  public final void visitEnd() {
  }

  @Override
  public final AnnotationVisitor visitAnnotation(String key, String desc) {
    if (this.values == null) {
      this.values = new ArrayList(this.name != null ? 2 : 1);
    }

    if (this.name != null) {
      this.values.add(key);
    }

    // Nested annotations get a collector named by their descriptor, so their values are recorded
    // with keys.
    AnnotationCollector2 coll = new AnnotationCollector2(desc);
    this.values.add(coll);
    return coll;
  }

  public AnnotationCollector2(int api, String desc) {
    super(458752);
    this.name = desc;
  }

  public AnnotationCollector2(String desc) {
    this(458752, desc);
    // This constructor refuses subclasses and throws IllegalStateException for anything but this
    // exact class.
    if (this.getClass() != AnnotationCollector2.class) {
      throw new IllegalStateException();
    }
  }
}
