/*
 * Bridges the launcher and Forge to this mod's own class loader, name mapper and transformer
 * registry. Name lookups convert dotted names to slashed form before asking the mapper.
 * Transformer registration swaps certain Forge transformers for local ones or drops them. The
 * other helpers read class bytes, filter library jars, detect the Java version and wrap
 * reflection.
 */
package miteren;

import miteren.launch.Launcher;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.google.common.io.ByteStreams;

import net.minecraftforge.fml.relauncher.libraries.LibraryManager;

import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.SystemUtils;

public final class LaunchUtils {
  public static String getClassInfo(String className) {
    return Util.mapper().map(LaunchUtils.toSlashedName(className));
  }

  /**
   * Only the class and field name reach the mapper; desc is not passed on.
   */
  public static String getClassInfoWithDesc(String className, String name, String desc) {
    return Util.mapper().mapFieldName(LaunchUtils.toSlashedName(className), name);
  }

  public static void addClassPathUrl(URL url) {
    Launcher.getClassLoader().addURL(url);
  }

  public static void registerTransformer(String transformerName) {
    // The prefix is 9 characters long, so "$wrapper.a.B" becomes "a.B" before matching.
    if(transformerName.startsWith("$wrapper.")) {
      transformerName = transformerName.substring(9);
    }

    switch(transformerName) {
      case "net.minecraftforge.fml.common.asm.transformers.DeobfuscationTransformer": {
        // The local remapping transformer replaces Forge's only when a remapper exists; otherwise
        // nothing is added.
        if(BytecodeUtil.getRemapper() != null) {
          ClassTransformerRegistry.addTransformer(new RemapTransformer());
        }

        break;
      }
      // These two Forge transformers are dropped without a replacement.
      case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer": 
      case "net.minecraftforge.fml.common.asm.transformers.TerminalTransformer": {
        break;
      }
      case "net.minecraftforge.fml.common.asm.transformers.SideTransformer": {
        ClassTransformerRegistry.addTransformer(new AsmClassTransformer());
        break;
      }
      // Any other name is logged and then registered by name in the registry.
      default: {
        BytecodeUtil.log(LogCategories.init, "registering transformer %s", new Object[]{transformerName});
        ClassTransformerRegistry.addTransformerByName(transformerName);
        break;
      }
    }
  }

  private static String toSlashedName(String className) {
    return className.replace('.', '/');
  }

  public static boolean hasInjectedAnnotation(Field field) {
    return field.isAnnotationPresent(FieldMarker2.class);
  }

  public static List getClassPathUrls() {
    return Arrays.asList(Launcher.getClassLoader().getURLs());
  }

  public static List filterLibraryJars(File directory) {
    File candidate;
    // Removes this mod's own jar from the candidates, along with any other jar whose name contains
    // "miteren", ignoring case.
    List candidates = LibraryManager.gatherLegacyCanidates(directory);
    Path ownJar = BytecodeUtil.toPath(BytecodeUtil.getCodeLocation(Launcher.class));
    // if the own jar could not be removed by its exact path, match it by its normalized path below
    boolean ownJarPending = ownJar != null && !candidates.remove(ownJar.toFile());
    if(ownJarPending) {
      ownJar = ownJar.toAbsolutePath().normalize();
    }
    Iterator iterator = candidates.iterator();
    while(iterator.hasNext()) {
      candidate = (File) iterator.next();
      // Matches at most one candidate, because the flag is cleared on the first match.
      if(ownJarPending && candidate.toPath().toAbsolutePath().normalize().equals(ownJar)) {
        ownJarPending = false;
        iterator.remove();
        continue;
      }

      if(!candidate.getName().toLowerCase(Locale.ENGLISH).contains("miteren")) {
        continue;
      }

      BytecodeUtil.logWarn(LogCategories.launch, "Suppressing extra Miteren mod jar: %s", new Object[]{candidate});
      iterator.remove();
    }

    return candidates;
  }

  public static String getClassDescriptor(String className) {
    return Util.mapper().unmap(LaunchUtils.toSlashedName(className));
  }

  public static ClassLoader getClassLoader() {
    return Launcher.getClassLoader();
  }

  public static void addTransformer(String prefix) {
    ClassTransformerRegistry.addExcludedPrefix(prefix);
  }

  // Runtime.version() exists from Java 9 on; older runtimes fall back to the specification version
  private static int getJavaMajorVersion() {
    // Reflection keeps this compiling on runtimes without Runtime.version; a missing method lands
    // in the catch.
    try {
      Object version = Runtime.class.getMethod("version").invoke(Runtime.getRuntime());
      return (Integer) version.getClass().getMethod("major").invoke(version);
    }
    catch(ReflectiveOperationException e) {
      // Fallback parses the specification version string; parseInt throws if the chosen part is
      // not numeric.
      String spec = System.getProperty("java.specification.version");
      int firstDot = spec.indexOf(46);
      int end = spec.indexOf(46, firstDot + 1) != -1 ? spec.indexOf(46, firstDot + 1) : spec.length();
      String major = firstDot != 1 || spec.charAt(0) != 49 ? spec.substring(0, end) : spec.substring(firstDot + 1, end);
      return Integer.parseInt(major);
    }
  }

  public static Field makeAccessible(Field field) {
    field.setAccessible(true);
    return field;
  }

  /**
   * On a runtime above major version 8 this returns true for any argument; otherwise commons-lang
   * decides.
   */
  public static boolean isJavaAtLeast(JavaVersion version) {
    return LaunchUtils.getJavaMajorVersion() > 8 ? true : SystemUtils.isJavaVersionAtLeast(version);
  }

  /**
   * Returns null when the loader has no such resource; the stream is closed by try-with-resources.
   */
  public static byte[] getClassBytes(String className) {
    try {
      URL resource = Launcher.getClassLoader().getResource(className.replace('.', '/').concat(".class"));
      if(resource == null) {
        return null;
      }

      try(InputStream stream = resource.openStream()) {
        return ByteStreams.toByteArray(stream);
      }
    }
    catch(Throwable thrown) {
      // Every failure, checked or not, is rethrown unchanged rather than wrapped.
      throw LaunchUtils.sneakyThrow(thrown);
    }
  }

  public static String remapMember(String owner, String name, String desc) {
    return Util.mapper().mapMethodName(LaunchUtils.toSlashedName(owner), name, desc);
  }

  public static List getTransformers() {
    return ClassTransformerRegistry.getTransformers();
  }

  public static void setFieldValue(Field field, Object instance, Object value)
      throws IllegalAccessException {
    field.set(instance, value);
  }

  // rethrows any throwable without wrapping it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The generic cast is unchecked, so checked exceptions escape undeclared; the declared return
    // type lets callers write throw for flow analysis.
    throw (T) thrown;
  }
}
