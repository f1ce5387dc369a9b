/*
 * Turns launcher properties into a ready class loader and a LaunchContext. buildLaunchContext
 * gathers library URLs from a version profile, a server jar manifest and explicit paths.
 * resolveUrls and detectMinecraftJar then scan jars or directories for marker entries to pick the
 * fc, mc and forge locations, setting the static flags as they go. It then creates the
 * TransformingClassLoader and registers every URL with a ClassSource tag in a fixed order. Unless
 * skip-fc is given it runs the fc bootstrap and its callback; otherwise it resolves the main
 * class's static main. getTempDir lazily creates a per-process temp directory and sweeps unlocked
 * leftovers.
 */
package miteren.launch;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

public class Launcher {
    /**
     * Set from whether the chosen mc jar or directory contains the World.class entry.
     */
    private static boolean deobfuscated;
    /**
     * Set from whether the chosen mc location contains the client Main.class entry.
     */
    private static boolean clientMainPresent;
    /**
     * True once an FMLCommonHandler.class entry is found; also handed to the
     * TransformingClassLoader constructor.
     */
    private static boolean forgePresent;
    /**
     * True when the skip-fc property was present; the property's value is ignored.
     */
    private static boolean fcSkipped;
    private static TransformingClassLoader classLoader;
    /**
     * Package-visible so TempDirCleaner can bound deletions by its parent; null until getTempDir
     * runs.
     */
    static Path tempDir;

    public static boolean isDeobfuscated() {
        return deobfuscated;
    }

