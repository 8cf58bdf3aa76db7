package mx.client.common.ui.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 5dp of space around every cell of a list or grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int space = (int) (5 * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
