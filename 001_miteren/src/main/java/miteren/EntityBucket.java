package miteren;

/**
 * An entity section (c_825) with its entities split into living and other ones: only the first
 * getLivingSize() and getMiscSize() slots of each array are used.
 */
interface EntityBucket {
    Object[] getLiving();

    int getLivingSize();

    Object[] getMisc();

    int getMiscSize();
}
