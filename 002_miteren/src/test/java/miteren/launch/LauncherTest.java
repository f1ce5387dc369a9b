package miteren.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Path base;
    private Path fc;

    @Before
    public void fixture() throws Exception {
        // A mixed-case base dir: option values must keep their case.
        base = tmp.newFolder("Up", "Base").toPath();
        fc = Files.createDirectories(tmp.getRoot().toPath().resolve("fc/miteren"));
        write(base.resolve("versions/1.0/1.0.json"), "{\"id\":\"1.0\",\"mainClass\":\"net.minecraft.server.MinecraftServer\","
                + "\"libraries\":[{\"name\":\"org.x:lib:1.0\",\"downloads\":{\"artifact\":{\"size\":-1}}}]}");
        write(base.resolve("versions/child/child.json"), "{\"id\":\"child\",\"inheritsFrom\":\"1.0\",\"jar\":\"1.0\",\"libraries\":[]}");
        jar(base.resolve("versions/1.0/1.0.jar"), null, "net/minecraft/server/MinecraftServer.class");
        jar(base.resolve("libraries/org/x/lib/1.0/lib-1.0.jar"), null);
    }

    @Test
    public void clientJsonInheritsAndAddsVersion() throws Exception {
        String out = launch("--fcl-mcl-json=" + base.resolve("versions/child/child.json"), "--fcl-skip-fc",
                "--fcl-fc-path", fc.getParent().toString(), "a", "b");
        assertTrue(out, out.contains("MinecraftServer.main [a, b, --version, child]"));
    }

    @Test
    public void serverJarManifestGivesMainClass() throws Exception {
        Path srv = tmp.getRoot().toPath().resolve("srv/server.jar");
        jar(srv, "net.minecraft.server.MinecraftServer", "net/minecraft/server/MinecraftServer.class");
        String out = launch("--fcl-server-jar", srv.toString(), "--fcl-skip-fc", "--fcl-fc-path", fc.getParent().toString(), "nogui");
        assertTrue(out, out.contains("MinecraftServer.main [nogui]"));
    }

    @Test
    public void classPathAndMainClass() throws Exception {
        String out = launch("--fcl-class-path", base.resolve("versions/1.0/1.0.jar").toString(), "--fcl-mc-main",
                "net.minecraft.server.MinecraftServer", "--fcl-skip-fc", "--fcl-fc-path", fc.getParent().toString(), "--k=v");
        assertTrue(out, out.contains("MinecraftServer.main [--k, v]"));
    }

    @Test
    public void jsonSyntaxErrorNamesItsLocation() throws Exception {
        Path bad = base.resolve("versions/bad/bad.json");
        write(bad, "{\"id\":\"bad\",\n\"mainClass\":\"x\" \"libraries\":[]}");
        try {
            launch("--fcl-mcl-json", bad.toString(), "--fcl-skip-fc", "--fcl-fc-path", fc.getParent().toString());
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof JsonParseException);
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("bad.json:2"));
        }
    }

    @Test
    public void libraryRulesAndNatives() throws Exception {
        write(base.resolve("versions/r/r.json"), "{\"id\":\"r\",\"libraries\":["
                + "{\"name\":\"org.x:lib:1.0\",\"rules\":[{\"action\":\"allow\"},{\"action\":\"disallow\",\"os\":{\"name\":\"osx\"}}]},"
                + "{\"name\":\"org.y:skip:1.0\",\"rules\":[{\"action\":\"allow\",\"os\":{\"name\":\"osx\"}}]},"
                + "{\"name\":\"org.z:nat:1.0\",\"natives\":{\"linux\":\"natives-linux\"},\"extract\":{\"exclude\":[\"META-INF/\"]}}]}");
        jar(base.resolve("libraries/org/z/nat/1.0/nat-1.0-natives-linux.jar"), null, "sub/libbar.so");

        ClassLoaderUtils loader = new ClassLoaderUtils(base, OperatingSystem.Linux);
        ClassLoaderUtils.loadProfile(loader, base.resolve("versions/r/r.json"));

        assertEquals(Collections.singleton(base.resolve("libraries/org/x/lib/1.0/lib-1.0.jar").toUri().toURL()),
                ClassLoaderUtils.getClassPathUrls(loader));
        Path nativesDir = ClassLoaderUtils.getNativeDirs(loader).iterator().next();
        assertTrue(Files.isRegularFile(nativesDir.resolve("sub/libbar.so")));

        // the same base dir named through a ".." segment
        loader = new ClassLoaderUtils(base.resolve("versions/.."), OperatingSystem.Linux);
        ClassLoaderUtils.loadProfile(loader, base.resolve("versions/1.0/1.0.json"));
        assertEquals(Collections.singleton(base.resolve("libraries/org/x/lib/1.0/lib-1.0.jar").toUri().toURL()),
                ClassLoaderUtils.getClassPathUrls(loader));
    }

    @Test
    public void readAllKeepsDataWhenTheBufferGrows() throws Exception {
        final byte[] data = new byte[40000];
        new Random(1).nextBytes(data);
        URLConnection connection = new URLConnection(new URL("file:/x")) {
            @Override public void connect() {}
            @Override public InputStream getInputStream() {
                // available() underestimates, as on a network stream
                return new ByteArrayInputStream(data) {
                    @Override public synchronized int available() { return 0; }
                };
            }
        };
        ByteBuffer buf = ClassLoaderUtils.readAll(connection);
        byte[] got = new byte[buf.remaining()];
        buf.get(got);
        assertArrayEquals(data, got);
    }

    private static String launch(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            Main.main(args);
        } finally {
            System.setOut(old);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a jar whose entries are copied from this class path (or empty when absent). */
    static void jar(Path file, String mainClass, String... entries) throws Exception {
        Files.createDirectories(file.getParent());
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (mainClass != null) mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
        try (OutputStream os = Files.newOutputStream(file); JarOutputStream jar = new JarOutputStream(os, mf)) {
            for (String entry : entries) {
                jar.putNextEntry(new JarEntry(entry));
                try (InputStream in = LauncherTest.class.getClassLoader().getResourceAsStream(entry)) {
                    if (in != null) {
                        byte[] b = new byte[8192];
                        for (int n; (n = in.read(b)) > 0; ) jar.write(b, 0, n);
                    }
                }
            }
        }
    }
}
