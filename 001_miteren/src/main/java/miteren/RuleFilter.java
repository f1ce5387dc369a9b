package miteren;

import java.util.Iterator;

class RuleFilter implements AccessRule {
	
	private String name;
	
	private String value;
	
	private boolean matched;
	
	public RuleFilter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return "rf " + name + " " + value;
	}

	@Override
	public final boolean accept(ClassInfo cn, ClassNode mn) {
		for (Iterator it = cn.fields.iterator(); it.hasNext();) {
			FieldInfo f = (FieldInfo)it.next();
			if (RemapHelper.matchesMember(cn.className, f.name, f.descriptor, name, value)) {
				it.remove();
				matched = true;
				return false;
			}
		}
		return false;
	}

	@Override
	public final void reset() {
		matched = false;
	}

	@Override
	public final boolean isDone() {
		return matched;
	}
	
}
