/*
 * Reads HTTP/2 frames one at a time. Each readFrame call decodes the next frame and reports it to
 * a FrameHandler through the matching callback: data, headers, settings, settings ack, ping,
 * priority, push promise, reset or window update. The reader is Closeable, so whoever owns it
 * closes it when reading ends.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameReader extends Closeable {
    boolean readFrame(FrameHandler handler) throws IOException;

    public interface FrameHandler {
        void ackSettings();

        void onDataFrame(boolean inFinished, int streamId, BufferedSource source, int length, int padding);

        void onHeadersFrame(boolean inFinished, boolean outFinished, int streamId, int associatedStreamId, List headerBlock, HeaderBlockMode priority);

        void onPushPromiseHeaders(int streamId, Http2ErrorCode errorCode, ByteString data);

        void onRstStream(int streamId, Http2ErrorCode errorCode);

        void onSettings(boolean clearPrevious, Http2Settings settings);

        void ping(boolean ack, int payload1, int payload2);

        void priority(int streamId, int streamDependency, int weight, boolean exclusive);

        void pushPromise(int streamId, int promisedStreamId, List requestHeaders);

        /**
         * The window size increment is passed as a long rather than an int.
         */
        void windowUpdate(int streamId, long windowSizeIncrement);
    }
}
