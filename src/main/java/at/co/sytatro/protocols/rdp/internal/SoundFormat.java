/*
 * Holds one audio format's parameters (format tag, channels, sample rate, average byte rate, block
 * alignment and bits per sample) plus a byte buffer, all as package-visible fields with plain
 * getters and setters. PacketAdderThread reads the format tag to choose between passing samples
 * through and converting them.
 */
package at.co.sytatro.protocols.rdp.internal;

public class SoundFormat {

	/**
	 * Format tag constants; the conversion path in PacketAdderThread tests only LINEAR_PCM and
	 * ALAW_PCM.
	 */
	public static final int MP3 = 0x55;
	public static final int ALAW_PCM = 0x6;
	public static final int MICROSOFT_GSM610 = 0x31;
	public static final int LINEAR_PCM = 0x1;
	public static final int ULAW_PCM = 0x7;
	int formatTag;
	int bitsPerSample;
	int numChannels;
	int numSamplesPerSec;
	int numAverageBytesPerSec;
	int blockAlignment;

	/**
	 * The constructor leaves this null until setBuffer is called.
	 */
	byte[] buffer;

	/**
	 * bitsPerSample is the last argument although it is the second field.
	 */
	public SoundFormat(int formatTag, int numChannels, int numSamplesPerSec,
			int numAverageBytesPerSec, int blockAlignment, int bitsPerSample) {
		this.formatTag = formatTag;
		this.numChannels = numChannels;
		this.numSamplesPerSec = numSamplesPerSec;
		this.numAverageBytesPerSec = numAverageBytesPerSec;
		this.blockAlignment = blockAlignment;
		this.bitsPerSample = bitsPerSample;
	}

	public int getFormatTag() {
		return formatTag;
	}

	public void setFormatTag(int formatTag) {
		this.formatTag = formatTag;
	}

	public int getNumChannels() {
		return numChannels;
	}

	public void setNumChannels(int numChannels) {
		this.numChannels = numChannels;
	}

	public int getNumSamplesPerSec() {
		return numSamplesPerSec;
	}

	public void setNumSamplesPerSec(int numSamplesPerSec) {
		this.numSamplesPerSec = numSamplesPerSec;
	}

	public int getNumAverageBytesPerSec() {
		return numAverageBytesPerSec;
	}

	public void setNumAverageBytesPerSec(int numAverageBytesPerSec) {
		this.numAverageBytesPerSec = numAverageBytesPerSec;
	}

	public int getBlockAlignment() {
		return blockAlignment;
	}

	public void setBlockAlignment(int blockAlignment) {
		this.blockAlignment = blockAlignment;
	}

	public int getBitsPerSample() {
		return bitsPerSample;
	}

	public void setBitsPerSample(int bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

}
