/*
 * Keeps a group of checkable views so that picking one id checks that view and unchecks every
 * other view in the same list, like a radio group. Each list is created on its first add.
 */
package utils.eu.HandlerViews;

import BasicViewClasses.ImageViewWithChekeable;
import BasicViewClasses.ViewWithChekeable;

import java.util.ArrayList;

public class MultipleHandlerView {

    ArrayList<ViewWithChekeable> customViewWithChekeable = null;
    ArrayList<ImageViewWithChekeable> imageViewWithChekeable = null;

    public void add(ViewWithChekeable view) {
        if (customViewWithChekeable == null) {
            customViewWithChekeable = new ArrayList<>();
        }
        customViewWithChekeable.add(view);
    }

    public void add(ImageViewWithChekeable view) {
        if (imageViewWithChekeable == null) {
            imageViewWithChekeable = new ArrayList<>();
        }
        imageViewWithChekeable.add(view);
    }

    /**
     * Only one list is walked: the custom-view list whenever it exists, otherwise the image-view
     * list, so an add of either kind must come before update. Views whose getId differs from id
     * are unchecked, and with duplicate ids each match is checked.
     */
    public void update(int id) {
        if (customViewWithChekeable != null) {
            for (int i = 0; i < customViewWithChekeable.size(); i++) {

                if (customViewWithChekeable.get(i).getId() != id)
                    customViewWithChekeable.get(i).setChecked(false);
                else
                    customViewWithChekeable.get(i).setChecked(true);
            }
        } else {

            for (int i = 0; i < imageViewWithChekeable.size(); i++) {

                if (imageViewWithChekeable.get(i).getId() != id)
                    imageViewWithChekeable.get(i).setChecked(false);
                else
                    imageViewWithChekeable.get(i).setChecked(true);
            }
        }
    }

}
