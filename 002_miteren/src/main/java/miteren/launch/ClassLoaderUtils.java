/*
 * Reads profile JSON files under a base directory, following their inheritance chain, then fetches
 * and checks the listed library jars, collects class path URLs and unpacks native libraries. It
 * also holds a pull-style JSON parser and helpers for a TransformingClassLoader. The JSON
 * functions share state through a JsonReader: a container stack whose codes are 0 (shown as
 * empty), 1 (object awaiting key), 2 (object awaiting value) and 3 (array), plus a lookahead of up
 * to two chars in peeked/peekedNext. Callers pair beginObject/endObject and beginArray/endArray,
 * loop on hasNext, and in objects call readKey before each value. loadProfile drives readLibrary,
 * which fills this instance's URL and native-dir sets that the static getters return.
 */
package miteren.launch;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ClassLoaderUtils {
	private final Path baseDir;

	/**
	 * LinkedHashSet keeps libraries in the order they were resolved, child profile first, and
	 * drops a jar listed twice.
	 */
	private final Set<URL> classPathUrls = new LinkedHashSet<>();
	private final Set<Path> nativeDirs = new HashSet<>();
	private final OperatingSystem os;

	private String mainClass;

	private String profileId;
	private String jarId;
	/**
	 * Created lazily by the first native library of this instance and reused for all later ones.
	 */
	private Path nativesDir;
	/**
	 * Kept for the life of the instance, so calling loadProfile twice with the same file on one
	 * instance reports a cycle.
	 */
	private Set<Path> visitedProfiles = new HashSet<>();

	public ClassLoaderUtils(Path baseDir, OperatingSystem os) throws IOException {
		// Both subdirectories must exist, because profiles are resolved under versions and jars
		// under libraries.
		if (baseDir == null || !Files.isDirectory(baseDir) || !Files.isDirectory(baseDir.resolve("versions")) || !Files.isDirectory(baseDir.resolve("libraries"))) throw new IOException("no / invalid launcher base dir specified");

		this.baseDir = baseDir;
		this.os = os;
	}

	public static void pushContainer(JsonReader reader, byte type) throws JsonParseException {
		// Index 0 is the base slot, so containers occupy indexes 1 to 63; a 64th level of nesting
		// fails before writing past that range.
		int ptr = ++reader.stackSize;
		if (ptr >= 64) throw new JsonParseException(reader, "nesting limit exceeded");

		reader.stack[ptr] = type;
	}

	private static boolean sizeMatches(Path file, DownloadInfo info) throws IOException {
		// A negative size means the size is unknown, so only the hash (if any) decides.
		if (info.size >= 0 && Files.size(file) != info.size) return false;

		return true;
	}

	private static boolean hashMatches(Path file, DownloadInfo info) throws IOException {
		// Without a recorded hash the file is accepted on size alone.
		if (info.sha1 == null) return true;

		MessageDigest md;

		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}

		try (InputStream is = Files.newInputStream(file)) {
			byte[] buf = new byte[8192];

			// Streams the file in 8 KiB chunks so large jars are never held in memory at once.
			for (int n; (n = is.read(buf)) != -1; ) md.update(buf, 0, n);
		}

		// isEqual compares the whole digest against the 20 bytes built by readDownloadInfo.
		return MessageDigest.isEqual(md.digest(), info.sha1);
	}

	public static String getMainClass(ClassLoaderUtils clInput) {
		return clInput.mainClass;
	}

	public static Set<URL> getClassPathUrls(ClassLoaderUtils clInput) {
		// Returns the live internal set, so later loadProfile calls on the same instance show up
		// in it.
		return clInput.classPathUrls;
	}

	public static String getProfileId(ClassLoaderUtils clInput) {
		return clInput.profileId;
	}

	public static Set<Path> getNativeDirs(ClassLoaderUtils clInput) {
		return clInput.nativeDirs;
	}

	public static URL getVersionJarUrl(ClassLoaderUtils clInput) throws MalformedURLException {
		String id;

		// An explicit jar id takes precedence; for example id "a" with jar "b" resolves to
		// versions/b/b.jar.
		if (clInput.jarId != null) {
			id = clInput.jarId;
		} else {
			// Without either id there is no version jar, and null is returned instead of throwing.
			if (clInput.profileId == null) return null;

			id = clInput.profileId;
		}

		return clInput.baseDir.resolve("versions").resolve(id).resolve(id.concat(".jar")).toUri().toURL();
	}

	public static void setNameMapper(TransformingClassLoader context, NameMapper mapper) {
		String name = context.getClass().getName();

		// the context class itself must never be renamed
		if (!name.equals(mapper.toDeobfuscated(name))) throw new IllegalArgumentException();
		// Both directions are checked, so a mapper that renames the loader's own class either way
		// is rejected before it is installed.
		if (!name.equals(mapper.toObfuscated(name))) throw new IllegalArgumentException();

		context.nameMapper = mapper;
	}

	public static void setHandler(TransformingClassLoader context, ClassContextResolver handler) {
		context.contextResolver = handler;
	}

	public static void setFilter(TransformingClassLoader context, ClassFilter filter) {
		// A filter that matches the loader's own class name is refused, since a match marks a name
		// as not allowed by isAllowed.
		if (filter.matches(context.getClass().getName())) throw new IllegalArgumentException();

		context.filter = filter;
	}

	public static boolean isAllowed(TransformingClassLoader context, String name) {
		ClassFilter filter = context.filter;

		// With no filter installed every name is allowed.
		return filter == null || !filter.matches(name);
	}

	public static void registerResolver(TransformingClassLoader context, URL url, ClassSource resolver) {
		// putIfAbsent keeps the first resolver registered for a URL; later ones for the same URL
		// are ignored.
		context.urlContexts.putIfAbsent(url, resolver);
	}

	public static boolean readBoolean(JsonReader reader) throws IOException {
		beforeValue(reader);

		boolean ret;

		// Only the first char chooses the literal; expectLiteral then checks every char, so "tru"
		// or "fals" still fail.
		if ((char) peekChar(reader, false) == 't') {
			expectLiteral(reader, "true");
			ret = true;
		} else {
			expectLiteral(reader, "false");
			ret = false;
		}

		endValue(reader);

		return ret;
	}

	public static double readDouble(JsonReader reader) throws IOException {
		beforeValue(reader);

		boolean negative = readNegative(reader);
		// Integer digits must not carry a leading zero, so "01" fails while "0" is accepted.
		long i = readDigits(reader, true);

		double ret = readDecimal(reader, i);
		// readDecimal only sees the non-negative magnitude, so the sign is applied afterwards.
		if (negative) ret = -ret;

		return ret;
	}

	/**
	 * Adds the fraction to the integer part and then scales by any exponent; endValue runs here,
	 * so both readDouble and readNumber rely on it to finish the value.
	 */
	private static double readDecimal(JsonReader reader, long i) throws IOException {
		double ret = i;

		int ch;

		// peekChar with true returns -1 at end of input instead of throwing, so a number at the
		// very end still parses.
		if (peekChar(reader, true) == '.') {
			advance(reader);
			ch = peekChar(reader, false);

			if (ch < '0' || ch > '9') throw new JsonParseException(reader, "not a valid fraction digit");

			int removedIntDigits = 0;

			// Each leading zero of the fraction shifts its value one more decimal place to the
			// right, counted down in removedIntDigits.
			while (ch == '0') {
				--removedIntDigits;
				advance(reader);
				ch = peekChar(reader, true);
			}

			i = 0;

			if (ch >= '1' && ch <= '9') {
				i = readDigits(reader, false);
				if (i < 0) throw new JsonParseException(reader, "negative number fraction");
			}

			// The digits i are shifted right by their own digit count plus the leading zeros.
			// ".05": removedIntDigits is -1, i is 5, ceil(log10(6)) is 1, so 5 * 10^-2 = 0.05.
			// ".10": i is 10, ceil(log10(11)) is 2, so 0.1.
			double fraction = i * Math.pow(10, removedIntDigits - Math.ceil(Math.log10(i + 1)));

			if (ret >= 0) {
				ret += fraction;
			} else {
				ret -= fraction;
			}
		}

		// The exponent defaults to 0, making this a multiply by 1; "1.5e2" becomes 1.5 * 100 =
		// 150.
		ret *= Math.pow(10, readExponent(reader));

		endValue(reader);

		return ret;
	}

	public static float readFloat(JsonReader reader) throws IOException {
		return (float) readDouble(reader);
	}

	private static long readLong(JsonReader reader) throws IOException {
		beforeValue(reader); // This must occur before reading a number value

		boolean negative = readNegative(reader);
		// Leading zeros are rejected and a negative exponent fails in applyExponent, so "12e2"
		// yields 1200 and "12e-2" is refused.
		long ret = applyExponent(reader, readDigits(reader, true));

		return negative ? -ret : ret;
	}

	public static int readInt(JsonReader reader) throws IOException {
		// The long is narrowed with an int cast, keeping only its low 32 bits.
		return (int) readLong(reader);
	}

	public static Number readNumber(JsonReader reader) throws IOException {
		beforeValue(reader); // This must occur before reading a number value

		boolean negative = readNegative(reader);
		long digits = readDigits(reader, true);

		int ch = peekChar(reader, true);

		// a fraction or a negative exponent can't be represented as an integer
		if (ch == '.' || (ch == 'e' || ch == 'E') && peekNext(reader) == '-') {
			double ret = readDecimal(reader, digits);

			return negative ? -ret : ret;
		}

		long ret = applyExponent(reader, digits);

		return negative ? -ret : ret;
	}

	public static void readNull(JsonReader reader) throws IOException {
		beforeValue(reader); // This must occur before reading a null

		expectLiteral(reader, "null");

		endValue(reader);
	}

	public static String readKey(JsonReader reader) throws IOException {
		// The reader's shared text buffer is cleared and reused for each key, so the returned
		// String must be built before the next read.
		StringBuilder ret = resetBuffer(reader);
		readObjectKey(reader, ret);

		// An empty key returns the "" constant instead of building a new String.
		return ret.length() > 0 ? ret.toString() : "";
	}

	public static void readObjectKey(JsonReader reader, Appendable sb) throws IOException {
		// Keys may only be read while the top container is an object awaiting a key.
		if (peekContainer(reader) != 1) throw new JsonParseException(reader, "not in an object key");

		// Every key, the first included, is preceded by a comma: markComma injects one after '{',
		// so the first pair looks like the others.
		if (readChar(reader, false) != ',') throw new JsonParseException(reader, "no key-value pair");
		if (readChar(reader, false) != '"') throw new JsonParseException(reader, "not a string object key");

		readStringContent(reader, sb);

		if (readChar(reader, false) != ':') throw new JsonParseException(reader, "missing object value separator");

		// The object now awaits its value; endValue switches it back to awaiting a key once the
		// value is read.
		setTop(reader, (byte) 2);
	}

	public static void readStringValue(JsonReader reader, Appendable sb) throws IOException {
		beforeValue(reader); // This must occur before reading the string value quote

		if (readChar(reader, false) != '"') throw new JsonParseException(reader, "not a string value");

		readStringContent(reader, sb);

		endValue(reader);
	}

	public static String readString(JsonReader reader) throws IOException {
		StringBuilder ret = resetBuffer(reader);
		readStringValue(reader, ret);

		return ret.length() > 0 ? ret.toString() : "";
	}

	public static void beginObject(JsonReader reader) throws IOException {
		// In an array this consumes the comma before the element; in an object awaiting a value it
		// consumes nothing.
		beforeValue(reader); // This must occur before reading the object start bracket
		expectChar(reader, '{');

		pushContainer(reader, (byte) 1);

		// Makes the first element look comma-prefixed, so hasNext works the same way for the first
		// and every later element.
		markComma(reader);
	}

	public static void endObject(JsonReader reader) throws IOException {
		byte ptr = popContainer(reader);
		// Code 1 is the normal case after the last value; code 2 is also accepted here.
		if (ptr != 1 && ptr != 2) throw new JsonParseException(reader, "not in an object");

		expectChar(reader, '}');

		// The parent, if it is an object awaiting a value, is switched back to awaiting a key; at
		// the base level nothing changes.
		if (peekContainer(reader) != 0) endValue(reader);
	}

	public static boolean hasNext(JsonReader reader) throws IOException {
		byte ptr = peekContainer(reader);
		if (ptr != 1 && ptr != 3) throw new JsonParseException(reader, "not in an array/object key");

		// True when a comma comes next, real or injected by markComma; a closing bracket ends the
		// loop.
		return peekChar(reader, false) == ',';
	}

	public static void skipValue(JsonReader reader) throws IOException {
		// Consumes one whole value of any kind; containers are walked recursively and their
		// contents discarded through NULL_SINK.
		switch (nextTokenType(reader)) {
		case ARRAY:
			beginArray(reader);

			while (hasNext(reader)) skipValue(reader);

			endArray(reader);
			break;
		case BOOLEAN:
			readBoolean(reader);
			break;
		case NULL:
			readNull(reader);
			break;
		case NUMBER:
			// Any number is consumed as a double, so integer digits of any length are skipped
			// without the long-only exponent check.
			readDouble(reader);
			break;
		case OBJECT:
			beginObject(reader);

			while (hasNext(reader)) {
				readObjectKey(reader, JsonReader.NULL_SINK);
				skipValue(reader);
			}

			endObject(reader);
			break;
		case STRING:
			readStringValue(reader, JsonReader.NULL_SINK);
			break;
		default:
			break;
		}
	}

	public static String getErrorPrefix(JsonReader reader) {
		StringBuilder sb = new StringBuilder(64);
		sb.append("parsing failed at ");

		if (reader.source != null) {
			sb.append(reader.source);
			sb.append(':');
		} else {
			sb.append("line ");
		}

		// lineNumber counts newlines seen, starting at zero, so one is added to report lines
		// starting at 1.
		sb.append(reader.lineNumber + 1);
		sb.append(" (stack:");

		if (reader.stackSize == 0) {
			sb.append(" <nothing>");
		} else {
			// Prints at most 16 stack levels; a deeper stack is shown with a trailing " ...".
			int max = Math.min(reader.stackSize, Math.min(16, 63));

			for (int i = 1; i <= max; i++) {
				switch (reader.stack[i]) {
				case 0:
					sb.append(" empty");
					break;
				case 1:
					sb.append(" obj-key");
					break;
				case 2:
					sb.append(" obj-val");
					break;
				case 3:
					sb.append(" array");
					break;
				default:
					sb.append(" unknown");
					break;
				}
			}

			if (max != reader.stackSize) sb.append(" ...");
		}

		sb.append("): ");

		return sb.toString();
	}

	public static void loadProfile(ClassLoaderUtils context, Path profile) throws IOException {
		// Walks the inheritance chain from the given profile up to its root, one file per pass.
		do {
			// A profile reached a second time means the chain loops back on itself, so it fails
			// instead of loading forever.
			if (!context.visitedProfiles.add(profile)) throw new IOException("cyclic profile inheritance");

			String newProfile = null;

			try (JsonReader reader = new JsonReader(profile)) {
				beginObject(reader);

				while (hasNext(reader)) {
					String type = readKey(reader);

					switch (type) {
					case "id":
						// Only the first value seen is kept; since the child is read first, its
						// id, jar and mainClass override those of its parents.
						if (context.profileId == null) {
							context.profileId = readString(reader);
						} else {
							skipValue(reader);
						}
						break;
					case "jar":
						if (context.jarId == null) {
							context.jarId = readString(reader);
						} else {
							skipValue(reader);
						}
						break;
					case "mainClass":
						if (context.mainClass == null) {
							context.mainClass = readString(reader);
						} else {
							skipValue(reader);
						}
						break;
					case "libraries":
						// Libraries, unlike the single-valued keys, are gathered from every
						// profile in the chain.
						beginArray(reader);

						while (hasNext(reader)) readLibrary(context, reader);

						endArray(reader);
						break;
					case "inheritsFrom":
						// If the key appears more than once in one file, the last value read wins.
						newProfile = readString(reader);
						break;
					default:
						skipValue(reader);
						break;
					}
				}

				endObject(reader);
			}

			if (newProfile == null) break;

			// A parent named "p" is read from versions/p/p.json under the base directory.
			profile = context.baseDir.resolve("versions")
					.resolve(newProfile)
					.resolve(newProfile + ".json");
		} while (true);
	}

	public static void restoreMark(JsonReader reader) {
		// Switches the reader over to replay the chars recorded since mark, with the stack
		// restored to its state at that time.
		ReaderMark mark = reader.mark;
		mark.owner.recording = false;

		// The mark becomes the char source the parser reads; the source in use before is kept in
		// previous.
		if (mark.owner.reader != mark) {
			mark.previous = mark.owner.reader;
			mark.owner.reader = mark;
		}

		mark.owner.stackSize = mark.length;
		// Copies stackSize + 1 entries because index 0 holds the base slot.
		System.arraycopy(mark.saved, 0, mark.owner.stack, 0, mark.length + 1);

		// Lookahead is cleared because those chars are in the recorded buffer and will be
		// delivered again from there.
		mark.owner.peeked = mark.owner.peekedNext = -1;
		mark.position = 0;
	}

	public static void mark(JsonReader reader) {
		if (reader.mark == null) reader.mark = new ReaderMark(reader);

		ReaderMark mark = reader.mark;

		// can't mark while replaying a previous mark
		if (mark.owner.reader == mark) throw new IllegalStateException();

		mark.owner.recording = true;
		mark.length = mark.owner.stackSize;
		// Saves the container stack so restoreMark can rewind the parser to exactly this state.
		System.arraycopy(mark.owner.stack, 0, mark.saved, 0, mark.length + 1);
		mark.buffer.setLength(0);

		// already peeked chars have to be part of the recording
		if (mark.owner.peeked != -1) {
			// Chars already pulled from the source into the lookahead would otherwise be missing
			// from the replay.
			mark.buffer.append((char) mark.owner.peeked);

			if (mark.owner.peekedNext != -1) mark.buffer.append((char) mark.owner.peekedNext);
		}
	}

	public static void stopRecording(JsonReader reader) {
		if (reader.mark != null) reader.mark.owner.recording = false;
	}

	private static int hexValue(char ch) throws IOException {
		if (ch >= '0' && ch <= '9') {
			return ch - '0';
		} else if (ch >= 'a' && ch <= 'f') {
			return ch - 'a' + 10;
		} else if (ch >= 'A' && ch <= 'F') {
			return ch - 'A' + 10;
		} else {
			throw new IOException("invalid hex char");
		}
	}

	private static void readLibrary(ClassLoaderUtils context, JsonReader reader) throws IOException {
		String name = null;
		// Starts as true, so a library without rules is always used; a "rules" key resets it to
		// false until a rule allows it.
		boolean rulePassed = true;
		String nativesOs = null;

		List<String> extractExcludes = null;
		String jarUrl = null;
		Map<String, DownloadInfo> downloads = null;

		beginObject(reader);

		while (hasNext(reader)) {
			String type = readKey(reader);

			switch (type) {
			case "name":
				name = readString(reader);
				break;
			case "rules":
				rulePassed = false;
				beginArray(reader);

				while (hasNext(reader)) {
					// A rule without an "os" part applies everywhere; with one, it applies only
					// when the name matches the current OS.
					boolean allowed = true, ruleApplies = true;

					beginObject(reader);

					while (hasNext(reader)) {
						String type2 = readKey(reader);

						switch (type2) {
						case "action":
							// Any action other than "allow" counts as disallow.
							allowed = readString(reader).equals("allow");
							break;
						case "os":
							beginObject(reader);

							while (hasNext(reader)) {
								String type3 = readKey(reader);

								switch (type3) {
								case "name":
									if (!context.os.osName.equals(readString(reader))) ruleApplies = false;
									break;
								default:
									skipValue(reader);
									break;
								}
							}

							endObject(reader);
							break;
						default:
							skipValue(reader);
							break;
						}
					}

					endObject(reader);

					// The last applicable rule decides. For [allow, disallow with os X], the
					// library is skipped on X and used elsewhere; if no rule applies, it stays
					// skipped.
					if (ruleApplies) rulePassed = allowed;
				}

				endArray(reader);
				break;
			case "natives":
				beginObject(reader);

				while (hasNext(reader)) {
					String type2 = readKey(reader);

					// Only the entry for the current OS name is kept; its value becomes the
					// classifier appended to the jar name.
					if (type2.equals(context.os.osName)) {
						nativesOs = readString(reader);
					} else {
						skipValue(reader);
					}
				}

				endObject(reader);
				break;
			case "extract":
				beginObject(reader);

				while (hasNext(reader)) {
					String type2 = readKey(reader);

					if (type2.equals("exclude")) {
						// A repeated "exclude" key replaces the list gathered before.
						extractExcludes = new ArrayList<>();

						beginArray(reader);

						while (hasNext(reader)) extractExcludes.add(readString(reader));

						endArray(reader);
					} else {
						skipValue(reader);
					}
				}

				endObject(reader);
				break;
			case "url":
				jarUrl = readString(reader);
				break;
			case "downloads":
				beginObject(reader);

				while (hasNext(reader)) {
					String type2 = readKey(reader);

					if (downloads == null) downloads = new HashMap<>();

					switch (type2) {
					case "artifact":
						// The plain artifact is stored under the null key, which HashMap accepts,
						// so it cannot clash with a named classifier.
						downloads.put(null, readDownloadInfo(reader));
						break;
					case "classifiers":
						beginObject(reader);

						while (hasNext(reader)) {
							downloads.put(readKey(reader), readDownloadInfo(reader));
						}

						endObject(reader);
						break;
					default:
						skipValue(reader);
						break;
					}
				}

				endObject(reader);
				break;
			default:
				skipValue(reader);
				break;
			}
		}

		endObject(reader);

		if (name == null) throw new IOException("unnamed library");
		// Parsing finishes before the rule check so the reader stays in step; a skipped library
		// must still have a name.
		if (!rulePassed) return;

		String[] nameParts = name.split(":");

		// A name must have exactly three colon-separated parts: group, artifact and version.
		if (nameParts.length != 3) throw new IllegalArgumentException("invalid library name " + name);

		StringBuilder libNameB = new StringBuilder();
		// "org.example:lib:1.2" becomes org/example/lib/1.2/lib-1.2, and with a natives classifier
		// "n" the file is lib-1.2-n.jar.
		libNameB.append(nameParts[0].replace('.', '/')).append('/').append(nameParts[1]).append('/').append(nameParts[2]).append('/').append(nameParts[1]).append('-').append(nameParts[2]);
		if (nativesOs != null) libNameB.append('-').append(nativesOs);
		libNameB.append(".jar");

		String libName = libNameB.toString();

		Path librariesDir = context.baseDir.resolve("libraries").toAbsolutePath().normalize();
		Path file = librariesDir.resolve(libName).normalize();
		// After normalization the file must stay inside the libraries dir, so names with ".."
		// segments that lead outside it are rejected.
		if (!file.startsWith(librariesDir)) throw new IOException("can't resolve path for library " + name);

		// Native libraries look up their classifier entry and others the null-key artifact; with
		// no downloads block there is nothing to verify.
		DownloadInfo dlInfo = downloads != null ? nativesOs != null ? downloads.get(nativesOs) : downloads.get(null) : null;

		// A file is fetched when missing, or when download info exists and its size or hash
		// differ; without info any existing file is accepted.
		if (!Files.isRegularFile(file) || dlInfo != null && (!sizeMatches(file, dlInfo) || !hashMatches(file, dlInfo))) {
			URL url;

			if (jarUrl != null) {
				// A "url" value is used as a base with the relative jar path appended, and takes
				// precedence over the download URL.
				url = new URL(jarUrl + libName);
			} else if (dlInfo != null && dlInfo.url != null) {
				url = new URL(dlInfo.url);
			} else {
				url = new URL("https://libraries.minecraft.net/" + libName);
			}

			try {
				System.out.printf("Downloading %s to %s%n", url, file);

				HttpURLConnection c = (HttpURLConnection) url.openConnection();

				c.setUseCaches(false);
				// Both timeouts are 8000 ms, so a stalled connection or read fails instead of
				// blocking the launch.
				c.setConnectTimeout(8000);
				c.setReadTimeout(8000);
				c.setRequestProperty("Cache-Control", "no-store,max-age=0,no-cache");
				c.setRequestProperty("Expires", "0");
				c.setRequestProperty("Pragma", "no-cache");

				c.connect();

				int status = c.getResponseCode();

				// Any status outside 2xx fails, which also covers redirects the connection did not
				// follow.
				if (status < 200 || status >= 300) throw new IOException("HTTP request failed, status code " + status);

				Files.createDirectories(file.getParent());

				try (InputStream s = c.getInputStream()) {
					Files.copy(s, file, StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (Exception e) {
				// Every failure in the download, checked or unchecked, is rethrown as an
				// IOException naming the library and URL.
				throw new IOException("can't download library " + name + " from " + url, e);
			}

			// The fresh file is checked again; on mismatch it is removed so the next run fetches
			// it again instead of keeping a bad copy.
			if (dlInfo != null && (!sizeMatches(file, dlInfo) || !hashMatches(file, dlInfo))) {
				Files.deleteIfExists(file);

				throw new IOException("downloading library " + name + " failed, size/hash mismatch");
			}
		}

		if (nativesOs == null) {
			// Non-native jars go on the class path; native jars are never added there and are only
			// unpacked below.
			context.classPathUrls.add(file.toUri().toURL());

			return;
		}

		if (context.nativesDir == null) {
			context.nativesDir = LauncherPaths.getNativesDir().toAbsolutePath();
			// All native libraries of this instance are unpacked into this one directory,
			// registered once in nativeDirs.
			context.nativeDirs.add(context.nativesDir);
		}

		try (ZipInputStream inputStream = new ZipInputStream(Files.newInputStream(file))) {
			entryLoop: for (ZipEntry entry; (entry = inputStream.getNextEntry()) != null; ) {
				if (entry.isDirectory()) continue;

				if (extractExcludes != null) {
					for (String exclude : extractExcludes) {
						// An entry is skipped when its name starts with any excluded prefix.
						if (!entry.getName().startsWith(exclude)) continue;

						continue entryLoop;
					}
				}

				Path outFile = context.nativesDir.resolve(entry.getName()).normalize();
				// Each entry must land inside the natives dir after normalization, so entry names
				// that lead outside it are rejected.
				if (!outFile.startsWith(context.nativesDir)) throw new IOException("can't resolve path for library " + name + ", entry " + entry.getName());

				Files.createDirectories(outFile.getParent());
				// Copies only the current entry's data; Files.copy without options throws if
				// outFile already exists.
				Files.copy(inputStream, outFile);
			}
		}
	}

	private static DownloadInfo readDownloadInfo(JsonReader reader) throws IOException {
		DownloadInfo ret = new DownloadInfo();

		beginObject(reader);

		while (hasNext(reader)) {
			switch (readKey(reader)) {
			case "url":
				ret.url = readString(reader);
				break;
			case "sha1":
				String hash = readString(reader);

				// The hash must be exactly 40 chars, two hex digits for each of the 20 SHA-1
				// bytes.
				if (hash.length() != 40) throw new IOException("invalid hash");

				ret.sha1 = new byte[20];

				for (int i = 0; i < 20; i++) {
					// Byte i takes chars 2i and 2i+1 as high and low nibble; "0a..." gives first
					// byte 0x0A.
					ret.sha1[i] = (byte) ((hexValue(hash.charAt(i << 1)) << 4) | hexValue(hash.charAt((i << 1) + 1)));
				}
				break;
			case "size":
				// readLong rejects fractions and negative exponents, so a size must be a whole
				// number.
				ret.size = readLong(reader);
				break;
			default:
				skipValue(reader);
				break;
			}
		}

		endObject(reader);

		return ret;
	}

	public static void beginArray(JsonReader reader) throws IOException {
		beforeValue(reader); // This must occur before reading the array start bracket
		expectChar(reader, '[');

		pushContainer(reader, (byte) 3);

		markComma(reader);
	}

	public static void endArray(JsonReader reader) throws IOException {
		// Only an array may be closed here; popping an object or the base slot fails before ']' is
		// read.
		if (popContainer(reader) != 3) throw new JsonParseException(reader, "not in an array");

		expectChar(reader, ']');

		// The parent, if it is an object awaiting a value, switches back to awaiting a key.
		endValue(reader);
	}

	public static JsonToken nextTokenType(JsonReader reader) throws IOException {
		byte ptr = peekContainer(reader);
		if (ptr != 3 && ptr != 2) throw new JsonParseException(reader, "not in an array/object value");

		char c = (char) peekChar(reader, false);

		// In an array the next char is the comma before the element, so the element's own first
		// char is the second lookahead char.
		if (ptr == 3) {
			if (c == ',') {
				c = peekNext(reader);
			} else {
				throw new JsonParseException(reader, "no more array elements");
			}
		}

		switch (c) {
		case '{':
			return JsonToken.OBJECT;
		case '[':
			return JsonToken.ARRAY;
		case '"':
			return JsonToken.STRING;
		case '-':
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			return JsonToken.NUMBER;
		case 't':
		case 'f':
			return JsonToken.BOOLEAN;
		case 'n':
			return JsonToken.NULL;
		default:
			// Any other char starts no valid JSON value.
			throw new JsonParseException(reader, "unexpected char %s", escapeChar(c));
		}
	}

	private static byte popContainer(JsonReader reader) {
		byte ret = reader.stack[reader.stackSize--];
		// Popping the base slot leaves stackSize at 0 with that slot set to 0 rather than going
		// negative.
		if (reader.stackSize < 0) reader.stack[++reader.stackSize] = 0;

		return ret;
	}

	private static byte peekContainer(JsonReader reader) {
		return reader.stack[reader.stackSize];
	}

	private static void setTop(JsonReader reader, byte type) {
		reader.stack[reader.stackSize] = type;
	}

	private static boolean readNegative(JsonReader reader) throws IOException {
		if (peekChar(reader, false) == '-') {
			advance(reader);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads one digit or more into a long. With the flag set, a leading zero followed by more
	 * digits fails; exponents and fractions pass false.
	 */
	private static long readDigits(JsonReader reader, boolean disallowExtraZeroPrefix) throws IOException {
		char c = readChar(reader, false);
		if (c < '0' || c > '9') throw new JsonParseException(reader, "not a valid starting digit");

		long ret = c - '0';
		// Peeking with true lets a number end the input without an end-of-file error.
		int ch = peekChar(reader, true);

		if (ch < '0' || ch > '9') return ret;

		// The check runs only after a second digit is seen, so a lone "0" is valid.
		if (disallowExtraZeroPrefix && ret == 0) throw new JsonParseException(reader, "number with extra 0 prefix");

		do {
			advance(reader);

			ret = ret * 10 + (ch - '0');
			ch = peekChar(reader, true);
		} while (ch >= '0' && ch <= '9');

		return ret;
	}

	private static long readExponent(JsonReader reader) throws IOException {
		int ch = peekChar(reader, true);

		// No exponent marker yields 0, which callers treat as no scaling.
		if (ch != 'e' && ch != 'E') return 0;

		advance(reader);

		ch = peekChar(reader, false);

		boolean negative;

		// A sign after e/E is optional; "e+3" and "e3" both yield 3.
		if (ch == '+') {
			negative = false;
			advance(reader);
		} else if (ch == '-') {
			negative = true;
			advance(reader);
		} else {
			negative = false;
		}

		long ret = readDigits(reader, false);

		return negative ? -ret : ret;
	}

	private static void beforeValue(JsonReader reader) throws IOException {
		byte ptr = peekContainer(reader);
		if (ptr != 3 && ptr != 2) throw new JsonParseException(reader, "not in an array/object value");

		if (ptr == 3) { // array
			// Each array element is preceded by a comma, real or injected by markComma, which is
			// consumed here.
			if (readChar(reader, false) != ',') throw new JsonParseException(reader, "no value");
		} // else 2 object, no token to consume
	}

	private static void endValue(JsonReader reader) {
		// A completed object value sends the object back to awaiting its next key; arrays and the
		// base level need no change.
		if (peekContainer(reader) == 2) setTop(reader, (byte) 1);
	}

	/**
	 * Reads raw chars after the opening quote up to the closing one, so whitespace inside strings
	 * is kept and escapes are decoded into sb.
	 */
	private static void readStringContent(JsonReader reader, Appendable sb) throws IOException {
		boolean escaped = false;

		for (;;) {
			// End of input inside a string throws EOFException from readChar.
			char c = readChar(reader, true);

			if (escaped) {
				switch (c) {
				case '"':
				case '\\':
				case '/':
					sb.append(c);
					break;
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u': // 4 hex digits
					sb.append((char) ((readHexDigit(reader) << 12) | (readHexDigit(reader) << 8) | (readHexDigit(reader) << 4) | readHexDigit(reader)));
					break;
				default:
					throw new JsonParseException(reader, "invalid escaped char %s while trying to read a string key/value", escapeChar(c));
				}

				escaped = false;
			} else {
				if (c == '\\') {
					escaped = true;
					continue;
				}

				if (c == '"') break;

				// Unescaped control chars 0x00 to 0x1F may not appear in a string.
				if (c <= 0x1F) throw new JsonParseException(reader, "invalid control char %s while trying to read a string key/value", escapeChar(c));

				sb.append(c);
			}
		}
	}

	private static StringBuilder resetBuffer(JsonReader reader) {
		StringBuilder ret = reader.text;

		if (ret == null) {
			ret = reader.text = new StringBuilder();
		}

		ret.setLength(0);

		return ret;
	}

	private static int readHexDigit(JsonReader reader) throws IOException {
		char c = readChar(reader, true);

		if (c >= '0' && c <= '9') {
			return c - '0';
		} else if (c >= 'a' && c <= 'f') {
			return c - 'a' + 10;
		} else if (c >= 'A' && c <= 'F') {
			return c - 'A' + 10;
		} else {
			throw new JsonParseException(reader, "invalid hex char %s while trying to parse a hex-encoded value", escapeChar(c));
		}
	}

	private static void expectLiteral(JsonReader reader, String literal) throws IOException {
		for (int i = 0, max = literal.length(); i < max; i++) {
			char expected = literal.charAt(i);
			char c = readChar(reader, true);
			// Every char of the literal is read raw, so whitespace inside a literal counts as a
			// mismatch.
			if (c != expected) throw new JsonParseException(reader, "unexpected char %s", escapeChar(c));
		}
	}

	private static void expectChar(JsonReader reader, char expected) throws IOException {
		char c;

		try {
			c = readChar(reader, false);
		} catch (EOFException e) {
			// End of input is turned into a parse error so the message carries the stack and line
			// prefix.
			throw new JsonParseException(reader, "expected "+expected+", got EOF");
		}

		if (c != expected) throw new JsonParseException(reader, "expected "+expected+", got "+c);
	}

	private static String escapeChar(char c) {
		// Printable ASCII is shown as is; any other char as hex, e.g. a newline becomes "\xa".
		if (c >= ' ' && c <= '~') return Character.toString(c);

		return "\\x" + Integer.toString(c & 0xffff, 16);
	}

	private static void appendChar(ReaderMark mark, char c) {
		mark.buffer.append(c);
	}

	private static int nextNonSpace(JsonReader reader, boolean allowEof) throws IOException {
		int c;

		// Every char read, spaces included, is copied into an active recording so replay
		// reproduces the same text and line counts.
		while ((c = reader.reader.read()) >= 0) {
			if (reader.recording) appendChar(reader.mark, (char) c);

			if (c == '\n') {
				reader.lineNumber++;
			} else if (c != ' ' && c != '\t' && c != '\r') {
				// Returns the first char that is not a space, tab, carriage return or newline;
				// newlines only advance lineNumber.
				return c;
			}
		}

		if (allowEof) return -1;

		throw new EOFException();
	}

	private static char readChar(JsonReader reader, boolean allowSpace) throws IOException {
		// A char in the lookahead is returned first and the lookahead shifts by one, peekedNext
		// becoming peeked.
		if (reader.peeked >= 0) {
			char ret = (char) reader.peeked;
			advance(reader);

			return ret;
		}

		// With false, whitespace is skipped and end of input throws; with true the next raw char
		// is returned.
		if (!allowSpace) return (char) nextNonSpace(reader, false);

		int c = reader.reader.read();

		if (c >= 0) {
			if (reader.recording) appendChar(reader.mark, (char) c);

			return (char) c;
		}

		throw new EOFException();
	}

	private static int peekChar(JsonReader reader, boolean allowSpace) throws IOException {
		if (reader.peeked < 0) {
			// The flag is passed to nextNonSpace as allowEof, so true yields -1 at end of input;
			// whitespace is skipped either way.
			reader.peeked = nextNonSpace(reader, allowSpace);
		}

		return reader.peeked;
	}

	private static char peekNext(JsonReader reader) throws IOException {
		if (reader.peekedNext < 0) {
			// Fills the first slot first so the second slot always holds the char after peeked.
			if (reader.peeked < 0) reader.peeked = nextNonSpace(reader, false);

			reader.peekedNext = nextNonSpace(reader, false);
		}

		return (char) reader.peekedNext;
	}

	private static void markComma(JsonReader reader) throws IOException {
		// Called right after '{' or '[' is consumed, when the lookahead must be empty so the
		// injected comma lands in the first slot.
		if (reader.peeked >= 0) throw new IllegalStateException();

		char c = (char) peekChar(reader, false);

		if (c == '}' || c == ']') return; // single character object-end/array-end, no need for the comma marker

		// The real next char moves to the second slot behind a synthetic comma, giving the first
		// element the same prefix as later ones.
		reader.peekedNext = reader.peeked;
		reader.peeked = ',';
	}

	private static void advance(JsonReader reader) {
		reader.peeked = reader.peekedNext;
		reader.peekedNext = -1;
	}

	private static long applyExponent(JsonReader reader, long ret) throws IOException {
		long exp = readExponent(reader);
		if (exp < 0) throw new JsonParseException(reader, "negative exp not applicable for int read");

		// The compound assignment goes through a double and narrows back to long; 5e2 gives 500.
		if (exp > 0) ret *= Math.pow(10, exp);

		endValue(reader);

		return ret;
	}

	public static OperatingSystem currentOs() {
		// mapLibraryName produces the platform file name for a native library, e.g. "x.dll", whose
		// extension after the last dot identifies the OS.
		String str = System.mapLibraryName("x");
		String extension = str.substring(str.lastIndexOf('.') + 1)
				.toLowerCase(Locale.ENGLISH);

		for (OperatingSystem os : OperatingSystem.values()) {
			if (os.extension.equals(extension)) return os;
		}

		// An extension matching no constant gives Unknown instead of failing.
		return OperatingSystem.Unknown;
	}

	public static String mapName(TransformingClassLoader context, String str) {
		// Names must be dot-separated; the assert only runs when assertions are enabled.
		assert str.indexOf('/') == -1;

		return applyMapper(str, context.nameMapper);
	}

	public static String unmapName(TransformingClassLoader context, String str) {
		assert str.indexOf('/') == -1;

		return applyUnmapper(str, context.nameMapper);
	}

	public static String applyMapper(String str, NameMapper mapper) {
		if (mapper == null) return str;

		String ret = mapper.toDeobfuscated(str);

		// When the mapper returns an equal string, the input reference itself is returned, which
		// lets appendDetail detect an unchanged name by identity.
		return ret != str && !ret.equals(str) ? ret : str;
	}

	public static String applyUnmapper(String str, NameMapper mapper) {
		if (mapper == null) return str;

		String ret = mapper.toObfuscated(str);

		return ret != str && !ret.equals(str) ? ret : str;
	}

	public static Set getExcludedClasses() {
		// Builds a new synchronized set on each call, so callers can change their copy without
		// affecting others; repeated entries collapse into one.
		return Collections.synchronizedSet(new HashSet<>(Arrays.asList(
				"javax.annotation.Nullable",
				"javax.annotation.Nonnull",
				"javax.annotation.ParametersAreNonnullByDefault",
				"javax.annotation.meta.TypeQualifierDefault",

				"javax.servlet.Servlet",
				"javax.servlet.ServletContext",

				"javax.jmdns.JmDNS",

				"com.fasterxml.jackson.databind.ObjectMapper",

				"org.lwjgl.opengles.GLContext",

				"org.slf4j.LoggerFactory",

				"Config",
				"org.apache.log4j.Priority",
				"javassist.ClassPath",
				"sun.reflect.Reflection",
				"javax.persistence.MappedSuperclass",
				"javax.persistence.Inheritance",
				"javax.persistence.AttributeConverter",
				"com.fasterxml.jackson.core.type.TypeReference",
				"org.apache.kafka.clients.producer.Callback",
				"com.lmax.disruptor.EventTranslatorVararg",
				"com.lmax.disruptor.ExceptionHandler",
				"com.lmax.disruptor.EventFactory",
				"com.lmax.disruptor.EventTranslatorTwoArg",
				"org.jctools.queues.MessagePassingQueue$Consumer",
				"org.jctools.queues.MpscArrayQueue",
				"com.lmax.disruptor.SequenceReportingEventHandler",
				"com.lmax.disruptor.EventTranslator",
				"com.fasterxml.jackson.databind.ser.std.StdSerializer",
				"com.fasterxml.jackson.annotation.JsonIgnoreProperties",
				"com.fasterxml.jackson.databind.deser.std.StdDeserializer",
				"com.fasterxml.jackson.databind.module.SimpleModule",
				"com.fasterxml.jackson.databind.ObjectMapper",
				"com.fasterxml.jackson.annotation.JsonPropertyOrder",
				"com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer",
				"com.fasterxml.jackson.dataformat.xml.JacksonXmlModule",
				"com.fasterxml.jackson.dataformat.xml.XmlMapper",
				"com.fasterxml.jackson.dataformat.yaml.YAMLMapper",
				"com.fasterxml.jackson.annotation.JsonRootName",
				"com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement",
				"com.fasterxml.jackson.annotation.JsonFilter",
				"com.fasterxml.jackson.databind.annotation.JsonDeserialize",
				"com.fasterxml.jackson.databind.ser.std.StdScalarSerializer",
				"com.fasterxml.jackson.dataformat.xml.util.DefaultXmlPrettyPrinter",
				"javax.mail.Authenticator",
				"javax.jms.MessageListener",
				"org.osgi.framework.BundleActivator",

				"com.beust.jcommander.IStringConverter"
				)));
	}

	public static String appendDetail(String str, String detail) {
		// Compares references: a name returned unchanged by applyMapper is the same object and
		// gets no detail, e.g. "can't find class a.B" instead of "a.B (a.B)".
		return str == detail ? str : str + " (" + detail + ")";
	}

	public static String classNotFoundMessage(String deob, String obs) {
		return "can't find class ".concat(appendDetail(deob, obs));
	}

	public static void checkSealed(Package pkg, Manifest manifest, URL url) {
		// A sealed package only accepts classes from the URL it is sealed against; a null URL
		// never matches.
		if (pkg.isSealed()) {
			if (url == null || !pkg.isSealed(url)) throw new SecurityException("sealed package: " + pkg.getName());
		} else if (manifest != null) {
			String sealed = null;

			// package specific attributes take precedence over the main attributes
			Attributes attributes = manifest.getAttributes(pkg.getName());
			if (attributes != null) sealed = attributes.getValue(Attributes.Name.SEALED);

			if (sealed == null) {
				Attributes mainAttributes = manifest.getMainAttributes();
				if (mainAttributes != null) sealed = mainAttributes.getValue(Attributes.Name.SEALED);
			}

			// The package exists unsealed, so a manifest that marks it sealed would conflict;
			// "true" is matched case-insensitively.
			if (sealed != null && sealed.equalsIgnoreCase("true")) throw new SecurityException("sealed package: " + pkg.getName() + " (via manifest attribute)");
		}
	}

	/**
	 * Copies the target of a jar: URL into a temporary file and returns that file's URL, other URLs are returned as is.
	 */
	public static URL getJarUrl(URL url) {
		// Only the protocol is checked; non-jar URLs, including plain file URLs, are returned
		// unchanged.
		if (!url.getProtocol().equals("jar")) return url;

		Path tmp = null;

		try {
			tmp = Files.createTempFile("jar_cache", null);

			try (InputStream is = url.openStream()) {
				Files.copy(is, tmp, StandardCopyOption.REPLACE_EXISTING);
			}

			// The copy is removed when the JVM exits; until then it stays for the returned URL.
			tmp.toFile().deleteOnExit();

			return tmp.toUri().toURL();
		} catch (IOException e) {
			try {
				// Cleans up a partial copy so a failed attempt leaves no temporary file behind.
				if (tmp != null) Files.deleteIfExists(tmp);
			} catch (IOException e2) {
				// ignored, the original failure is reported below
			}

			throw new RuntimeException("copying " + url + " failed.", e);
		}
	}

	public static ByteBuffer readAll(URLConnection connection) {
		try (InputStream is = connection.getInputStream()) {
			// Starts at the available estimate or 16 KiB, whichever is larger, and grows by
			// doubling.
			ByteBuffer ret = ByteBuffer.allocate(Math.max(is.available(), 16384));
			int offset, c;

			while ((c = is.read(ret.array(), ret.arrayOffset() + ret.position(), ret.remaining())) != -1) {
				ret.position(ret.position() + c);

				// Once the buffer is full, one more byte is read to tell a true end of stream from
				// more data without growing needlessly.
				if (ret.hasRemaining()) {
					continue;
				} else if ((offset = is.read()) == -1) {
					break;
				}

				// The probe byte was already consumed, so it is stored right after the copied
				// bytes. With 16385 bytes the buffer grows from 16384 to 32768; with exactly 16384
				// it does not grow.
				ByteBuffer newRet = ByteBuffer.allocate(ret.capacity() << 1);
				newRet.put((ByteBuffer) ret.flip());
				newRet.put((byte) offset);
				ret = newRet;
			}

			// The buffer is returned flipped, position 0 and limit equal to the byte count.
			ret.flip();

			return ret;
		} catch (Throwable t) {
			// Checked exceptions pass through unwrapped, so a caller sees the original IOException
			// even though the method declares none.
			throw sneakyThrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type variable is not checked at run time, so any Throwable is thrown as
		// is while the caller needs no throws clause.
		throw (T) thrown;
	}
}
