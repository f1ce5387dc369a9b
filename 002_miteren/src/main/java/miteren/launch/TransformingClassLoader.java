/*
 * Loads classes from its URLs and passes each class's bytes through an ordered chain of
 * transformers before defining it. findClass maps the requested name and reads the bytes. It
 * derives a code-source URL from the jar or directory, looks up the ClassSource kept for that URL
 * in urlContexts (falling back to MISC), and then lets contextResolver adjust it. The transformer
 * array is replaced whole under the instance lock and read once per load, so each load sees one
 * consistent chain. loadingClasses is shared by findClass and defineTransformedClass and rejects a
 * name while another load of it in this loader is still running.
 */
package miteren.launch;

import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

@SuppressWarnings("ThrowFromFinallyBlock")
public final class TransformingClassLoader extends URLClassLoader {
	static {
		// Registering as parallel capable makes loadClass lock per class name rather than on the
		// whole loader, so findClass can run on several threads at once, and the shared state
		// below has to allow for that.
		ClassLoader.registerAsParallelCapable();
	}
	
	/**
	 * Shared by all instances and starts as whatever ClassLoaderUtils.getExcludedClasses returns.
	 * findClass adds each missed name, so a plain miss prints its stack trace only the first time.
	 */
	private static Set<String> warnedClasses = ClassLoaderUtils.getExcludedClasses();
	
	/**
	 * Holds the names currently inside findClass or defineTransformedClass. A second entry for the
	 * same name, whether from recursion or from another thread, fails with IllegalStateException.
	 */
	private Set<String> loadingClasses = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/**
	 * Copy-on-write: writers publish a fresh array under the instance lock, and readers take one
	 * snapshot without locking.
	 */
	private volatile ResourceTransformer[] transformers;
	private List<Path> libraryDirs;
	public ClassFilter filter;
	public volatile NameMapper nameMapper;
	public ClassContextResolver contextResolver;
	private boolean verifySigned;
	public final ConcurrentMap<URL, ClassSource> urlContexts = new ConcurrentHashMap<>();
	/**
	 * Counts the leading transformers added by prependTransformer or insertTransformer.
	 * insertTransformer puts new entries at this index.
	 */
	private int prependedCount;
	
	/**
	 * Starts with no URLs and no transformers. The library directories are copied, so later
	 * changes to the caller's collection have no effect.
	 */
	public TransformingClassLoader(ClassLoader root, Collection<Path> libraryDirs, boolean verifySigned) {
		super(new URL[0], root);
		transformers = new ResourceTransformer[0];
		this.libraryDirs = new CopyOnWriteArrayList<>(libraryDirs);
		this.verifySigned = verifySigned;
	}
	
	/**
	 * Maps the bare name to the platform file name (libfoo.so on Linux, foo.dll on Windows) and
	 * returns the first directory that holds it. Returning null leaves the JVM's default search in
	 * place.
	 */
	@Override public final String findLibrary(final String name) {
		String fileName = System.mapLibraryName(name);
		
		for(Path libraryDir : libraryDirs) {
			Path path = libraryDir.resolve(fileName);
			if(Files.exists(path)) return path.toString();
		}
		
		return null;
	}
	
