package com.bridetia.hangman;

import com.bridetia.hangman.device.Device;

/** Plays the game on the stand-in device as a player does: by tapping keys and buttons where GameScreen puts them. */
class Player {
  final Device device;

  Player(Device device) {
    this.device = device;
  }

  /** Starts the app and draws the two splash frames, after which GameScreen shows. */
  static Player start() {
    Device device = new Device().start();
    device.frame();
    device.frame();
    return new Player(device);
  }

  StartApp game() {
    return (StartApp) device.activity.getApplicationListener();
  }

  GameScreen screen() {
    return (GameScreen) game().getScreen();
  }

  String gameState() {
    return game().actionResolver.getFileContents("game_state");
  }

  /** Taps the middle of the key of ALPHABET's i-th letter: column i % 8, row i / 8 from the bottom. */
  void tapLetter(char letter) {
    GameScreen.MyRect keys = screen().alphabetBounds;
    int i = screen().ALPHABET.indexOf(letter);
    int keyWidth = keys.w / screen().keyboardColsCount;
    int keyHeight = keys.h / screen().keyboardRowsCount;
    device.tap(keys.x + (i % 8) * keyWidth + keyWidth / 2, keys.y + (i / 8) * keyHeight + keyHeight / 2);
  }

  void tapButton(String name) {
    GameScreen.MyRect button = screen().uiObjects.get(name);
    device.tap(button.x + button.w / 2, button.y + button.h / 2);
  }
}
