/*
 * Each platform pairs a native library file extension with a lowercase OS name; Unknown has an
 * empty extension.
 */
package miteren.launch;

public enum OperatingSystem {
    Linux("so", "linux"),
    MacOs("dylib", "osx"),
    Windows("dll", "windows"),
    Unknown("", "unknown");

    public final String extension;
    public final String osName;

    OperatingSystem(String ext, String name) {
        extension = ext;
        osName = name;

    }
}
