/*
 * Tests the card-list page from start to end. It opens a page of type starbuckscards through the
 * shared tab helper and adds two card numbers with the screen's own text field and button. It then
 * reads the page's store file directly, and reopens the page to confirm that the list is rebuilt
 * from that file.
 */
package com.wellario.modules.starbucks;

import static org.junit.Assert.assertEquals;

import android.app.ListActivity;
import android.widget.EditText;

import com.wellario.feedback.FeedbackScreensTest;
import com.wellario.seattleclouds.App;
import com.wellario.seattleclouds.Page;
import com.wellario.seattleclouds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CardsListActivityTest {

    @Test
    public void cardsAddedAreKeptAtThePageStorePathMadeOnFirstAddAndListedNextTime() throws Exception {
        Page page = new Page();
        page.setPageid("cards.html");
        page.setPagetype("starbuckscards");
        ListActivity cards = (ListActivity) FeedbackScreensTest.openTab(page);
        // The store path comes from the page id: protected storage, a starbucks folder, then the
        // page id plus ".cfg". The test expects the file to be made by the first add.
        File store = new File(App.getAppProtectedStoragePath() + "/starbucks/cards.html.cfg");
        assertEquals(0, cards.getListAdapter().getCount());

        // The second number has a space on each side, so the checks below expect it trimmed to
        // "6034" in both the file and the list.
        for (String card : new String[] {"6012", " 6034 "}) {
            ((EditText) cards.findViewById(R.id.card_number)).setText(card);
            cards.findViewById(R.id.add_card_button).performClick();
        }
        // The file holds one number per line, each ending in a newline, in the order the numbers
        // were added.
        assertEquals("6012\n6034\n", new String(Files.readAllBytes(store.toPath()), "UTF-8"));
        assertEquals(2, cards.getListAdapter().getCount());
        // A new screen for the same page must read item 1 back from the file, which shows the list
        // is not held only in memory.
        assertEquals("6034", ((ListActivity) FeedbackScreensTest.openTab(page)).getListAdapter().getItem(1));
    }
}
