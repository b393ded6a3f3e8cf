/*
 * Runs a single hangman-style guessing screen. It restores score, hints, round index and three
 * toggles from stored text, picks the word for the current round, and draws the masked word, a
 * 32-key letter keyboard, the hangman parts and the status labels on a fixed 1280x800 canvas.
 * resize must run before render or touchDown, because it builds the cell and key sprites and calls
 * updateUICoords, which fills uiObjects, and then calls startNextGame, which sets alphabetBounds
 * and the label positions. Each letter tap goes through removeKeyboardChar and then checkAnswer. A
 * win or a loss sets GAME_STATE to 1 and saves, and the next tap starts the following round.
 */
package com.bridetia.hangman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

public class GameScreen implements Screen, InputProcessor {

    final int FPS = 8;
    /**
     * Frame budget in milliseconds: 1000 / 8 = 125, which render subtracts from when it picks its
     * sleep.
     */
    final float FPS_TIME = 1000f / FPS;
    /**
     * Supplies the 32 keyboard letters in layout order, 8 per row. refreshKeyboardState and render
     * read indices 0 to 31, so the string needs at least 32 characters.
     */
    String ALPHABET = "шщъыьэюярстуфхцчийклмнопабвгдежз";
    /**
     * Set only in resize, and every layout fraction in updateUICoords and startNextGame divides
     * these.
     */
    int CANVAS_HEIGHT;
    int CANVAS_WIDTH;

    StartApp game;
    ActionResolver actionResolver;
    /**
     * Raised by loadWord when no round is left; while true, letter, hint and hard-mode taps are
     * ignored.
     */
    boolean GAME_BLOCKED;
    /**
     * 0 means the round accepts guesses; 1 means it ended (win or loss) and the next touch starts
     * a new round.
     */
    int GAME_STATE;

    OrthographicCamera camera;
    SpriteBatch batch;
    SpriteBatch batch2;
    Vector3 touchPos;

    /**
     * Six hangman parts drawn in index order, one per miss, up to attemptsCount.
     */
    Sprite[] hangmanStagesSprite;
    /**
     * Arrays of 12 are indexed by letter position, so a word handled here must have at most 12
     * letters.
     */
    Sprite[] guessCharBg;
    Sprite[] alphabetButtonBg;
    MyRect[] guessCharLabelsPositions;
    MyRect[] alphabetLabelsPositions;
    /**
     * Named rectangles used both as tap hit boxes and as text anchors; updateUICoords and
     * refreshWordToGuessArea fill them.
     */
    HashMap<String, MyRect> uiObjects;

    /**
     * Same length as wordToGuessOrigin, with '-' at each position not yet revealed.
     */
    String wordToGuessCurrent;
    String wordToGuessOrigin;
    int wordToGuessLength;
    /**
     * Holds 32 characters, one per key. A used letter becomes a space, which render skips and
     * touchDown ignores, so indices stay aligned with key slots.
     */
    String alphabetKeyboardCurrent;
    boolean soundActive;
    boolean hardModeActive;
    boolean musicActive;

    /**
     * Count of misses; the sixth miss (value above 5) loses the round.
     */
    int attemptsCount;
    MyRect alphabetBounds;
    int keyboardColsCount;
    int keyboardRowsCount;

    BitmapFont bigFont;
    BitmapFont littleFont;
    String topLabel;
    Sprite bgSprite;
    Sprite disableSoundSprite;
    Sprite disableMusicSprite;
    Sprite hardModeSprite;

    int score;
    int helpsCount;
    int globalRoundIndex;

    /**
     * String copies updated whenever their numbers change, so render draws them without converting
     * each frame.
     */
    String globalRoundIndexStrCache;
    String helpsCountStrCache;
    String scoreStrCache;


    /**
     * Rectangle in canvas units with a lower-left origin, because the camera is y-up. Anchors used
     * only for text have w and h of 0.
     */
    public class MyRect{
        int x;
        int y;
        int w;
        int h;

        MyRect(int x, int y, int w, int h){
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }

