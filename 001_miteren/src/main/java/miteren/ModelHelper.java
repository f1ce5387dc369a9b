/*
 * Static helpers that forward to ModelHelper2. There are three int lookups for a c_1755 state,
 * plus three ways of finding an IModel from the string form of a c_1218 location. findModel and
 * loadModelFile throw LoaderException when nothing is found.
 */
package miteren;

import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.client.model.animation.ModelBlockAnimation;
import net.minecraftforge.fml.common.LoaderException;

import unnamed.c_1189;
import unnamed.c_1218;
import unnamed.c_1755;
import unnamed.c_2228;

public class ModelHelper
{
	public static int getBlockStateId(c_1755 blockState)
	{
		return ModelHelper2.getWaterColor(blockState);
	}

	public static int getBlockStateIdWithMeta(c_1755 blockState, int meta)
	{
		return ModelHelper2.getFoliageColor(blockState, meta);
	}
	
	public static int getMetaForState(c_1755 blockState, int meta)
	{
		return ModelHelper2.getGrassColor(blockState, meta);
	}

	public static IModel findModel(c_1218 location)
	{
		String domain = location.toString();

		IModel loaded;
		
		// Lookup by name comes first and resolveModel is the fallback; the exception is thrown
		// only when both return null.
		if ((loaded = ModelHelper2.loadModelByName(domain)) != null)
		{
			return loaded;
		}
		else if ((loaded = ModelHelper2.resolveModel(domain)) != null)
		{
			return loaded;
		}
		else throw new LoaderException("can't find/load model for " + location);
	}
	
	public static IModel loadModelFile(c_1218 location)
	{
		String domain = location.toString(); IModel mesh;
		
		// When there is no colon, indexOf gives -1 and colon becomes 0, so the prefix is tested at
		// the very start of the string.
		int colon = domain.indexOf(':') + 1;

		// Drop the "models/" prefix that follows the domain
        if (domain.startsWith("models/", colon))
        {
        	// Seven is the length of "models/". For "minecraft:models/block/stone" the result is
        	// "minecraft:block/stone".
        	domain = new StringBuilder(domain.substring(0, colon)).append(domain.substring(colon + 7)).toString();
        }

		if ((mesh = ModelHelper2.resolveModel(domain)) != null)
		{
			return mesh;
		}
		else throw new LoaderException("can't find/load model for " + location);
	}
	
	public static IModel loadModel(ModelLoader loader, c_1218 location, c_2228 resourceManager, boolean uvlock, ModelBlockAnimation animation)
	{
		String domain = location.toString();
		
		int index = domain.indexOf(':') + 1;

        // The prefix is removed the same way as in loadModelFile. getModelFor must return a model,
        // since uvlock is called on its result directly.
        if (domain.startsWith("models/", index))
        {
        	domain = domain.substring(0, index).concat(domain.substring(index + 7));
        }

		IModel mesh;

		return (mesh = ModelHelper2.getModelFor(resourceManager, domain)).uvlock(uvlock);
    }
	
	public static boolean isMissing(Class type, c_1189 renderer)
	{
		return !ModelHelper2.isValidTileRenderer(type, renderer);
	}
}
