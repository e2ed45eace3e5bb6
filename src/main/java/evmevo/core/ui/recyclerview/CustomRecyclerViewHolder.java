/*
 * RecyclerView view holder that wraps one item view and exposes that view's Context so binding
 * code can reach resources.
 */
package evmevo.core.ui.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerViewHolder extends RecyclerView.ViewHolder {

    public CustomRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext(){
        return itemView.getContext();
    }
}
