/*
 * Loads the poster's image with Glide into the dialog's layout and reports which of its two
 * controls was tapped through OnPosterClickListener. Either way the dialog closes itself before it
 * calls the listener.
 */
package common.app.core.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvira.app.R;
import com.norvira.app.bean.PosterBean;

/**
 * A poster over the home page: its picture opens it, the close button closes it.
 */
public class PosterDialog extends Dialog {

    public interface OnPosterClickListener {
        void onClose();

        void onPosterClick();
    }

    public PosterBean.DataBean poster;
    public OnPosterClickListener listener;

    /**
     * poster is read in onCreate, so it must not be null when the dialog is first shown; theme
     * goes to Dialog unchanged.
     */
    public PosterDialog(Context context, int theme, PosterBean.DataBean poster) {
        super(context, theme);
        this.poster = poster;
    }

    public void setOnPosterClickListener(OnPosterClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poster);
        ImageView image = findViewById(R.id.iv_poster);
        Glide.with(getContext()).load(poster.getImgUrl()).into(image);
        image.setOnClickListener(v -> {
            dismiss();
            // The listener is optional and is read at tap time, so it may be set after show().
            if (listener != null) listener.onPosterClick();
        });
        findViewById(R.id.iv_poster_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClose();
        });
    }
}
