/*
 * Loads, caches, bakes and walks Forge models, and turns the blocks of a 16×16×16 region into
 * vertex data for per-layer buffers. Model names are resolved and loaded through the first custom
 * loader that accepts them, then stored in ModelLoaderCache, misses included, so bakeModel and the
 * dependency and texture walkers reuse them. The walkers feed queues and sets owned by the caller.
 * renderChunk picks a path by render type; for models other than BakedBlockModel it hands each
 * face's quads to renderQuadListCached or renderQuadListPacked, and the latter passes any
 * remaining quads to renderQuadListAt. Both region walks set Forge's current render layer while
 * drawing and clear it to null when done.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Floats;

import java.io.IOException;
import java.nio.DoubleBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.vecmath.Matrix4f;

import lombok.SneakyThrows;

import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.model.ICustomModelLoader;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;
import net.minecraftforge.event.terraingen.BiomeEvent;
import net.minecraftforge.registries.IRegistryDelegate;

import unnamed.c_1189;
import unnamed.c_1218;
import unnamed.c_1318;
import unnamed.c_1360;
import unnamed.c_1484;
import unnamed.c_1652;
import unnamed.c_1755;
import unnamed.c_1789;
import unnamed.c_2002;
import unnamed.c_2014;
import unnamed.c_2063;
import unnamed.c_2115;
import unnamed.c_2224;
import unnamed.c_2228;
import unnamed.c_2355;
import unnamed.c_2525;
import unnamed.c_2725;
import unnamed.c_2795;
import unnamed.c_2812;
import unnamed.c_2932;
import unnamed.c_3009;
import unnamed.c_3142;
import unnamed.c_3230;
import unnamed.c_476;
import unnamed.c_619;
import unnamed.c_682;
import unnamed.c_683;

/**
 * Declares no fields; every piece of shared state it touches is in ModelLoaderCache, VariantNames,
 * Constants2 or the arrays and buffers the caller passes in.
 */
public class ModelHelper2
{
    /**
     * Only null arguments are rejected: such a pair is logged under the model category and false
     * tells the caller to skip the registration, while any non-null pair passes with no further
     * check.
     */
    public static boolean isValidTileRenderer(Class tileEntityClass, c_1189 tileEntityRenderer)
    {
        if(tileEntityClass == null || tileEntityRenderer == null)
        {
            BytecodeUtil.log(LogCategories.model, "Ignoring TESR registration with null te class or renderer: %s -> %s", tileEntityClass, tileEntityRenderer);
            return false;
        }
        return true;
    }

    /**
     * Every ModelWrapper made in this class comes through here, so the resource-name assertion
     * covers getModel, resolveModel and getModelFor; it is checked only when the JVM runs with
     * assertions enabled.
     */
    private static IModel buildModel(NbtValue nbt, String resourceName)
    {
        assert Constants2.isValidResourceName(resourceName);
        return new ModelWrapper(nbt, resourceName);
    }

    /**
     * Adds nothing to buildModel: each call makes a new wrapper and nothing is cached.
     */
    public static IModel getModel(NbtValue nbt, String resourceName)
    {
        return buildModel(nbt, resourceName);
    }

    /**
     * When ModHelper reports no grass listeners, no event is allocated and def comes back as is;
     * otherwise the result is whatever color the event holds after posting.
     */
    public static int getGrassColor(c_1755 biome, int def)
    {
        int ret = def;
        if(ModHelper.hasListeners(ColorTypes.GRASS))
        {
            BiomeEvent.GetGrassColor event = new BiomeEvent.GetGrassColor(biome, def);
            MinecraftForge.EVENT_BUS.post(event);
            ret = event.getNewColor();
        }
        return ret;
    }

