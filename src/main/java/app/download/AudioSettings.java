/*
 * Four mutable static audio parameters shared across the process; each stays zero until some code
 * assigns it.
 */
package app.download;

public final class AudioSettings {

	public static int channelCount;
	public static int sampleRate;
	public static float volume;
	public static int bufferSize;

}
