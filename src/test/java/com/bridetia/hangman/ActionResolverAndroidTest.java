/*
 * Drives the app's promo-code dialog and rate dialog through Player taps. It checks the toasts,
 * dialogs and started intents, and the files game_state, used-promo-codes.txt and settings5.txt.
 * Promo tests start a local PromoServer and route the app's HTTP to it through proxy system
 * properties, which the @After method clears again. Network presence is switched on the shadow
 * ConnectivityManager.
 */
package com.bridetia.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.bridetia.hangman.device.PromoServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionResolverAndroidTest {
  private static final String REFUSED = "Неверный промокод. Неправильно введён или уже кем-то использован.";

  private PromoServer server;

  private void startPromoServer() throws Exception {
    server = new PromoServer();
    server.issue("VESNA-2026", 25, 3);
    server.issue("LETO-2026", 5, 1);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", Integer.toString(server.port()));
  }

  @After
  public void stopPromoServer() {
    // Runs after every test, so later tests do not send HTTP through a proxy that no longer
    // listens; server stays null in tests that never start it.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    if (server != null) server.stop();
  }

  /** Taps plus, types the code into the dialog, taps 'Активировать' and waits for the toast of the answer. */
  private static String enterPromoCode(Player player, String code) throws InterruptedException {
    // Reset first, so that a toast from an earlier entry cannot end the wait below at once.
    ShadowToast.reset();
    player.tapButton("plus_button");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Промо-коды: получение и активация", shadowOf(dialog).getTitle().toString());
    ((EditText) shadowOf(dialog).getView()).setText(code);
    click(dialog, AlertDialog.BUTTON_POSITIVE);
    // The answer arrives asynchronously, so the main looper is idled every 10 ms until a toast
    // appears. The loop gives up after 500 rounds, about five seconds, and then returns null.
    for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return ShadowToast.getTextOfLatestToast();
  }

  private static ConnectivityManager connectivity() {
    return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void issuedCodeAddsItsBonusAndIsRecorded() throws Exception {
    startPromoServer();
    Player player = Player.start();

    // game_state starts at 0 coins and 10 hints, so the 25-coin, 3-hint code gives 25 and 13; the
    // other fields keep their start values.
    assertTrue(enterPromoCode(player, "VESNA-2026").startsWith("Промокод активирован успешно!"));
    assertEquals("25;13;0;0;1;1", Player.read("game_state"));
    assertEquals("VESNA-2026", Player.read("used-promo-codes.txt"));

    // A fresh start reads the bonus back from game_state into the screen's cached strings.
    GameScreen screen = Player.start().screen();
    assertEquals("25", screen.scoreStrCache);
    assertEquals("13", screen.helpsCountStrCache);
  }

  @Test
  public void usedShortAndUnissuedCodesAreRefused() throws Exception {
    startPromoServer();
    Player player = Player.start();
    enterPromoCode(player, "VESNA-2026");
    enterPromoCode(player, "LETO-2026");

    // PromoServer never forgets an issued code and accepts it any number of times, so refusing a
    // repeat rests on the app's own record of used codes.
    assertEquals(REFUSED, enterPromoCode(player, "VESNA-2026"));
    assertEquals(REFUSED, enterPromoCode(player, "LETO-2026"));
    // 25+5 coins and 13+1 hints from the two accepted codes; the refusals below leave these
    // unchanged.
    assertEquals("30;14;0;0;1;1", Player.read("game_state"));
    assertEquals("Неверный промокод.", enterPromoCode(player, "ab"));
    assertEquals(REFUSED, enterPromoCode(player, "OSEN-2026"));
    assertEquals("30;14;0;0;1;1", Player.read("game_state"));
  }

  @Test
  public void withoutNetworkThePromoServiceIsUnavailable() {
    // With no active network, the plus button only toasts, and no promo dialog is built.
    shadowOf(connectivity()).setActiveNetworkInfo(null);
    Player player = Player.start();

    player.tapButton("plus_button");
    assertEquals("Сервис промо-кодов не доступен: отсутствует подключение к Интернет.", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void whereToGetItOpensTheSubscribePage() {
    Player player = Player.start();
    player.tapButton("plus_button");

    click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
    Intent intent = shadowOf(player.device.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("http://promo.example/maillist/subscribe.php?id=0", intent.getDataString());
  }

  @Test
  public void rateDialogShowsEveryThirdStartUntilRated() {
    // The first start leaves the counter at 2 with rating still pending, and no dialog shows.
    Player.start();
    assertEquals("2\nyes", Player.read("settings5.txt"));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    Player.start();
    AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Дайте пять! :)", shadowOf(rate).getTitle().toString());
    Player.start();
    assertEquals("4\nyes", Player.read("settings5.txt"));
    // The same dialog object shows that no new one appeared at count 4.
    assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());

    NetworkInfo online = connectivity().getActiveNetworkInfo();
    // A start while offline leaves the counter as it was.
    shadowOf(connectivity()).setActiveNetworkInfo(null);
    Player.start();
    assertEquals("4\nyes", Player.read("settings5.txt"));
    shadowOf(connectivity()).setActiveNetworkInfo(online);

    Player.start();
    Player player = Player.start();
    rate = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("6\nyes", Player.read("settings5.txt"));
    // Accepting resets the file to 0 and no, and opens the market page for the app's package.
    click(rate, AlertDialog.BUTTON_POSITIVE);
    assertEquals("0\nno", Player.read("settings5.txt"));
    assertEquals("market://details?id=com.bridetia.hangman",
        shadowOf(player.device.activity).getNextStartedActivity().getDataString());

    Player.start();
    Player.start();
    assertEquals("0\nno", Player.read("settings5.txt"));
    assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
  }
}
