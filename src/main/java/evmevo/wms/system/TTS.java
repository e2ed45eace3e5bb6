/*
 * Wraps an Android TextToSpeech engine tied to one Activity. The constructor starts the engine
 * asynchronously; once onInit reports success it installs a completion callback that fans out to
 * every listener added through addListener, sets the language and primes the voice with
 * carregaVoz. Both speaking methods flush the queue, so new text cuts off whatever is still
 * playing. finaliza shuts the engine down, and restartTTS builds a new one while keeping the
 * registered listeners.
 */
package evmevo.wms.system;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class TTS {


    private Activity process;
    private TextToSpeech tts;
    private HashMap< Integer, TextToSpeech.OnUtteranceCompletedListener > listeners =
        new HashMap< Integer, TextToSpeech.OnUtteranceCompletedListener >();

    private final Locale IDIOMA = new Locale( "por", "BRA" );
    private final float  TOM            = 1.0f;
    private final float  VELOCIDADE     = 1.0f;
    private final int    TEMPO_VIBRAR   = 1000;

    public TTS( Activity process ) {

        this.process = process;

        inicializaPronuncia();
    }

    private void inicializaPronuncia() {
        // onInit runs later; until it reports SUCCESS, carregaVoz has not run and no completion
        // callback is installed.
        tts = new TextToSpeech( process.getApplicationContext(),
            new TextToSpeech.OnInitListener() {
                @Override
                public void onInit( int status ) {
                    if( status == TextToSpeech.SUCCESS ) {
                        tts.setOnUtteranceCompletedListener( new TextToSpeech.OnUtteranceCompletedListener() {

                            @Override
                            public void onUtteranceCompleted( String utteranceId ) {
                                // The lock is held while listeners run, so addListener or
                                // removeListener from another thread waits until all have been
                                // notified.
                                synchronized ( listeners ) {
                                    for ( TextToSpeech.OnUtteranceCompletedListener listener : listeners.values() ) {
                                        listener.onUtteranceCompleted( utteranceId );
                                    }
                                }
                            }

                        } );
                        tts.setLanguage( new Locale( "pt", "BR" ) );
                        carregaVoz();
                        Log.d( this.getClass().getSimpleName(), "Inicializou TTS com sucesso!" );
                    } else {
                        Log.d( this.getClass().getSimpleName(), "Inicializou TTS com erro!" );
                    }
                }
            },
            "com.google.android.tts" );
    }

    public void carregaVoz() {
        // Pronuncia um texto com o volume zerado antes de restaurar o volume
        // The speech is asynchronous, so its own volume is zero too: the stream is restored at once.
        HashMap< String, String > params = new HashMap< String, String >();
        params.put( TextToSpeech.Engine.KEY_PARAM_VOLUME, "0" );
        atribuiVolume( 0 );
        tts.speak( "a", TextToSpeech.QUEUE_FLUSH, params );
        // Sets the stream to 70 percent of its maximum, truncated: with a maximum of 15 this gives
        // (int) 10.5 = 10, replacing whatever volume was set before.
        atribuiVolume( 0.7f );
        tts.setPitch( TOM );
        tts.setSpeechRate( VELOCIDADE );
    }

    public void pronunciaTexto( String texto ) {
        HashMap< String, String > params = new HashMap< String, String >();
        // Every utterance gets the same id, so listeners cannot tell one text from another by it.
        params.put( TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId" );
        tts.speak( texto, TextToSpeech.QUEUE_FLUSH, params );
    }

    public void pronunciaTextoSemRetorno( String texto ) {
        // Passing no parameters means no utterance id is attached, unlike pronunciaTexto.
        tts.speak( texto, TextToSpeech.QUEUE_FLUSH, null );
    }

    private void atribuiVolume( float volume ) {
        AudioManager audioManager = (AudioManager) process.getSystemService( Context.AUDIO_SERVICE );
        // O volume vai ser passado na escala 0..1
        audioManager.setStreamVolume( AudioManager.STREAM_MUSIC,
            (int) ( audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) * volume ),
            0 );
    }

    public void finaliza() {
        if ( tts != null ) {
            tts.shutdown();
            // Clearing the field lets pausa and a repeated finaliza skip the shut-down engine.
            tts = null;
        }
    }

    public void pausa() {
        if ( tts != null ) {
            tts.stop();
        }
    }

    public void addListener( TextToSpeech.OnUtteranceCompletedListener listener ) {
        synchronized ( listeners ) {
            // Listeners are keyed by hashCode: adding the same listener twice keeps one entry, and
            // two listeners with equal hash codes leave only the later one.
            listeners.put( listener.hashCode(), listener );
        }
    }

    public TextToSpeech.OnUtteranceCompletedListener removeListener( TextToSpeech.OnUtteranceCompletedListener listener ) {
        synchronized ( listeners ) {
            // Os ouvintes são guardados pelo hashCode
            return listener == null ? null : listeners.remove( listener.hashCode() );
        }
    }

    public void restartTTS() {
        finaliza();
        // The listeners map survives, and the new engine's onInit reattaches the forwarding
        // callback to it.
        inicializaPronuncia();
    }
}