    public GameScreen(StartApp game, ActionResolver actionResolver){
        this.game = game;
        this.actionResolver = actionResolver;
        this.GAME_BLOCKED = false;
        // Calls rateDialogChecking on game.actionResolver, not on the actionResolver parameter
        // stored just above.
        game.actionResolver.rateDialogChecking();

        camera = new OrthographicCamera();
        batch = new SpriteBatch();
        touchPos = new Vector3();
        hangmanStagesSprite = new Sprite[6];
        guessCharBg = new Sprite[12];
        // 32 key backgrounds and label positions, one per ALPHABET letter; the sprites themselves
        // are created in resize.
        alphabetButtonBg = new Sprite[32];
        guessCharLabelsPositions = new MyRect[12];
        alphabetLabelsPositions = new MyRect[32];
        uiObjects = new HashMap<String, MyRect>();

        soundActive = true;
        hardModeActive = true;
        musicActive = true;
        keyboardColsCount = 8;
        keyboardRowsCount = 4;

        bigFont = new BitmapFont(Gdx.files.internal("arial80.fnt"), Gdx.files.internal("arial80_0.png"), false);
        littleFont = new BitmapFont(Gdx.files.internal("arial55.fnt"), Gdx.files.internal("arial55_0.png"), false);
        bigFont.setColor(Color.WHITE);
        littleFont.setColor(Color.WHITE);

        // The background region matches the fixed 1280x800 canvas that resize forces.
        bgSprite = new Sprite(game.resources.bgTexture, 0, 0, 1280, 800);
        // Head and body have their own regions. Indices 2 to 5 share one region, and 3 and 4 are
        // mirrored below so that paired parts face opposite ways.
        hangmanStagesSprite[0] = new Sprite(game.resources.uiTexture, 175, 0, 57, 57);
        hangmanStagesSprite[1] = new Sprite(game.resources.uiTexture, 232, 0, 57, 140);
        hangmanStagesSprite[2] = new Sprite(game.resources.uiTexture, 287, 0, 68, 58);
        hangmanStagesSprite[3] = new Sprite(game.resources.uiTexture, 287, 0, 68, 58);
        hangmanStagesSprite[4] = new Sprite(game.resources.uiTexture, 287, 0, 68, 58);
        hangmanStagesSprite[5] = new Sprite(game.resources.uiTexture, 287, 0, 68, 58);
        disableSoundSprite = new Sprite(game.resources.uiTexture, 287, 0, 68, 58);
        disableSoundSprite.flip(true, false);
        disableMusicSprite = new Sprite(game.resources.uiTexture, 287, 0, 68, 58);
        disableMusicSprite.flip(true, false);

        hangmanStagesSprite[3].flip(true, false);
        hangmanStagesSprite[4].flip(true, false);
        hardModeSprite = new Sprite(game.resources.uiTexture, 355, 0, 23, 23);

        score = 0;
        helpsCount = 0;
        globalRoundIndex = 0;
        // Defaults that loadGameState overwrites right after.
        globalRoundIndexStrCache = "1";
        helpsCountStrCache = "5";
        scoreStrCache = "0";

        // Needs stored "game_state" text with at least six ';'-separated fields. Otherwise parsing
        // or indexing throws, so a first run depends on the resolver returning such text.
        loadGameState();

        // Registers this screen so touchDown receives taps.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {

        batch.begin();

        batch.setProjectionMatrix(camera.combined);

        // The background covers the whole canvas, so it is drawn opaque; blending is switched back
        // on for the sprites and text on top.
        batch.disableBlending();
        bgSprite.draw(batch);
        batch.enableBlending();

        int i = 0;
        String currChar = "";
        // рисуем загаданное слово!
        for (i = 0; i < wordToGuessLength; i++){
            currChar = Character.toString(wordToGuessCurrent.charAt(i));
            bigFont.draw(batch, currChar, guessCharLabelsPositions[i].x, guessCharLabelsPositions[i].y);
            guessCharBg[i].draw(batch);
        }
        // нарисуем клавиатуру
        for (i = 0; i < 32; i++){
            currChar = Character.toString(alphabetKeyboardCurrent.charAt(i));
            if (!currChar.equals(" ")){
                bigFont.draw(batch, currChar, alphabetLabelsPositions[i].x, alphabetLabelsPositions[i].y);
                alphabetButtonBg[i].draw(batch);
            }
        }
        //сколько там надо ошибок нарисовать?!
        for (i = 0; i < attemptsCount; i++){
            hangmanStagesSprite[i].draw(batch);
        }

        // These anchors exist only after resize has called updateUICoords.
        littleFont.draw(batch, topLabel, uiObjects.get("top_label").x, uiObjects.get("top_label").y);
        littleFont.draw(batch, helpsCountStrCache, uiObjects.get("helps_count").x, uiObjects.get("helps_count").y);
        littleFont.draw(batch, scoreStrCache, uiObjects.get("score").x, uiObjects.get("score").y);
        littleFont.draw(batch, globalRoundIndexStrCache, uiObjects.get("round_label").x, uiObjects.get("round_label").y);


        if(!soundActive)disableSoundSprite.draw(batch);
        if(!musicActive)disableMusicSprite.draw(batch);
        if(hardModeActive)hardModeSprite.draw(batch);

        batch.end();

        // Casts the difference to whole milliseconds. With delta 0.016 that is (int)124.984 = 124
        // ms of sleep, which keeps the frame rate near 8.
        long sleepMillis = (int)(FPS_TIME - delta);
        try { Thread.sleep(sleepMillis); } catch (InterruptedException e) { e.printStackTrace(); }
    }

