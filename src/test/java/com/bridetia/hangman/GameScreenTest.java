/*
 * Plays rounds through Player taps and checks GameScreen's fields, its toasts and the six-number
 * game_state file. The tests show its fields as coins, hints, round index, hard mode, sound and
 * music. Most tests first put round 10:7 at the front of the saved order, so the word is known.
 */
package com.bridetia.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rounds on the word "виолончель" (round entry 10:7), played by taps. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
  /**
   * An entry in levels_state's catId:wordId form. WORD_LETTERS holds each distinct letter of the
   * word, and MISSES holds six letters it lacks.
   */
  private static final String WORD = "10:7";
  private static final String WORD_LETTERS = "виолнчеь";
  private static final String MISSES = "шщъыэю";

  @Test
  public void guessedLetterShowsAtEveryPlaceMissAddsAStageBlankKeyDoesNothing() {
    Player player = Player.startOnRound(WORD);
    GameScreen screen = player.screen();
    assertEquals("виолончель", screen.wordToGuessOrigin);

    player.tapLetter('о');
    // The letter shows at both of its places, and its key in the keyboard string becomes a blank.
    assertEquals("--о-о-----", screen.wordToGuessCurrent);
    assertEquals(' ', screen.alphabetKeyboardCurrent.charAt(screen.ALPHABET.indexOf('о')));

    player.tapLetter('ш');
    assertEquals(1, screen.attemptsCount);

    // Taps on blanked keys, whether missed or guessed, change neither the mistake count nor the
    // word.
    player.tapLetter('ш');
    player.tapLetter('о');
    assertEquals(1, screen.attemptsCount);
    assertEquals("--о-о-----", screen.wordToGuessCurrent);
  }

  @Test
  public void winGivesTwoCoinsInEasyModeAdvancesAndSaves() {
    Player player = Player.startOnRound(WORD);
    GameScreen screen = player.screen();

    player.tapLetters(WORD_LETTERS);
    assertEquals("Вам добавлены 2 монеты за выигрыш!", ShadowToast.getTextOfLatestToast());
    assertEquals("Ура, слово отгадано верно!", screen.topLabel);
    assertEquals("2", screen.scoreStrCache);
    // A win saves at once: 2 coins, and the round index already at 1.
    assertEquals("2;10;1;0;1;1", Player.read("game_state"));

    // Any tap after the win opens the next round, shown one-based as 2, with its topic and an
    // all-dash mask.
    player.tapLetter('а');
    assertEquals("2", screen.globalRoundIndexStrCache);
    assertTrue(screen.topLabel.startsWith("Тема: "));
    assertEquals(screen.wordToGuessOrigin.replaceAll(".", "-"), screen.wordToGuessCurrent);
  }

  @Test
  public void sixthMistakeCostsACoinShowsTheAnswerAndAdvances() {
    Player player = Player.startOnRound(WORD);
    GameScreen screen = player.screen();

    player.tapLetters(MISSES.substring(0, 5));
    assertEquals(5, screen.attemptsCount);
    assertEquals("0;10;0;0;1;1", Player.read("game_state"));

    player.tapLetter(MISSES.charAt(5));
    assertEquals("С Вас списали одну монету за проигрыш! :)", ShadowToast.getTextOfLatestToast());
    assertEquals("Упс, Вы проиграли. Ответ: виолончель", screen.topLabel);
    // The loss takes the score below zero, to -1, and moves the round index on to 1.
    assertEquals("-1;10;1;0;1;1", Player.read("game_state"));
  }

  @Test
  public void rightLetterAfterAMistakeTakesAStageBackInEasyModeOnly() {
    Player player = Player.startOnRound(WORD);
    GameScreen screen = player.screen();

    player.tapLetters("шо");
    // In easy mode, the right letter cancels the one miss, back to 0.
    assertEquals(0, screen.attemptsCount);

    player.tapButton("hard_mode_button");
    player.tapLetters("щл");
    assertEquals(1, screen.attemptsCount);
  }

  @Test
  public void hintOpensFirstThenLastThenAHiddenLetterAndCostsOneHelp() {
    Player player = Player.startOnRound(WORD);
    GameScreen screen = player.screen();

    player.tapButton("help_button");
    // Each hint spends one hint and saves at once, 10 to 9 here.
    assertEquals("в---------", screen.wordToGuessCurrent);
    assertEquals("Вами использована подсказка", ShadowToast.getTextOfLatestToast());
    assertEquals("0;9;0;0;1;1", Player.read("game_state"));

    player.tapButton("help_button");
    assertEquals("в--------ь", screen.wordToGuessCurrent);

    player.tapButton("help_button");
    // The third hint opens a hidden letter, and two letters of the word occur twice, so three or
    // four places show.
    int shown = screen.wordToGuessCurrent.replace("-", "").length();
    assertTrue(shown == 3 || shown == 4);
    assertEquals("0;7;0;0;1;1", Player.read("game_state"));

    // With 0 hints saved, the next start is on the same round 0, and the hint button reveals
    // nothing and spends nothing.
    Player.save("game_state", "0;0;0;0;1;1");
    player = Player.start();
    player.tapButton("help_button");
    assertEquals("----------", player.screen().wordToGuessCurrent);
    assertEquals("0;0;0;0;1;1", Player.read("game_state"));
  }

  @Test
  public void soundAndMusicSwitchesFlipAndSave() {
    Player player = Player.start();
    GameScreen screen = player.screen();
    assertTrue(player.game().resources.music.isPlaying());

    player.tapButton("sound_button");
    assertFalse(screen.soundActive);
    // Sound is the fifth field and music the sixth; each button flips and saves only its own.
    assertEquals("0;10;0;0;0;1", Player.read("game_state"));
    player.tapButton("sound_button");
    assertEquals("0;10;0;0;1;1", Player.read("game_state"));

    player.tapButton("music_button");
    assertFalse(player.game().resources.music.isPlaying());
    assertEquals("0;10;0;0;1;0", Player.read("game_state"));
    player.tapButton("music_button");
    assertTrue(player.game().resources.music.isPlaying());
    assertEquals("0;10;0;0;1;1", Player.read("game_state"));
  }

  @Test
  public void hardModeTapShowsTheRulesFlipsAndSavesAndTheNextWinScoresFour() {
    Player player = Player.startOnRound(WORD);

    player.tapButton("hard_mode_button");
    // The tap shows a dialog with the new mode and saves 1 in the fourth field. The win then gives
    // 4 coins instead of easy mode's 2.
    assertEquals("Новый режим игры: сложный", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    assertTrue(player.screen().hardModeActive);
    assertEquals("0;10;0;1;1;1", Player.read("game_state"));

    player.tapLetters(WORD_LETTERS);
    assertEquals("Вам добавлены 4 монеты за выигрыш!", ShadowToast.getTextOfLatestToast());
    assertEquals("4;10;1;1;1;1", Player.read("game_state"));
  }

  @Test
  public void newStartReadsTheSavedStateBack() {
    Player.save("game_state", "7;3;4;1;0;0");
    GameScreen screen = Player.start().screen();

    assertEquals("7", screen.scoreStrCache);
    assertEquals(3, screen.helpsCount);
    // Saved round index 4 is shown one-based as 5. A music flag of 0 also keeps the music from
    // playing.
    assertEquals("5", screen.globalRoundIndexStrCache);
    assertTrue(screen.hardModeActive);
    assertFalse(screen.soundActive);
    assertFalse(screen.musicActive);
    assertFalse(screen.game.resources.music.isPlaying());
  }

  @Test
  public void outOfWordsBlocksLettersHintAndHardMode() {
    int rounds = Player.start().game().resources.gameRoundsArr.size();
    // A round index equal to the number of rounds points past the last word.
    Player.save("game_state", "0;10;" + rounds + ";0;1;1");
    Player player = Player.start();
    GameScreen screen = player.screen();
    assertEquals("Слова закончились. Подождите обновления.", screen.topLabel);

    player.tapLetters("ао");
    player.tapButton("help_button");
    player.tapButton("hard_mode_button");
    // With no word left, letter taps leave every key, and the hint and hard-mode taps leave the
    // state as saved.
    assertEquals(screen.ALPHABET, screen.alphabetKeyboardCurrent);
    assertFalse(screen.hardModeActive);
    assertEquals("0;10;" + rounds + ";0;1;1", Player.read("game_state"));
  }
}
