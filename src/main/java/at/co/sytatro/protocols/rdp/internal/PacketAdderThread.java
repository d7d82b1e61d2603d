/*
 * Runs a background loop that takes audio packets handed in through enqueue, converts
 * non-linear-PCM sound data through the AudioThread, adds each packet to its audioPacketQueue and
 * writes the samples to its track; shutdown stops the loop and waits for the thread to end.
 */
package at.co.sytatro.protocols.rdp.internal;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class PacketAdderThread extends Thread {

	final AudioThread audioThread;

	private final LinkedBlockingQueue packetQueue = new LinkedBlockingQueue();

	boolean running = true;

	public PacketAdderThread(AudioThread thread) {
		super("AdderThread");
		this.audioThread = thread;
	}

	@Override
	public void run() {
		while (running) {
			try {
				// The 500 ms timeout lets the loop recheck running even while no packets arrive.
				AudioThread.AudioPacket packet = (AudioThread.AudioPacket) packetQueue.poll(500,
						TimeUnit.MILLISECONDS);

				if (packet != null && packet.blockId != -1) {
					byte[] soundData = packet.getSoundData();

					if (audioThread.playbackSoundFormat.getFormatTag() != SoundFormat.LINEAR_PCM) {

						soundData = audioThread.convertData(soundData,
								audioThread.playbackSoundFormat.getFormatTag() == SoundFormat.ALAW_PCM);
					}

					packet.setSoundData(soundData);
					audioThread.audioPacketQueue.add(packet);

					// write to the audio track
					audioThread.track.write(soundData, 0, soundData.length);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				running = false;
			}

		}
	}

	void enqueue(AudioThread.AudioPacket packet) {
		packetQueue.add(packet);
	}

	public void shutdown() {
		try {
			this.running = false;
			// This blockId -1 packet wakes a waiting poll, and the loop skips it.
			this.packetQueue.add(new AudioThread.AudioPacket(-1, -1, null));
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
