package miteren;

import unnamed.c_1996;

/**
 * An entity section (c_825) seen through the list of its entities that have a collision box:
 * only the first getCollidableSize() slots of getCollidable() are used.
 */
interface CollidableSection {
    c_1996[] getCollidable();

    int getCollidableSize();
}