    /**
     * Emits a quad list with smooth per-vertex light decoded from 64-bit packed values. For side
     * >= 0 each quad reads brightness[side]; for a negative side each quad gets a slot from
     * Constants2.lookupCacheSlot, and that slot is computed once, stored in brightness and marked
     * in vertexDataMask. Writes to the array reach the caller, but the mask is a local int, so
     * marks made here are not seen by the caller. Quads are written in list order.
     */
    private static void renderQuadListCached(c_1652 state, ChunkRegion cache, c_619 pos, List quadList, int side, long[] brightness, int vertexDataMask, double x, double y, double z, QuadBuffer buffer)
    {
        int quadCount = quadList.size();
        for(int o=0; o<quadCount; o++)
        {
            c_2525 quad = (c_2525)quadList.get(o);
            c_2063 fmt = quad.getFormat();
            // With OptiFine, DEFAULT_FORMAT counts as null, so such quads take the fixed-stride
            // branch with VERTEX_INTS.
            if(ModFlags.optiFineVertexFormat && fmt == BakedBlockModel.DEFAULT_FORMAT) fmt = null;
            // These ints are read as floats at per-side offsets below, and hasTintData needs at
            // least 28 of them.
            int[] vertexData = quad.m_9737();
            // quads in a non-standard format are read with the stride given by their own format
            if(fmt != null && fmt != c_2115.f_3505 && (fmt != c_2115.f_3493 || hasTintData(vertexData)))
            {
                // Once any quad needs its own format, the rest of the list is walked from that
                // index with each quad's own stride and the method returns. No later quad goes
                // through the fixed-stride branch.
                quadCount = quadList.size();
                for(int n=o; n<quadCount; n++)
                {
                    c_2525 quad2 = (c_2525)quadList.get(n);
                    c_2063 fmt2 = quad2.getFormat();
                    // Stride in ints of this quad's own format: the size from m_4946() shifted
                    // right by 2, so a size of 28 gives 7 ints per vertex.
                    int vs = fmt2.m_4946() >>> 2;
                    // beginQuad comes before the four putVertex calls and the single putVertexData
                    // call of this quad; the fixed-stride branch keeps the same order.
                    Constants2.beginQuad(buffer);
                    int[] vertexData2 = quad2.m_9737();
                    int side2;
                    float red;
                    float green;
                    float blue;
                    int slot, b;
                    long packedBrightness;
                    // A non-negative side means renderChunk has already filled brightness[side]
                    // for this face, so no lookup or light computation takes place.
                    if(side >= 0)
                    {
                        side2 = side;
                        packedBrightness = brightness[side];
                    }
                    else
                    {
                        // The slot depends on the quad's own facing ordinal and on its vertex
                        // data, read from offset 0 with this quad's stride; the caller's negative
                        // side (-1 or -2) is passed through.
                        slot = Constants2.lookupCacheSlot(side2 = quad2.m_6688().ordinal(), vertexData2, 0, vs, side);
                        // The mask holds one bit per slot, so a marked slot reuses the stored long
                        // without recomputing light.
                        if((vertexDataMask & (1 << slot)) != 0) packedBrightness = brightness[slot];
                        else
                        {
                            // Slots below 6 are computed from the slot itself with true; higher
                            // slots map to (slot-6)<<1 with false, so slot 8 gives argument 4.
                            // brightness must therefore have an entry for every slot
                            // lookupCacheSlot can return.
                            if(slot < 6)
                                packedBrightness = Constants2.computeLight(cache, pos, (slot), true);
                            else
                                packedBrightness = Constants2.computeLight(cache, pos, (slot-6) <<1, false);
                            // Storing the value and then setting the bit lets later quads in this
                            // call reuse the slot.
                            brightness[slot] = packedBrightness;
                            vertexDataMask |= 1 << slot;
                        }
                    }
                    // Opposite faces share a multiplier, because side2>>>1 maps 0 and 1 to entry
                    // 0, 2 and 3 to entry 1, and so on; the BLOCK_FACE_INDEX face and quads
                    // without diffuse lighting keep 1.0.
                    float shadeMul = side2 == RenderConstants2.BLOCK_FACE_INDEX?1.0f:(quad2.shouldApplyDiffuseLighting()?RenderConstants2.SHADE_MULTIPLIERS[side2 >>> 1]:1.0f);
                    // Only tinted quads query a color; the result is cut to its low 24 bits, and
                    // pure white 0xFFFFFF counts as no tint, leaving every channel at shadeMul.
                    if(quad2.m_2526() && (b = RenderConstants2.BAKED_FORMAT.m_43(state, cache, pos, quad2.m_1705()) & 0x00FFFFFF) != 0x00FFFFFF)
                    {
                        // When the c_3009.f_2583 flag is set, the color goes through c_3142.m_146
                        // before it is split into channels.
                        if(c_3009.f_2583) b = c_3142.m_146(b);
                        // Each channel byte is scaled by 1/255 and then by shadeMul; b = 0x80FF00
                        // with shadeMul 1.0 gives red about 0.502, green 1.0 and blue 0.0.
                        red = (b>>>16)*0.00392156862745098f*shadeMul;
                        green = ((b>>>8)&0xFF)*0.00392156862745098f*shadeMul;
                        blue = (b&0xFF)*0.00392156862745098f*shadeMul;
                    }
                    else
                    {
                        red = green = blue = shadeMul;
                    }
                    // Traced for sides 0 to 6: vertexOffset0123 is 2,2,0,0,1,1,1 and
                    // vertexOffset01 is 0,0,1,1,2,2,3. Side 2 therefore reads its horizontal
                    // weight from int 0 of each vertex and its vertical weight from int 1.
                    int vertexOffset0123 = (side2>>>2) | ((((~(side2 + 6))&8)>>>2)),
                        vertexOffset01 = side2>>>1;
                    int packedBrightnessOut = 0;
                    // four corner light levels (8 bit) and four pairs of 4-bit light values per face
                    float vertexLightIX0 = 0.00392156862745098f*((packedBrightness>>>8)&0xFF),
                          vertexLightIX1 = 0.00392156862745098f*((packedBrightness>>>24)&0xFF),
                          vertexLightIX2 = 0.00392156862745098f*((packedBrightness>>>40)&0xFF),
                          vertexLightIX3 = 0.00392156862745098f*((packedBrightness>>>56)&0xFF);
                    // Each 16-bit group of packedBrightness holds one light byte in its upper half
                    // and two 4-bit values in its lower half. Group 0 gives vertexLightIX0 (bits
                    // 8-15), smoothBrightness0 (bits 4-7) and smoothBrightness1 (bits 0-3); groups
                    // 1 to 3 at bits 16, 32 and 48 repeat that layout.
                    int smoothBrightness0 = (int)(packedBrightness>>>4)&0xF,
                        smoothBrightness1 = (int)(packedBrightness)&0xF,
                        smoothBrightness2 = (int)(packedBrightness>>>20)&0xF,
                        smoothBrightness3 = (int)(packedBrightness>>>16)&0xF,
                        smoothBrightness4 = (int)(packedBrightness>>>36)&0xF,
                        smoothBrightness5 = (int)(packedBrightness>>>32)&0xF,
                        smoothBrightness6 = (int)(packedBrightness>>>52)&0xF,
                        smoothBrightness7 = (int)(packedBrightness>>>48)&0xF;
                    for(int m=0;m<4;m++)
                    {
                        // Both weights are clamped to 0..1, so stray float values cannot push the
                        // blend past the corner values.
                        float smoothHorizontal = Floats.constrainToRange(Float.intBitsToFloat(vertexData2[vertexOffset0123 + (m*vs)]), 0.0f, 1.0f);
                        float smoothVertical = Floats.constrainToRange(Float.intBitsToFloat(vertexData2[vertexOffset01 + (m*vs)]), 0.0f, 1.0f);
                        // Fixed-point bilinear blend in eighths: the weights round to 0..8, and
                        // ((a<<3)+(c-a)*w)>>>3 equals (a*(8-w)+c*w)>>>3. That sum is never
                        // negative, so the unsigned shift is exact and each result stays in 0..15;
                        // a=4, c=12, w=4 gives (32+32)>>>3 = 8.
                        int outerBrightness = Math.round(smoothHorizontal*8.0f),
                        innerBrightness = Math.round(smoothVertical*8.0f),
                        rawSmoothBrightness0 = ((smoothBrightness0<<3) + ((smoothBrightness4-smoothBrightness0)*outerBrightness))>>>3,
                        rawSmoothBrightness1 = ((smoothBrightness1<<3) + ((smoothBrightness5-smoothBrightness1)*outerBrightness))>>>3,
                        rawSmoothBrightness2 = ((smoothBrightness2<<3) + ((smoothBrightness6-smoothBrightness2)*outerBrightness))>>>3,
                        rawSmoothBrightness3 = ((smoothBrightness3<<3) + ((smoothBrightness7-smoothBrightness3)*outerBrightness))>>>3,
                        mixedBrightness0 = ((rawSmoothBrightness0<<3) + ((rawSmoothBrightness2-rawSmoothBrightness0)*innerBrightness))>>>3,
                        mixedBrightness1 = ((rawSmoothBrightness1<<3) + ((rawSmoothBrightness3-rawSmoothBrightness1)*innerBrightness))>>>3;
                        // Vertex m gets byte m of the output int, with mixedBrightness0 in the
                        // high nibble and mixedBrightness1 in the low one; values 8 and 3 at m=2
                        // set bits 16-23 to 0x83.
                        packedBrightnessOut |= ((mixedBrightness0<<4)|mixedBrightness1) << (m<<3);
                        // The byte light values are blended as floats: IX0 towards IX2 by the
                        // horizontal weight, IX1 towards IX3 likewise, and then the two results
                        // are mixed by the vertical weight.
                        float lightLevel = vertexLightIX0+(smoothHorizontal*(vertexLightIX2-vertexLightIX0));
                        lightLevel = lightLevel+(smoothVertical*(((vertexLightIX1+(smoothHorizontal*(vertexLightIX3-vertexLightIX1)))-lightLevel)));
                        Constants2.putVertex(buffer, lightLevel, red, green, blue, m);
                    }
                    // After its four vertices, the quad's raw data is written using its own
                    // format, together with x, y, z and the four per-vertex light bytes gathered
                    // above.
                    Constants2.putVertexData(buffer, vertexData2, fmt2, x, y, z, packedBrightnessOut);
                }
                // Returning here keeps the outer loop from emitting again the quads the inner loop
                // has already written.
                return;
            }
            else
            {
                Constants2.beginQuad(buffer);
                // This branch handles only the current quad on each outer pass, with VERTEX_INTS
                // ints per vertex when fmt is null and 7 otherwise; f_3505 quads and f_3493 quads
                // without tint data get 7.
                int vs = fmt == null?BakedBlockModel.VERTEX_INTS:7;
                int side2;
                float red;
                float green;
                float blue;
                int slot, b;
                long packedBrightness;
                if(side >= 0)
                {
                    side2 = side;
                    packedBrightness = brightness[side];
                }
                else
                {
                    // Slot lookup and caching work as in the own-format loop, except that the
                    // fixed stride vs is used for every quad.
                    slot = Constants2.lookupCacheSlot(side2 = quad.m_6688().ordinal(), vertexData, 0, vs, side);
                    if((vertexDataMask & (1 << slot)) != 0) packedBrightness = brightness[slot];
                    else
                    {
                        if(slot < 6)
                            packedBrightness = Constants2.computeLight(cache, pos, (slot), true);
                        else
                            packedBrightness = Constants2.computeLight(cache, pos, (slot-6) <<1, false);
                        brightness[slot] = packedBrightness;
                        vertexDataMask |= 1 << slot;
                    }
                }
                float shadeMul = side2 == RenderConstants2.BLOCK_FACE_INDEX?1.0f:(quad.shouldApplyDiffuseLighting()?RenderConstants2.SHADE_MULTIPLIERS[side2 >>> 1]:1.0f);
                if(quad.m_2526() && (b = RenderConstants2.BAKED_FORMAT.m_43(state, cache, pos, quad.m_1705()) & 0x00FFFFFF) != 0x00FFFFFF)
                {
                    if(c_3009.f_2583) b = c_3142.m_146(b);
                    red = (b>>>16)*0.00392156862745098f*shadeMul;
                    green = ((b>>>8)&0xFF)*0.00392156862745098f*shadeMul;
                    blue = (b&0xFF)*0.00392156862745098f*shadeMul;
                }
                else
                {
                    red = green = blue = shadeMul;
                }
                // Offsets and light decoding match the own-format loop; only the stride used to
                // index vertexData differs.
                int vertexOffset0123 = (side2>>>2) | ((((~(side2 + 6))&8)>>>2)),
                    vertexOffset01 = side2>>>1;
                int packedBrightnessOut = 0;
                float vertexLightIX0 = 0.00392156862745098f*((packedBrightness>>>8)&0xFF),
                      vertexLightIX1 = 0.00392156862745098f*((packedBrightness>>>24)&0xFF),
                      vertexLightIX2 = 0.00392156862745098f*((packedBrightness>>>40)&0xFF),
                      vertexLightIX3 = 0.00392156862745098f*((packedBrightness>>>56)&0xFF);
                int smoothBrightness0 = (int)(packedBrightness>>>4)&0xF,
                    smoothBrightness1 = (int)(packedBrightness)&0xF,
                    smoothBrightness2 = (int)(packedBrightness>>>20)&0xF,
                    smoothBrightness3 = (int)(packedBrightness>>>16)&0xF,
                    smoothBrightness4 = (int)(packedBrightness>>>36)&0xF,
                    smoothBrightness5 = (int)(packedBrightness>>>32)&0xF,
                    smoothBrightness6 = (int)(packedBrightness>>>52)&0xF,
                    smoothBrightness7 = (int)(packedBrightness>>>48)&0xF;
                for(int m=0;m<4;m++)
                {
                    float smoothHorizontal = Floats.constrainToRange(Float.intBitsToFloat(vertexData[vertexOffset0123 + (m*vs)]), 0.0f, 1.0f);
                    float smoothVertical = Floats.constrainToRange(Float.intBitsToFloat(vertexData[vertexOffset01 + (m*vs)]), 0.0f, 1.0f);
                    int outerBrightness = Math.round(smoothHorizontal*8.0f),
                    innerBrightness = Math.round(smoothVertical*8.0f),
                    rawSmoothBrightness0 = ((smoothBrightness0<<3) + ((smoothBrightness4-smoothBrightness0)*outerBrightness))>>>3,
                    rawSmoothBrightness1 = ((smoothBrightness1<<3) + ((smoothBrightness5-smoothBrightness1)*outerBrightness))>>>3,
                    rawSmoothBrightness2 = ((smoothBrightness2<<3) + ((smoothBrightness6-smoothBrightness2)*outerBrightness))>>>3,
                    rawSmoothBrightness3 = ((smoothBrightness3<<3) + ((smoothBrightness7-smoothBrightness3)*outerBrightness))>>>3,
                    mixedBrightness0 = ((rawSmoothBrightness0<<3) + ((rawSmoothBrightness2-rawSmoothBrightness0)*innerBrightness))>>>3,
                    mixedBrightness1 = ((rawSmoothBrightness1<<3) + ((rawSmoothBrightness3-rawSmoothBrightness1)*innerBrightness))>>>3;
                    packedBrightnessOut |= ((mixedBrightness0<<4)|mixedBrightness1) << (m<<3);
                    float lightLevel = vertexLightIX0+(smoothHorizontal*(vertexLightIX2-vertexLightIX0));
                    lightLevel = lightLevel+(smoothVertical*(((vertexLightIX1+(smoothHorizontal*(vertexLightIX3-vertexLightIX1)))-lightLevel)));
                    Constants2.putVertex(buffer, lightLevel, red, green, blue, m);
                }
                // The overload that takes an offset and a stride is used because every vertex here
                // has the fixed stride vs, not one read from the quad's format.
                Constants2.putVertexData(buffer, vertexData, 0, vs, x, y, z, packedBrightnessOut);
            }
        }
    }

