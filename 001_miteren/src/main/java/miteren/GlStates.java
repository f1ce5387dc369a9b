/*
 * Static entry points with no instance state. Some set fixed-function GL state directly through
 * GL11 enable, disable, fog, texgen and bind calls, with no caching, so each call reaches the
 * driver. The rest forward to RegistryUtil, Clock, ClientProxy.hooks or Constants2, or build a
 * GlyphFontRenderer, often passing on only some of their arguments. The only field is an
 * assertion-status flag read by setClockState.
 */
package miteren;

import java.util.List;

import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;

import unnamed.c_1101;
import unnamed.c_1218;
import unnamed.c_1325;
import unnamed.c_1360;
import unnamed.c_1381;
import unnamed.c_1484;
import unnamed.c_150;
import unnamed.c_1527;
import unnamed.c_1570;
import unnamed.c_1601;
import unnamed.c_1624;
import unnamed.c_1648;
import unnamed.c_1652;
import unnamed.c_1766;
import unnamed.c_1861;
import unnamed.c_1886;
import unnamed.c_1996;
import unnamed.c_2180;
import unnamed.c_2224;
import unnamed.c_2330;
import unnamed.c_2355;
import unnamed.c_2553;
import unnamed.c_2640;
import unnamed.c_2725;
import unnamed.c_2795;
import unnamed.c_2812;
import unnamed.c_2832;
import unnamed.c_2932;
import unnamed.c_3139;
import unnamed.c_3173;
import unnamed.c_3230;
import unnamed.c_388;
import unnamed.c_39;
import unnamed.c_393;
import unnamed.c_543;
import unnamed.c_564;
import unnamed.c_572;
import unnamed.c_610;
import unnamed.c_648;
import unnamed.c_682;
import unnamed.c_703;
import unnamed.c_753;
import unnamed.c_789;
import unnamed.c_942;
import unnamed.c_951;

public final class GlStates {

    /**
     * Returns the same list reference after RegistryUtil.prepare has worked on it, so a caller can
     * use the result in place of its argument.
     */
    public static List prepare(List list) {
        RegistryUtil.prepare(list);
        return list;
    }

    /**
     * Each capability toggle here passes a raw GL11 constant straight to glEnable or glDisable.
     * Matched enable and disable pairs use the same constant; for example, enableDepth and
     * disableDepth both use 2929.
     */
    public static void disableTexture2D() {
        GL11.glDisable(3553);
    }

    public static void disablePolygonOffset() {
        GL11.glDisable(32823);
    }

    public static void enableDepth() {
        GL11.glEnable(2929);
    }

    public static void disableDepth() {
        GL11.glDisable(2929);
    }

    public static void enableCull() {
        GL11.glEnable(2884);
    }

    public static void installCallback() {
        // Shader preparation runs first, and only when ModFlags.shadersMod is set. A fresh
        // NoOpCallback is then handed to the object reached from c_2725, which must be a c_572 or
        // the cast throws ClassCastException.
        if(ModFlags.shadersMod)
            RegistryUtil.prepareShaders();
        ((c_572)c_2725.m_6120().m_4361()).m_1652(new NoOpCallback());
    }

    public static void disableColorLogicOp() {
        GL11.glDisable(3058);
    }

    public static void enableLighting() {
        GL11.glEnable(2896);
    }

    public static void enableNormalize() {
        GL11.glEnable(2977);
    }

    public static void disableColorMaterial() {
        GL11.glDisable(2903);
    }

    public static void disableNormalize() {
        GL11.glDisable(2977);
    }

    public static void enableColorLogicOp() {
        GL11.glEnable(3058);
    }

    public static void update() {
        RegistryUtil.update();
    }

    public static void disableBlend() {
        GL11.glDisable(3042);
    }

    public static void enableBlend() {
        GL11.glEnable(3042);
    }

    public static void enableAlpha() {
        GL11.glEnable(3008);
    }

    public static void enablePolygonOffset() {
        GL11.glEnable(32823);
    }

    public static void disableLighting() {
        GL11.glDisable(2896);
    }

    public static void disableFog() {
        GL11.glDisable(2912);
    }

    public static void enableRescaleNormal() {
        GL11.glEnable(32826);
    }

    public static void disableRescaleNormal() {
        GL11.glDisable(32826);
    }