    /**
     * Writes "score;helps;round;hard;sound;music" with 1/0 flags. For example, score 7, 3 hints,
     * round 12, hard on, sound on and music off give "7;3;12;1;1;0". loadGameState reads the same
     * order.
     */
    private void saveGameState(){
        String data = Integer.toString(score) + ";" + Integer.toString(helpsCount) + ";" + Integer.toString(globalRoundIndex) + ";";
        if (hardModeActive)
            data += "1;";
        else
            data += "0;";

        if (soundActive)
            data += "1;";
        else
            data += "0;";

        if (musicActive)
            data += "1";
        else
            data += "0";

        game.actionResolver.putFileContents("game_state", data);
    }

    private void loadGameState(){
        // The ';' is escaped because split takes a regex.
        String[] gameStateArr = game.actionResolver.getFileContents("game_state").split("\\;");

        score = Integer.parseInt(gameStateArr[0]);
        helpsCount = Integer.parseInt(gameStateArr[1]);
        globalRoundIndex = Integer.parseInt(gameStateArr[2]);

        scoreStrCache = gameStateArr[0];
        helpsCountStrCache = gameStateArr[1];
        // The round is stored zero-based and shown one-based, so a stored 12 displays "13".
        globalRoundIndexStrCache = Integer.toString(globalRoundIndex + 1);

        // The flags can only switch off the true defaults set in the constructor. Hard mode stays
        // on only for "1", while sound and music stay on for anything but "0".
        if (!gameStateArr[3].equals("1"))
            hardModeActive = false;
        if (gameStateArr[4].equals("0"))
            soundActive = false;
        // Music starts here only when the stored flag keeps it on.
        if (gameStateArr[5].equals("0"))
            musicActive = false;
        else
            game.resources.music.play();
    }

    private void loadWord(){

        Gdx.app.log("", globalRoundIndex + ", max = " + (game.resources.gameRoundsArr.size() - 1));
        // Each round entry is "category:wordIndex". For example, "2:5" picks word 5 of category 2
        // and takes its topic from categoriesArr[2].
        if (globalRoundIndex < game.resources.gameRoundsArr.size()){
            String[] roundInfoArr = game.resources.gameRoundsArr.get(globalRoundIndex).split("\\:");
            int catId = Integer.parseInt(roundInfoArr[0]);
            wordToGuessOrigin = game.resources.wordsArr.get(catId).get(Integer.parseInt(roundInfoArr[1]));
            topLabel = "Тема: " + game.resources.categoriesArr[catId];
            Gdx.app.log("", "wordToGuessOrigin = " + wordToGuessOrigin);
        } else {
            // No round left: input is blocked and a placeholder word is shown until more levels
            // arrive.
            GAME_BLOCKED = true;
            wordToGuessOrigin = "виолончель";
            topLabel = "Слова закончились. Подождите обновления.";
            // подгрузим новые слова
            if (game.resources.loadLevels()){
                game.resources.loadLevels();
            }

            Gdx.app.log("", "NEW:" + globalRoundIndex + ", max = " + (game.resources.gameRoundsArr.size() - 1));
            // Repeats the lookup after loadLevels; only a successful lookup clears GAME_BLOCKED.
            if (globalRoundIndex < game.resources.gameRoundsArr.size()){
                String[] roundInfoArr = game.resources.gameRoundsArr.get(globalRoundIndex).split("\\:");
                int catId = Integer.parseInt(roundInfoArr[0]);
                wordToGuessOrigin = game.resources.wordsArr.get(catId).get(Integer.parseInt(roundInfoArr[1]));
                topLabel = "Тема: " + game.resources.categoriesArr[catId];
                Gdx.app.log("", "wordToGuessOrigin = " + wordToGuessOrigin);
                GAME_BLOCKED = false;
            }
        }

        // first init guess word
        wordToGuessCurrent = "";
        // Masks every letter with '-', so checkAnswer and the hint logic treat '-' as "not yet
        // revealed".
        for (int i = 0; i < wordToGuessOrigin.length(); i++){
            wordToGuessCurrent += "-";
        }
        wordToGuessLength = wordToGuessOrigin.length();
    }

