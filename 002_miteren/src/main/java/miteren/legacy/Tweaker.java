/*
 * Runs the relaunch from the static initializer of a LaunchWrapper tweaker. When the blackboard
 * has no fcVersion entry, it rebuilds the program arguments from the JVM command line and finds
 * the jar or directory holding miteren.launch.Main. It then calls that class's main in a new class
 * loader that does not delegate to LaunchWrapper's. The ITweaker methods do nothing, so all the
 * work happens when the class is initialized, and any failure there surfaces as a
 * RuntimeException.
 */
package miteren.legacy;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

// Relaunches through miteren.launch.Main unless MiteRen is already running
public class Tweaker implements ITweaker {
	static {
		if (Launch.blackboard.get("fcVersion") == null) {
			try {
				// Both standard streams are replaced by plain streams on the raw file descriptors.
				System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out)));
				System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err)));
				
				// Construct new argument list
				List<String> args = buildArguments();
				
				// Locate the container of miteren.launch.Main
				ClassLoader launchWrapperCL = Tweaker.class.getClassLoader();
				URL miterenJarUrl = findClassContainer(launchWrapperCL, "miteren.launch.Main");
				
				// With a null parent only bootstrap classes are shared, so Main and what it loads
				// come from this URL alone.
				URLClassLoader cl = new URLClassLoader(new URL[] {miterenJarUrl}, null);
				MethodHandle mh = MethodHandles.publicLookup().findStatic(Class.forName("miteren.launch.Main", true, cl), "main", MethodType.methodType(void.class, String[].class));
				// invokeExact needs the argument's static type to be exactly String[], which
				// toArray provides.
				mh.invokeExact(args.toArray(new String[0]));
			} catch (Throwable t) {
				throw new RuntimeException("Relaunch failed.", t);
			}
		}
	}
	
	/**
	 * Splits sun.java.command on unquoted spaces and drops the quote marks. The first word gets
	 * --fcl-server-jar before it if it ends in .jar, and --fcl-mc-main otherwise. For example,
	 * net.minecraft.Main --gameDir "a b" gives --fcl-mc-main, net.minecraft.Main, --gameDir and a
	 * b, then --fcl-class-path with the JVM class path.
	 */
	private static List<String> buildArguments() {
		List<String> args = new ArrayList<String>();
		final RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		
		// extract prog args
		String rawArgStr = System.getProperty("sun.java.command");
		if (rawArgStr != null) {
			boolean isLegacy = true;
			boolean inQuote = false;
			StringBuilder argBuffer = new StringBuilder();
			
			// The loop runs one step past the end with c set to 0, so the last word is flushed
			// without extra code.
			for (int i = 0, l = rawArgStr.length(); i <= l; i++) {
				char c = i < l ? rawArgStr.charAt(i) : 0;
				
				if (c == '"') {
					inQuote = !inQuote;
				} else if (c == 0 || c == ' ' && !inQuote) {
					// Repeated spaces produce empty words, which are skipped.
					if (argBuffer.length() > 0) {
						String arg = argBuffer.toString();
						argBuffer.setLength(0);
						
						if (isLegacy) {
							if (arg.toLowerCase(Locale.ENGLISH).endsWith(".jar")) {
								args.add("--fcl-server-jar");
							} else {
								args.add("--fcl-mc-main");
							}
							
							isLegacy = false;
						}
						
						args.add(arg);
					}
				} else {
					argBuffer.append(c);
				}
			}
		}
	
		args.add("--fcl-class-path");
		args.add(runtime.getClassPath());
		return args;
	}
	
	@Override public String[] getLaunchArguments() { return new String[0]; }
	@Override public String getLaunchTarget() { throw new IllegalStateException(); } // Should never be invoked
	@Override public void injectIntoClassLoader(LaunchClassLoader classLoader) { }
	@Override public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) { }
	
	// Find the JAR or directory that contains the given class
	private static URL findClassContainer(ClassLoader launchcl, String className) {
		String clPath = className.replace('.', '/')+".class";
		URL clUrl = launchcl.getResource(clPath);
		if (clUrl == null) return null;
		String clProtocol = clUrl.getProtocol();
		
		try {
			if (clProtocol.equals("jar")) {
				JarURLConnection cnt = (JarURLConnection) clUrl.openConnection();
				return cnt.getJarFileURL();
			} else if (clProtocol.equals("file")) {
				String path = clUrl.getPath();
				// A file URL must end in the resource path with a slash just before it. Such a URL
				// yields its directory; any other shape, protocol or I/O error yields null.
				if (path.length() <= clPath.length() || !path.endsWith(clPath) || path.charAt(path.length() - clPath.length() - 1) != '/') return null;
				return new URL(clUrl, path.substring(0, path.length() - clPath.length()));
			} else {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
	}
}