    /**
     * Membership is tested on the key's string form, so any key that prints the same string
     * matches.
     */
    public static boolean containsResource(KeyValueMap keyValueMap, c_682 key)
    {
        return keyValueMap.keys.contains(key.toString());
    }

    /**
     * Looks up by the key's string form, the same form registerBakedModel stores under.
     */
    public static c_2932 lookupModel(c_682 key)
    {
        return Constants2.lookupBakedModel(key.toString());
    }

    /**
     * Walks the 4096 block positions of a region and writes each block's quads into per-layer
     * buffers. Index bits 0-3 are added to x, bits 4-7 to z and bits 8-11 to y, so x varies
     * fastest; index 291 (0x123) gives (x+3, y+1, z+2). The single blockPos object is given each
     * position through m_1103 and reused for every lookup of that block.
     */
    public static void renderChunk(ChunkRegion src, c_619 blockPos, int x, int y, int z, long[] sideBrightness, QuadBuffer[] quadBuffers, c_683[] worldRenderers, ChunkStats chunkStats)
    {
        c_1484 oLayer = null;
        for(int chunkPos=0;chunkPos < 4096;chunkPos++)
        {
            blockPos.m_1103(
                    x+(chunkPos&15),
                    y+(chunkPos>>>8),
                    z+((chunkPos>>>4)&15));
            c_1652 state;
            // The identity test skips only the fallbackResource instance itself, before any
            // tile-entity or model work.
            if((state = src.m_766(blockPos)) == ResourceHolder.fallbackResource) continue;
            c_2224 block = state.m_2321();
            if(block.hasTileEntity(state))
            {
                // Tile-entity handling runs for such blocks whatever their render type.
                Constants2.renderTileEntity(src, blockPos, chunkStats);
            }
            c_2002 renderType = state.m_5781();
            if(renderType == c_2002.f_10214)
            {
                // The actual state and Forge's extended state are derived once per block and
                // shared by all of its layers.
                state = state.m_8368(src, blockPos);
                c_1652 extendedState = block.getExtendedState(state, src, blockPos);
                for(final c_1484 blockLayer:RenderConstants.enumValues)
                {
                    if(block.canRenderInLayer(state, blockLayer))
                    {
                        // oLayer persists across blocks, so consecutive blocks in the same layer
                        // cause no extra setRenderLayer call.
                        if(blockLayer != oLayer)
                        {
                            ForgeHooksClient.setRenderLayer(blockLayer);
                            oLayer = blockLayer;
                        }
                        QuadBuffer buffer = quadBuffers[blockLayer.ordinal()];
                        long[] brightness = sideBrightness;
                        c_619 pos = blockPos;
                        ChunkRegion cache = src;
                        c_1652 extState = extendedState;
                        c_1652 normState = state;
                        // The model is chosen from normState, while quads further down are fetched
                        // with extState.
                        c_2932 model = RenderConstants2.DEFAULT_MODEL.m_5332(normState);
                        // modelKey is passed to m_6553 for quad selection and also supplies the
                        // bits for the position offset below.
                        long modelKey = c_1789.m_5610(pos);
                        double vX = pos.m_8239(),
                               vY = pos.m_7979(),
                               vZ = pos.m_7876();
                        c_476 offsetType = normState.m_2321().m_9819();
                        if(offsetType != c_476.f_3565)
                        {
                            // Bits 16-19 of modelKey shift x by 0..15 thirtieths minus 0.25, which
                            // is -0.25..0.25, and bits 24-27 do the same for z. For the f_8479
                            // offset type, bits 20-23 shift y by 0..15 seventy-fifths minus 0.2,
                            // which is -0.2..0.0. A nibble of 15 moves x by +0.25.
                            long offsetKey = modelKey>>16;
                            vX += ((double)(offsetKey&15L)*0.03333333333333333d)-0.25d;
                            vZ += ((double)((offsetKey>>>8)&15L)*0.03333333333333333d)-0.25d;
                            if(offsetType == c_476.f_8479) vY += ((double)((offsetKey>>>4)&15L)*0.013333333333333332d)-0.2d;
                        }
                        // Exact class test: subclasses of BakedBlockModel take the generic path
                        // below.
                        if(model.getClass() == BakedBlockModel.class)
                        {
                            BakedBlockModel model2 = (BakedBlockModel)model;
                            if(brightness == null || !model2.m_7581() || Services.backend.getLightLevel(normState, cache, pos) != 0)
                            {
                                Constants2.renderQuadListAt(extState, cache, pos, model2, modelKey, vX, vY, vZ, buffer);
                            }
                            else
                            {
                                Constants2.renderQuadListPacked(extState, cache, pos, model2, modelKey, vX, vY, vZ, brightness, buffer);
                            }
                        }
                        else
                        {
                            // One light byte per face is used when no brightness array was given,
                            // when m_7581() is false, or when Services.backend.getLightLevel
                            // reports a non-zero level; otherwise the 64-bit cache in brightness
                            // is filled.
                            if(brightness == null || !model.m_7581() || Services.backend.getLightLevel(normState, cache, pos) != 0)
                            {
                                // Bit i of tempCache marks face i as computed, and its byte at bit
                                // (i<<3)+8 holds that face's light; renderQuadListPacked reads
                                // this layout back for the unculled quads.
                                long tempCache = 0;
                                for(int i=0; i<c_2355.f_4643.length; i++)
                                {
                                    // Face index 0 is skipped for blocks whose m_7979() coordinate
                                    // is 0.
                                    if(i != 0 || pos.m_7979() != 0)
                                    {
                                        c_2355 side = c_2355.f_4643[i];
                                        List quadList = model.m_6553(extState, side, modelKey);
                                        // Faces with no quads, or that m_1894 rejects, are neither
                                        // lit nor marked, so unculled quads facing them compute
                                        // their light when needed.
                                        if(quadList.isEmpty()) continue;
                                        if(!extState.m_1894(cache, pos, side)) continue;
                                        // For example 0x00F000A0 becomes 0xFA: bits 20-23 go to
                                        // the high nibble and bits 4-7 to the low one.
                                        int packedLightInt = Constants2.computeLightSimple(cache, pos, i, extState);
                                        // keep the high nibbles of both light bytes in one byte
                                        packedLightInt = ((packedLightInt>>>16)&0b11110000) | ((packedLightInt>>>4)&0b00001111);
                                        renderQuadListPacked(extState, cache, pos, quadList, i, packedLightInt, vX, vY, vZ, buffer);
                                        // Marking happens after the face is drawn; that call gets
                                        // side i and the byte directly, so it never reads
                                        // tempCache.
                                        tempCache |= ((long)packedLightInt)<<((i<<3)+8);
                                        tempCache |= (1<<i);
                                    }
                                }
                                // Quads with no face (null side) come last, with side -2 or -1
                                // chosen by extState.m_779(), and reuse every face light cached
                                // above.
                                List quadList = model.m_6553(extState, null, modelKey);
                                if(!quadList.isEmpty())
                                {
                                    renderQuadListPacked(extState, cache, pos, quadList, extState.m_779()?-2:-1,
                                            tempCache, vX, vY, vZ, buffer);
                                }
                            }
                            else
                            {
                                // The int mask is passed by value: slots that renderQuadListCached
                                // computes are stored in brightness but not marked here, while
                                // each face computed in this loop is marked before its call.
                                int tempCache = 0;
                                for(int i=0; i<c_2355.f_4643.length; i++)
                                {
                                    if(i != 0 || pos.m_7979() != 0)
                                    {
                                        c_2355 side = c_2355.f_4643[i];
                                        List quadList = model.m_6553(extState, side, modelKey);
                                        if(quadList.isEmpty()) continue;
                                        if(!extState.m_1894(cache, pos, side)) continue;
                                        // brightness[i] is recomputed for each drawn face of this
                                        // block and replaces whatever an earlier block left there;
                                        // for unculled quads only the slots marked in tempCache
                                        // are reused.
                                        brightness[i] = Constants2.computeLight(cache, pos, (i), true);
                                        tempCache |= (1<<i);
                                        renderQuadListCached(extState, cache, pos, quadList, i, brightness, tempCache, vX, vY, vZ, buffer);
                                    }
                                }
                                List quadList = model.m_6553(extState, null, modelKey);
                                if(!quadList.isEmpty())
                                {
                                    renderQuadListCached(extState, cache, pos, quadList, extState.m_779()?-2:-1,
                                            brightness, tempCache, vX, vY, vZ, buffer);
                                }
                            }
                        }
                    }
                }
            }
            else if(renderType == c_2002.f_6598)
            {
                // f_6598 blocks skip layer handling and receive every quad buffer.
                Constants2.renderSpecialBlock(state, src, blockPos, quadBuffers);
            }
            else if(renderType != c_2002.f_7029 && renderType != c_2002.f_4117)
            {
                // Other render types, except f_7029 and f_4117, use the renderer from
                // c_2725.m_6120().m_4605(), fetched once per block, and write into the c_683 world
                // renderers instead of the quad buffers.
                final c_1318 tesr = c_2725.m_6120().m_4605();
                for(final c_1484 blockLayer:RenderConstants.enumValues)
                {
                    if(block.canRenderInLayer(state, blockLayer))
                    {
                        if(blockLayer != oLayer)
                        {
                            ForgeHooksClient.setRenderLayer(blockLayer);
                            oLayer = blockLayer;
                        }
                        c_683 buffer = worldRenderers[blockLayer.ordinal()];
                        // A world renderer is started with m_324(7, c_2115.f_3493) only while its
                        // f_423 flag is false, so an already started buffer is not started again.
                        if(!buffer.f_423) buffer.m_324(7, c_2115.f_3493);
                        tesr.m_5204(state, blockPos, src, buffer);
                    }
                }
            }
        }
        // Clearing the layer leaves Forge with no current layer once the region is done.
        ForgeHooksClient.setRenderLayer(null);
    }

