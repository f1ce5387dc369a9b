/*
 * Static pass-throughs to LWJGL's AL10 OpenAL calls, each forwarding its arguments unchanged and
 * returning the result as is. No state is kept here, so callers own every source and buffer id
 * they generate and must delete it themselves. Single-id and IntBuffer variants exist side by side
 * for generating, deleting, queueing and stopping.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL10;

@ApiExposed
public class OpenALBridge {
  public static void setListenerParam(int param, float value) {
    AL10.alListenerf(param, value);
  }

  public static void stopSource(int id) {
    AL10.alSourceStop(id);
  }

  public static void deleteBuffers(IntBuffer buffers) {
    AL10.alDeleteBuffers(buffers);
  }

  public static void genSources(IntBuffer buffers) {
    AL10.alGenSources(buffers);
  }

  public static void queueBuffers(int source, IntBuffer buffers) {
    AL10.alSourceQueueBuffers(source, buffers);
  }

  public static void unqueueBuffers(int source, IntBuffer buffers) {
    AL10.alSourceUnqueueBuffers(source, buffers);
  }

  /**
   * Per OpenAL, reading the error also clears it, so a second call reports no error until a new
   * one occurs.
   */
  public static int getError() {
    return AL10.alGetError();
  }

  public static void setSourceInt(int id, int field, int value) {
    AL10.alSourcei(id, field, value);
  }

  public static void playSource(int id) {
    AL10.alSourcePlay(id);
  }

  public static void setSourceFloats(int id, int field, FloatBuffer values) {
    AL10.alSource(id, field, values);
  }

  public static int getSourceInt(int id, int field) {
    return AL10.alGetSourcei(id, field);
  }

  public static void setDopplerFactor(float factor) {
    AL10.alDopplerFactor(factor);
  }

  /**
   * Returns one new buffer id; genBuffers instead fills the given IntBuffer with as many ids as it
   * has remaining.
   */
  public static int genBuffer() {
    return AL10.alGenBuffers();
  }

  public static int genSource() {
    return AL10.alGenSources();
  }

  /**
   * Uploads sample data into an existing buffer; format and sampleRate describe the bytes in data.
   */
  public static void bufferData(int buffer, int format, ByteBuffer data, int sampleRate) {
    AL10.alBufferData(buffer, format, data, sampleRate);
  }

  public static boolean isBuffer(int buffer) {
    return AL10.alIsBuffer(buffer);
  }

  public static String getString(int param) {
    return AL10.alGetString(param);
  }

  /**
   * Sets a three-component source attribute such as a position; setSourceFloats passes the same
   * through a FloatBuffer.
   */
  public static void setSourceVec3(int id, int field, float x, float y, float z) {
    AL10.alSource3f(id, field, x, y, z);
  }

  public static void genBuffers(IntBuffer buffers) {
    AL10.alGenBuffers(buffers);
  }

  public static void deleteBuffer(int buffer) {
    AL10.alDeleteBuffers(buffer);
  }

  public static void setDopplerVelocity(float velocity) {
    AL10.alDopplerVelocity(velocity);
  }

  public static void deleteSource(int id) {
    AL10.alDeleteSources(id);
  }

  public static void stopSources(IntBuffer sources) {
    AL10.alSourceStop(sources);
  }

  public static int getBufferInt(int buffer, int field) {
    return AL10.alGetBufferi(buffer, field);
  }

  public static void setSourceFloat(int id, int field, float value) {
    AL10.alSourcef(id, field, value);
  }

  public static void setListenerVector(int field, FloatBuffer values) {
    AL10.alListener(field, values);
  }

  /**
   * Queues one buffer id on a source; queueBuffers queues every id in the IntBuffer.
   */
  public static void queueBuffer(int source, int buffer) {
    AL10.alSourceQueueBuffers(source, buffer);
  }

  public static void pauseSource(int id) {
    AL10.alSourcePause(id);
  }

  public static void deleteSources(IntBuffer sources) {
    AL10.alDeleteSources(sources);
  }
}
