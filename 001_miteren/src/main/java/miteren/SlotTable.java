/*
 * Stores values by int slot in an IntHashMap and offers containment, lookup, removal, insertion
 * and clearing through this c_1397 subclass. Each of these hands the work to a static helper.
 */
package miteren;

import unnamed.c_1397;

final public class SlotTable extends c_1397 {
	private IntHashMap slots;
	public SlotTable() {
		slots = new IntHashMap();
	}
	public final boolean m_5637(int slot) {
		return RemapHelper.containsSlot(slots, slot);
	}
	public final Object m_4852(int slot) {
		return BytecodeUtil.lookup(slots, slot);
	}
	public final Object m_2138(int slot) {
		return BytecodeUtil.removeKey(slots, slot);
	}
	public final void m_1905(int slot, Object value) {
		RemapHelper.putSlot(slots, slot, value);
	}
	public final void m_1027() {
		BytecodeUtil.clearMap(slots);
	}
}
