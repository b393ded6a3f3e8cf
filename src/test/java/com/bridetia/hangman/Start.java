package com.bridetia.hangman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here: `mvn test -Dtest=Start -Dtaps="а,о,help_button"` starts MainActivity on the
 * stand-in device and taps each letter's key or named button in turn, printing the screen's text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() {
    Player player = Player.start();
    print(player, "start");
    for (String tap : System.getProperty("taps", "").split(",")) {
      // With no taps property, the split gives one empty string, which is skipped here.
      if (tap.isEmpty()) continue;
      // One character is a letter key. Anything longer is looked up as a uiObjects button name.
      if (tap.length() == 1) player.tapLetter(tap.charAt(0));
      else player.tapButton(tap);
      print(player, tap);
    }
  }

  private static void print(Player player, String tap) {
    GameScreen screen = player.screen();
    System.out.println("[" + tap + "] " + screen.topLabel + " | " + screen.wordToGuessCurrent
        + " | score " + screen.scoreStrCache + ", hints " + screen.helpsCountStrCache
        + ", round " + screen.globalRoundIndexStrCache + ", mistakes " + screen.attemptsCount
        + " | keys " + screen.alphabetKeyboardCurrent + " | sound " + screen.soundActive + ", music "
        + screen.musicActive + ", hard mode " + screen.hardModeActive + " | toast: " + ShadowToast.getTextOfLatestToast());
  }
}
