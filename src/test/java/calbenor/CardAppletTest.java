package calbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.utils.PrefsHelper;
import stubs.se.SimCard;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardAppletTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    @Test
    public void addCardInstallsAndPersonalisesTheAppletThenDeleteRemovesIt() throws Exception {
        final SimCard sim = Wallet.blankSim();
        Wallet.setUp(sim, true);
        final NewMainActivity wallet = Wallet.open(NewMainActivity.class, Wallet.login());
        Campus.waitFor(() -> "添加卡片".equals(Wallet.text(wallet, R.id.tv_add_card)));

        // add: the confirm screen shows the wallet's holder, then the card server drives the SIM
        Wallet.click(wallet, R.id.tv_add_card);
        AddXykActivity confirm = Wallet.open(AddXykActivity.class, Wallet.started(wallet, AddXykActivity.class));
        assertEquals("张三", Wallet.text(confirm, R.id.import_name));
        Wallet.click(confirm, R.id.xyk_next_step);
        Intent open = Wallet.started(confirm, OpenActivity.class);
        assertEquals("main", open.getStringExtra("source"));
        final OpenActivity install = Wallet.open(OpenActivity.class, open);
        Campus.waitFor(install::isFinishing);
        assertTrue(sim.hasApplet());
        assertEquals("20180001", PrefsHelper.getString("saveSno"));
        // the main screen refreshes on the close event and shows the new card, empty
        Campus.waitFor(() -> "删除卡片".equals(Wallet.text(wallet, R.id.tv_add_card)));
        assertEquals("0.00 元", Wallet.text(wallet, R.id.tv_balance));
        assertTrue(Long.parseLong(Wallet.text(wallet, R.id.tv_cardID)) >= 10000200);

        // delete
        Wallet.click(wallet, R.id.tv_add_card);
        confirm = Wallet.open(AddXykActivity.class, Wallet.started(wallet, AddXykActivity.class));
        Wallet.click(confirm, R.id.xyk_next_step);
        open = Wallet.started(confirm, OpenActivity.class);
        assertEquals("del", open.getStringExtra("addOrDel"));
        final OpenActivity delete = Wallet.open(OpenActivity.class, open);
        Campus.waitFor(delete::isFinishing);
        assertFalse(sim.hasApplet());
        Campus.waitFor(() -> "添加卡片".equals(Wallet.text(wallet, R.id.tv_add_card)));
    }

    @Test
    public void anAppletTheCardServerDidNotOpenIsDeletedAndInstalledAgain() throws Exception {
        // an applet with a balance is on the SIM, but the card server has no card opened for it
        final SimCard sim = SimCard.issued(Wallet.newSeid(), 10000999, 100001, 3000);
        Wallet.setUp(sim, true);
        final NewMainActivity wallet = Wallet.open(NewMainActivity.class, Wallet.login());
        Campus.waitFor(() -> "添加卡片".equals(Wallet.text(wallet, R.id.tv_add_card)));

        Wallet.click(wallet, R.id.tv_add_card);
        AddXykActivity confirm = Wallet.open(AddXykActivity.class, Wallet.started(wallet, AddXykActivity.class));
        Wallet.click(confirm, R.id.xyk_next_step);
        final OpenActivity install = Wallet.open(OpenActivity.class, Wallet.started(confirm, OpenActivity.class));
        // the install is answered "already there" (8020): delete, then install and personalise anew
        Campus.waitFor(install::isFinishing);
        Campus.waitFor(() -> "删除卡片".equals(Wallet.text(wallet, R.id.tv_add_card)));
        assertEquals("0.00 元", Wallet.text(wallet, R.id.tv_balance));
        assertTrue(Long.parseLong(Wallet.text(wallet, R.id.tv_cardID)) != 10000999);
    }
}
