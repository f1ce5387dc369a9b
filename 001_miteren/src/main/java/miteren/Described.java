package miteren;

/**
 * Something that can report a description and an ItemBuffer.
 */
interface Described {
    String description();

    ItemBuffer itemBuffer();
}