    /**
     * Reads uiObjects through the refresh methods, so it must run after updateUICoords; resize
     * calls them in that order.
     */
    public void startNextGame(){
        loadWord();

        GAME_STATE = 0;

        attemptsCount = 0;


        // With the 57-wide body, arms sit 19 units and legs 2 units (57/20 truncated) from the
        // centre line.
        int armsShiftFromCenterX = (int)(hangmanStagesSprite[1].getWidth() / 3);
        int legsShiftFromCenterX = (int)(hangmanStagesSprite[1].getWidth() / 20);
        // 1280 / 1.108 truncates to 1155, the column the hangman hangs on near the right edge.
        int centerX = (int)(CANVAS_WIDTH / 1.108f);

        hangmanStagesSprite[0].setPosition(centerX - hangmanStagesSprite[0].getWidth()/2, CANVAS_HEIGHT/2.4f);
        // The body starts just below the head and overlaps it by 2% of its own height.
        hangmanStagesSprite[1].setPosition(centerX - hangmanStagesSprite[1].getWidth()/2, hangmanStagesSprite[0].getY() - hangmanStagesSprite[1].getHeight() * 0.98f);
        // Arms hang two thirds of the way up the body; legs (4 and 5) start below it by
        // height/3.2. Both left parts use the width of part 2, which equals that of part 4.
        hangmanStagesSprite[2].setPosition(centerX - hangmanStagesSprite[2].getWidth() - armsShiftFromCenterX, hangmanStagesSprite[1].getY() + hangmanStagesSprite[1].getHeight() / 1.5f);
        hangmanStagesSprite[3].setPosition(centerX + armsShiftFromCenterX, hangmanStagesSprite[1].getY() + hangmanStagesSprite[1].getHeight() / 1.5f);
        hangmanStagesSprite[4].setPosition(centerX - hangmanStagesSprite[2].getWidth() - legsShiftFromCenterX, hangmanStagesSprite[1].getY() - hangmanStagesSprite[1].getHeight() / 3.2f);
        hangmanStagesSprite[5].setPosition(centerX + legsShiftFromCenterX, hangmanStagesSprite[1].getY() - hangmanStagesSprite[1].getHeight() / 3.2f);

        //init alphabet buttons
        alphabetKeyboardCurrent = ALPHABET;
        refreshWordToGuessArea();
        refreshKeyboardState();

    }

