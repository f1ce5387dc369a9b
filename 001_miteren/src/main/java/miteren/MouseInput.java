/*
 * Forwards mouse queries straight to LWJGL's Mouse, while the three state-changing calls (grab,
 * cursor position, native cursor) are written as commands into the current GL state's buffer. Only
 * setNativeCursor waits: it submits the buffer and returns the awaited result cast to Cursor. The
 * getEvent methods describe the event most recently reached through nextEvent, while the getDelta
 * methods report change since the previous call.
 */
package miteren;

import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

/**
 * Public wrapper for mouse input operations.
 * 
 * @see Mouse
 */
@ApiExposed
public class MouseInput {
	public static int getMouseY() {
		return Mouse.getY();
	}

	public static long getEventNanos() {
		return Mouse.getEventNanoseconds();
	}

	public static boolean isInsideWindow() {
		return Mouse.isInsideWindow();
	}

	public static void setGrabbed(boolean grab) {
		// Nothing is awaited here, unlike setNativeCursor.
		GLState.writeCommand(GLState.current().programId, GLCommand.MOUSE_SET_GRABBED, grab);
	}

	public static int getEventWheel() {
		// Wheel change of the current event, as opposed to getDeltaWheel's change since its last
		// call.
		return Mouse.getEventDWheel();
	}

	public static int getDeltaX() {
		return Mouse.getDX();
	}

	public static int getEventDeltaY() {
		return Mouse.getEventDY();
	}

	public static int getEventMouseX() {
		return Mouse.getEventX();
	}

	public static int getDeltaWheel() {
		return Mouse.getDWheel();
	}

	public static int getEventButton() {
		return Mouse.getEventButton();
	}

	public static boolean isGrabbed() {
		return Mouse.isGrabbed();
	}

	/**
	 * Advances to the next buffered event; the getEvent readers then report that event.
	 */
	public static boolean nextEvent() {
		return Mouse.next();
	}

	public static boolean isCreated() {
		return Mouse.isCreated();
	}

	public static int getEventDeltaX() {
		return Mouse.getEventDX();
	}

	public static Cursor setNativeCursor(Cursor cursor) {
		BufferWriter buffer = GLState.current().programId;
		// Reserves 8 bytes but writes one int, the handle from GLState.cursorHandle, rather than
		// the Cursor object.
		GLState.beginCommand(buffer, GLCommand.MOUSE_SET_NATIVE_CURSOR, 8).putInt(GLState.cursorHandle(cursor));
		return (Cursor) GLState.awaitResult(GLState.submit(buffer));
	}

	public static boolean hasWheel() {
		return Mouse.hasWheel();
	}

	public static boolean isButtonDown(int button) {
		return Mouse.isButtonDown(button);
	}

	public static void setCursorPosition(int newX, int newY) {
		GLState.writeIntPairCommand(GLState.current().programId, GLCommand.MOUSE_SET_CURSOR_POSITION, newX, newY);
	}

	public static boolean getEventButtonState() {
		return Mouse.getEventButtonState();
	}

	public static int getDeltaY() {
		return Mouse.getDY();
	}

	public static int getMouseX() {
		return Mouse.getX();
	}

	public static int getEventY() {
		return Mouse.getEventY();
	}
}
