/*
 * List adapter for lap rows, fed by five parallel string lists that the constructor copies into
 * arrays. getView inflates a row layout only when no recycled view is given, and keeps the row's
 * widgets in a LapViewHolder stored as the view's tag. On inflation it sets the row to 8% of the
 * display height and scales it with ViewScaler. Every call then fills the round, time and total
 * texts for the position and colours the total from the two flag columns. The row count comes from
 * the first list alone.
 */
package app.garrito.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.garrito.mclang.R;

import java.util.ArrayList;

public final class LapListAdapter extends ArrayAdapter {
    public final Context context;
    public final String[] titel_;
    public final String[] gridViewImageText_;
    public final String[] gridViewImageText_1;
    /**
     * Flag columns for red and green colouring. Only the exact, case-sensitive string TRUE sets a
     * colour.
     */
    public final String[] gridViewImageText_2;
    public final String[] gridViewImageText_3;


    public final View getView(int position, final View convertView, final ViewGroup parent) {
        final Context context = getContext();
        final View view;
        final LapViewHolder holder;
        // Sizing and scaling happen only when a row is inflated; a recycled view keeps the height
        // it got then.
        if (convertView == null) {
            holder = new LapViewHolder();
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_btn_custom_list_lap, parent, false);
            holder.lapen = (TextView) view.findViewById(R.id.txt_dialog_runde);
            holder.time = (TextView) view.findViewById(R.id.txt_dialog_zeit);
            holder.sumZeit = (TextView) view.findViewById(R.id.txt_dialog_lap);
            holder.lay_custum_dialog_lap = (LinearLayout) view.findViewById(R.id.lay_custum_dialog_lap);
            view.setTag(holder);
            Display display =((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            final Point point = new Point();
            display.getSize(point);

            final int displayHeight = (int) point.y;


            final ViewGroup.LayoutParams layoutParams = holder.lay_custum_dialog_lap.getLayoutParams();
            // For a display 1920 pixels high, 1920 times 0.08 is 153.6, which the cast turns into
            // a row height of 153.
            layoutParams.height = (int) ((float)displayHeight * (float)0.08);
            holder.lay_custum_dialog_lap.setLayoutParams(layoutParams);
            final ViewGroup root = (ViewGroup) holder.lay_custum_dialog_lap;

            ViewScaler scaler = new ViewScaler(context);
            scaler.scaleViewTree(root);

        } else {
            view = convertView;
            holder = (LapViewHolder) convertView.getTag();
        }


        // White is set first on every call because rows are recycled. Without it, a reused row
        // would keep the red or green of an earlier position.
        holder.sumZeit.setTextColor(Color.WHITE);
        gridViewImageText_1[position].replace(":", "").replace(".", "");
        System.out.println("lapen.......btn_lap " + gridViewImageText_3[position]);
        holder.lapen.setText(titel_[position]);
        holder.time.setText(gridViewImageText_[position]);
        holder.sumZeit.setText(gridViewImageText_1[position]);
        holder.lay_custum_dialog_lap.setTag (position);

        if (gridViewImageText_2[position].equals("TRUE"))
            holder.sumZeit.setTextColor(Color.RED);
        // This test runs after the red one, so a row with both flags TRUE ends up green.
        if (gridViewImageText_3[position].equals("TRUE"))
            holder.sumZeit.setTextColor(Color.GREEN);

        return view;
    }

    // References to UI widgets
    public static final class LapViewHolder {
        public TextView lapen;
        public TextView time;
        public TextView sumZeit;
        public LinearLayout lay_custum_dialog_lap;
    }

    public LapListAdapter(Context context, ArrayList<String> titel, ArrayList<String> gridViewImageText, ArrayList<String> gridViewImageText_1, ArrayList<String> gridViewImageText_2, ArrayList<String> gridViewImageText_3) {
        super(context, R.layout.dialog_btn_custom_list_lap, titel);
        this.context = context;
        this.titel_ = new String[titel.size()];
        this.gridViewImageText_ = new String[gridViewImageText.size()];
        this.gridViewImageText_1 = new String[gridViewImageText_1.size()];
        this.gridViewImageText_2 = new String[gridViewImageText_2.size()];
        this.gridViewImageText_3 = new String[gridViewImageText_3.size()];
        // The loop runs to the size of titel, so every other list must be at least that long, or
        // get throws IndexOutOfBoundsException. A longer list leaves its extra array slots null.
        for (int i = 0; i < titel.size(); i++) {
            this.titel_[i] = titel.get(i);
            this.gridViewImageText_[i] = gridViewImageText.get(i);
            this.gridViewImageText_1[i] = gridViewImageText_1.get(i);
            this.gridViewImageText_2[i] = gridViewImageText_2.get(i);
            this.gridViewImageText_3[i] = gridViewImageText_3.get(i);
        }
    }

    /**
     * Counts from titel_, which matches the loop bound in the constructor.
     */
    public final int getCount() {
        return titel_.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

}
