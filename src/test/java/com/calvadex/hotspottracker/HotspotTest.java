/*
 * Drives the Hotspot screen, opened for one store with the extras BranchStoreList sends, down its
 * hotspot on and off paths. The store's channel decides whether a frontage question comes before
 * the checklist and which of three product screens opens next. The checklist reveals one question
 * at a time, and the answers travel to the product screen as string extras. answerChecklist and
 * CHECKLIST are also used by FinalTest.
 */
package com.calvadex.hotspottracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HotspotTest extends AppTest {

    /** Hotspot as BranchStoreList opens it for a tapped store of the channel. */
    static Hotspot hotspot(String channel) {
        // Builds the intent directly instead of tapping a list, so any channel string can be
        // tried.
        return start(Hotspot.class, intent(Hotspot.class, "retname", "Anand Traders", "retcode", "C1007",
                "channel", channel, "branchname", "Central", "branchcode", "BR01", "Userid", "Ravi Kumar"));
    }

    /** Answers the checklist from behind the counter to the racks. */
    static void answerChecklist(Hotspot hotspot, int... answers) {
        // Clicks in the given order. Each question appears only after the one before it is
        // answered, so a different order would click hidden views.
        for (int answer : answers) {
            click(hotspot, answer);
        }
    }

    /** The product screen that Hotspot opens for a store of the channel whose hotspot is on. */
    static <T extends android.app.Activity> T productScreen(String channel, Class<T> screen) {
        Hotspot hotspot = hotspot(channel);
        click(hotspot, R.id.hotspoton);
        // Pharmacy channels hold the checklist back until frontage is answered and channelshow is
        // clicked, so those come first here.
        if (hotspot.findViewById(R.id.channelshow).getVisibility() == View.VISIBLE) {
            click(hotspot, R.id.frontageon);
            click(hotspot, R.id.channelshow);
        }
        answerChecklist(hotspot, CHECKLIST);
        click(hotspot, R.id.proceedon);
        return next(hotspot, screen);
    }

    /**
     * One answer for each of the five questions in screen order: yes, no, yes, yes, no. The extras
     * carry them as YES, NO, YES, YES, NO.
     */
    static final int[] CHECKLIST = {R.id.behindccyes, R.id.eyelevelno, R.id.stockyes, R.id.rightorderyes, R.id.contrackno};

    @Test
    public void hotspotOnAsksFrontageForPharmacyThenTheChecklistAndProceedsToTheProductScreen() {
        Hotspot hotspot = hotspot("Large A Pharmacy");
        assertTrue(shown(hotspot, R.id.frontageon));
        // Even before hotspot is answered, a pharmacy store shows the frontage question while the
        // checklist stays hidden.
        assertFalse(shown(hotspot, R.id.behindccyes));

        click(hotspot, R.id.hotspoton);
        click(hotspot, R.id.frontageoff);
        // Answering frontage alone does not open the checklist; channelshow must also be clicked.
        assertFalse(shown(hotspot, R.id.behindccyes));
        click(hotspot, R.id.channelshow);
        answerChecklist(hotspot, CHECKLIST);
        click(hotspot, R.id.proceedon);

        Intent products = started(hotspot, ProductList.class);
        // reason is N/A because hotspot was on; only the off path asks for a reason.
        assertExtras(products, "hotspot", "YES", "frontage", "NO", "behindcc", "YES", "eyelevel", "NO", "stock", "YES",
                "rightorder", "YES", "contrack", "NO", "reason", "N/A", "retcode", "C1007", "retbranch", "BR01",
                "Userid", "Ravi Kumar");
    }

    @Test
    public void channelDecidesTheFrontageQuestionAndTheProductScreen() {
        // Each row gives the channel, whether it is a pharmacy with the frontage question, and the
        // screen it leads to. Large A channels go to ProductList, Large B and Medium Pharmacy to
        // ProductListone, and Medium Traditional to ProductListtwo.
        Object[][] channels = {
                {"Large A Traditional", false, ProductList.class},
                {"Large A Pharmacy", true, ProductList.class},
                {"Large A Beauty", false, ProductList.class},
                {"Large B Traditional", false, ProductListone.class},
                {"Large B Pharmacy", true, ProductListone.class},
                {"Medium Pharmacy", true, ProductListone.class},
                {"Medium Traditional", false, ProductListtwo.class}};
        for (Object[] channel : channels) {
            Hotspot hotspot = hotspot((String) channel[0]);
            boolean pharmacy = (Boolean) channel[1];
            assertEquals(channel[0].toString(), pharmacy, shown(hotspot, R.id.frontageon));
            assertEquals(pharmacy, shown(hotspot, R.id.channelshow));

            click(hotspot, R.id.hotspoton);
            assertEquals(!pharmacy, shown(hotspot, R.id.behindccyes));
            if (pharmacy) {
                click(hotspot, R.id.frontageon);
                click(hotspot, R.id.channelshow);
            }
            answerChecklist(hotspot, CHECKLIST);
            click(hotspot, R.id.proceedon);
            Intent products = started(hotspot, (Class<?>) channel[2]);
            // frontage is YES only where it was asked and answered on; channels that never ask it
            // send N/A.
            assertEquals(pharmacy ? "YES" : "N/A", products.getStringExtra("frontage"));
        }
    }

    @Test
    public void checklistShowsOneQuestionAtATimeAndHidesLaterOnesWhenAnEarlierAnswerChanges() {
        Hotspot hotspot = hotspot("Large A Traditional");
        int[] questions = {R.id.behindcctv, R.id.eyeleveltv, R.id.stocktv, R.id.rightordertv, R.id.contractv, R.id.proceedon};

        click(hotspot, R.id.hotspoton);
        // Runs one step past the last answer. After n answers, questions 0 to n are visible, so
        // after all five the proceed button, the sixth entry, shows too.
        for (int answered = 0; answered <= CHECKLIST.length; answered++) {
            for (int q = 0; q < questions.length; q++) {
                assertEquals("after " + answered + " answers, question " + q, q <= answered, shown(hotspot, questions[q]));
            }
            if (answered < CHECKLIST.length) {
                click(hotspot, CHECKLIST[answered]);
            }
        }

        // Changing the second answer hides every later question and the proceed button. The third
        // stays visible as the next one to answer.
        click(hotspot, R.id.eyelevelyes);
        assertTrue(shown(hotspot, R.id.stocktv));
        assertFalse(shown(hotspot, R.id.rightordertv));
        assertFalse(shown(hotspot, R.id.contractv));
        assertFalse(shown(hotspot, R.id.proceedon));
    }

    @Test
    public void hotspotOffAsksTheReasonAndSendsTheChecklistAsNo() {
        Hotspot hotspot = hotspot("Large B Traditional");

        click(hotspot, R.id.hotspotoff);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // proceedoff stays hidden until a reason is picked.
        assertEquals(View.GONE, dialog.findViewById(R.id.proceedoff).getVisibility());
        dialog.findViewById(R.id.spaceconstraint).performClick();
        dialog.findViewById(R.id.proceedoff).performClick();

        Intent products = started(hotspot, ProductListone.class);
        // With hotspot off, all five checklist extras are NO without any checklist being answered,
        // and frontage is N/A for this non-pharmacy channel.
        assertExtras(products, "hotspot", "NO", "reason", "No space", "frontage", "N/A");
        for (String answer : new String[]{"behindcc", "eyelevel", "stock", "rightorder", "contrack"}) {
            assertEquals("NO", products.getStringExtra(answer));
        }
    }

    @Test
    public void otherReasonMustBeTyped() {
        Hotspot hotspot = hotspot("Medium Traditional");
        click(hotspot, R.id.hotspotoff);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.otherreason).performClick();
        EditText reason = dialog.findViewById(R.id.otherreasonet);
        assertEquals(View.VISIBLE, reason.getVisibility());
        // Spaces alone count as no reason: a toast appears, nothing starts and the dialog stays
        // open for another try.
        reason.setText("   ");
        dialog.findViewById(R.id.proceedoff).performClick();
        assertEquals("Enter Reason", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hotspot).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        reason.setText("Shop closed for repairs");
        dialog.findViewById(R.id.proceedoff).performClick();
        assertEquals("Shop closed for repairs", started(hotspot, ProductListtwo.class).getStringExtra("reason"));
    }
}
