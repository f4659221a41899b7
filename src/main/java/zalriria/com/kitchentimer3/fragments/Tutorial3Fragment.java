/*
 * Inflates the third tutorial page and tags its root with 2. The parallax transformer therefore
 * treats this page as the one whose text slides and fades out to the right.
 */
package zalriria.com.kitchentimer3.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalriria.com.kitchentimer3.R;

public class Tutorial3Fragment extends Fragment {

    public Tutorial3Fragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_pag3_tutorial, container, false);

        rootView.setTag(2);

        return rootView;
    }

}
