/*
 * Checks that each product-question screen shows or hides its yes/no question rows according to
 * the channel it opens with and the answers given so far, and that finishing starts Final with one
 * extra per product. Each test opens a screen through productScreen and clicks answers in order.
 * At each step it asserts which question and finish views are visible, then reads the Intent that
 * the finish button starts. Products a channel never asks about are expected to arrive as "N/A",
 * and the branch code "BR01" travels alongside the answers.
 */
package com.calvadex.hotspottracker;

import static com.calvadex.hotspottracker.HotspotTest.productScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class ProductListTest extends AppTest {

    @Test
    public void largeAAsksGilletteOralBVicksThenAmbipurVenusBeforeFinish() {
        // The Large A Traditional channel lands on ProductList, where three question rows show at
        // once and the finish button stays hidden until every row is answered.
        ProductList products = productScreen("Large A Traditional", ProductList.class);
        assertTrue(shown(products, R.id.gillettetv));
        assertTrue(shown(products, R.id.vickstv));
        assertTrue(shown(products, R.id.ambipurvenustv));
        assertFalse(shown(products, R.id.finishapp));

        click(products, R.id.gilletteyes);
        click(products, R.id.oralbno);
        click(products, R.id.vicksyes);
        // Three of the four answers are not enough: the finish button appears only after the last
        // row is answered.
        assertFalse(shown(products, R.id.finishapp));
        click(products, R.id.ambipurvenusno);
        assertTrue(shown(products, R.id.finishapp));
        products.findViewById(R.id.finishapp).performClick();

        Intent answers = started(products, Final.class);
        // The expected extras are listed as name, value pairs; here they include "N/A" for every
        // product this screen never asked about, plus the channel name itself.
        assertExtras(answers, "gillette", "YES", "oralb", "NO", "vicks", "YES", "ambipurvenus", "NO", "ambipur", "N/A",
                "venus", "N/A", "oralbvicks", "N/A", "frontage", "N/A", "channel", "Large A Traditional",
                "retbranch", "BR01");
    }

    @Test
    public void largeBAsksVicksAndVenusOnceOralBIsAnswered() {
        // Large B Pharmacy uses ProductListone, where the two later question rows stay hidden
        // until the earlier question in the chain has an answer.
        ProductListone products = productScreen("Large B Pharmacy", ProductListone.class);
        assertTrue(shown(products, R.id.oralbonetv));
        assertFalse(shown(products, R.id.vicksonetv));
        assertFalse(shown(products, R.id.venusonetv));

        click(products, R.id.gilletteoneno);
        click(products, R.id.oralboneyes);
        assertTrue(shown(products, R.id.vicksonetv));
        assertTrue(shown(products, R.id.venusonetv));
        click(products, R.id.venusoneyes);
        click(products, R.id.vicksoneno);
        assertTrue(shown(products, R.id.finishappone));
        products.findViewById(R.id.finishappone).performClick();

        Intent answers = started(products, Final.class);
        // Unlike the Large A case, "frontage" is expected as "YES" here even though no frontage
        // view was clicked, and no channel extra is listed.
        assertExtras(answers, "gillette", "NO", "oralb", "YES", "vicks", "NO", "venus", "YES", "ambipur", "N/A",
                "ambipurvenus", "N/A", "oralbvicks", "N/A", "frontage", "YES", "retbranch", "BR01");
    }

    @Test
    public void mediumTraditionalAsksGilletteThenOralBVicks() {
        // Medium Traditional uses ProductListtwo, a two-step chain in which the combined question
        // row appears only after the first answer.
        ProductListtwo products = productScreen("Medium Traditional", ProductListtwo.class);
        assertTrue(shown(products, R.id.gillettetwotv));
        assertFalse(shown(products, R.id.oralbvickstv));

        click(products, R.id.gillettetwoyes);
        assertTrue(shown(products, R.id.oralbvickstv));
        assertFalse(shown(products, R.id.finishapptwo));
        click(products, R.id.oralbvicksyes);
        assertTrue(shown(products, R.id.finishapptwo));
        products.findViewById(R.id.finishapptwo).performClick();

        Intent answers = started(products, Final.class);
        assertEquals("YES", answers.getStringExtra("gillette"));
        assertEquals("YES", answers.getStringExtra("oralbvicks"));
        // Each extra's name is the assertion message, so a failure says which product did not come
        // back as "N/A".
        for (String other : new String[]{"oralb", "vicks", "ambipur", "venus", "ambipurvenus", "frontage"}) {
            assertEquals(other, "N/A", answers.getStringExtra(other));
        }
        assertEquals("BR01", answers.getStringExtra("retbranch"));
    }

    @Test
    public void channelDecidesWhichProductQuestionsShow() {
        // The same ProductList screen opened for Large A Beauty hides a row that Large A
        // Traditional showed, so visibility depends on the channel and not only on the screen
        // class.
        ProductList beauty = productScreen("Large A Beauty", ProductList.class);
        assertFalse(shown(beauty, R.id.vickstv));
        assertTrue(shown(beauty, R.id.ambipurvenustv));

        // Started directly with an intent rather than through productScreen; for a Large B channel
        // ProductList hides the combined row, and three answers are enough to show finish.
        ProductList largeB = start(ProductList.class, intent(ProductList.class, "channel", "Large B Traditional"));
        assertFalse(shown(largeB, R.id.ambipurvenustv));
        click(largeB, R.id.gilletteyes);
        click(largeB, R.id.oralbyes);
        click(largeB, R.id.vicksno);
        assertTrue(shown(largeB, R.id.finishapp));

        ProductListone pharmacy = productScreen("Medium Pharmacy", ProductListone.class);
        click(pharmacy, R.id.gilletteoneyes);
        click(pharmacy, R.id.oralboneyes);
        assertTrue(shown(pharmacy, R.id.vicksonetv));
        // Unlike Large B Pharmacy, Medium Pharmacy keeps this row hidden even after its
        // prerequisite is answered, and Final is expected to receive "N/A" for it.
        assertFalse(shown(pharmacy, R.id.venusonetv));
        click(pharmacy, R.id.vicksoneyes);
        assertTrue(shown(pharmacy, R.id.finishappone));
        pharmacy.findViewById(R.id.finishappone).performClick();
        assertEquals("N/A", started(pharmacy, Final.class).getStringExtra("venus"));
    }
}
