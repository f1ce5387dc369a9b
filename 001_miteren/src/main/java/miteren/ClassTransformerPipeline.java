/*
 * Chooses which classes receive bytecode edits and applies those edits. The constructor registers
 * patch sets into BytecodeUtil according to the AssertionConfig flags. shouldTransform accepts a
 * class only when it comes from the MISC, FORGE or MC source, transformed is true, and its mapped,
 * normalized name is exempt or has a config. transform either strips an exempt class of its
 * members or applies the class's config. It then checks that every task of that config finished,
 * and resets each task for later use.
 */
package miteren;

import miteren.launch.ClassSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;

public class ClassTransformerPipeline implements ParamVisitor {
    public static final Map classCache = new HashMap();
    /**
     * Only the presence of the system property matters, not its value. When the property is set,
     * unfinished tasks are logged and transformation continues instead of throwing.
     */
    private static boolean permissive = System.getProperty("miteren.asm.permissive") != null;
    /**
     * Holds class names still awaiting their first transformation. transform removes a name once
     * it is processed and calls onClassProcessed only when something was actually removed.
     */
    public static final Set processedClasses = new HashSet();
    public static final Set exemptClasses = new HashSet();
    public static int processedCount;
    public static final AccessKind[] publicFlags = new AccessKind[] {AccessKind.Public};
    public static final AccessKind[] defaultFlags = new AccessKind[] {AccessKind.Public, AccessKind.UnFinal};

    /**
     * Common patches are always registered. forgeDetected chooses between the default and
     * fallback sets, and clientMainPresent decides whether the optional sets are registered at all.
     */
    public ClassTransformerPipeline() {
        BytecodeUtil.registerCommonPatches();
        if (AssertionConfig.forgeDetected) {
            BytecodeUtil.registerDefaultPatches();
            BytecodeUtil.registerDefaultExtras();
        } else BytecodeUtil.registerFallbackPatches();
        if (AssertionConfig.clientMainPresent) {
            BytecodeUtil.registerOptionalPatches();
            if (AssertionConfig.forgeDetected) {
                BytecodeUtil.registerOptionalDefaultPatches();
                BytecodeUtil.registerOptionalDefaultExtras();
            } else BytecodeUtil.registerOptionalFallbackPatches();
        } else BytecodeUtil.registerDisabledPatches();
        // The count is taken after all registration has run, so it reflects every name the patch
        // sets added.
        processedCount = processedClasses.size();
    }

    @Override
    public final boolean shouldTransform(String className, ClassSource loader, boolean transformed) {
        if ((loader != ClassSource.MISC && loader != ClassSource.FORGE && loader != ClassSource.MC) || !transformed) return false;
        // Dots become slashes before mapping and normalizing, so this produces the same key form
        // that transform builds.
        className = BytecodeUtil.normalizeName(BytecodeUtil.mapName(className.replace('.', '/')));
        return exemptClasses.contains(className) || BytecodeUtil.findConfig(className) != null;
    }

    @Override
    public final boolean transform(String className, ClassNode output) {
        String fullName = BytecodeUtil.normalizeName(BytecodeUtil.mapName(className.replace('.', '/')));
        // An exempt class keeps its node but loses every method and field, and the result is still
        // reported as transformed.
        if (exemptClasses.contains(fullName)) {
            output.methods.clear();
            output.fields.clear();
            return true;
        } else {
            ConfigHolder config = BytecodeUtil.findConfig(fullName);
            if (config == null) return false;
            else {
                try {
                    BytecodeUtil.applyConfig(output, config);
                } catch (Throwable thrown) {
                    String error = String.format("error while transforming %s", className);
                    BytecodeUtil.logError(LogCategories.bytecodeEditing, error, thrown);
                    throw new RuntimeException(error, thrown);
                }
                // Each entry pairs a target key with its rule. A rule that is not done after
                // applyConfig is reported with the class name, the described target and the rule
                // itself.
                for (Map.Entry visit : (Set<Map.Entry>) BytecodeUtil.tasksOf(config)) {
                    AccessRule task = (AccessRule) visit.getValue();
                    if (!task.isDone()) {
                        String error = String.format("asm error %s %s %s", className, BytecodeUtil.describeTarget((String) visit.getKey()), task);
                        BytecodeUtil.logError(LogCategories.bytecodeEditing, error);
                        if (!permissive) throw new RuntimeException(error);
                    }
                    // Reset runs after each check unless the exception above is thrown. That
                    // exception leaves the current task and all later tasks without a reset.
                    task.reset();
                }
                if (processedClasses.remove(fullName)) BytecodeUtil.onClassProcessed();
                return true;
            }
        }
    }

    static final boolean assertionsOff = !ClassTransformerPipeline.class.desiredAssertionStatus();
}
