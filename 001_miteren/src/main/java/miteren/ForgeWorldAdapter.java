/*
 * Implements BlockRenderer as a set of forwards to Forge hooks and to the world and block-access
 * objects passed in; each body, not its method name, shows which hook is reached. getQuads builds
 * and spawn-checks an entity through ForgeEventFactory, and renderShadow and renderBlock post
 * chunk Load and Save events. The remaining methods read light, side, air, dimension and block-ID
 * values.
 */
package miteren;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.Event.Result;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import net.minecraftforge.registries.GameData;

import unnamed.c_1005;
import unnamed.c_13;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_1652;
import unnamed.c_2355;
import unnamed.c_2394;
import unnamed.c_2593;
import unnamed.c_2656;
import unnamed.c_3031;
import unnamed.c_648;

public final class ForgeWorldAdapter implements BlockRenderer
{
    @Override
    public final int getBrightness(c_1652 blockAccess, c_648 position, c_150 state)
	{
		return blockAccess.getLightOpacity(position, state);
	}

	/**
	 * Fetched once when the class loads; isAmbient reports whether any chunk-load handlers are
	 * registered on it.
	 */
	private static ListenerList chunkLoadListeners = ModHelper.getListenerList(ChunkDataEvent.Load.class);

    @Override
	public final c_1005 getQuads(c_2656 entityDef, c_2593 world, c_150 origin, double x, double y, double z, float yaw, ResultHolder resultHolder)
    {
        // The coordinates are cast to float for the Forge spawn hooks. Spawning proceeds when the
        // event answers ALLOW, or when it answers DEFAULT and both m_2403 and m_7786 return true.
        // DENY, or DEFAULT with either check false, falls through to null.
        try
        {
            c_1005 entity = entityDef.newInstance(world);
            
            entity.m_2752(x, y, z, yaw, 0.0F);

            Result result = ForgeEventFactory.canEntitySpawn(entity, world, (float)x, (float)y, (float)z, false);
            
            if (result == Result.ALLOW || result == Result.DEFAULT && entity.m_2403() && entity.m_7786())
            {
            	// When doSpecialSpawn returns false, resultHolder.value is replaced by m_5991's
            	// result, which receives the previous value cast to c_13. Either way the entity is
            	// returned.
            	if (!ForgeEventFactory.doSpecialSpawn(entity, world, (float)x, (float)y, (float)z))
            	{
            		resultHolder.value = entity.m_5991(world.m_6309(origin), (c_13)resultHolder.value);
            	}
            	
            	return entity;
            }
        }
        catch (Exception e)
        {
            // Any exception from creating or checking the entity is printed, and the method
            // returns null, just as for a refused spawn.
            e.printStackTrace();
        }
        
		return null;
    }
    
    @Override
	public final boolean isAmbient()
	{
		return ModHelper.hasListeners(chunkLoadListeners);
	}
    
    @Override
    public final boolean shouldRenderFace(c_1652 blockAccess, c_648 position, c_150 state)
	{
		return blockAccess.m_2321().isAir(blockAccess, position, state);
	}

    @Override
	public final int getDamage(c_1005 entity)
	{
		return ForgeEventFactory.getMaxSpawnPackSize(entity);
	}
    
    @Override
	public final void renderShadow(c_1601 chunkProvider, c_1642 chunk)
	{
		MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunkProvider, chunk));
	}
    
    @Override
	public final boolean canRenderSide(c_1652 blockAccess, c_648 pos, c_150 origin, c_2355 face)
	{
		return blockAccess.doesSideBlockRendering(pos, origin, face);
	}
    
    @Override
	public final double getOpacity()
	{
		return c_2593.MAX_ENTITY_RADIUS;
	}
    
    @Override
	public final void renderBlock(c_1601 chunkProvider, c_1642 chunk)
	{
		// The data fixer's version data is written into the chunk before the Save event is posted,
		// so handlers receive a chunk that already carries it.
		FMLCommonHandler.instance().getDataFixer().writeVersionData(chunk);
		
		MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(chunkProvider, chunk));
	}
    
    @Override
	public final int addQuads(c_1005 entity, c_3031[] creatureTypes, int count)
	{
		// Only the first count entries are checked. With types A, B and C, a count of 2 and an
		// entity matching only C, the result is -1.
		for (int i = 0; i < count; i++)
			if (entity.isCreatureType(creatureTypes[i], true))
				return i;
		
		return -1;
	}
    
    @Override
	public final int getMaterialId(c_2394 provider)
	{
		return provider.getDimension();
	}
    
    @Override
	public final int getColorMultiplier()
	{
    	// The field value must be an Integer or the cast throws. One is added to it, so a stored
    	// 10 gives 11.
    	return (Integer) BytecodeUtil.reflectField(GameData.class, "MAX_BLOCK_ID") + 1;
	}
    
    @Override
	public final boolean shouldCullFace(c_1652 worldObj, c_648 position, c_150 origin, c_2355 face)
	{
		return worldObj.isSideSolid(position, origin, face);
	}
    
    @Override
	public final int getLightLevel(c_1652 worldObj, c_648 position, c_150 blockState)
	{
		return worldObj.getLightValue(position, blockState);
	}
}
