/*
 * Lays the WebView out at its full content height, draws it slice by slice onto PDF pages and
 * reports the saved file's path through the bridge callback.
 */
package g.q.a.g;

import android.app.Activity;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes what a WebView shows into a PDF (A4-shaped pages, as wide as the view) in the app's files
 * and answers the file's path ("" when it could not be written).
 */
public class PdfExporter {

    public Activity activity;
    public CallBackFunction callback;

    public PdfExporter(Activity activity, CallBackFunction callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void exportTo(WebView webView) {
        int width = webView.getWidth() > 0 ? webView.getWidth() : DisplayUtils.getScreenWidth(activity);
        // Content height is in CSS pixels, so it is scaled by density: 1000 at density 3 gives
        // 3000 px; the floor of 1 keeps at least one page.
        int height = Math.max(1, (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density));
        webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        webView.layout(0, 0, width, height);
        // A4 ratio: a width of 1080 gives 1080 * 297 / 210 = 1527, so 3000 px of content spans
        // pages at tops 0 and 1527.
        int pageHeight = width * 297 / 210;
        PdfDocument document = new PdfDocument();
        File file = new File(activity.getExternalFilesDir(null), "mx" + System.currentTimeMillis() + ".pdf");
        String path = "";
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int top = 0, number = 1; top < height; top += pageHeight, number++) {
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, pageHeight, number).create());
                // Shifting the canvas up by top makes draw render just this page's slice; the last
                // page may run past the content.
                page.getCanvas().translate(0, -top);
                webView.draw(page.getCanvas());
                document.finishPage(page);
            }
            document.writeTo(out);
            path = file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.error("pdf", String.valueOf(e));
        }
        document.close();
        // Called on failure too, with an empty path, after the document is closed.
        if (callback != null) callback.onCallBack(path);
    }
}