    /**
     * Always throws; no model is ever returned.
     */
    public static c_2932 unsupportedModel()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The bake event gets a new, empty KeyValueMap as its registry; loader must be a ModelLoader,
     * or the cast throws ClassCastException.
     */
    public static void postBakeEvent(c_2812 façade, Object loader)
    {
        MinecraftForge.EVENT_BUS.post(new ModelBakeEvent(façade, new KeyValueMap(), (ModelLoader)loader));
    }

    /**
     * Writes every quad of the model over the seven entries of FacingArrays.SIDES_AND_NULL,
     * fetched with a null state and key 0. Tinted quads use the tint color when tinted is true;
     * all other quads use translucent.
     */
    public static void putQuadsTinted(c_2932 model, boolean tinted, c_2795 blockAccess, int translucent, ScratchBuffers buffers)
    {
        int prevTint = -1;
        int tintMul = 0;
        c_2355[] faces = FacingArrays.SIDES_AND_NULL;
        for(int i = 0; i < 7; i++)
        {
            List<c_2525> quadList = (List<c_2525>)(List)model.m_6553(null, faces[i], 0L);
            for(c_2525 quad:quadList)
            {
                int mulColor = translucent;
                c_2063 fmt;
                int[] vertexData = quad.m_9737();
                if(tinted && quad.m_2526())
                {
                    int newTint = quad.m_1705();
                    // The tint color is fetched only when the tint index differs from the previous
                    // tinted quad's, across faces too; prevTint starts at -1, so the first tinted
                    // quad always fetches. Indices 0,0,1,0 cause three getTintColor calls.
                    if(newTint != prevTint)
                    {
                        prevTint = newTint;
                        tintMul = Constants2.getTintColor(blockAccess, newTint);
                    }
                    mulColor = tintMul;
                }
                // The flag argument is true only for quads in DEFAULT_FORMAT.
                Constants2.putQuad(buffers, vertexData, 0, (fmt=quad.getFormat())==BakedBlockModel.DEFAULT_FORMAT, mulColor);
            }
        }
    }

