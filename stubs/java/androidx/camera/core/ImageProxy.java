package androidx.camera.core;

import java.nio.ByteBuffer;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider): a camera frame. */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
