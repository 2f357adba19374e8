/*
 * Walks both shop pages to the confirm screen and back, then confirms a purchase. Because the sms
 * connection refuses every send, the result screen shows the purchase as not sent, and the left
 * soft key there returns to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Phone.*;

import org.junit.Test;

/** The shop and its purchase: the SMS stand-in in stubs/ answers unpaid, so the send fails. */
public class ShopTest {

    @Test
    public void bothPagesLeadToTheConfirmScreenWhoseSendShowsTheResult() {
        GameScreen screen = startToMenu();
        // UP twice from item 1 wraps to 7 and then reaches 6, the shop.
        press(UP, UP, FIRE);
        assertEquals(SHOP, number(screen, "state"));
        press(RIGHT_SOFT);
        assertEquals(SHOP_PAGE_2, number(screen, "state"));
        press(LEFT_SOFT, FIRE);
        assertEquals(CONFIRM, number(screen, "state"));
        // The right soft key on the confirm screen cancels and returns to the page it came from.
        press(RIGHT_SOFT);
        assertEquals(SHOP, number(screen, "state"));

        // FIRE on the second page picks its first item, which has shopIndex 1.
        press(RIGHT_SOFT, FIRE);
        assertEquals(CONFIRM, number(screen, "state"));
        assertEquals(1, number(screen, "shopIndex"));
        press(RIGHT_SOFT);
        assertEquals(SHOP_PAGE_2, number(screen, "state"));

        // The left soft key sends, and the send throws an IOException, so the result reports it as
        // not sent.
        press(FIRE, LEFT_SOFT);
        waitForState(screen, RESULT);
        assertFalse((Boolean) get(screen, "purchaseSent"));
        press(LEFT_SOFT);
        assertEquals(MENU, number(screen, "state"));
    }
}