    /**
     * Reads int 6 of each of four 7-int vertices (ints 6, 13, 20 and 27) and is true if any of
     * them is non-zero; the array must hold at least 28 ints.
     */
    private static boolean hasTintData(int[] vertexData)
    {
        return (vertexData[6] | vertexData[13] | vertexData[20] | vertexData[27]) != 0;
    }

    /**
     * Starts from the biome's f_6255 value and posts the water event only when ModHelper reports
     * listeners.
     */
    public static int getWaterColor(c_1755 biome)
    {
        int ret = biome.f_6255;
        if(ModHelper.hasListeners(ColorTypes.WATER))
        {
            BiomeEvent.GetWaterColor event = new BiomeEvent.GetWaterColor(biome, ret);
            MinecraftForge.EVENT_BUS.post(event);
            ret = event.getNewColor();
        }
        return ret;
    }

    /**
     * Memoised by name: a cached model comes back at once, and a name mapped to null returns null
     * without asking the loaders again. Names with '#' become a c_682; otherwise "models/" is
     * inserted after the colon unless the path starts with "builtin/", so "foo:block/stone"
     * becomes "foo:models/block/stone" while "foo:builtin/x" stays. The first loader that accepts
     * wins; if none accepts, null is cached.
     */
    public static IModel loadModelByName(String name)
    {
        assert Constants2.isValidResourceName(name) || Constants2.isValidModelPath(name);
        assert name.indexOf(':') != -1;
        IModel model;
        if((model = (IModel)ModelLoaderCache.cache.get(name)) != null) return model;
        // get alone cannot tell a missing key from a stored null, so this check is what keeps
        // remembered misses from reaching the loaders again.
        if((ModelLoaderCache.cache.containsKey(name))) return null;
        c_1218 location;
        if(name.indexOf('#') != -1)
        {
            location = new c_682(name);
        }
        else
        {
            int colonIX = name.indexOf(':');
            String path = name;
            if(!name.startsWith("builtin/", colonIX+1))
            {
                path = name.substring(0, colonIX+1)+"models/"+name.substring(colonIX+1);
            }
            location = new c_1218(path);
        }
        // The iteration order of the loader set decides which of several accepting loaders is
        // used.
        for(ICustomModelLoader ldr:(Set<ICustomModelLoader>)ModelLoaderCache.loaders)
        {
            if(ldr.accepts(location))
            {
                model = loadWithLoader(ldr, location);
                break;
            }
        }
        // Reached only after a successful load or when no loader accepted; an exception leaves no
        // entry, so that name is tried again on the next call.
        ModelLoaderCache.cache.put(name, model);
        return model;
    }

