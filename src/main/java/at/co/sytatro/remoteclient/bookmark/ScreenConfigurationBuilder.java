/*
 * Fluent builder for ScreenConfiguration whose setters each return the builder for chaining. It
 * starts from 1024x768, 16-bit colour and full screen, and build passes the builder itself to the
 * ScreenConfiguration constructor. The resolution string and the numeric size are separate fields,
 * and setting one does not update the other.
 */
package at.co.sytatro.remoteclient.bookmark;

public class ScreenConfigurationBuilder {

	String resolution;
	int width;
	int height;
	int colorDepth;
	boolean fullScreen;

	public ScreenConfigurationBuilder() {
		super();
		this.resolution = "1024x768";
		this.width = 1024;
		this.height = 768;
		this.colorDepth = 16;
		this.fullScreen = true;
	}

	public ScreenConfigurationBuilder setResolution(String resolution) {
		this.resolution = resolution;
		return this;
	}

	public ScreenConfigurationBuilder setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public ScreenConfigurationBuilder setColorDepth(int colorDepth) {
		this.colorDepth = colorDepth;
		return this;
	}

	public ScreenConfigurationBuilder setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		return this;
	}

	public ScreenConfiguration build() {
		return new ScreenConfiguration(this);
	}

}