    /**
     * Sets the three flags from marker entries in the directory or archive at url. Returns whether
     * the FMLCommonHandler entry is present, meaning this one location serves as forge too. A URL
     * that is not a valid URI returns false. An archive that cannot be opened prints the error,
     * returns false and leaves the flags unchanged.
     */
    private static boolean detectMinecraftJar(URL url) {
        Path path;
        try {
            path = Paths.get(url.toURI());
            if (Files.isDirectory(path)) {
                deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
                clientMainPresent = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
                forgePresent = Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"));
                return forgePresent;
            }
        } catch(URISyntaxException e) {
            e.printStackTrace();
            return false;
        }

        // Anything that is not a directory is opened as a zip archive, so a missing file also
        // lands in the IOException branch.
        try (ZipFile zf = new ZipFile(path.toFile())) {
            deobfuscated = zf.getEntry("net/minecraft/world/World.class") != null;
            clientMainPresent = zf.getEntry("net/minecraft/client/main/Main.class") != null;
            forgePresent = zf.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null;
            return forgePresent;
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates one directory per process on the first call and returns the same path afterwards;
     * the shutdown hook runs TempFileCleaner.
     */
    static Path getTempDir() throws IOException {
        if (tempDir == null) {
            tempDir = Files.createTempDirectory("fcnxtmp");
            // The lock file is created before the sweep, so this run's own directory is skipped by
            // it and by sweeps in other running instances.
            Files.createFile(tempDir.resolve("in_use.lck"));

            // remove leftover temp dirs that are no longer locked by a running instance
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(tempDir.getParent())) {
                for (Path dir : stream) {
                    // Siblings in the default temp directory qualify only by the fcnxtmp name
                    // prefix plus the absence of the lock file.
                    if (Files.isDirectory(dir) && dir.getFileName().toString().startsWith("fcnxtmp")
                        && !Files.exists(dir.resolve("in_use.lck"))) {
                        cleanTempDir(dir);
                    }
                }
            }

            Runtime.getRuntime().addShutdownHook(new Thread(new TempFileCleaner()));
        }
        return tempDir;
    }

    /**
     * Each piece from splitPath becomes a file URL, e.g. "a.jar:b.jar" with ':' as separator gives
     * two URLs; an empty piece resolves to the working directory.
     */
    private static void addUrls(String spec, Collection<URL> out) throws MalformedURLException {
        for (String s : splitPath(spec, File.pathSeparatorChar)) {
            out.add(fileToUrl(s));
        }
    }

    /**
     * Same splitting as addUrls, but keeps plain Paths for native library directories.
     */
    private static void addPaths(String spec, Collection<Path> out) {
        for (String s : splitPath(spec, File.pathSeparatorChar)) {
            out.add(Paths.get(s));
        }
    }

    public static TransformingClassLoader getClassLoader() {
        return classLoader;
    }

    public static boolean isForgeDetected() {
        return forgePresent;
    }

    public static boolean isFcSkipped() {
        return fcSkipped;
    }

    /**
     * resolve mc and fc urls off the library list
     */
    private static URL[] resolveUrls(Set<URL> urls, boolean fcFound, boolean mcFound, boolean forgeFound, Collection<URL> outFcUrls) {
        // Slot 0 receives the mc location and slot 1 the forge location; either stays null when
        // not found. The boolean arguments mark what the caller already knows, and each missing
        // kind is taken from the first URL in set order that carries its marker.
        URL[] outUrls = new URL[2];
        // Nothing left to find, so two nulls come back without scanning.
        if (fcFound && mcFound && forgeFound) {
            return outUrls;
        }

        URL url;
        for (Iterator<URL> iterator = urls.iterator(); iterator.hasNext(); ) {
            url = iterator.next();
            boolean added = false;

            Path path;
            try {
                path = Paths.get(url.toURI());
                if (Files.isDirectory(path)) {
                    // The fc marker is a "miteren" entry at the root of the directory or jar.
                    if (!fcFound && Files.exists(path.resolve("miteren"))) {
                        fcFound = true;
                        outFcUrls.add(url);
                        added = true;
                    }

                    // Finding the server class also refreshes the World and client Main flags from
                    // this same location.
                    if (!mcFound && Files.exists(path.resolve("net/minecraft/server/MinecraftServer.class"))) {
                        outUrls[0] = url;
                        mcFound = true;
                        added = true;
                        deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
                        clientMainPresent = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
                    }

                    // One location can satisfy several markers, e.g. a jar with both the server
                    // class and FMLCommonHandler fills both slots.
                    if (!forgeFound && Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"))) {
                        outUrls[1] = url;
                        forgePresent = true;
                        forgeFound = true;
                        added = true;
                    }
                } else {
                    try (ZipFile zf = new ZipFile(path.toFile())) {
                        if (!fcFound && zf.getEntry("miteren") != null) {
                            fcFound = true;
                            outFcUrls.add(url);
                            added = true;
                        }

                        if (!mcFound && zf.getEntry("net/minecraft/server/MinecraftServer.class") != null) {
                            mcFound = true;
                            outUrls[0] = url;
                            added = true;
                            deobfuscated = zf.getEntry("net/minecraft/world/World.class") != null;
                            clientMainPresent = zf.getEntry("net/minecraft/client/main/Main.class") != null;
                        }

                        if (!forgeFound && zf.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null) {
                            outUrls[1] = url;
                            forgePresent = true;
                            forgeFound = true;
                            added = true;
                        }
                    }
                }
            } catch(URISyntaxException | IOException e) {
                e.printStackTrace();
            }

            if (!added) {
                continue;
            }

            // Claimed URLs leave the set so buildLaunchContext does not register them again as
            // LIBRARY; removing through the iterator keeps the loop valid.
            iterator.remove();
            if (fcFound && mcFound && forgeFound) {
                break;
            }
        }

        return outUrls;
    }

    /**
     * Splits at every separator and keeps empty pieces, e.g. "a::b" gives [a, "", b] and "a:"
     * gives [a, ""].
     */
    private static List<String> splitPath(String path, char sep) {
        List<String> parts = new ArrayList<>();

        int idx;
        int lastIdx = 0;
        while ((idx = path.indexOf(sep, lastIdx)) != -1) {
            parts.add(path.substring(lastIdx, idx));
            lastIdx = idx + 1;
        }
        parts.add(path.substring(lastIdx, path.length()));

        return parts;
    }

    /**
     * Consumes each recognized key by removing it from props, and may append --version to args,
     * which must therefore be mutable. mainClass is overridden in order: profile, then server jar
     * manifest, then mc-main. It also sets classLoader, the context class loader and the static
     * flags.
     */
    static LaunchContext buildLaunchContext(List<String> args,
                                            Map<String, String> props)
        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Path parentPath = null;
        // A given mcl-base-dir becomes the base against which version JSON locations and relative
        // JSON paths resolve.
        if (props.containsKey("mcl-base-dir")) {
            parentPath = Paths.get(props.remove("mcl-base-dir")).toAbsolutePath();
        }
        OperatingSystem os = ClassLoaderUtils.currentOs();

        Set<URL> urls = new LinkedHashSet<>(); // fc mc forge and libraries
        Set<Path> nativeDirs = new LinkedHashSet<>();
        URL craftRuntimeUrl = null;
        URL forgeUrl = null;
        LaunchContext context = new LaunchContext();
        List<URL> fcUrls;
        context.args = args;
        try {

            String mcVersion = props.remove("mcl-version");
            // An mcl-version without mcl-json becomes base/versions/X/X.json for version X.
            if (mcVersion != null && !props.containsKey("mcl-json")) {
                if (parentPath == null) {
                    // Without a base dir, the parent of the --assetsDir value is used; the index
                    // check ensures a value follows the flag.
                    int idx = args.indexOf("--assetsDir");
                    if (idx != -1 && idx < args.size() - 1) {
                        parentPath = Paths.get(args.get(idx + 1)).toAbsolutePath().getParent();
                    }
                }

                props.put("mcl-json",
                          parentPath.resolve("versions")
                                    .resolve(mcVersion)
                                    .resolve(mcVersion.concat(".json"))
                                    .toString());
            }

            String json = props.remove("mcl-json");
            if (json != null) {
                Path jsonPath = Paths.get(json);

                if (parentPath == null) {
                    // With no base dir, the base is three levels above the JSON file, matching the
                    // versions/X/X.json layout.
                    parentPath = jsonPath.toAbsolutePath().getParent().getParent().getParent();
                } else if (!jsonPath.isAbsolute()) {
                    jsonPath = parentPath.resolve(jsonPath);
                }

                // The loaded profile supplies library URLs, native dirs, the main class and the
                // version jar URL, which becomes the default mc location.
                ClassLoaderUtils loader = new ClassLoaderUtils(parentPath, os);
                ClassLoaderUtils.loadProfile(loader, jsonPath);

                urls.addAll(ClassLoaderUtils.getClassPathUrls(loader));
                nativeDirs.addAll(ClassLoaderUtils.getNativeDirs(loader));
                context.mainClass = ClassLoaderUtils.getMainClass(loader);
                craftRuntimeUrl = ClassLoaderUtils.getVersionJarUrl(loader);

                // Adds --version with the profile id only when the caller did not already pass
                // one.
                if (!args.contains("--version")) {
                    args.add("--version");
                    args.add(ClassLoaderUtils.getProfileId(loader));
                }
            }

            String serverJar = props.remove("server-jar");
            if (serverJar != null) {
                URL serverUrl = fileToUrl(serverJar);
                urls.add(serverUrl);

                // Manifest Class-Path entries are space-separated and resolved relative to the
                // server jar's URL; Main-Class overrides the profile's main class.
                try (JarFile jar = new JarFile(serverJar)) {
                    Manifest manifest = jar.getManifest();
                    Attributes attributes = manifest.getMainAttributes();

                    String cp = attributes.getValue(Attributes.Name.CLASS_PATH);
                    if (cp != null) {
                        StringTokenizer tk = new StringTokenizer(cp);
                        while (tk.hasMoreTokens()) {
                            urls.add(new URL(serverUrl, tk.nextToken()));
                        }
                    }

                    String mainClass = attributes.getValue(Attributes.Name.MAIN_CLASS);
                    if (mainClass != null) {
                        context.mainClass = mainClass;
                    }
                }
            }

            String classPath = props.remove("class-path");
            if (classPath != null) {
                addUrls(classPath, urls);
            }

            String nativeLibDirs = props.remove("native-lib-dirs");
            if (nativeLibDirs != null) {
                addPaths(nativeLibDirs, nativeDirs);
            }

            String mainClass = props.remove("mc-main");
            if (mainClass != null) {
                context.mainClass = mainClass;
            }

            // fc locations come from fc-path, else from miteren/impl.jar visible to the launcher's
            // own loader, else an empty list. The immutable singleton list is acceptable because
            // resolveUrls adds fc URLs only when the list it receives is empty.
            String fcPath = props.remove("fc-path");
            if (fcPath != null) {
                fcUrls = new ArrayList<>();
                addUrls(fcPath, fcUrls);
            } else {
                URL miteRenUrl = Launcher.class.getClassLoader().getResource("miteren/impl.jar");
                if (miteRenUrl != null) {
                    fcUrls = Collections.singletonList(miteRenUrl);
                } else {
                    fcUrls = new ArrayList<>();
                }
            }

            String mcPath = props.remove("mc-path");
            URL[] jars;
            if (mcPath != null) {
                // user explicitly specified a mc path

                craftRuntimeUrl = fileToUrl(mcPath);
                urls.remove(craftRuntimeUrl);

                // An mc jar that also holds FMLCommonHandler doubles as the forge location, which
                // later makes embeddedFml true.
                if (detectMinecraftJar(craftRuntimeUrl)) {
                    forgeUrl = craftRuntimeUrl;
                }

                // mc is marked as found, so the scan looks only for fc and forge.
                jars = resolveUrls(urls, !fcUrls.isEmpty(), true, forgeUrl != null, fcUrls);
            } else if (craftRuntimeUrl == null) {
                // auto detect craft jars off library list
                jars = resolveUrls(urls, !fcUrls.isEmpty(), false, false, fcUrls);
            } else {
                // mc url already known from the version json
                if (detectMinecraftJar(craftRuntimeUrl)) {
                    forgeUrl = craftRuntimeUrl;
                }

                jars = resolveUrls(urls, !fcUrls.isEmpty(), true, forgeUrl != null, fcUrls);
            }

            // Locations found by scanning are used only where no explicit or profile value exists.
            if (craftRuntimeUrl == null) {
                craftRuntimeUrl = jars[0];
            }
            if (forgeUrl == null) {
                forgeUrl = jars[1];
            }

            // fc is required even when skip-fc is given, since skip-fc is read only after this
            // check.
            if (craftRuntimeUrl == null) {
                throw new IllegalArgumentException("mc path unspecified/unknown");
            } else if (fcUrls.isEmpty()) {
                throw new IllegalArgumentException("fc path unspecified/unknown");
            }
        } catch(IOException e) {
            // IO failures from manifests, archives or URL building are rethrown unchecked.
            throw new RuntimeException(e);
        }

        // True when the forge and mc locations are the same URL; a null forgeUrl makes equals
        // return false.
        boolean embeddedFml = craftRuntimeUrl.equals(forgeUrl);

        fcSkipped = maybeAddProp(props, "skip-fc");

        if (fcSkipped) {
            System.out.println("fc disabled");
        }
        System.out.println("deobfuscated: " + deobfuscated);
        System.out.println("client: " + clientMainPresent);
        System.out.println("forge: " + forgePresent);
        System.out.println("embedded fml: " + embeddedFml);

        classLoader = new TransformingClassLoader(Launcher.class.getClassLoader(), nativeDirs, forgePresent);
        // The context class loader is switched before any class is loaded through the new loader.
        Thread.currentThread().setContextClassLoader(classLoader);

        // early init if fc
        String initCallback = null;
        // fc URLs are registered and the bootstrap's init runs before any mc, forge or library URL
        // is added. init returns a Class.method name to call once all URLs are registered.
        if (!fcSkipped) {
            for (URL url : fcUrls) {
                TransformingClassLoader.addUrlForContext(classLoader, url, ClassSource.FC);
            }

            Class clazz = Class.forName("miteren.bootstrap.FcBootstrap", true, classLoader);
            Method method = clazz.getMethod("init", LaunchContext.class);
            initCallback = (String) method.invoke(null, context);
        }

        if (forgeUrl != null) {
            TransformingClassLoader.addUrlForContext(classLoader, forgeUrl, ClassSource.FORGE);
            // With forge inside the mc jar, the jar is registered once as FORGE, and
            // ForgeSourceRemapper retags non-forge classes as MC; otherwise mc gets its own MC
            // registration below.
            if (embeddedFml) {
                ClassLoaderUtils.setHandler(classLoader, new ForgeSourceRemapper());
            }
        }
        if (!embeddedFml) {
            TransformingClassLoader.addUrlForContext(classLoader, craftRuntimeUrl, ClassSource.MC);
        }

        // What remains in urls after resolveUrls removed claimed entries is added as LIBRARY in
        // insertion order.
        for (URL url : urls) {
            TransformingClassLoader.addUrlForContext(classLoader, url, ClassSource.LIBRARY);
        }

        if (!fcSkipped) {
            // Splits at the last dot, e.g. "a.b.C.run" gives class a.b.C and method run, which
            // must be public, static and take a LaunchContext.
            int i = initCallback.lastIndexOf('.');
            Class clazz = Class.forName(initCallback.substring(0, i), true, classLoader);
            Method method = clazz.getMethod(initCallback.substring(i + 1), LaunchContext.class);
            method.invoke(null, context);
        }

        if (fcSkipped) {
            // Only with skip-fc is the handle set here, to the main class's public static void
            // main(String[]); Main treats a null handle as nothing to run.
            context.handle = MethodHandles.publicLookup()
                                          .findStatic(Class.forName(context.mainClass,
                                                                    true,
                                                                    classLoader),
                                                      "main",
                                                      MethodType.methodType(void.class, String[].class));
        }

        return context;
    }

    /**
     * Removes key and reports whether it was present; its value, even null, is ignored.
     */
    private static boolean maybeAddProp(Map<String, String> map, String key) {
        if (map.containsKey(key)) {
            map.remove(key);
            return true;
        }
        return false;
    }

    private static URL fileToUrl(String path) throws MalformedURLException {
        return pathToUrl(Paths.get(path));
    }

    /**
     * Path.toUri makes a relative path absolute against the working directory before building the
     * file URL.
     */
    private static URL pathToUrl(Path path) throws MalformedURLException {
        return path.toUri().toURL();
    }

    static void cleanTempDir(Path path) {
        // Anything that is not a writable directory is left alone.
        if (!Files.isDirectory(path) || !Files.isWritable(path)) {
            return;
        }

        try {
            // Deletion errors are swallowed, but TempDirCleaner's IllegalStateException for a path
            // outside the temp parent is unchecked and propagates.
            Files.walkFileTree(path, new TempDirCleaner());
        } catch(IOException ignored) {
        }
    }

    /**
     * Reflects the client Main.class check from the chosen mc location.
     */
    public static boolean isClientMainPresent() {
        return clientMainPresent;
    }
}