    /**
     * Same seven-entry walk as putQuadsTinted, but state is passed to m_6553 and the multiplier is
     * chosen per quad: translucentAO when m_2526() is true, translucent otherwise; no tint color
     * is fetched.
     */
    public static void putQuadsLit(c_1652 state, c_2932 model, int translucent, int translucentAO, ScratchBuffers buffers)
    {
        c_2355[] faces = FacingArrays.SIDES_AND_NULL;
        for(int i = 0; i < 7; i++)
        {
            int mulColor;
            List<c_2525> quadList = (List<c_2525>)(List)model.m_6553(state, faces[i], 0L);
            for(c_2525 quad:quadList)
            {
                mulColor = quad.m_2526()?translucentAO:translucent;
                c_2063 fmt;
                int[] vertexData = quad.m_9737();
                Constants2.putQuad(buffers, vertexData, 0, (fmt=quad.getFormat())==BakedBlockModel.DEFAULT_FORMAT, mulColor);
            }
        }
    }

    /**
     * Same pattern as getGrassColor: the foliage event is posted only when listeners are reported,
     * and def is returned otherwise.
     */
    public static int getFoliageColor(c_1755 biome, int def)
    {
        int ret = def;
        if(ModHelper.hasListeners(ColorTypes.FOLIAGE))
        {
            BiomeEvent.GetFoliageColor event = new BiomeEvent.GetFoliageColor(biome, def);
            MinecraftForge.EVENT_BUS.post(event);
            ret = event.getNewColor();
        }
        return ret;
    }

    /**
     * Each registry delegate key is resolved with get() and cast to c_3230; if two delegates
     * resolve to the same object, the one iterated later replaces the earlier value in delegates.
     */
    public static void fillDelegateMap(Map delegates)
    {
        for(Map.Entry entry
            :(Set<Map.Entry>)(Set)VariantNames.customVariantNames.entrySet())
        {
            delegates.put((c_3230)((IRegistryDelegate)entry.getKey()).get(), (Collection)entry.getValue());
        }
    }

    /**
     * The model cache, remembered misses included, is dropped only when resourcesChanged is true;
     * otherwise loaded models stay.
     */
    public static void clearModelCache(boolean resourcesChanged)
    {
        if(resourcesChanged) ModelLoaderCache.cache.clear();
    }

    /**
     * Emits a quad list with one light byte per quad instead of per-vertex smoothing. brightness
     * is a local copy: byte (slot<<3)+8 holds a slot's light and bit slot marks it set, so slots
     * computed here serve only the later quads of this call. The first quad that needs its own
     * format hands the rest of the list, from its index, to renderQuadListAt with the cache as it
     * stands then.
     */
    private static void renderQuadListPacked(c_1652 state, ChunkRegion cache, c_619 pos, List quadList, int side, long brightness, double x, double y, double z, QuadBuffer buffer)
    {
        int quadCount = quadList.size();
        for(int o=0; o<quadCount; o++)
        {
            c_2525 quad = (c_2525)quadList.get(o);
            c_2063 fmt = quad.getFormat();
            if(ModFlags.optiFineVertexFormat && fmt == BakedBlockModel.DEFAULT_FORMAT) fmt = null;
            int[] vertexData = quad.m_9737();
            // Same test as in renderQuadListCached: f_3493 quads whose tint ints are all zero stay
            // on the fixed-stride path.
            if(fmt != null && fmt != c_2115.f_3505 && (fmt != c_2115.f_3493 || hasTintData(vertexData)))
            {
                renderQuadListAt(state, cache, pos, quadList, o, side, brightness, x, y, z, buffer);
                return;
            }
            else
            {
                // VERTEX_INTS ints per vertex when fmt is null, 7 otherwise.
                int vs = fmt == null?BakedBlockModel.VERTEX_INTS:7;
                int side2;
                float red;
                float green;
                float blue;
                int slot, b, br;
                if(side >= 0)
                {
                    side2 = side;
                    br = (int)brightness;
                }
                else
                {
                    // This overload of the lookup takes no start offset.
                    slot = Constants2.lookupCacheSlot(side2 = quad.m_6688().ordinal(), vertexData, vs, side);
                    if((brightness & (1<<slot)) != 0)
                    {
                        // Slot 2, for example, reads its byte from bits 24-31.
                        br = (int)(brightness>>>((slot<<3)+8))&0x000000FF;
                    }
                    else
                    {
                        br = Constants2.computeLightSimple(cache, pos, slot, state);
                        // Computing a slot reduces its light to one byte as renderChunk does; slot
                        // 3 then stores that byte at bits 32-39 and sets bit 3.
                        br = ((br>>>16)&0b11110000) | ((br>>>4)&0b00001111);
                        brightness |= ((long)br)<<((slot<<3)+8);
                        brightness |= (1<<slot);
                    }
                }
                float shadeMul = side2 == RenderConstants2.BLOCK_FACE_INDEX?1.0f:(quad.shouldApplyDiffuseLighting()?RenderConstants2.SHADE_MULTIPLIERS[side2 >>> 1]:1.0f);
                if(quad.m_2526() && (b = RenderConstants2.BAKED_FORMAT.m_43(state, cache, pos, quad.m_1705()) & 0x00FFFFFF) != 0x00FFFFFF)
                {
                    if(c_3009.f_2583) b = c_3142.m_146(b);
                    red = (b>>>16)*0.00392156862745098f*shadeMul;
                    green = ((b>>>8)&0xFF)*0.00392156862745098f*shadeMul;
                    blue = (b&0xFF)*0.00392156862745098f*shadeMul;
                }
                else if(shadeMul != 1.0f) red = green = blue = shadeMul;
                else
                {
                    Constants2.putVertexData(buffer, vertexData, 0, vs, x, y, z, br, 1.0f, 1.0f, 1.0f);
                    continue;
                }
                Constants2.putVertexData(buffer, vertexData, 0, vs, x, y, z, br, red, green, blue);
            }
        }
    }

