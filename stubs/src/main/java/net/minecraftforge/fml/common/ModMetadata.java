// Stand-in for the host: a mod's metadata, as far as the project reads it.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;

public class ModMetadata {
	public String modId;
	public String name;
	public String version;
	public List<DefaultArtifactVersion> dependencies = new ArrayList<>();
	public Set<DefaultArtifactVersion> requiredMods = new HashSet<>();
}
