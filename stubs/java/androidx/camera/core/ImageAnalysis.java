package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

/** Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider): the stand-in camera delivers no frames to analyse. */
public class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    /**
     * Ignores the analyzer, so unlike CameraX no frame is ever analysed.
     */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
    }

    public static class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
