package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Launcher;
import miteren.plugin.BytecodeTransformer;
import miteren.plugin.FcApi;

import java.nio.file.Path;

/**
 * Plugin-facing API. Transformers added here are kept in the transformers holder created with this
 * object.
 */
final class FcApiImpl implements FcApi {
  public final ConfigHolder transformers;

  @Override
  public final String mapMethod(String owner, String name, String descriptor) {
    return Util.mapper().mapMethodName(owner, name, descriptor);
  }

  @Override
  public final Path getGameDir() {
    return FcBootstrap.getGameDir();
  }

  @Override
  public final String getMcVersion() {
    // This is a fixed string and is never read from the running game.
    return "1.12.2";
  }

  @Override
  public final String mapField(String owner, String name, String descriptor) {
    // Only owner and name reach the mapper; the descriptor argument is not passed on.
    return Util.mapper().mapFieldName(owner, name);
  }

  @Override
  public final String mapClass(String name) {
    return Util.mapper().map(name);
  }

  @Override
  public final Object getImcMapValue(String key) {
    return PropertyRegistry.properties.get(key);
  }

  @Override
  public final Object setImcMapValue(String key, Object value) {
    // Returns the value previously stored under key, following Map.put.
    return PropertyRegistry.properties.put(key, value);
  }

  @Override
  public final int getApiVersion() {
    // The API version is fixed at 0, and isCompatible accepts every requested version.
    return 0;
  }

  @Override
  public final boolean isForgeEnv() {
    return Launcher.isForgeDetected();
  }

  @Override
  public final boolean isDeobfuscatedEnv() {
    return Launcher.isDeobfuscated();
  }

  @Override
  public final boolean isClientEnv() {
    return AssertionConfig.clientMainPresent;
  }

  @Override
  public final void addTransformer(String classname, BytecodeTransformer t) {
    // 47 is '/', so class names must be given in dotted form; slash-separated internal names are
    // rejected.
    if (classname.indexOf(47) >= 0) {
      throw new IllegalArgumentException();
    }
    Util.register(this.transformers, classname, t);
  }

  @Override
  public final boolean isCompatible(int version) {
    return true;
  }

  public FcApiImpl() {
    this.transformers = new ConfigHolder();
  }
}
