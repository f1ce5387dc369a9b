package miteren;

import miteren.launch.ClassLoaderRef;

public interface NameMapper
{
	boolean shouldRemap(String className, ClassLoaderRef loader, boolean flag);
	
	ClassVisitor wrapVisitor(String className, ClassVisitor visitor);
}
