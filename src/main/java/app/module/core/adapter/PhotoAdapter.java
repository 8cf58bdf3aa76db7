/*
 * Shows each image file as one row of the layout passed in: BaseQuickAdapter calls convert for
 * every row, and convert has Glide load that row's file into its iv_photo view.
 */
package app.module.core.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvira.app.R;

import java.io.File;
import java.util.List;

/**
 * The photos taken so far, each with its delete button (iv_delete).
 */
public class PhotoAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public PhotoAdapter(int layoutResId, List<File> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, File file) {
        Glide.with(getContext()).load(file).into((ImageView) holder.getView(R.id.iv_photo));
    }
}
