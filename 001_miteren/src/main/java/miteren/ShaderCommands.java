/*
 * Encodes GL20 shader and program calls as commands written into the programId BufferWriter of the
 * current RenderState. Calls without a result finish their block with BufferWriter.endBlock or use
 * GLState's int helpers; calls with a result submit the writer and return what GLState.awaitResult
 * gives, cast to Integer or String. The size passed to beginCommand covers the payload, and
 * result-returning commands reserve 4 bytes more than they write.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@ApiExposed
public class ShaderCommands
{
	public static void shaderSource(int shader, CharSequence source)
	{
		RenderState state = GLState.current();
		// The length written is the UTF-8 byte count, not the character count: "é" is one char but
		// two bytes.
		byte[] bytes = source.toString().getBytes(StandardCharsets.UTF_8);
		BufferWriter writer = state.programId;
		// Size 8 + bytes.length covers the shader id and byte length as ints, then the bytes
		// themselves.
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer, GLCommand.GL20_SHADER_SOURCE, 8 + bytes.length)).putInt(shader);
		buffer.putInt(bytes.length);
		buffer.put(bytes);
		BufferWriter.endBlock(writer);
	}
	
	public static int getAttribLocation(int program, CharSequence name)
	{
		RenderState state = GLState.current();
		int length = name.length();
		BufferWriter writer = state.programId;
		// Reserves 8 + 2 per char + 4; e.g. "pos" gives 8 + 6 + 4 = 18 bytes, of which 14 are
		// written here.
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer, GLCommand.GL20_GET_ATTRIB_LOCATION, 8 + (length << 1) + 4)).putInt(program);
		buffer.putInt(length);
		
		for (int index = 0; index < length; index++)
		{
			// Names are sent as UTF-16 chars, unlike shaderSource's UTF-8 bytes.
			buffer.putChar(name.charAt(index));
		}
		
		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static int getShaderi(int shader, int pname)
	{
		BufferWriter writer;
		// 12 bytes reserved for two ints.
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_GET_SHADER_I, 12)).putInt(shader);
		buffer.putInt(pname);
		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static void attachShader(int program, int shader)
	{
		GLState.writeIntPairCommand(GLState.current().programId, GLCommand.GL20_ATTACH_SHADER, program, shader);
	}
	
	public static void useProgram(int program)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.GL20_USE_PROGRAM, program);
	}
	
	public static int createShader(int type)
	{
		BufferWriter writer;
		GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_CREATE_SHADER, 8).putInt(type);
		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static void detachShader(int program, int shader)
	{
		GLState.writeIntPairCommand(GLState.current().programId, GLCommand.GL20_DETACH_SHADER, program, shader);
	}
	
	public static int getProgrami(int program, int pname)
	{
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_GET_PROGRAM_I, 12)).putInt(program);
		buffer.putInt(pname);
		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static void shaderSourceBuffer(int shader, ByteBuffer source)
	{
		BufferWriter writer;
		// Only the bytes from position to limit are sent, and the length written is that same
		// remaining count.
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_SHADER_SOURCE, 8 + source.remaining())).putInt(shader);
		buffer.putInt(source.remaining());
		// Saved because put consumes source up to its limit.
		int position = source.position();
		buffer.put(source);
		// leave the caller's buffer position untouched
		source.position(position);
		BufferWriter.endBlock(writer);
	}
	
	public static void deleteShader(int shader)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.GL20_DELETE_SHADER, shader);
	}
	
	public static int createProgram()
	{
		BufferWriter writer;
		// Carries no arguments; the 4 reserved bytes match the extra 4 seen in the other
		// result-returning commands.
		GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_CREATE_PROGRAM, 4);
		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static String getProgramInfoLog(int program, int maxLength)
	{
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_GET_PROGRAM_INFO_LOG, 12)).putInt(program);
		buffer.putInt(maxLength);
		// The result is cast to String here, so the reply type depends on the command.
		return (String)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static void deleteProgram(int program)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.GL20_DELETE_PROGRAM, program);
	}
	
	public static String getShaderInfoLog(int shader, int maxLength)
	{
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_GET_SHADER_INFO_LOG, 12)).putInt(shader);
		buffer.putInt(maxLength);
		return (String)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static void uniform1i(int location, int value)
	{
		GLState.writeIntPairCommand(GLState.current().programId, GLCommand.GL20_UNIFORM_1_I, location, value);
	}
	
	public static void compileShader(int shader)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.GL20_COMPILE_SHADER, shader);
	}
	
	public static int getUniformLocation(int program, CharSequence name)
	{
		RenderState state = GLState.current();
		int length = name.length();
		BufferWriter writer;
		// Same layout and sizing as getAttribLocation, with the program id first.
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = state.programId, GLCommand.GL20_GET_UNIFORM_LOCATION, 8 + (length << 1) + 4)).putInt(program);
		buffer.putInt(length);
		
		for (int index = 0; index < length; index++)
		{
			buffer.putChar(name.charAt(index));
		}
		
		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}
	
	public static void linkProgram(int program)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.GL20_LINK_PROGRAM, program);
	}
	
	public static void uniform1f(int location, float value)
	{
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.GL20_UNIFORM_1_F, 8)).putInt(location);
		// Exactly 8 bytes: location as an int, value as a float; the block is closed with endBlock
		// since nothing is returned.
		buffer.putFloat(value);
		BufferWriter.endBlock(writer);
	}
}
