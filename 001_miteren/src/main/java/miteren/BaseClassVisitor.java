/*
 * Abstract ASM class visitor that is also a Condition; both constructors pass the same fixed API
 * level.
 */
package miteren;

import org.objectweb.asm.ClassVisitor;

public abstract class BaseClassVisitor extends ClassVisitor implements Condition {

  public BaseClassVisitor(ClassVisitor classVisitor) {
    super(393216, classVisitor);
  }

  public BaseClassVisitor() {
    super(393216);
  }
}
