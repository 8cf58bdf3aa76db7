package common.framework.app.listener;

import android.view.View;

import com.norvira.app.bean.OnClickBean;

/**
 * A click on an adapter's item: the item's own click listener and what was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(View.OnClickListener listener, OnClickBean bean);
}
