// Stand-in for the host: a named dependency on a version range.
package net.minecraftforge.fml.common.versioning;

public class DefaultArtifactVersion {
	private final String label;
	private final VersionRange range;

	public DefaultArtifactVersion(String label, VersionRange range) {
		this.label = label;
		this.range = range;
	}

	@Override
	public String toString() {
		return label + "@" + range;
	}
}
