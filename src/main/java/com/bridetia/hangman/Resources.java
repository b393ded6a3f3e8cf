/*
 * Loads the word lists and media the game uses and keeps the saved round order in step with the
 * word lists. loadResources first seeds a default game_state file, then calls loadLevels, then
 * creates the textures, sounds and music that other screens read from its fields. loadLevels reads
 * one word file per category into wordsArr. When no round list is stored, it builds, shuffles and
 * saves one in levels_state; when one is stored, it reads it back and adds entries for words added
 * since. All reading and writing of saved files goes through the shared StartApp's actionResolver.
 */
package com.bridetia.hangman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Resources {
    
    /**
     * Only its length is used here: it fixes how many db files are read, db/0.txt to db/12.txt for
     * these 13 names, and a name's index is its category id.
     */
    final String[] categoriesArr = {
        "одежда","страны","природа","спорт","транспорт","птицы","столицы мира",
        "древний Египет","геометрические фигуры","интерьер","музыкальные инструменты",
        "насекомые","хищники"
    };
    
    /**
     * Outer index is the category id and inner index is the word id, which is the word's line
     * number in its db file.
     */
    public ArrayList<ArrayList <String>> wordsArr;
    
    /**
     * Round order as "cat:id" strings, one per round, in the order loaded from or saved to
     * levels_state.
     */
    public ArrayList<String> gameRoundsArr;
    
    StartApp game;
    
    Texture bgTexture;
    Texture uiTexture;
    
    Music music;
    Sound clickSound;
    Sound failSound;
    Sound failSound2;
    Sound winSound;
    Sound endGameSound;
    
    public Resources( StartApp game ) {
        this.game = game;
        wordsArr = new ArrayList<ArrayList <String>>();
        gameRoundsArr = new ArrayList();
    }
    
    public void loadResources() {
        // Writes a default state only when none exists, so an existing save is never reset, and
        // loadLevels can rely on this file when it adds words.
        if( !game.actionResolver.fileExists( "game_state" ) ) {
            game.actionResolver.putFileContents( "game_state", "0;10;0;0;1;1" );
        }
        
        loadLevels();
        
        bgTexture = new Texture( Gdx.files.internal( "bg.jpg" ) );
        // Linear filtering smooths the textures when they are drawn scaled.
        bgTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );
        
        uiTexture = new Texture( Gdx.files.internal( "ui.png" ) );
        uiTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );
        
        clickSound = Gdx.audio.newSound( Gdx.files.internal( "click.ogg" ) );
        failSound = Gdx.audio.newSound( Gdx.files.internal( "fail.ogg" ) );
        failSound2 = Gdx.audio.newSound( Gdx.files.internal( "fail2.ogg" ) );
        winSound = Gdx.audio.newSound( Gdx.files.internal( "applause.ogg" ) );
        endGameSound = Gdx.audio.newSound( Gdx.files.internal( "end_game.ogg" ) );
        
        music = Gdx.audio.newMusic( Gdx.files.internal( "music.ogg" ) );
        // Background music plays at a fifth of full volume and repeats until stopped.
        music.setVolume( 0.2f );
        music.setLooping( true );
    }
    
    /**
     * Returns true only when a stored round list was extended with new words; a freshly built list
     * or an unchanged one returns false.
     */
    public boolean loadLevels() {
        boolean result = false;
        
        // Clearing first lets the method run again without duplicating categories.
        wordsArr.clear();
        ArrayList <String> categoryWordsArr;
        int allLoadedWordsCount = 0;
            
        
        for( int i = 0; i < categoriesArr.length; i++ ) {
            
            categoryWordsArr = getInternalFileContent( "db/" + i + ".txt" );
            wordsArr.add( categoryWordsArr );
            
            // This total is compared with the stored entry count to detect that the word files
            // grew.
            allLoadedWordsCount += categoryWordsArr.size();
        }
        
        gameRoundsArr.clear();
        if( game.actionResolver.fileExists( "levels_state" ) ){
            
            String levelsStateArrStr = game.actionResolver.getFileContents( "levels_state" );
            // Each entry must be catId:wordId with catId below the number of categories, or the
            // parsing below throws.
            String[] levelsArr = levelsStateArrStr.split( "\\;" );
            
            for( int i = 0; i < levelsArr.length; i++ ) {
                gameRoundsArr.add( levelsArr[i] );
            }
            
            //!!! TODO: можно вынести проверку на обновы вопросов в основной поток приложения:
            if( allLoadedWordsCount > gameRoundsArr.size() ) {
                
                //!!! updating levels state file
                Gdx.app.log( "", "!!! update needed, case: allLoadedWordsCount = " + allLoadedWordsCount +
                        ", gameRoundsArr.size() = " + gameRoundsArr.size() );
                
                
                //! step 1: делаем массив максимальных значений айдишек слов по каждой категории
                int[] categoriesMaxIDsArr = new int[wordsArr.size()];
                // Categories absent from the saved list keep -1, so after the increment below they
                // start at word 0 and all their words are added.
                for( int cat_id = 0; cat_id < categoriesMaxIDsArr.length; cat_id++ ) {
                    categoriesMaxIDsArr[cat_id] = -1;
                }
                // Example: entries 0:0;0:1;1:0 give a max id of 1 for category 0 and 0 for
                // category 1.
                for( int i = 0; i < levelsArr.length; i++ ) {
                    String[] keyVal = levelsArr[i].split( "\\:" );
                    int catId = Integer.parseInt( keyVal[ 0 ] );
                    int id = Integer.parseInt( keyVal[ 1 ] );                    
                    if( categoriesMaxIDsArr[catId] < id )
                        categoriesMaxIDsArr[catId] = id;
                }
                //! step 1 end
                
                //! step 2: поиск слов для добавления
                for( int cat_id = 0; cat_id < categoriesMaxIDsArr.length; cat_id++ ) {
                    // Turns each max id into the first word id not yet saved; in the example, 2
                    // and 1.
                    categoriesMaxIDsArr[cat_id]++;
                }
                
                String addingStr = "";
                ArrayList <String> newWordsToAddArr = new ArrayList();
                for( int cat_id = 0; cat_id < categoriesMaxIDsArr.length; cat_id++ ) {
                    
                    // Only ids past the highest saved one count as new, so gaps below it are not
                    // filled; with 3 words in category 0 and 1 in category 1, only 0:2 is new.
                    if( wordsArr.get( cat_id ).size() > categoriesMaxIDsArr[cat_id] ) {
                        
                        Gdx.app.log( "", "THERE'S NEW QUESTIONS IN A CAT id = " + cat_id + 
                                ", cause max id = " + categoriesMaxIDsArr[cat_id] );
                        
                        // Each entry keeps a trailing separator so the pieces can be joined
                        // directly.
                        for( int wordId = categoriesMaxIDsArr[cat_id]; wordId < wordsArr.get( cat_id ).size(); wordId++ ) {
                            
                            Gdx.app.log( "", "new words: " + wordsArr.get( cat_id ).get( wordId ) );
                            
                            //!!! добавляем слова
                            newWordsToAddArr.add( "" + cat_id + ":" + wordId + ";" );                            
                        }
                    }
                }
                //! step 2 end
                
                if( newWordsToAddArr.size() > 0 ) {
                    //! step 3: добавляем к стейту
                    Collections.shuffle( newWordsToAddArr );
                    // Only the new rounds are shuffled among themselves; the stored order is left
                    // as it was.
                    Collections.shuffle( newWordsToAddArr );
                    
                    for( int i = 0; i < newWordsToAddArr.size(); i++ ) {
                        addingStr += newWordsToAddArr.get( i );
                    }
                    // Drops the last separator and puts one in front, giving ";0:2" in the
                    // example, so the text can follow the last stored entry.
                    addingStr = ";" + addingStr.substring( 0, addingStr.length() - 1 );
                    
                    Gdx.app.log( "", "addingStr is: " + addingStr );

                    // The in-memory gameRoundsArr is not extended with these entries.
                    game.actionResolver.putFileContents( "levels_state", addingStr, true );
                    //! step 3: end

                    //! step 4: updating the third field in game_state file
                    String gameStateStrArr[] = game.actionResolver.getFileContents( "game_state" ).split( "\\;" );
                    // The third field becomes the entry count read before the additions, 3 in the
                    // example; the other fields are kept as read.
                    gameStateStrArr[2] = Integer.toString( gameRoundsArr.size() );
                    
                    //! step 5: пересобираем файл движка и сохраняем
                    String newContent = "";
                    // Rejoins the fields with ';' between them and none at the end, the same shape
                    // as the default state.
                    for( int i = 0; i < gameStateStrArr.length; i++ ) {
                        newContent += gameStateStrArr[ i ];
                        if( i < gameStateStrArr.length - 1 )
                            newContent += ";";
                    }
                    Gdx.app.log( "", "newContent = " + newContent );
                    
                    game.actionResolver.putFileContents( "game_state", newContent );

                    
                    result = true;
                }
            }
            
            // Clears only the local array's references; the stored data is unaffected.
            Arrays.fill(levelsArr, null);            
        }
        else {
            // No saved list yet: every word of every category becomes one round.
            for( int cat_id = 0; cat_id < wordsArr.size(); cat_id++ ){
                for( int wordId = 0; wordId < wordsArr.get( cat_id ).size(); wordId++ ) {
                    gameRoundsArr.add( Integer.toString( cat_id ) + ":" + Integer.toString( wordId ) );
                }
            }
            
            Collections.shuffle( gameRoundsArr );
            Collections.shuffle( gameRoundsArr );
            
            
            String levelsStateStr = "";
            for( int i = 0; i < gameRoundsArr.size(); i++ ) {
                levelsStateStr += gameRoundsArr.get( i ) + ";";
            }
            
            // Needs at least one word overall, since trimming an empty string here would throw.
            levelsStateStr = levelsStateStr.substring( 0, levelsStateStr.length() - 1);
            
            //save to file
            game.actionResolver.putFileContents( "levels_state", levelsStateStr );
            
        }
        
        return result;
    }

    /**
     * Returns the trimmed lines of an internal asset file in order; blank lines stay as empty
     * entries, which keeps later line numbers aligned with word ids. An IOException is ignored,
     * leaving the lines read so far.
     */
    private ArrayList<String> getInternalFileContent( String filename ) {
        BufferedReader br;
        String strLine;

        ArrayList <String> resultArr = new ArrayList <String> ();
        
        try {
            br = new BufferedReader( new InputStreamReader( Gdx.files.internal( filename ).read() ) );

            while( ( strLine = br.readLine() ) != null ) {
                strLine = strLine.trim();
                resultArr.add( strLine );
            }

            br.close();
        }
        catch ( IOException e ) {
        }
        
        return resultArr;
    }
}