    /**
     * Rebuilds the masked word. Each '-' whose original letter equals the guess is revealed, and
     * revealed letters are copied. For example, origin "abca", mask "----" and guess "a" give
     * "a--a". result records whether anything new was revealed.
     */
    private void checkAnswer(String currChar){

        int i;
        boolean result = false;
        String chrFromWordOrigin = "";
        String chrFromWordCurrent = "";
        String wordToGuessCurrentTmp = "";

        // обновить состояние строки
        for (i = 0; i < wordToGuessLength; i++){
            chrFromWordCurrent = Character.toString(wordToGuessCurrent.charAt(i));

            if (chrFromWordCurrent.equals("-")){
                chrFromWordOrigin = Character.toString(wordToGuessOrigin.charAt(i));

                if (chrFromWordOrigin.equals(currChar)){
                    wordToGuessCurrentTmp += currChar;
                    result = true;
                } else {
                    wordToGuessCurrentTmp += "-";
                }
            } else {
                wordToGuessCurrentTmp += Character.toString(wordToGuessCurrent.charAt(i));
            }
        }
        wordToGuessCurrent = wordToGuessCurrentTmp;
        // Passes false so the cell backgrounds stay put; only the glyph positions are recomputed,
        // because '-' and letters differ in width.
        refreshWordToGuessArea(false);

        if (result) {
            //проверка на выигрыш
            result = true;
            // Stops at the first '-' still left; no '-' left means the word is solved.
            for (i = 0; result && (i < wordToGuessLength); i++){
                chrFromWordCurrent = Character.toString(wordToGuessCurrent.charAt(i));
                if (chrFromWordCurrent.equals("-")){
                    result = false;
                }
            }

            if (result){
                // A win adds 4 in hard mode and 2 otherwise, ends the round, advances the round
                // index and saves it.
                if (hardModeActive){
                    score += 4;
                    game.actionResolver.showToast("Вам добавлены 4 монеты за выигрыш!");
                }else {
                    score += 2;
                    game.actionResolver.showToast("Вам добавлены 2 монеты за выигрыш!");
                }


                scoreStrCache = Integer.toString(score);
                GAME_STATE = 1;
                playSound(game.resources.winSound);
                topLabel = "Ура, слово отгадано верно!";

                globalRoundIndex++;
                saveGameState();
            }else{
                // In normal mode a correct guess that does not finish the word takes back one
                // earlier miss; hard mode keeps every miss.
                if (!hardModeActive && (attemptsCount > 0))
                    attemptsCount--;
                playSound(game.resources.clickSound, 0.4f);
            }
        }else{
            attemptsCount++;
            // Losing subtracts one point with no floor, so score can go negative, and the round
            // index still advances.
            if (attemptsCount > 5){
                // GAME_OVER!
                score--;
                game.actionResolver.showToast("С Вас списали одну монету за проигрыш! :)");
                scoreStrCache = Integer.toString(score);
                GAME_STATE = 1;
                playSound(game.resources.endGameSound);
                topLabel = "Упс, Вы проиграли. Ответ: " + wordToGuessOrigin;

                globalRoundIndex++;
                saveGameState();
            } else {
                // Alternates between two fail sounds by the parity of the miss count.
                if (attemptsCount % 2 == 0){
                    playSound(game.resources.failSound2, 0.2f);
                }else{
                    playSound(game.resources.failSound, 0.2f);
                }

            }
        }
    }

    /**
     * Uses strict comparisons, so edges miss. With x 10 and w 5, only pX 11 to 14 counts.
     */
    private boolean isPointInRect(int pX, int pY, int x, int y, int w, int h){
        boolean result = false;
        if ((pX > x) && (pX < x + w) && (pY > y) && (pY < y + h)){
            result = true;
        }
        return result;
    }

    private void refreshWordToGuessArea(){
        refreshWordToGuessArea(true);
    }

    /**
     * Centres the word on the alphabet frame. With 78-wide cells, a 6-letter word spans 468, the
     * frame centre is 68 + 817/2 = 476, and startX is 476 - 234 = 242. The guess_area hit box is
     * rebuilt on each call.
     */
    private void refreshWordToGuessArea(boolean refreshBgPosition){
        int i, stepX = (int)guessCharBg[0].getWidth();
        int allWidth = wordToGuessLength * stepX;
        int startX = uiObjects.get("alphabet_frame").x + uiObjects.get("alphabet_frame").w / 2 - allWidth / 2;
        int startY = (int)(CANVAS_HEIGHT / 1.47f);

        //refresh "hitbox"
        uiObjects.put("guess_area", new MyRect(startX, startY, allWidth, (int)(CANVAS_HEIGHT / 7.6f)));
        for (i = 0; i < wordToGuessLength; i++){
            if (refreshBgPosition){
                guessCharBg[i].setPosition(uiObjects.get("guess_area").x + stepX * i, uiObjects.get("guess_area").y);
            }
            BitmapFont.TextBounds tb = bigFont.getBounds(Character.toString(wordToGuessCurrent.charAt(i)));
            // Each glyph is centred horizontally in its cell from its measured bounds and placed
            // vertically against the area top using its height.
            guessCharLabelsPositions[i] = new MyRect((int)(uiObjects.get("guess_area").x + stepX * i + (guessCharBg[0].getWidth() / 2.1f - tb.width / 2)), (int)(uiObjects.get("guess_area").y + uiObjects.get("guess_area").h + (uiObjects.get("guess_area").h / 2 - tb.height / 1.3f)), 0, 0);
        }
    }

