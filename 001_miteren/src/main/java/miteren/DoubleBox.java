/*
 * Mutable holder for four doubles named as the minimum and maximum X and Y of a box.
 */
package miteren;

public class DoubleBox {

	public double minX;
	
	public double minY;

	public double maxX;
	
	public double maxY;
	
	public DoubleBox(double minX, double minY, double maxX, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

}
