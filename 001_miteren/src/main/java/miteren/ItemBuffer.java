/*
 * Plain holder for a FlowNode array, a size and head and tail node references.
 */
package miteren;

public class ItemBuffer
{
	public FlowNode[] items;
	public int size;
	public FlowNode head, tail;
}
