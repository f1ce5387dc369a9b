/*
 * Base visitor that forwards each call to an optional delegate of the same type; when there is no
 * delegate it does nothing or returns null. The constructor accepts only four api values and
 * throws IllegalArgumentException for any other.
 */
package miteren;

public abstract class DelegatingVisitor3 {

	public final int api;
	
	public DelegatingVisitor3 delegate;
	
	public AnnotationVisitor visitMethod(int typeRef, TypePath typePath, String desc, boolean visible) {
		   // The api check comes first, so below 327680 this throws even when no delegate is set.
		   if (api < 327680) {
		      throw new UnsupportedOperationException("This feature requires ASM5");
		   } else {
		      return this.delegate != null?this.delegate.visitMethod(typeRef, typePath, desc, visible):null;
		   }
		}

	public void visitEnd() {
		   if (this.delegate != null) {
		      this.delegate.visitEnd();
		   }

		}
	
	public AnnotationVisitor handleFieldAnnotation(String desc, boolean visible) {
		   return this.delegate != null?this.delegate.handleFieldAnnotation(desc, visible):null;
		}

	public DelegatingVisitor3(int api, DelegatingVisitor3 delegate) {
		   if(api != 458752 && api != 393216 && api != 327680 && api != 262144) {
		     throw new IllegalArgumentException("Unsupported api " + api);
		   } else {
		     this.api = api;
		     this.delegate = delegate;
		   }
		}
	
	public DelegatingVisitor3 (int api) {
		   this(api, (DelegatingVisitor3)null);
		}
	
	public void handleAttribute(Attribute attribute) {
		   if (this.delegate != null) {
		      this.delegate.handleAttribute(attribute);
		   }

		}
}
