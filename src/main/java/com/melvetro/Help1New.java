/*
 * Builds the help screen. onCreate inflates the layout, gives the pager an adapter that creates a
 * tutorial fragment for each position, and installs the page transformer on that pager.
 */
package com.melvetro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import zalriria.com.kitchentimer3.fragments.ParallaxPageTransformer;
import zalriria.com.kitchentimer3.fragments.Tutorial1Fragment;
import zalriria.com.kitchentimer3.fragments.Tutorial3Fragment;

/**
 * Help screen: the two tutorial pages in a ViewPager, animated by ParallaxPageTransformer.
 */
public class Help1New extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help1new);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the support fragment manager, which keeps the created fragments, so
        // getItem is asked for a page only when no fragment exists for that position yet.
        pager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
        // The transformer tells the pages apart by the view tags the fragments set (1 and 2).
        pager.setPageTransformer(false, new ParallaxPageTransformer());
    }

    private static class TutorialPagerAdapter extends FragmentPagerAdapter {

        TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the first tutorial. Every other position gets Tutorial3Fragment, and
            // with a count of 2 that is only position 1.
            if (position == 0) {
                return new Tutorial1Fragment();
            }
            return new Tutorial3Fragment();
        }

        @Override
        public int getCount() {
            // This count must match the pages that getItem tells apart.
            return 2;
        }
    }
}
