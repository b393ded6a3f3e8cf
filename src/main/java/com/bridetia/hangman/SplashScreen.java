/*
 * Shows a centered logo on white for two frames, then builds Resources, loads everything and hands
 * over to GameScreen. Loading runs inside render, so the logo is already on screen while it
 * blocks; resize sets the camera and logo position that render uses.
 */
package com.bridetia.hangman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SplashScreen
        implements Screen {
    
    /**
     * FPS_TIME is the frame period in milliseconds, 125 at 8 frames per second.
     */
    final int FPS = 8;
    final float FPS_TIME = 1000f / FPS;
    
    int frameIndex = 0;
    
    int CANVAS_WIDTH;
    int CANVAS_HEIGHT;
    
    int logoX; 
    int logoY;
    
    StartApp game;
    ActionResolver actionResolver;
    
    SpriteBatch batch;
    
    OrthographicCamera camera;

    Texture bgTexture;
    
    public SplashScreen( StartApp game, ActionResolver actionResolver ) {
        this.game = game;
        this.actionResolver = actionResolver;
        bgTexture = new Texture( Gdx.files.internal( "loading_logo.png" ) );
        
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
    }
    
    /**
     * Relies on game.resources already being assigned; unlike render, it does not create one.
     */
    public void startGame() {
        game.resources.loadResources();
        game.setScreen( new GameScreen( game, actionResolver ) );
        dispose();
    }
    
    @Override
    public void render( float delta ) {
        Gdx.gl.glClearColor( 1, 1, 1, 1 );
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
        batch.begin();
        batch.setProjectionMatrix( camera.combined );
        batch.draw( bgTexture, logoX, logoY, 512, 256 );
        batch.end();
    
        frameIndex++;
        // delta is in seconds, so the sleep stays close to 125 ms.
        int sleepTime = (int) ( FPS_TIME - delta );
        try {
            Thread.sleep( sleepTime );
            // Waiting until the second frame means the logo has been drawn once before loading
            // starts.
            if( frameIndex > 1 ) {
                
                game.resources = new Resources( game );
                game.resources.loadResources();
                game.setScreen( new GameScreen( game, actionResolver ) );
                // Disposing after the switch frees this screen's texture and batch, which are not
                // used again.
                dispose();
            }
        } catch ( InterruptedException ex ) {
        }
    }
    
    @Override
    public void resize( int width, int height ) {
        
        CANVAS_WIDTH = width;
        CANVAS_HEIGHT = height;
        
        // TODO: remove
        CANVAS_WIDTH = 1280;
        CANVAS_HEIGHT = 800;
        
        // The real size is replaced by 1280x800, so the logo is centered in that fixed area, for
        // example x = 640 minus half the texture width.
        logoX = ( CANVAS_WIDTH / 2 ) - ( bgTexture.getWidth() / 2 );
        logoY = ( CANVAS_HEIGHT / 2 ) - ( bgTexture.getHeight() / 2 );    
        camera.setToOrtho( false, CANVAS_WIDTH, CANVAS_HEIGHT );
    }
    
    @Override
    public void pause() {
    }
    
    @Override
    public void show() {
    }
    
    @Override
    public void hide() {
    }
    
    @Override
    public void dispose() {
        bgTexture.dispose();
        batch.dispose();
    }
    
    @Override
    public void resume() {
    }
    
}
