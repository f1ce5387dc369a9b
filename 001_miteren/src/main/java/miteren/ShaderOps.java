/*
 * Turns shader and program calls into commands written to the current render state's BufferWriter,
 * its programId field. Calls with no result use writeIntCommand or writeIntPairCommand, or fill a
 * block from beginCommand and close it with endBlock. Calls that return a value submit the writer,
 * pass the submission to awaitResult and cast the reply. Sizes given to beginCommand match the
 * bytes put when the block is closed with endBlock; submitted blocks reserve 4 bytes more than are
 * put.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@ApiExposed
public class ShaderOps
{
	public static void compileShader(int shader)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_COMPILE_SHADER_ARB, shader);
	}

	public static void validateProgram(int program)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_VALIDATE_PROGRAM_ARB, program);
	}

	public static int createShaderObject(int shaderType)
	{
		BufferWriter writer;
		// Reserves 4 + 4 bytes and puts only the 4-byte shader type.
		GLState.beginCommand(writer = GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_CREATE_SHADER_OBJECT_ARB, 4 + 4).putInt(shaderType);

		// The cast unboxes the reply, so a null reply throws NullPointerException.
		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}

	public static void linkProgram(int program)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_LINK_PROGRAM_ARB, program);
	}

	public static int getObjectParameteri(int object, int parameter)
	{
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_GET_OBJECT_PARAMETER_I_ARB, 4 + 4 + 4)).putInt(object);
		// object and parameter fill 8 of the 12 bytes reserved.
		buffer.putInt(parameter);

		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}

	public static void shaderSource(int shader, CharSequence source)
	{
		RenderState runtime = GLState.current();
		// The source is sent as UTF-8 bytes prefixed by their count, so "é" is written as 2 bytes
		// with a length of 2.
		byte[] bytes = source.toString().getBytes(StandardCharsets.UTF_8);
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = runtime.programId, GLCommand.ARB_SHADER_OBJECTS_SHADER_SOURCE_ARB, 4 + 4 + bytes.length)).putInt(shader);
		buffer.putInt(bytes.length);
		buffer.put(bytes);
		// No reply is read, so the block is closed with endBlock and not submitted.
		BufferWriter.endBlock(writer);
	}

	public static void deleteObject(int object)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_DELETE_OBJECT_ARB, object);
	}

	public static int getUniformLocation(int program, CharSequence name)
	{
		RenderState runtime = GLState.current();
		int length = name.length();
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = runtime.programId, GLCommand.ARB_SHADER_OBJECTS_GET_UNIFORM_LOCATION_ARB, 4 + 4 + (length << 1) + 4)).putInt(program);
		// The name goes out as UTF-16 chars, 2 bytes each, after its char count: a 5-char name
		// puts 4 + 4 + 10 = 18 of the 22 bytes reserved.
		buffer.putInt(length);

		for (int i = 0; i < length; ++i)
		{
			buffer.putChar(name.charAt(i));
		}

		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}

	public static void detachObject(int container, int object)
	{
		// Two-int commands pass the container first, then the object, in the same order as
		// attachObject.
		GLState.writeIntPairCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_DETACH_OBJECT_ARB, container, object);
	}

	public static String getInfoLog(int object, int maxLength)
	{
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_GET_INFO_LOG_ARB, 4 + 4 + 4)).putInt(object);
		buffer.putInt(maxLength);

		// This reply is cast to String, not unboxed like the Integer replies.
		return (String)GLState.awaitResult(GLState.submit(writer));
	}

	public static void uniform1i(int location, int value)
	{
		GLState.writeIntPairCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_UNIFORM_1_I_ARB, location, value);
	}

	public static void uniform1f(int location, float value)
	{
		BufferWriter writer;
		ByteBuffer buffer;
		(buffer = GLState.beginCommand(writer = GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_UNIFORM_1_F_ARB, 4 + 4)).putInt(location);
		// The float follows the location directly, filling the 8 reserved bytes.
		buffer.putFloat(value);
		BufferWriter.endBlock(writer);
	}

	public static void useProgramObject(int program)
	{
		GLState.writeIntCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_USE_PROGRAM_OBJECT_ARB, program);
	}

	public static void attachObject(int container, int object)
	{
		GLState.writeIntPairCommand(GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_ATTACH_OBJECT_ARB, container, object);
	}

	public static int createProgramObject()
	{
		BufferWriter writer;
		// Reserves 4 bytes and puts nothing, as the command takes no arguments.
		GLState.beginCommand(writer = GLState.current().programId, GLCommand.ARB_SHADER_OBJECTS_CREATE_PROGRAM_OBJECT_ARB, 4);

		return (Integer)GLState.awaitResult(GLState.submit(writer));
	}
}
