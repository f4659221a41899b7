/*
 * Animates tutorial pages while a ViewPager swipes. It recognises each page by the Integer tag its
 * fragment sets, then caches that page's views in fields. The page's text slides at half the page
 * speed and fades: opaque at position 0, and transparent one full width off, to the left for tag 1
 * and to the right for tag 2.
 */
package zalriria.com.kitchentimer3.fragments;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import zalriria.com.kitchentimer3.R;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private View text1, text2, image1, image2;

    @Override
    public void transformPage(@NonNull View page, float position) {

        // Every page given to this transformer must carry an Integer tag, since the cast and
        // unboxing fail otherwise.
        if((Integer)page.getTag() == 2) {
            image2 = page.findViewById(R.id.tutorial_2_image);
            text2 = page.findViewById(R.id.tutorial_2_text);
        }

        if((Integer)page.getTag() == 1) {
            image1 = page.findViewById(R.id.tutorial_1_image);
            text1 = page.findViewById(R.id.tutorial_1_text);
        }

        int pageWidth = page.getWidth();

        if(text2 != null && (Integer)page.getTag() == 2) {
            // For example, at position 0.5 on a 1080-pixel page the text shifts −270 px and its
            // alpha is 0.5.
            text2.setTranslationX(-position * (pageWidth / 2f)); //Half the normal speed
            text2.setAlpha(1F - position);
        }

        if(text1 != null &&(Integer)page.getTag() == 1) {
            text1.setAlpha(position + 1F);
            text1.setTranslationX(-position * (pageWidth / 2f)); //Half the normal speed
        }


    }
}