    public static void enableFog() {
        GL11.glEnable(2912);
    }

    public static void disableAlpha() {
        GL11.glDisable(3008);
    }

    public static void enableTexture2D() {
        GL11.glEnable(3553);
    }

  
    public static void disableCull() {
        GL11.glDisable(2884);
    }

    public static void clockTick() {
        Clock.tick();
    }

    public static void enableColorMaterial() {
        GL11.glEnable(2903);
    }
    
    public static void enableTexGen(c_789 enumtexcoord) {
        // The capability is 3168 plus the enum ordinal, so ordinal 0 gives 3168 and ordinal 2
        // gives 3170. Each c_789 constant's position in its declaration therefore decides which
        // capability it toggles.
        GL11.glEnable(3168 + enumtexcoord.ordinal());
    }

    public static void applyConfig(c_388 config) {
        RegistryUtil.applyConfig(config);
    }

    public static void setFogMode(int i) {
        // The mode is set with glFogi as an integer, while the start, end and density setters use
        // glFogf with their own parameter constants.
        GL11.glFogi(2917, i);
    }

    public static void setFogEnd(float f) {
        GL11.glFogf(2916, f);
    }

    public static void setFogDensity(float f) {
        GL11.glFogf(2914, f);
    }

    public static void setFogStart(float f) {
        GL11.glFogf(2915, f);
    }

    public static void bindTexture(int i) {
        // Binds to the fixed target 3553 on whichever texture unit is currently active, since
        // glBindTexture acts on the active unit.
        GL11.glBindTexture(3553, i);
    }

    public static void bindHandle(c_1381 object) {
        RegistryUtil.bindHandle(object);
    }

    public static void clearLayer(c_1624 layer) {
        RegistryUtil.clearLayer(layer);
    }

    public static void prepareLayer(c_1624 layer) {
        RegistryUtil.prepareLayer(layer);
    }

    public static void setupLayer(c_1624 layer) {
        RegistryUtil.setupLayer(layer);
    }

    public static void setLayerFlag(int inti, int intj, c_1624 layer) {
        // Argument order changes on the way through: layer moves to the front, and the fixed
        // c_753.f_2380 is added as the last argument.
        RegistryUtil.setLayerFlag(layer, inti, intj, c_753.f_2380);
    }

    public static void clearHandle(c_1570 handleobject) {
        RegistryUtil.clearHandle(handleobject);
    }

    public static void registerHandle(c_1570 handleobject) {
        RegistryUtil.registerHandle(handleobject);
    }

    public static void disableCoord(c_789 enumtexcoord) {
        // Uses the same 3168 plus ordinal offset as enableTexGen, so each coordinate's enable and
        // disable calls hit the same capability.
        GL11.glDisable(3168 + enumtexcoord.ordinal());
    }

    public static int countEntries(c_543 values) {
        return RegistryUtil.getEntries(values).size();
    }

    public static int[][] getLayers(c_543 rendereffect, int i) {
        // Returns element 0 of the same entry collection whose size countEntries reports, cast to
        // int[][]. The value of i does not affect the result.
        return (int[][])RegistryUtil.getEntries(rendereffect).get(0);
    }

    public static void release(c_1325 registry_1) {
        RegistryUtil.release(registry_1);
    }

    public static void tickAll(c_1570 handleobject, c_1996 obj, double d, c_1527 options, int i, boolean flag) {
        RegistryUtil.tickAll();
    }

    public static void renderHandle(c_1570 handleobject, c_1996 obj, c_1527 options, float f) {
        RegistryUtil.renderHandle(handleobject, obj, options, f);
    }

    public static int applyEffect(c_1570 handleobject, c_1484 component, double d, int i, c_1996 obj) {
        // Always returns 0, whatever RegistryUtil does; only the handle and component are passed
        // on.
        RegistryUtil.applyEffect(handleobject, component);
        return 0;
    }

    public static String describe(c_1570 handleobject) {
        return RegistryUtil.describe(handleobject);
    }

    public static void updateAll(c_2553 recyclableobject) {
        RegistryUtil.updateAll(recyclableobject);
    }

    public static void handleEvent(c_1570 handleobject, long l, c_1527 options) {
        // The cast through Object lets the compiler accept c_1527 as c_393. At run time, options
        // must be a c_393 or a ClassCastException is thrown.
        RegistryUtil.handleEvent(handleobject, (c_393)(Object)options);
    }

