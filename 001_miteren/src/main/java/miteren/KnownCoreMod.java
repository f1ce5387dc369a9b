/*
 * Maps each constant to one fully qualified class name, kept in className; declaration order fixes
 * the ordinals.
 */
package miteren;

/**
 * Known mods, each identified by one of its class names.
 */
public enum KnownCoreMod {
	AsRuins("atomicstryker.ruins.common.RuinsMod"), Bukkit("org.bukkit.Bukkit"), ColoredLights(
			"coloredlightscore.src.asm.ColoredLightsCoreLoadingPlugin"), OptiFine("optifine.OptiFineForgeTweaker"), ShadersMod(
					"shadersmodcore.client.Shaders"), DynamicLights("atomicstryker.dynamiclights.common.DLFMLCorePlugin"), NotEnoughIds(
							"ru.fewizz.idextender.IEPlugin");

	/**
	 * Dot-delimited class name, for example org.bukkit.Bukkit for Bukkit.
	 */
	public final String className;

	KnownCoreMod(String className) {
		this.className = className;
	}
}
