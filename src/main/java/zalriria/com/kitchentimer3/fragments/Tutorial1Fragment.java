/*
 * Inflates the first tutorial page and tags its root view with 1. The parallax transformer reads
 * that tag to find and animate this page's text.
 */
package zalriria.com.kitchentimer3.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalriria.com.kitchentimer3.R;

public class Tutorial1Fragment extends Fragment {

    public Tutorial1Fragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_pag1_tutorial, container, false);

        // The tag must be an Integer, because the transformer casts it that way.
        rootView.setTag(1);

        return rootView;
    }

}
