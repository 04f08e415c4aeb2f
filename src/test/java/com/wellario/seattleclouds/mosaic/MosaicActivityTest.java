/*
 * Tests the mosaic page with native graphics, so bitmaps hold real pixels. A page of type mosaic
 * is built in code with two images, each with a link, and opened through the shared tab helper.
 * The grid must show each image as App's scaled drawable, and a tap on a cell must open the linked
 * page.
 */
package com.wellario.seattleclouds.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.wellario.feedback.FeedbackScreensTest;
import com.wellario.seattleclouds.App;
import com.wellario.seattleclouds.Page;
import com.wellario.seattleclouds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicActivityTest {

    @Test
    public void aGridOfThePageImagesWhoseTapOpensTheLinkedPage() {
        Page page = new Page();
        page.setPageid("tab1.html");
        page.setPagetype("mosaic");
        // Each pair is an image asset name, then a link: first a bare page name, then a full URL.
        String[][] images = {{"tab3.png", "members.html"}, {"tab4.png", "http://x.org/a.html"}};
        for (String[] image : images) {
            MosaicImage mosaicImage = new MosaicImage();
            mosaicImage.image = image[0];
            mosaicImage.link = image[1];
            page.mosaicImages.add(mosaicImage);
        }
        Activity mosaic = FeedbackScreensTest.openTab(page);
        GridView grid = mosaic.findViewById(R.id.mosaic_grid);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable();
            // The expected bitmap comes from App scaling the same asset, so the pixel check
            // matches whatever scaling App applies.
            assertTrue(shown.getBitmap().sameAs(((BitmapDrawable) App.getScaledDrawableResource(images[i][0])).getBitmap()));
            grid.performItemClick(grid.getChildAt(i), i, i);
            String url = shadowOf(mosaic).getNextStartedActivity().getStringExtra("url");
            assertEquals(i == 0 ? "file:///android_asset/members.html" : images[i][1], url);
        }
    }
}