    /**
     * Returns null when the name cannot be loaded. With transform set, the decoder's data is
     * applied, and its transformKind and transformArgs choose the state: when both are zero,
     * identity, or c_2014.m_3741(x, y) when x or y is non-zero; otherwise identity when
     * transformData[0] and transformArgs are zero, else a ModelStateTransform. Without transform
     * only uvlock and x/y apply. Baking uses c_2115.f_3505 and Forge's default texture getter.
     */
    public static c_2932 bakeModel(ModelStateDecoder state, String name, int x, int y, boolean uvlocked, boolean transform)
    {
        IModel model = loadModelByName(name);
        if(model == null) return null;
        IModelState modelState;
        if(transform)
        {
            Constants2.requireDecoder(state);
            model = applyModelState(state, model, uvlocked);
            byte g = state.transformKind, h = state.transformArgs;
            if(g == 0 && h == 0)
            {
                if(x == 0 && y == 0) modelState = TRSRTransformation.identity();
                else modelState = c_2014.m_3741(x, y);
            }
            else
            {
                int q;
                if((q = state.transformData[0]) == 0 && h == 0)
                {
                    modelState = TRSRTransformation.identity();
                }
                else
                {
                    // Arrays.copyOf takes the first slotCount(q, h) entries, padding with zeros if
                    // that is longer than the array, so later writes to the decoder's array do not
                    // reach the transform.
                    modelState = new ModelStateTransform(g, h,
                            Arrays.copyOf(state.transformData, Constants2.slotCount(q, h)));
                }
            }
        }
        else
        {
            // Here uvlock is called only when uvlocked is true, whereas applyModelState always
            // calls it.
            if(uvlocked) model = model.uvlock(uvlocked);
            if(x == 0 && y == 0) modelState = TRSRTransformation.identity();
            else modelState = c_2014.m_3741(x, y);
        }
        return model.bake(modelState, c_2115.f_3505, ModelLoader.defaultTextureGetter());
    }

    /**
     * Names with '#' are looked up as byte buffers and wrapped in a CustomModel; other names are
     * read as NBT and wrapped through buildModel. Returns null when the matching lookup finds
     * nothing.
     */
    public static IModel resolveModel(String rc)
    {
        assert Constants2.isValidResourceName(rc) || Constants2.isValidModelPath(rc);
        if(rc.contains("#"))
        {
            ByteBufferHolder bufferHolder;
            if((bufferHolder = Constants2.findByteBuffer(rc)) != null)
            {
                assert Constants2.isValidModelPath(rc);
                return new CustomModel(bufferHolder, rc);
            }
        }
        else
        {
            NbtValue nbt;
            if((nbt = Constants2.readNbt(rc)) != null)
            {
                return buildModel(nbt, rc);
            }
        }
        return null;
    }

    public static void registerBakedModel(c_682 name, c_2932 baked)
    {
        Constants2.storeBakedModel(name.toString(), baked);
    }

    /**
     * Returns false and leaves every collection untouched when the name cannot be loaded.
     * Otherwise the name is marked FORGE in timeMap, new dependencies are queued and marked
     * UNKNOWN, and every texture is added to texQ.
     */
    public static boolean collectDependencies(String name, Map timeMap, Queue workQ, Set texQ)
    {
        IModel model;
        if((model = loadModelByName(name)) == null) return false;
        timeMap.put(name, MappingKind.FORGE);
        for(c_1218 dep:(Collection<c_1218>)(Collection)model.getDependencies())
        {
            String depStr = dep.toString();
            // putIfAbsent returns null only for a name not yet in timeMap, so each dependency is
            // queued at most once even across calls sharing the map, and a FORGE mark is never
            // turned back into UNKNOWN.
            if(timeMap.putIfAbsent(depStr, MappingKind.UNKNOWN) == null) workQ.add(depStr);
        }
        for(c_1218 tex:(Collection<c_1218>)(Collection)model.getTextures())
        {
            texQ.add(tex.toString());
        }
        return true;
    }

    /**
     * Reads 16 doubles by absolute index, which leaves the buffer's position unchanged; index
     * col*4+row becomes the Matrix4f entry at that row and column, so the buffer is read as
     * column-major and element 12 lands in row 0, column 3. The buffer must have at least 16
     * elements. The matrix is then converted with blockCenterToCorner.
     */
    public static TRSRTransformation fromMatrixBuffer(DoubleBuffer doubleBuffer)
    {
        return TRSRTransformation.blockCenterToCorner(new TRSRTransformation(new Matrix4f(
                (float)doubleBuffer.get( 0), (float)doubleBuffer.get( 4), (float)doubleBuffer.get( 8), (float)doubleBuffer.get(12),
                (float)doubleBuffer.get( 1), (float)doubleBuffer.get( 5), (float)doubleBuffer.get( 9), (float)doubleBuffer.get(13),
                (float)doubleBuffer.get( 2), (float)doubleBuffer.get( 6), (float)doubleBuffer.get(10), (float)doubleBuffer.get(14),
                (float)doubleBuffer.get( 3), (float)doubleBuffer.get( 7), (float)doubleBuffer.get(11), (float)doubleBuffer.get(15)
        )));
    }