	@SuppressWarnings("deprecation")
	@Override public final Class findClass(String name) throws ClassNotFoundException {
		String resolvedName = name;
		try {
			assert name.indexOf('/') == -1;
			// The name is marked before any work, so a recursive request for it from a transformer
			// fails at once; the finally block clears the mark on every exit.
			if (!loadingClasses.add(name)) throw new IllegalStateException("circular class load of " + name);
			// Disallowed names skip mapping and transformers and go straight to the plain
			// URLClassLoader lookup.
			if (!ClassLoaderUtils.isAllowed(this, name)) return super.findClass(name);
			// One snapshot of the transformers and the mapper serves the whole load, even if
			// either is replaced meanwhile.
			ResourceTransformer[] transformers = this.transformers;
			NameMapper remapper = nameMapper;
			resolvedName = ClassLoaderUtils.applyMapper(resolvedName, remapper);
			String path = resolvedName.replace('.', '/').concat(".class");

			URL url = findResource(path);
			ByteBuffer buf;
			ClassSource context;
			URL codeSourceUrl = null;
			Manifest mf = null;
			CodeSigner[] signers = null;
			CodeSource codeSource = null; 

			if (url != null) {
				URLConnection connection = url.openConnection();
				buf = ClassLoaderUtils.readAll(connection);

				if (connection instanceof JarURLConnection) {
					JarURLConnection jarConnection = (JarURLConnection) connection;

					JarFile jar = jarConnection.getJarFile();
					codeSourceUrl = jarConnection.getJarFileURL();
					mf = jar.getManifest();
					JarEntry entry = jar.getJarEntry(path);
					signers = entry.getCodeSigners();
				} else if (url.getProtocol().equals("file")) {
					String urlPath = url.getPath();

					// Strips the resource path to get the class-path root. For example,
					// /out/classes/a/B.class with path a/B.class gives /out/classes/. The slash
					// check rejects a match that begins mid-name, such as /out/xa/B.class.
					if (urlPath.endsWith(path) && urlPath.charAt(urlPath.length() - path.length() - 1) == '/') {
						codeSourceUrl = new URL(url, urlPath.substring(0, urlPath.length() - path.length()));
					} else {
						System.err.printf("Invalid url path: %s%n", urlPath);
						codeSourceUrl = url;
					}
				} else {
					codeSourceUrl = url;
				}
				
				// The lookup is keyed by the container URL derived above, not by the class file
				// URL.
				context = urlContexts.get(codeSourceUrl);

				if (context == null) {
					System.err.printf("No context for %s%n", codeSourceUrl);
					context = ClassSource.MISC;
				}
				if (contextResolver != null) context = contextResolver.resolveContext(context, name);

				// MC and FORGE classes get a code source without signers. MISC classes keep the
				// class file URL with their signers when verification is on and
				// Launcher.isFcSkipped is false. All other classes use the container URL with
				// signers.
				if (context == ClassSource.MC || context == ClassSource.FORGE) {
					codeSource = new CodeSource(codeSourceUrl, (CodeSigner[]) null);
				} else if (verifySigned && context == ClassSource.MISC && !Launcher.isFcSkipped()) {
					codeSource = new CodeSource(url, signers);
				} else {
					codeSource = new CodeSource(codeSourceUrl, signers);
				}
			} else {
				// A missing resource is not yet a failure: transformers may still produce bytes,
				// and only a null result at the end throws.
				buf = null;
				context = ClassSource.MISSING;
			}

			String newName = name;
			// The == test checks whether applyMapper handed back the very String object it was
			// given; only then are MC classes run through the unmapper.
			if (context == ClassSource.MC && newName == resolvedName) {
				newName = ClassLoaderUtils.applyUnmapper(newName, remapper);
				// An already loaded class under the unmapped name is returned instead of being
				// defined again. The else branch runs only for an equal but distinct string and
				// restores the original reference.
				if (newName == name || !newName.equals(name)) {
					Class<?> clz = findLoadedClass(newName); // retransform MC classes, but don't do anything when the class has already been loaded

					if (clz != null) return clz;
				} else {
					newName = name;
				}
			}
			
			// Each transformer receives the defining name, the mapped name, the previous output
			// (possibly null) and the source, in array order.
			for (ResourceTransformer t : transformers) {
				buf = t.transform(newName, resolvedName, buf, context);
			}

			// The catch block rebuilds this same message to tell a plain miss apart from other
			// failures.
			if (buf == null) throw new ClassNotFoundException(ClassLoaderUtils.classNotFoundMessage(name, resolvedName));
			
			// Packages of MC classes get no manifest attributes.
			if (context != ClassSource.MC) ensurePackage(this, newName, mf, codeSourceUrl);
			else ensurePackage(this, newName, null, codeSourceUrl);
			return defineClass(newName, buf, codeSource);
		} catch (Throwable t) {
			ClassNotFoundException ex;
			// A ClassNotFoundException carrying the standard miss text, or any such exception for
			// a disallowed name, is rethrown as is. Everything else is wrapped and printed every
			// time.
			if (t.getClass() == ClassNotFoundException.class && t.getMessage() != null
					&& (t.getMessage().equals(ClassLoaderUtils.classNotFoundMessage(name, resolvedName)) || !ClassLoaderUtils.isAllowed(this, name))) {
				// plain misses are only reported once per class
				ex = (ClassNotFoundException) t;
				if (warnedClasses.add(name)) ex.printStackTrace();
			} else {
				ex = new ClassNotFoundException("error loading class " + ClassLoaderUtils.appendDetail(name, resolvedName), t);
				ex.printStackTrace();
			}
			throw ex;
		} finally {
			loadingClasses.remove(name);
		}
	}
	
	/**
	 * URLs added through the public method are always treated as MISC.
	 */
	@Override public final void addURL(URL url) { addUrlForContext(this, url, ClassSource.MISC); }
	
