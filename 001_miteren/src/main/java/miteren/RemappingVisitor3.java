/*
 * Passes field visits on to a target visitor, rewriting each field annotation's descriptor through
 * the mapping's mapper and prefix before forwarding it.
 */
package miteren;

class RemappingVisitor3 extends DelegatingVisitor3
{

    public RemappingVisitor3(NameRemapperVisitor mapping, DelegatingVisitor3 target)
    {
        super(393216, target);
        this.mapping = mapping;
    }

    @Override
    public AnnotationVisitor visitFieldAnnotation(String desc, boolean visible)
    {
        return super.visitFieldAnnotation(Util.remapDesc(mapping.mapper, desc, mapping.prefix), visible);
    }

    private NameRemapperVisitor mapping;
}