    /**
     * Continues from index o, using each quad's own format stride (m_4946()>>>2) and one light
     * byte, with the same cache layout as renderQuadListPacked; o and brightness are local copies.
     */
    private static void renderQuadListAt(c_1652 state, ChunkRegion cache, c_619 pos, List quadList, int o, int side, long brightness, double x, double y, double z, QuadBuffer buffer)
    {
        int quadCount = quadList.size();
        for(; o<quadCount; o++)
        {
            c_2525 quad = (c_2525)quadList.get(o);
            c_2063 fmt = quad.getFormat();
            int[] vertexData = quad.m_9737();
            int side2;
            float red;
            float green;
            float blue;
            int slot, b, br;
            if(side >= 0)
            {
                side2 = side;
                br = (int)brightness;
            }
            else
            {
                slot = Constants2.lookupCacheSlot(side2 = quad.m_6688().ordinal(), vertexData, fmt.m_4946()>>>2, side);
                if((brightness & (1<<slot)) != 0)
                {
                    br = (int)(brightness>>>((slot<<3)+8))&0x000000FF;
                }
                else
                {
                    br = Constants2.computeLightSimple(cache, pos, slot, state);
                    br = ((br>>>16)&0b11110000) | ((br>>>4)&0b00001111);
                    brightness |= ((long)br)<<((slot<<3)+8);
                    brightness |= (1<<slot);
                }
            }
            float shadeMul = side2 == RenderConstants2.BLOCK_FACE_INDEX?1.0f:(quad.shouldApplyDiffuseLighting()?RenderConstants2.SHADE_MULTIPLIERS[side2 >>> 1]:1.0f);
            if(quad.m_2526() && (b = RenderConstants2.BAKED_FORMAT.m_43(state, cache, pos, quad.m_1705()) & 0x00FFFFFF) != 0x00FFFFFF)
            {
                if(c_3009.f_2583) b = c_3142.m_146(b);
                red = (b>>>16)*0.00392156862745098f*shadeMul;
                green = ((b>>>8)&0xFF)*0.00392156862745098f*shadeMul;
                blue = (b&0xFF)*0.00392156862745098f*shadeMul;
            }
            else if(shadeMul != 1.0f) red = green = blue = shadeMul;
            else
            {
                Constants2.putVertexData(buffer, vertexData, fmt, x, y, z, br, 1.0f, 1.0f, 1.0f);
                continue;
            }
            Constants2.putVertexData(buffer, vertexData, fmt, x, y, z, br, red, green, blue);
        }
    }

    /**
     * Returns the registry's own key set, not a copy, so changes made through it reach the
     * registry.
     */
    public static Set getLocations(KeyValueMap modelRegistry)
    {
        return modelRegistry.keys;
    }

    @SneakyThrows
    private static IModel loadWithLoader(ICustomModelLoader ldr, c_1218 location)
    {
        IModel model;
        try
        {
            model = ldr.loadModel(location);
        } catch(RuntimeException e)
        {
            throw e;
        } catch(IOException e)
        {
            throw e;
        } catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        if(model == null) throw new NullPointerException("null model returned by "+ldr+" for "+location);
        return model;
    }

    /**
     * Steps run in order: process the custom data, retexture, smoothLighting from flag bit 0x100,
     * gui3d from bit 0x400, then uvlock, each step using the model returned by the previous one.
     * Texture pairs are taken from the first min(textureCount, textureValues.length) entries, null
     * values are skipped, and retexture is called only when at least one pair remains. A repeated
     * texture name makes the ImmutableMap build throw IllegalArgumentException. Flags 0x500 turn
     * on both settings.
     */
    private static IModel applyModelState(ModelStateDecoder state, IModel model, boolean uvlock)
    {
        model = model.process(ImmutableMap.copyOf(state.customData));
        ImmutableMap.Builder retexMap = null;
        for(int i = 0, q = Math.min(state.textureCount, state.textureValues.length); i < q; i++)
        {
            if(state.textureValues[i] == null) continue;
            if(retexMap == null) retexMap = ImmutableMap.builder();
            retexMap.put(state.textureNames[i], state.textureValues[i]);
        }
        if(retexMap != null) model = model.retexture(retexMap.build());
        model = model.smoothLighting((state.flags&0x100) != 0);
        model = model.gui3d((state.flags&0x400) != 0);
        model = model.uvlock(uvlock);
        if(model == null) throw new NullPointerException("null model returned");
        return model;
    }

    /**
     * Reads the NBT through the accessor and wraps it with buildModel under the same name
     * assertion.
     */
    public static IModel getModelFor(c_2228 accessor, String resourceName)
    {
        assert Constants2.isValidResourceName(resourceName);
        return buildModel(Constants2.loadNbt(accessor), resourceName);
    }

    /**
     * Walks the same 4096 positions in the same order and with the same skips as renderChunk, but
     * every block except f_7029 and f_4117 goes through the given renderer. setRenderLayer is
     * called for each drawn layer without the oLayer check, and buffers are not started here.
     */
    public static void renderChunkLayer(c_1318 renderer, ChunkRegion src, c_619 blockPos, int x, int y, int z, c_683[] worldRenderers, ChunkStats chunkStats)
    {
        for(int chunkPos=0;chunkPos < 4096;chunkPos++)
        {
            blockPos.m_1103(
                    x+(chunkPos&15),
                    y+(chunkPos>>>8),
                    z+((chunkPos>>>4)&15));
            c_1652 state;
            if((state = src.m_766(blockPos)) == ResourceHolder.fallbackResource) continue;
            c_2224 block = state.m_2321();
            if(block.hasTileEntity(state)) Constants2.renderTileEntity(src, blockPos, chunkStats);
            c_2002 renderType = state.m_5781();
            if(renderType != c_2002.f_7029 && renderType != c_2002.f_4117)
            {
                for(final c_1484 blockLayer:RenderConstants.enumValues)
                {
                    if(block.canRenderInLayer(state, blockLayer))
                    {
                        ForgeHooksClient.setRenderLayer(blockLayer);
                        renderer.m_5204(state, blockPos, src, worldRenderers[blockLayer.ordinal()]);
                    }
                }
            }
        }
        ForgeHooksClient.setRenderLayer(null);
    }

    /**
     * Returns false and changes nothing when the name cannot be loaded. If a decoder is given, its
     * state is applied with uvlock false before reading; textures go into tmp and dependencies
     * into workQ.
     */
    public static boolean collectTextures(String name, ModelStateDecoder stateDecoder, Set texQ, Collection workQ, Set tmp)
    {
        assert Constants2.isValidResourceName(name) || Constants2.isValidModelPath(name);
        IModel model;
        if((model = loadModelByName(name)) == null) return false;
        if(stateDecoder != null) model = applyModelState(stateDecoder, model, false);
        for(final c_1218 tex:(Collection<c_1218>)(Collection)model.getTextures())
        {
            tmp.add(tex.toString());
        }
        for(final c_1218 dep:(Collection<c_1218>)(Collection)model.getDependencies())
        {
            String depStr = dep.toString();
            // When texQ is given it acts as a seen set: add returns false for a name already
            // there, and that dependency is skipped. With texQ null every dependency is queued,
            // repeats included.
            if(texQ != null && !texQ.add(depStr)) continue;
            workQ.add(depStr);
        }
        return true;
    }

    /**
     * Builds a new ModelLoader from resourceManager and the façade's m_320() and m_5504(),
     * returned as Object, the same type postBakeEvent takes for its loader.
     */
    public static Object createModelLoader(c_2812 façade, c_1360 resourceManager)
    {
        return new ModelLoader(resourceManager, façade.m_320(), façade.m_5504());
    }
}
