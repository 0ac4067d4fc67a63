/*
 * Spinner adapter over category names. Its drop-down rows use the spinner_row layout with the
 * Raleway font, while the closed spinner keeps ArrayAdapter's default simple_spinner_item view.
 */
package com.pribelix.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribelix.borrowapp.R;

import java.util.ArrayList;

public class CateSpinnerAdapter extends ArrayAdapter<String> {
    ArrayList<String> categoryNames;
    private Activity context;
    Typeface typeface;

    public CateSpinnerAdapter(Activity context,ArrayList<String> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.context=context;
        // The same list is handed to super, so getCount and the positions used below stay in step
        // with categoryNames.
        this.categoryNames=objects;
    }
    @Override
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {

        View row=convertView;

        // convertView is reused when given. Otherwise the row is inflated against parent with
        // attachToRoot false, leaving the spinner to attach it.
        if(row==null)
        {
            LayoutInflater inflater=context.getLayoutInflater();
            row=inflater.inflate(R.layout.spinner_row, parent,false);
        }
        //Adding typeface to spinner text
        typeface =Typeface.createFromAsset(context.getAssets(), "fonts/raleway.medium.ttf");

        TextView name=(TextView)row.findViewById(R.id.spinnerText);
        name.setTypeface(typeface);
        // position indexes the list passed in, so a list changed without notifying the adapter can
        // go out of range here.
        name.setText(categoryNames.get(position));

        return row;
    }

}
