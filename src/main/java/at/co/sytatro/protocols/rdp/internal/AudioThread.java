/*
 * Plays a stream of server sound blocks and reports each block back once played. setFormat must
 * come first: it closes any previous track and adder thread, opens a streaming AudioTrack and
 * starts a new adder thread. addPacket drops blocks while no adder thread exists. The adder thread
 * feeds the track and puts finished blocks into audioPacketQueue, and this thread's run loop
 * drains that queue and calls the listener. setFormat, addPacket and the close in shutdown all
 * lock the instance, so a block is not handed to an adder thread that is being replaced.
 */
package at.co.sytatro.protocols.rdp.internal;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the server's sound. setFormat opens an AudioTrack for the SoundFormat; addPacket hands a
 * block to the PacketAdderThread, which turns A-law and µ-law into 16-bit PCM and writes it to the
 * track. Every block written comes back through audioPacketQueue, and this thread reports it to
 * the listener as played.
 */
public class AudioThread extends Thread {

	/**
	 * Told of each block once it was written to the audio track.
	 */
	public interface PlaybackListener {
		void onPacketPlayed(int blockId, int timestamp);
	}

	/**
	 * One block of sound as the server sent it, or converted to PCM once played.
	 */
	static class AudioPacket {
		final int blockId;
		final int timestamp;
		private byte[] soundData;

		AudioPacket(int blockId, int timestamp, byte[] soundData) {
			this.blockId = blockId;
			this.timestamp = timestamp;
			this.soundData = soundData;
		}

		byte[] getSoundData() {
			return soundData;
		}

		void setSoundData(byte[] soundData) {
			this.soundData = soundData;
		}
	}

	/**
	 * Package-visible, as is track, so classes in this package, such as the adder thread given
	 * this instance, can reach them.
	 */
	SoundFormat playbackSoundFormat;
	AudioTrack track;
	/**
	 * The blocks the adder thread has written, in PCM, waiting to be reported as played.
	 */
	final LinkedBlockingQueue audioPacketQueue = new LinkedBlockingQueue();

	private final PlaybackListener listener;
	private PacketAdderThread adderThread;
	/**
	 * volatile so the write in shutdown is seen by the run loop on this thread.
	 */
	private volatile boolean running = true;

	public AudioThread(PlaybackListener listener) {
		super("AudioThread");
		this.listener = listener;
	}

	/**
	 * Closes the track of an earlier format and opens one for this format: 16-bit PCM for A-law,
	 * µ-law and 16-bit linear PCM, 8-bit PCM for 8-bit linear PCM.
	 */
	public synchronized void setFormat(SoundFormat format) {
		closeTrack();
		playbackSoundFormat = format;

		// Any channel count other than 1 opens a stereo track.
		int channels = format.getNumChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO
				: AudioFormat.CHANNEL_OUT_STEREO;
		int encoding = format.getFormatTag() == SoundFormat.LINEAR_PCM && format.getBitsPerSample() == 8
				? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		int minSize = AudioTrack.getMinBufferSize(format.getNumSamplesPerSec(), channels, encoding);
		// Room for half a second of 16-bit sound, and never less than the track needs.
		int bufferSize = Math.max(minSize, format.getNumSamplesPerSec() * format.getNumChannels());

		track = new AudioTrack(AudioManager.STREAM_MUSIC, format.getNumSamplesPerSec(), channels,
				encoding, bufferSize, AudioTrack.MODE_STREAM);
		track.play();

		adderThread = new PacketAdderThread(this);
		adderThread.start();
	}

	/**
	 * Queues one block for playing; blocks before the first setFormat are dropped.
	 */
	public synchronized void addPacket(int blockId, int timestamp, byte[] data) {
		if (adderThread != null) {
			adderThread.enqueue(new AudioPacket(blockId, timestamp, data));
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				// The 500 ms timeout lets the loop notice running turning false within half a
				// second, even without an interrupt.
				AudioPacket packet = (AudioPacket) audioPacketQueue.poll(500, TimeUnit.MILLISECONDS);
				if (packet != null && listener != null) {
					listener.onPacketPlayed(packet.blockId, packet.timestamp);
				}
			} catch (InterruptedException e) {
				// An interrupt, as sent by shutdown, ends the loop.
				running = false;
			}
		}
	}

	/**
	 * Stops playing, closes the track and ends both threads.
	 */
	public void shutdown() {
		running = false;
		synchronized (this) {
			closeTrack();
		}
		// interrupt wakes the poll at once, and join waits until run has returned; a caller
		// interrupted during join keeps its interrupt flag.
		interrupt();
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void closeTrack() {
		// Stops the adder thread before releasing the track it writes to.
		if (adderThread != null) {
			adderThread.shutdown();
			adderThread = null;
		}
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
	}

	/**
	 * Decodes G.711 A-law (alaw true) or µ-law samples, one byte each, into 16-bit little-endian
	 * PCM, two bytes each.
	 */
	byte[] convertData(byte[] data, boolean alaw) {
		byte[] pcm = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			int sample = alaw ? alawToLinear(data[i]) : ulawToLinear(data[i]);
			// Low byte first: sample -8 is stored as 0xF8, 0xFF.
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		return pcm;
	}

	static int alawToLinear(byte value) {
		// Example: byte 0xD5 gives a = 0x80, segment 0 and t = 8, and the set top bit keeps it
		// positive, so 8; byte 0x55 gives -8.
		int a = (value ^ 0x55) & 0xff;
		int t = (a & 0x0f) << 4;
		int segment = (a & 0x70) >> 4;
		switch (segment) {
		case 0:
			t += 8;
			break;
		case 1:
			t += 0x108;
			break;
		default:
			t += 0x108;
			// Each higher segment doubles: a = 0x35 gives 0x50 plus 0x108 = 344, shifted by 2 to
			// 1376, negative because the top bit is clear.
			t <<= segment - 1;
		}
		return (a & 0x80) != 0 ? t : -t;
	}

	static int ulawToLinear(byte value) {
		// Example: 0xFF gives u = 0 and t = 0x84, so the result is 0; 0x7F gives u = 0x80 and also
		// 0.
		int u = ~value & 0xff;
		int t = ((u & 0x0f) << 3) + 0x84;
		t <<= (u & 0x70) >> 4;
		return (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
	}
}
