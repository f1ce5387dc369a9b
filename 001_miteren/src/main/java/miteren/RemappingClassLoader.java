/*
 * Delegating visitor that rewrites descriptors through a mapper before forwarding them. A non-null
 * visitor returned by the delegate is wrapped in RemappingVisitorWrapper with the same API level
 * and mapper. A null return stays null.
 */
package miteren;

public class RemappingClassLoader extends DelegatingVisitor3 {
  private RemapperMapping mapper;

  /**
   * Only desc is mapped; visible is forwarded unchanged.
   */
  @Override
  public final AnnotationVisitor visitFieldAnnotation(String desc, boolean visible) {
    AnnotationVisitor visitor = super
        .visitFieldAnnotation(RemapHelper.mapDesc(this.mapper, desc), visible);
    return visitor == null ? null : new RemappingVisitorWrapper(this.api, visitor,
        this.mapper);
  }

  public RemappingClassLoader(int api, DelegatingVisitor3 delegate, RemapperMapping mapper) {
    super(api, delegate);
    this.mapper = mapper;
  }

  /**
   * typeRef and typePath are forwarded as given; only desc is mapped.
   */
  @Override
  public final AnnotationVisitor visitMethod(int typeRef, MethodInfo typePath, String desc, boolean visible) {
    AnnotationVisitor visitor = super
        .visitMethod(typeRef, typePath, RemapHelper.mapDesc(this.mapper, desc), visible);
    return visitor == null ? null : new RemappingVisitorWrapper(this.api, visitor,
        this.mapper);
  }
}