    /**
     * Centres an 8x4 grid of 97x107 keys in the alphabet frame: startX = 68 + 408 - 388 = 88 and
     * startY = 38 + 242 - 214 = 66.
     */
    private void refreshKeyboardState(){
        int keyWidth = (int)alphabetButtonBg[0].getWidth();
        int keyHeight = (int)alphabetButtonBg[0].getHeight();
        int startY = uiObjects.get("alphabet_frame").y + uiObjects.get("alphabet_frame").h / 2 - (keyboardRowsCount * keyHeight / 2);
        int startX = uiObjects.get("alphabet_frame").x + uiObjects.get("alphabet_frame").w / 2 - (keyboardColsCount * keyWidth / 2);
        alphabetBounds = new MyRect(startX, startY, keyWidth * keyboardColsCount, keyHeight * keyboardRowsCount);

        int i = 0;
        // Starting one row below zero lets the first x == 0 step land row 0 at startY. Later rows
        // stack upward, so ALPHABET's first 8 letters form the bottom row.
        int y = -keyHeight;
        String currChar = "";

        // Rebuilt from ALPHABET, so every key used in the previous round comes back.
        alphabetKeyboardCurrent = "";
        for (i = 0; i < 32; i++){
            int x = i % keyboardColsCount;
            if (x == 0)
                y += keyHeight;
            x *= keyWidth;
            alphabetButtonBg[i].setPosition(startX + x, startY + y);

            currChar = Character.toString(ALPHABET.charAt(i));
            BitmapFont.TextBounds tb = bigFont.getBounds(currChar);
            alphabetLabelsPositions[i] = new MyRect(startX + x + keyWidth / 2 - (int)(tb.width / 2), startY + y + keyHeight - (int)(tb.height / 20), 0, 0);

            alphabetKeyboardCurrent += currChar;
        }
    }

    /**
     * Replaces every occurrence with a space rather than deleting it, so the string keeps its 32
     * slots.
     */
    public void removeKeyboardChar(String chr){
        alphabetKeyboardCurrent = alphabetKeyboardCurrent.replace(chr, " ");
    }

    /**
     * Places each rectangle as a fraction of the canvas. For example, the sound button lands at x
     * = 1280/1.1 = 1163 and y = 800/1.1 = 727, and takes the remaining 117x73 in the top-right
     * corner.
     */
    private void updateUICoords(){
        //1280, 800
        int x = (int)(CANVAS_WIDTH / 18.6f);
        int y = (int)(CANVAS_HEIGHT / 20.8f);
        int w = (int)(CANVAS_WIDTH / 1.565f);
        int h = (int)(CANVAS_HEIGHT / 1.65f);
        uiObjects.put("alphabet_frame", new MyRect(x, y, w ,h));

        //sound
        x = (int)(CANVAS_WIDTH / 1.1f);
        y = (int)(CANVAS_HEIGHT / 1.1f);
        w = CANVAS_WIDTH - x;
        h = CANVAS_HEIGHT - y;
        uiObjects.put("sound_button", new MyRect(x, y, w, h));
        // The muted-sound marker is drawn one third of the way into the button.
        x = uiObjects.get("sound_button").x + uiObjects.get("sound_button").w / 3;
        y = uiObjects.get("sound_button").y;
        disableSoundSprite.setPosition(x,y);

        //music
        x = (int)(CANVAS_WIDTH / 1.1f);
        y = (int)(CANVAS_HEIGHT / 1.22f);
        w = CANVAS_WIDTH - x;
        h = (int)(CANVAS_HEIGHT / 11f);
        uiObjects.put("music_button", new MyRect(x, y, w, h));
        x = uiObjects.get("music_button").x + uiObjects.get("music_button").w / 3;
        y = (int)(uiObjects.get("music_button").y + (float)uiObjects.get("music_button").h / 10);
        disableMusicSprite.setPosition(x,y);

        //top_label
        x = (int)(CANVAS_WIDTH / 58.6f);
        y = (int)(CANVAS_HEIGHT / 1.09f);
        w = (int)(CANVAS_WIDTH / 1.565f);
        h = (int)(CANVAS_HEIGHT / 1.65f);
        uiObjects.put("top_label", new MyRect(x, y, w, h));

        //hard mode
        x = (int)(CANVAS_WIDTH / 1.406f);
        y = (int)(CANVAS_HEIGHT / 1.045f);
        hardModeSprite.setPosition(x,y);

        x = (int)(CANVAS_WIDTH / 1.46f);
        y = (int)(CANVAS_HEIGHT / 1.08f);
        w = (int)(CANVAS_WIDTH / 4.2f);
        h = CANVAS_HEIGHT - y;
        uiObjects.put("hard_mode_button", new MyRect(x, y, w, h));

        //helps, score and round number columns
        x = (int)(CANVAS_WIDTH / 1.255f);
        y = (int)(CANVAS_HEIGHT / 1.31f);
        // Text anchors carry no size; only their x and y are used, as draw points in render.
        uiObjects.put("helps_count", new MyRect(x, y, 0, 0));

        x = (int)(CANVAS_WIDTH / 1.25f);
        y = (int)(CANVAS_HEIGHT / 1.49f);
        uiObjects.put("score", new MyRect(x, y, 0, 0));

        x = (int)(CANVAS_WIDTH / 1.12f);
        y = (int)(CANVAS_HEIGHT / 1.31f);
        uiObjects.put("round_label", new MyRect(x, y, 0, 0));

        // buttons: hint and plus
        x = (int)(CANVAS_WIDTH / 1.35f);
        y = (int)(CANVAS_HEIGHT / 1.47f);
        w = (int)(CANVAS_WIDTH / 9f);
        h = (int)(CANVAS_HEIGHT / 10f);
        uiObjects.put("help_button", new MyRect(x, y, w, h));

        x = (int)(CANVAS_WIDTH / 1.35f);
        y = (int)(CANVAS_HEIGHT / 1.72f);
        w = (int)(CANVAS_WIDTH / 5f);
        h = (int)(CANVAS_HEIGHT / 10.5f);
        uiObjects.put("plus_button", new MyRect(x, y, w, h));


    }

