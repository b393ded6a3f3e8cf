/*
 * Entry point that holds the platform ActionResolver and the shared Resources for the screens and
 * opens SplashScreen on creation.
 */
package com.bridetia.hangman;

import com.badlogic.gdx.Game;

public class StartApp
        extends Game {
    
    ActionResolver actionResolver;
    Resources resources;
    
    StartApp( ActionResolver actionResolver ) {
        this.actionResolver = actionResolver;
    }
    
    @Override
    public void create() {
        setScreen( new SplashScreen( this, actionResolver ) );
    }   
}
