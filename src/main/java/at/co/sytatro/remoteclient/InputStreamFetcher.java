package at.co.sytatro.remoteclient;

import java.io.InputStream;

/**
 * Holds a stream and returns it unchanged from b(). It never closes it.
 */
final class InputStreamFetcher implements com.a.a.c.f {

    final InputStream stream;

    InputStreamFetcher(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public Object b() {
        return getStream();
    }

    public InputStream getStream() {
        return stream;
    }
}
