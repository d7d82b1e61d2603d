/*
 * Exposes three instance methods whose bodies are native code, not Java.
 */
package at.co.sytatro.remoteclient.licensing;

public class NativePolicy {
	public native void init(String configuration);
	public native int allowAccess();
	public native void processServerResponse(int responseCode, String rawData, String signature);
}
