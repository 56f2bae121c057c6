package calbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.utils.BitmapPrefs;
import stubs.se.SimCard;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    @Test
    public void loginOpensTheWalletSessionAndTheMainScreenShowsTheCardOnTheSim() throws Exception {
        Wallet.setUp(Wallet.issuedSim(), true);
        Intent main = Wallet.login();

        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("13800000001", login.getString("PHONE", null));
        assertEquals("0A1B2C3D4E5F60718293", login.getString("seid", null));
        assertEquals("C20180001", login.getString("custid", null));
        assertEquals("张三", login.getString("name", null));
        assertEquals(24, login.getString("sessionKey", "").length());

        final NewMainActivity wallet = Wallet.open(NewMainActivity.class, main);
        Campus.waitFor(() -> wallet.findViewById(R.id.rl_balance).getVisibility() == View.VISIBLE);
        assertEquals("50.00 元", Wallet.text(wallet, R.id.tv_balance));
        assertEquals("10000123", Wallet.text(wallet, R.id.tv_cardID));
        assertEquals("20180001", Wallet.text(wallet, R.id.tv_sno));
        assertEquals("删除卡片", Wallet.text(wallet, R.id.tv_add_card));
        // the app icon the card server names, saved for the card screens
        assertNotNull(new BitmapPrefs(RuntimeEnvironment.getApplication(), "login").getBitmap());
    }

    @Test
    public void mainScreenClosesWithoutShowingACardOpenedForAnotherStudent() throws Exception {
        // account 200002 is not among the logged-in user's accounts, and no card was opened here
        Wallet.setUp(SimCard.issued("0A1B2C3D4E5F60718293", 10000123, 200002, 5000), true);
        final NewMainActivity wallet = Wallet.open(NewMainActivity.class, Wallet.login());
        Campus.waitFor(wallet::isFinishing);
        assertEquals("", Wallet.text(wallet, R.id.tv_balance));
    }
}
