/*
 * Shows a fixed grid of 44 icon cells. Each cell's picture is a drawable found by name from the
 * cell's position. A cell layout is inflated only when no recycled view is offered, and its
 * ImageView is kept in a ViewHolder stored in the view's tag so reused cells skip the lookup.
 */
package zalriria.com.kitchentimer3.activities.activity_select_activity_handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import zalriria.com.kitchentimer3.R;

public class CustomIconGridAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater mInflater;

    public CustomIconGridAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount() {
        // Positions 0 to 43 map to drawables icon_1 through icon_44, so this count and the set of
        // icon drawables go together.
        return 44;
    }

    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in the tag, so findViewById runs only for
        // newly inflated cells.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.custom_icon_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //Icons are drawables named icon_1, icon_2, ...
        int imageId = context.getResources().getIdentifier("icon_"+(position+1) , "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has the built name; position 5, for example,
        // asks for icon_6.
        holder.imageView.setImageResource(imageId);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
    }

}
