package androidx.camera.core;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider): the stand-in's preview shows nothing. */
public class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
