package crashes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the steps list: the cleaned instruction over the step's distance.
 */
public class StepsAdapter extends BaseAdapter {

    public final Context context;
    /**
     * The list is kept, not copied. Changes show after notifyDataSetChanged.
     */
    public final List<Step> steps;

    public StepsAdapter(Context context, List<Step> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Step getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since a step has no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Both texts are set on every call, so no text from an old row
        // stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(steps.get(position).getInstructions());
        ((TextView) row.findViewById(android.R.id.text2)).setText(steps.get(position).getDistance());
        return row;
    }
}