	/**
	 * Normalises the URL through ClassLoaderUtils.getJarUrl, passes it with the source to
	 * registerResolver, and then adds it to the search path.
	 */
	public static void addUrlForContext(TransformingClassLoader cl, URL url, ClassSource context) {
		url = ClassLoaderUtils.getJarUrl(url);
		ClassLoaderUtils.registerResolver(cl, url, context);
		cl.superAddUrl(url);
	}
	/**
	 * addURL is overridden, so this bridge is the only way to reach the inherited version.
	 */
	private void superAddUrl(URL url) { super.addURL(url); }
	
	/**
	 * Defines a class from bytes the caller supplies, with no code source. The null name passed to
	 * defineClass takes the name from the bytes. The copy advances the caller's buffer position to
	 * its limit, and transformers only ever see the copy.
	 */
	public static Class defineTransformedClass(TransformingClassLoader cl, String name, ByteBuffer buffer, ClassSource context) {
		if (name == null) throw new NullPointerException();
		if (buffer == null) throw new NullPointerException();
		// The "miteren." prefix must be present exactly when the context is FC.
		if (name.startsWith("miteren.") != (context == ClassSource.FC)) throw new IllegalArgumentException();
		
		try {
			if (!cl.loadingClasses.add(name)) throw new IllegalStateException("circular class load of " + name);
			// Disallowed names are defined from the caller's buffer untouched.
			if (ClassLoaderUtils.isAllowed(cl, name)) {
				ByteBuffer newBuffer = ByteBuffer.allocate(buffer.remaining());
				newBuffer.put(buffer);
				newBuffer.flip();
				buffer = newBuffer;

				for (ResourceTransformer t : cl.transformers) {
					buffer = t.transform(name, name, buffer, context);
				}
			}

			return cl.defineClass(null, buffer, (CodeSource) null);
		} catch (Throwable t) {
			RuntimeException ex = new RuntimeException("error defining class " + name, t);
			ex.printStackTrace();
			throw ex;
		} finally {
			cl.loadingClasses.remove(name);
		}
	}
	
	public static Class findLoadedClassIn(TransformingClassLoader cl, String name) {
		return cl.findLoadedClass(name);
	}
	
	/**
	 * Defines the package on first use, from the manifest when one exists; classes in the default
	 * package need nothing. If definePackage throws because the package now exists, for instance
	 * after another thread defined it, the existing package is checked instead; otherwise the
	 * exception is rethrown.
	 */
	private static void ensurePackage(TransformingClassLoader cl, String className, Manifest mf, URL codeSourceUrl) {
		int pos = className.lastIndexOf('.');

		if (pos == -1) return;
		String pName = className.substring(0, pos);
		Package p = cl.getPackage(pName);

		if (p != null) {
			ClassLoaderUtils.checkSealed(p, mf, codeSourceUrl);
		} else {
			try {
				if (mf != null) {
					cl.definePackage(pName, mf, codeSourceUrl);
				} else {
					cl.definePackage(pName, null, null, null, null, null, null, null);
				}
			} catch (IllegalArgumentException e) {
				// already defined we presume
				p = cl.getPackage(pName);

				if (p != null) {
					ClassLoaderUtils.checkSealed(p, mf, codeSourceUrl);
				} else {
					throw e;
				}
			}
		}
	}
	
	/**
	 * Adds a transformer at the end of the group.
	 */
	public synchronized void addTransformer(ResourceTransformer transformer) {
		ResourceTransformer[] array = transformers;
		ResourceTransformer[] newArray = Arrays.copyOf(array, array.length + 1);
		newArray[array.length] = transformer;
		transformers = newArray;
	}
	
	/**
	 * The new transformer runs before all existing ones and joins the leading group.
	 */
	public synchronized void prependTransformer(ResourceTransformer transformer) {
		ResourceTransformer[] array = transformers;
		ResourceTransformer[] newArray = new ResourceTransformer[array.length + 1];
		newArray[0] = transformer;
		System.arraycopy(array, 0, newArray, 1, array.length);
		transformers = newArray;
		prependedCount++;
	}
	
	// inserts right after the transformers added through prependTransformer/insertTransformer
	public synchronized void insertTransformer(ResourceTransformer transformer) {
		ResourceTransformer[] array = transformers;
		ResourceTransformer[] newArray = new ResourceTransformer[array.length + 1];
		// For example, with prependedCount 2 and [P2, P1, A], inserting T gives [P2, P1, T, A] and
		// a count of 3.
		System.arraycopy(array, 0, newArray, 0, prependedCount);
		newArray[prependedCount] = transformer;
		System.arraycopy(array, prependedCount, newArray, prependedCount + 1, array.length - prependedCount);
		transformers = newArray;
		prependedCount++;
	}
}
