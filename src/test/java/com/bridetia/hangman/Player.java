package com.bridetia.hangman;

import com.bridetia.hangman.device.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Plays the game on the stand-in device as a player does: by tapping keys and buttons where GameScreen puts them. */
class Player {
  final Device device;

  private Player(Device device) {
    this.device = device;
  }

  /** Starts MainActivity on a new device and draws the two splash frames, after which GameScreen shows. */
  static Player start() {
    // Two frames take the game past the splash to GameScreen.
    Device device = new Device().start();
    device.frame();
    device.frame();
    return new Player(device);
  }

  /** Starts once so that the shuffled order is saved, moves the round entry "catId:wordId" to its front, and starts again. */
  static Player startOnRound(String entry) {
    // This first start exists only to have levels_state written.
    start();
    List<String> rounds = new ArrayList<>(Arrays.asList(read("levels_state").split(";")));
    // Remove then insert: the entry ends up first, once, with the others' order kept.
    rounds.remove(entry);
    rounds.add(0, entry);
    save("levels_state", String.join(";", rounds));
    return start();
  }

  /** The app's own file, read as ActionResolverAndroid reads it. */
  static String read(String file) {
    // Each call builds a new resolver on the application's context.
    return new ActionResolverAndroid(RuntimeEnvironment.getApplication()).getFileContents(file);
  }

  static void save(String file, String content) {
    new ActionResolverAndroid(RuntimeEnvironment.getApplication()).putFileContents(file, content);
  }

  StartApp game() {
    return (StartApp) device.activity.getApplicationListener();
  }

  GameScreen screen() {
    return (GameScreen) game().getScreen();
  }

  /** Taps the middle of the key of ALPHABET's i-th letter: column i % 8, row i / 8 from the bottom. */
  void tapLetter(char letter) {
    GameScreen.MyRect keys = screen().alphabetBounds;
    int i = screen().ALPHABET.indexOf(letter);
    int keyWidth = keys.w / screen().keyboardColsCount;
    int keyHeight = keys.h / screen().keyboardRowsCount;
    // For example, index 10 is column 2, row 1. keys.y is the bottom edge in the y-up world.
    device.tap(keys.x + (i % 8) * keyWidth + keyWidth / 2, keys.y + (i / 8) * keyHeight + keyHeight / 2);
  }

  void tapLetters(String letters) {
    for (char letter : letters.toCharArray()) {
      tapLetter(letter);
    }
  }

  void tapButton(String name) {
    GameScreen.MyRect button = screen().uiObjects.get(name);
    device.tap(button.x + button.w / 2, button.y + button.h / 2);
  }
}
