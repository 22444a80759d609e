/* Stand-in for the maker's qqkj_library SmartViewHolder (no registry serves it): a plain RecyclerView holder. */
package qqkj.qqkj_library.view.recyle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder {
    public SmartViewHolder(View itemView) {
        super(itemView);
    }
}