    @Override
    public void resize(int width, int height) {
        CANVAS_WIDTH = width;
        CANVAS_HEIGHT = height;

        // The real window size is replaced by a fixed 1280x800 virtual canvas, which the camera
        // stretches to the window, so layout and touch maths stay in those units.
        CANVAS_WIDTH = 1280;
        CANVAS_HEIGHT = 800;

        // The ratio is 1 for the fixed width, so the fonts keep their native size.
        bigFont.setScale((float)CANVAS_WIDTH / 1280);
        littleFont.setScale((float)CANVAS_WIDTH / 1280);

        for (int i = 0; i < 12; i++){
            // Cell and key sprites are recreated on every resize, and startNextGame then positions
            // them.
            guessCharBg[i] = new Sprite(game.resources.uiTexture, 97, 0, 78, 99);
        }

        for (int i = 0; i < 32; i++){
            alphabetButtonBg[i] = new Sprite(game.resources.uiTexture, 0, 0, 97, 107);
        }

        camera.setToOrtho(false, CANVAS_WIDTH, CANVAS_HEIGHT);

        updateUICoords();
        // Reloads the current round's word and resets the keyboard and misses, so a resize
        // restarts the round in progress.
        startNextGame();

    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Disposes textures held by game.resources; every sprite cut from them becomes unusable
        // after this.
        game.resources.uiTexture.dispose();
        game.resources.bgTexture.dispose();
        batch.dispose();
        bigFont.dispose();
        littleFont.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Keys are not handled; only touches drive the game.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        touchPos.set(screenX, screenY, 0);
        // Converts y-down screen pixels into the camera's y-up 1280x800 units, the space every hit
        // rectangle uses.
        camera.unproject(touchPos);

        // Logs the canvas size divided by the touch point, which is the divisor form
        // updateUICoords uses for its fractions.
        Gdx.app.log("", "for x = " + (1280 / touchPos.x) + "f, for y = " + (800 / touchPos.y));

        // While a round runs, the tap is checked against the regions in this order, and the first
        // match handles it.
        if (GAME_STATE == 0){
            if (isPointInRect((int)touchPos.x, (int)touchPos.y, alphabetBounds.x, alphabetBounds.y, alphabetBounds.w, alphabetBounds.h) && !GAME_BLOCKED){
                // Integer division gives 776/8 = 97 and 428/4 = 107. A tap at (300, 200) is (212,
                // 134) inside the grid, so column 2 and row 1, which is index 10, the same index
                // refreshKeyboardState used.
                float colWidth = alphabetBounds.w / keyboardColsCount;
                float rowHeight = alphabetBounds.h / keyboardRowsCount;

                float localClickX = touchPos.x - alphabetBounds.x;
                float localClickY = touchPos.y - alphabetBounds.y;

                int colIndex = (int)Math.floor(localClickX / colWidth);
                int rowIndex = (int)Math.floor(localClickY / rowHeight);

                String currChar = Character.toString(alphabetKeyboardCurrent.charAt(rowIndex * keyboardColsCount + colIndex));
                // A space means that letter was already tried, so nothing happens.
                if (!currChar.equals(" ")) {
                    // remove char from keyboard state
                    removeKeyboardChar(currChar);
                    // check anwser
                    checkAnswer(currChar);
                }
            } else if (isPointInRect((int)touchPos.x, (int)touchPos.y, uiObjects.get("help_button").x, uiObjects.get("help_button").y, uiObjects.get("help_button").w, uiObjects.get("help_button").h) && !GAME_BLOCKED){
                // Chooses a hint letter: the first letter if hidden, else the last, else a hidden
                // position picked at random. The random scan accepts each '-' with probability
                // 0.27 and repeats until one is accepted.
                if (helpsCount > 0){
                    String helpingChar = "";
                    if (Character.toString(wordToGuessCurrent.charAt(0)).equals("-")) {
                        Gdx.app.log("", "открываем первую букву");
                        helpingChar = Character.toString(wordToGuessOrigin.charAt(0));
                    } else if (Character.toString(wordToGuessCurrent.charAt(wordToGuessCurrent.length() - 1)).equals("-")) {
                        helpingChar = Character.toString(wordToGuessOrigin.charAt(wordToGuessOrigin.length() - 1));
                    } else if (wordToGuessCurrent.contains("-")) {

                        boolean searching = true;
                        while (searching) {
                            for (int i = 0; searching && (i < wordToGuessCurrent.length()); i++) {
                                if (Character.toString(wordToGuessCurrent.charAt(i)).equals("-")){
                                    if (Math.random() > 0.73){
                                        helpingChar = Character.toString(wordToGuessOrigin.charAt(i));
                                        searching = false;
                                    }
                                }
                            }
                        }
                    } else {
                        game.actionResolver.showToast("Все буквы отгаданы!");
                    }

                    // The hint goes through checkAnswer like a tap, so it reveals every occurrence
                    // of the letter. A hint is used up only when a letter was chosen, even if it
                    // ends the round.
                    if (!helpingChar.equals("")){
                        // remove char from keyboard state
                        removeKeyboardChar(helpingChar);
                        // check anwser
                        checkAnswer(helpingChar);

                        helpsCount--;
                        helpsCountStrCache = Integer.toString(helpsCount);
                        saveGameState();
                        game.actionResolver.showToast("Вами использована подсказка");
                    }
                }
            } else if (isPointInRect((int)touchPos.x, (int)touchPos.y, uiObjects.get("plus_button").x, uiObjects.get("plus_button").y, uiObjects.get("plus_button").w, uiObjects.get("plus_button").h)){
                // Unlike letter, hint and hard-mode taps, this button works even while
                // GAME_BLOCKED is set.
                game.actionResolver.promoCodeMessage();
            } else if (isPointInRect((int)touchPos.x, (int)touchPos.y, uiObjects.get("sound_button").x, uiObjects.get("sound_button").y, uiObjects.get("sound_button").w, uiObjects.get("sound_button").h)){
                soundActive = !soundActive;
                saveGameState();
            } else if (isPointInRect((int)touchPos.x, (int)touchPos.y, uiObjects.get("music_button").x, uiObjects.get("music_button").y, uiObjects.get("music_button").w, uiObjects.get("music_button").h)){
                musicActive = !musicActive;
                saveGameState();

                if (musicActive){
                    if (!game.resources.music.isPlaying())
                        game.resources.music.play();
                }else{
                    if (game.resources.music.isPlaying())
                        game.resources.music.stop();
                }
            } else if (isPointInRect((int)touchPos.x, (int)touchPos.y, uiObjects.get("hard_mode_button").x, uiObjects.get("hard_mode_button").y, uiObjects.get("hard_mode_button").w, uiObjects.get("hard_mode_button").h) && !GAME_BLOCKED){
                // Stores whatever the resolver's dialog returns, which starts from the current
                // setting, and persists it at once.
                hardModeActive = game.actionResolver.hardModeDialog(hardModeActive);
                saveGameState();
            }
        }else {
            // screen blocked between games
            globalRoundIndexStrCache = Integer.toString(globalRoundIndex + 1);
            startNextGame();
        }


        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    private void playSound(Sound sound){
        playSound(sound, 1f);
    }

    /**
     * All sound goes through here, so the sound toggle mutes effects in one place.
     */
    private void playSound(Sound sound, float volume){
        if (soundActive)
            sound.play(volume);
    }
}
