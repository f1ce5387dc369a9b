// Stand-in for the host: a version range in interval notation, e.g. "[1.0,2.0)" or a single version.
package net.minecraftforge.fml.common.versioning;

public class VersionRange {
	private final String spec;

	private VersionRange(String spec) {
		this.spec = spec;
	}

	public static VersionRange createFromVersionSpec(String spec) throws InvalidVersionSpecificationException {
		if (spec == null) {
			return null;
		}
		String s = spec.trim();
		boolean opened = s.startsWith("[") || s.startsWith("(");
		boolean closed = s.endsWith("]") || s.endsWith(")");
		if (s.isEmpty() || opened != closed || (opened && s.length() < 2)) {
			throw new InvalidVersionSpecificationException("Invalid version range: " + spec);
		}
		return new VersionRange(s);
	}

	@Override
	public String toString() {
		return spec;
	}
}
