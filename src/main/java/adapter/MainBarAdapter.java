/*
 * Binds each MainBarList entry of the bottom bar to an inflated row and sends taps to one
 * listener. The selected entry is the one whose type string equals selectedType. setSelectedType
 * and setShowRedDot both rebind every row, so the selected state and red dot are recomputed. A tap
 * on the selected entry is reported as a reselection, and any other tap as a click with its
 * adapter position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavan.R;
import com.prisavan.bean.MainBarList;

import java.util.List;

/**
 * 首页底部栏：选中项、红点（type 8）和点击/重复点击
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {

    /**
     * Compared as a decimal string against each item's type, so 3 matches an item whose type is
     * "3".
     */
    private int selectedType;
    private final Context context;
    private final List<MainBarList> list;
    /**
     * Applies only to items of type "8", and stays off until setShowRedDot(true) is called.
     */
    private boolean showRedDot;
    private OnItemClickListener onItemClickListener;

    public MainBarAdapter(int selectedType, Context context, List<MainBarList> list, int templateId, boolean is4, boolean isUnit) {
        this.selectedType = selectedType;
        this.context = context;
        this.list = list;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainBarList item = list.get(position);
        // selected is fixed at bind time and captured by the click handler below, so a change of
        // selectedType only takes effect through setSelectedType and its rebind.
        boolean selected = String.valueOf(selectedType).equals(item.getType());
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.itemView.setSelected(selected);
        holder.icon.setSelected(selected);
        holder.title.setSelected(selected);
        holder.redDot.setVisibility(showRedDot && "8".equals(item.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            if (selected) {
                onItemClickListener.onItemReselected(v);
            } else {
                // The position is read when the tap happens rather than taken from this bind, so
                // it follows later moves of the row.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;
        final View redDot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.mainbar_icon);
            title = itemView.findViewById(R.id.mainbar_title);
            redDot = itemView.findViewById(R.id.mainbar_red_dot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemReselected(View view);
    }
}
