package miteren.legacy;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import net.minecraft.launchwrapper.Launch;
import org.junit.Test;

public class TweakerTest {
    /** The game main the tweaker runs in: the first start loads the tweaker, the relaunched one prints its args. */
    public static class Target {
        public static void main(String[] args) throws Exception {
            if (Target.class.getClassLoader().getClass().getName().equals("miteren.launch.TransformingClassLoader")) {
                System.out.println("relaunched " + Arrays.toString(args));
            } else {
                Class.forName("miteren.legacy.Tweaker");
            }
        }
    }

    @Test
    public void relaunchesThroughTheLauncher() throws Exception {
        Path out = Files.createTempFile("tweaker", ".txt");
        // The launcher's own classes come first, so they are the ones taken as fc.
        String cp = location(Tweaker.class) + File.pathSeparator + location(Target.class) + File.pathSeparator + location(Launch.class);
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp, Target.class.getName(), "x", "--fcl-skip-fc")
                .redirectErrorStream(true).redirectOutput(out.toFile()).start();
        p.waitFor();
        String text = new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
        Files.delete(out);
        assertTrue(text, text.contains("fc disabled"));
        assertTrue(text, text.contains("relaunched [x]"));
    }

    private static Path location(Class<?> cls) throws Exception {
        return Paths.get(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
