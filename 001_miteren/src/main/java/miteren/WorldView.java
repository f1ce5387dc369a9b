/*
 * Gives access to collidable, misc and living arrays, each with its own size count, and takes a
 * Lifecycle subscriber.
 */
package miteren;

import unnamed.c_1996;
import unnamed.c_2778;

public interface WorldView {
	
	c_1996[] getCollidable();
	
	int getCollidableSize();
	
	c_1996[] getMisc();

	int getMiscSize();
	
	c_2778[] getLiving();
	
	int getLivingSize();
	
	void setSubscriber(Lifecycle lc);
	
}
