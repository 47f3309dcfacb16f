/*
 * Tests choosing babies for a lamp from three starting points: the set-up of a new lamp, the
 * details of an owned lamp, and a bare list opened with lampId 12. The shared listed helper, also
 * used by InputBabyInformationActivityTest, waits for three rows, creates their views and checks
 * that the first is the lamp's own baby. From set-up, the choice goes back in a serialized list
 * and is bound only when the set-up is confirmed. From the details screen it is bound as soon as
 * the choice is confirmed.
 */
package com.kk.modmodo.wifi;

import static com.kk.modmodo.wifi.DeployLampsInfoActivityTest.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.bean.Children;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;
import com.kk.utils.Tools;
import com.kk.view.NoSetBabyAlertDialog;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choosing which babies use a lamp, for a new lamp and for one of mine. */
public class SelectBabyActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/lamps/babies.json");
        signIn(7, 12);
        // The details test builds its screen without an intent, so this tag holds the lamp id
        // beforehand.
        Tools.setTagInt(RuntimeEnvironment.getApplication(), "lampDevicesId", 12);
        // A static flag, set in every setUp so no earlier test's value carries into this one.
        Constants.MyLampDetailsFlag = false;
    }

    @Test
    public void theBabyChosenForANewLampIsBoundInItsSetUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeployLampsInfoActivity.class)
                .putExtra("lampId", 12);
        final DeployLampsInfoActivity deploy = Robolectric.buildActivity(DeployLampsInfoActivity.class, intent)
                .setup().get();
        final GridView babies = (GridView) deploy.findViewById(R.id.gv_lamps_add_baby);
        TestServer.waitFor(() -> babies.getAdapter().getCount() == 2);
        // Clicking grid position 1 is expected to open the baby list.
        babies.performItemClick(null, 1, 1);
        Activity select = openNext(deploy, SelectBabyActivity.class);

        ListView list = listed(select);
        // After this click only the second row's baby is in the result, as the size check below
        // requires.
        list.getChildAt(1).findViewById(R.id.rl_select_baby_view).performClick();
        select.findViewById(R.id.rl_right_view).performClick();

        Intent back = shadowOf(select).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<Children> chosen = (List<Children>) back.getBundleExtra("bundle").getSerializable("selectBaby");
        assertEquals(1, chosen.size());
        assertEquals("米米", chosen.get(0).getNickname());
        // A new set-up screen is built from the returned intent, to show the choice survives the
        // trip back.
        final DeployLampsInfoActivity again = Robolectric.buildActivity(DeployLampsInfoActivity.class, back)
                .setup().get();
        TestServer.waitFor(() -> "书桌灯".equals(text(again, R.id.tv_lamps_alias)));
        again.findViewById(R.id.rl_right_view).performClick();
        // Here the binding path ends in 2 with baby 5, against 4 and baby 3 in
        // DeployLampsInfoActivityTest, where a colour was picked.
        TestServer.waitFor(() -> TestServer.find("POST /kkServer20/children/lamp/binding/7/12/2") != null);
        assertEquals(Map.of("children", "5"), form("POST /kkServer20/children/lamp/binding/7/12/2"));
    }

    @Test
    public void theBabyChosenForMyLampIsBoundAtOnce() {
        final Activity details = Robolectric.buildActivity(MyLampDetailsActivity.class).setup().get();
        // MyLampColor reaching 2 is taken as the sign that the details have loaded.
        TestServer.waitFor(() -> Constants.MyLampColor == 2);
        details.findViewById(R.id.rl_deploy_baby).performClick();
        Activity select = openNext(details, SelectBabyActivity.class);

        ListView list = listed(select);
        list.getChildAt(1).findViewById(R.id.rl_select_baby_view).performClick();
        select.findViewById(R.id.rl_right_view).performClick();

        TestServer.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        // There is no set-up step here: the same binding is posted straight from the list, and the
        // details screen is shown again.
        assertEquals(Map.of("children", "5"), form("POST /kkServer20/children/lamp/binding/7/12/2"));
        next(select, MyLampDetailsActivity.class);
    }

    @Test
    public void confirmingNoBabyAsksFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBabyActivity.class)
                .putExtra("lampId", 12);
        Activity select = Robolectric.buildActivity(SelectBabyActivity.class, intent).setup().get();
        ListView list = listed(select);

        // Clicking the first row, already chosen for this lamp, leaves no baby chosen before
        // confirming.
        list.getChildAt(0).findViewById(R.id.rl_select_baby_view).performClick();
        select.findViewById(R.id.rl_right_view).performClick();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof NoSetBabyAlertDialog && ask.isShowing());
        assertEquals("确定不指定宝贝么？", ((TextView) ask.findViewById(R.id.tv_title_name)).getText().toString());
        // Nothing is started and nothing is posted until the dialog is answered.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertNull(TestServer.find("POST"));
    }

    /** The babies list once the user's babies arrived, the lamp's own one chosen. */
    static ListView listed(Activity select) {
        final ListView list = (ListView) select.findViewById(R.id.lv_add_baby_view);
        // Three rows are awaited; InputBabyInformationActivityTest uses the one at position 2 as
        // the add entry.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        // Creates the row views so getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals("豆豆", ((TextView) list.getChildAt(0).findViewById(R.id.tv_baby_name)).getText().toString());
        return list;
    }
}