    public static void assign(c_1381 object, c_1360 config) {
        RegistryUtil.assign(object, config);
    }

    public static void setRegion(c_1570 handleobject, int i, int j, int k, int i1, int j1, int k1, boolean flag) {
        RegistryUtil.setRegion(handleobject, i, j, k, i1, j1, k1);
    }

    public static void setClockState(c_1601 clock, boolean flag) {
        // assertionsOn is true when assertions are disabled. So this throws only when assertions
        // are enabled for GlStates and flag is false; in every other case the clock goes to
        // Clock.updateChunk.
        if(!assertionsOn && !flag) {
            throw new AssertionError();
        } else {
            Clock.updateChunk(clock);
            return;
        }
    }

    public static void startClock(c_1648 clockentry) {
        Clock.start(clockentry);
    }

    public static void setClockFlag(c_1601 clock, int i, boolean flag) {
        Clock.setFlag(clock, flag);
    }
    
    public static void setIndexed(c_1624 layer, int u, int v) {
        RegistryUtil.setIndexed(layer, u, v);
    }

    public static void applySetting(c_1886 handleobj, c_3230 buffer, c_703 mapping) {
        RegistryUtil.applySetting(buffer, mapping);
    }

    public static void setNamedValue(c_1886 handleobject, c_3230 buffer, int i, c_682 resourcelocation) {
        // A null buffer skips the call entirely. With a non-null buffer, resourcelocation must not
        // be null, because its toString() is taken.
        if(buffer != null)
            RegistryUtil.setNamedValue(buffer, i, resourcelocation.toString());
    }

    public static c_2932 resolveBlock(c_1861 block2d, c_1652 block) {
        return RegistryUtil.resolveBlock(block);
    }

    public static c_2932 lookupBlock(c_1886 handleobj, c_2795 offset) {
        return RegistryUtil.lookupBlock(offset);
    }

    public static c_2932 getBlockAt(c_1886 handleobj, c_3230 buffer, int i) {
        return RegistryUtil.getBlockAt(buffer, i);
    }

    public static void enableIndexed(int index) {
        // The capability is index plus 16384, so index 0 gives 16384 and index 3 gives 16387.
        // disableIndexed uses the same offset, so the two calls pair up per index.
        GL11.glEnable(index + 16384);
    }
        
    public static void disableIndexed(int index) {
        GL11.glDisable(index + 16384);
    }
    
    public static void setNamed(c_39 texturestate, String name) {
        // RegistryUtil gets the first try at setting the name. Only when it returns false does the
        // name go to texturestate.m_5201 instead.
        if(!RegistryUtil.setNamed(texturestate, name, true))
            texturestate.m_5201(name);
    }

    public static void setVector(c_393 color, double d, double d1, double d2) {
        RegistryUtil.setVector(color, d, d1, d2);
    }

    public static void applyAll(c_1766 chunkbatch, c_2224 states[]) {
        c_2224 array[] = states;
        int j = states.length;
        // Applies each state in array order, so an empty array does nothing. A null array throws
        // NullPointerException when states.length is read.
        for(int i = 0; i < j; i++) {
            c_2224 state = array[i];
            RegistryUtil.applyState(state);
        }

    }

    public static void applyPair(c_1766 chunkbatch, c_2224 sign, c_942 obj) {
        RegistryUtil.applyPair(sign, obj);
    }

    
    public static c_682 resolveName(c_2795 offset) {
        // A null name yields the shared Globals.activeResource rather than a new c_682.
        String name;
        if((name = RegistryUtil.resolveName(offset)) != null)
            return new c_682(name);
        else
            return Globals.activeResource;
    }

    public static int getValue(c_648 property, c_150 comparable) {
        return RegistryUtil.getValue(property, comparable);
    }

    public static c_2932 applyWith(c_2932 renderlayer, c_3139 block, boolean flag) {
        // Routes through the static ClientProxy.hooks, so that field has to hold an object before
        // this is called.
        return ClientProxy.hooks.applyCameraTransform(renderlayer, block, flag);
    }

    public static c_2932 findByName(c_2812 manager, c_682 resourcelocation) {
        // Looks the model up by the string form of the resource location through Constants2.
        return Constants2.lookupBakedModel(resourcelocation.toString());
    }

