package at.co.sytatro.remoteclient;

import com.google.common.io.ByteSource;

import java.io.InputStream;

/**
 * Holds a stream and returns it unchanged from openStream(). It never closes it.
 */
final class InputStreamFetcher extends ByteSource {

    final InputStream stream;

    InputStreamFetcher(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public InputStream openStream() {
        return getStream();
    }

    public InputStream getStream() {
        return stream;
    }
}
