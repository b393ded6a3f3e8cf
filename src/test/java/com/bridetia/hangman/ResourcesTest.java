/*
 * Checks how Resources builds and keeps the round order in levels_state, a semicolon list of
 * catId:wordId entries. The tests compare the saved order with the word lists across starts. The
 * last test checks that both keyboard fonts have every glyph.
 */
package com.bridetia.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  @Test
  public void firstStartSavesEveryWordOnceShuffledAndSeedsGameState() {
    Player player = Player.start();
    Resources resources = player.game().resources;

    List<String> saved = Arrays.asList(Player.read("levels_state").split(";"));
    List<String> inListOrder = new ArrayList<>();
    // Every word of every category, in list order, as catId:wordId.
    for (int catId = 0; catId < resources.categoriesArr.length; catId++) {
      for (int wordId = 0; wordId < resources.wordsArr.get(catId).size(); wordId++) {
        inListOrder.add(catId + ":" + wordId);
      }
    }
    assertEquals(new HashSet<>(inListOrder), new HashSet<>(saved));
    assertEquals(inListOrder.size(), saved.size());
    // The same entries, each once, but in another order: the first start shuffles them.
    assertNotEquals(inListOrder, saved);
    assertEquals("0;10;0;0;1;1", Player.read("game_state"));

    // The first round is the first saved entry, and its topic and all-dash mask are on screen.
    int catId = Integer.parseInt(saved.get(0).split(":")[0]);
    String word = resources.wordsArr.get(catId).get(Integer.parseInt(saved.get(0).split(":")[1]));
    assertEquals("Тема: " + resources.categoriesArr[catId], player.screen().topLabel);
    assertEquals(word.replaceAll(".", "-"), player.screen().wordToGuessCurrent);
  }

  @Test
  public void laterStartReadsSavedOrderBack() {
    List<String> first = new ArrayList<>(Player.start().game().resources.gameRoundsArr);
    String saved = Player.read("levels_state");

    // A later start reuses the saved order as it is and does not reshuffle.
    assertEquals(first, Player.start().game().resources.gameRoundsArr);
    assertEquals(saved, Player.read("levels_state"));
  }

  @Test
  public void wordsAddedToTheListsAreAppendedAfterTheSavedRounds() {
    Player.start();
    List<String> old = new ArrayList<>(Arrays.asList(Player.read("levels_state").split(";")));
    // Dropping two entries from the save makes those words look newly added to the lists.
    old.remove("0:9");
    old.remove("12:9");
    Player.save("levels_state", String.join(";", old));
    Player.save("game_state", "5;10;3;0;1;1");

    Player player = Player.start();

    List<String> now = Arrays.asList(Player.read("levels_state").split(";"));
    assertEquals(old, now.subList(0, old.size()));
    assertEquals(Set.of("0:9", "12:9"), new HashSet<>(now.subList(old.size(), now.size())));
    // Saved rounds keep their order and the two missing entries come after them. The round index
    // moves from 3 to old.size(), the first appended entry.
    assertEquals("5;10;" + old.size() + ";0;1;1", Player.read("game_state"));
    assertTrue(player.screen().topLabel.startsWith("Тема: "));
  }

  @Test
  public void bothFontsHoldEveryKeyOfTheKeyboard() {
    GameScreen screen = Player.start().screen();
    for (BitmapFont font : new BitmapFont[] {screen.bigFont, screen.littleFont}) {
      for (char letter : screen.ALPHABET.toCharArray()) {
        // A null glyph would mean the font has nothing to draw for that key.
        assertNotNull("glyph " + letter, font.getData().getGlyph(letter));
      }
    }
  }
}