    public static void resetAll(c_2725 minecraft) {
        // reset runs before clear.
        RegistryUtil.reset();
        RegistryUtil.clear();
    }

    public static void applyRect(c_1652 renderrank, c_2932 sprite, float f, float f1, float f2, float f3) {
        RegistryUtil.applyRect(renderrank, sprite, f, f1, f2, f3);
    }

    public static boolean intersects(c_1101 camera, double d, double d1, double d2, double d3, double d4, double d5) {
        return RegistryUtil.intersects(camera, d, d1, d2, d3, d4, d5);
    }

    public static boolean validateGrid(int ai[][], int i, int j, int k, int l, boolean flag, boolean flag1) {
        return RegistryUtil.validateGrid(ai, i, j, k, l, flag, flag1);
    }

    public static int computeIndex(int i, int j, int k, int l, boolean flag) {
        return RegistryUtil.computeIndex(i, j, k, l, flag);
    }

    public static c_2330 createGlyphRenderer(c_2180 sheet, c_1218 font, c_2640 rendertype, boolean flag) {
        // Builds a new GlyphFontRenderer on every call; no instance is cached here.
        return new GlyphFontRenderer(sheet, font, rendertype, flag);
    }

    public static void setTexture(c_564 texture, c_2932 sprite, int i, @Nullable c_2795 offset) {
        // offset may be null and is passed through as is; texture does not reach RegistryUtil.
        RegistryUtil.setTexture(sprite, i, offset);
    }

    public static void applyTo(c_2812 manager, c_1360 config) {
        RegistryUtil.applyTo(manager, config);
    }

    public static int getCount(c_648 property, c_150 comparable) {
        return RegistryUtil.getCount(property, comparable);
    }

    public static int getIndex(c_648 property, c_150 comparable) {
        return RegistryUtil.getIndex(property, comparable);
    }

    public static void setTexGenMode(c_789 enumtexcoord, int i) {
        // The coordinate is 8192 plus the ordinal, 9472 is the parameter name and i is its value.
        // For example, ordinal 1 gives coordinate 8193.
        GL11.glTexGeni(8192 + enumtexcoord.ordinal(), 9472, i);
    }



    public static boolean isValidContainerState(c_2832 blockstatecontainer, c_1652 block, c_648 property2d, c_150 comparable, c_2355 f) {
        return RegistryUtil.isValidContainerState(blockstatecontainer, block, property2d, comparable, f);
    }

    public static boolean isValidState(c_2224 state, c_1652 block, c_648 property2d, c_150 comparable, c_2355 flag) {
        return RegistryUtil.isValidState(state, block, property2d, comparable, flag);
    }

    public static int getStateValue(c_2832 blockstatecontainer, c_1652 block, c_648 property2d, c_150 comparable) {
        // Only the property and value are passed on, unlike isValidContainerState, which forwards
        // all five of its arguments.
        return RegistryUtil.getStateValue(property2d, comparable);
    }

    public static void applyMapping(c_951 cameratracker, c_3173 frameuniforms) {
        RegistryUtil.applyMapping(cameratracker, frameuniforms);
    }

    public static boolean isDisabled(c_1570 handleobject) {
        // Returns the negation of RegistryUtil.isEnabled for the same handle.
        if(!RegistryUtil.isEnabled(handleobject))
            return true;
        else
            return false;
    }

    public static boolean checkLayer(c_1624 layer, int i, int j, boolean flag) {
        // With flag false, this returns false without calling RegistryUtil.checkLayer, because &&
        // short-circuits.
        if(flag && RegistryUtil.checkLayer(layer, i, j))
            return true;
        else
            return false;
    }

    public static String getName(c_1570 handleobject) {
        return RegistryUtil.getName(handleobject);
    }

    public static void applyHandle(c_1570 handleobject, c_610 handle) {
        RegistryUtil.applyHandle(handleobject, handle);
    }

    public static int getHandleId(c_1570 handleobject) {
        return RegistryUtil.getHandleId(handleobject);
    }

    /**
     * Holds the negation of desiredAssertionStatus, so it is true when assertions are disabled for
     * GlStates; only setClockState reads it.
     */
    private static boolean assertionsOn = !GlStates.class.desiredAssertionStatus();

}
