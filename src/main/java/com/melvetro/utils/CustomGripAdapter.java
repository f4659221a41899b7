/*
 * Backs a grid with an array of drawable names. getView reuses the cell it is handed when there is
 * one, then resolves the name at that position to a drawable id by lookup and sets that image.
 */
package com.melvetro.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of images, one per drawable name; each item is its name.
 */
public class CustomGripAdapter extends BaseAdapter {

    private final String[] names;
    private final Context context;

    public CustomGripAdapter(String[] names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, because names are not required to be unique.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Scaling is set up once, when a cell is created. Recycled cells already carry that setup.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        // The lookup is done again on every call, so a recycled cell never keeps its previous
        // image. A name with no matching drawable resolves to 0.
        int imageId = context.getResources().getIdentifier(names[position], "drawable", context.getPackageName());
        imageView.setImageResource(imageId);
        return imageView;
    }
}
