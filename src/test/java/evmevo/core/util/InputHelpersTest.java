/*
 * Tests two text watchers on an EditText of a set-up activity. digitar types one character at a
 * time: each append fires the watchers synchronously, then the paused main-looper clock is
 * advanced so any delayed work that is due runs. The first test pins AutoCompleteTextWatcher's
 * debounce: when it cancels, when it signals, and the exact delay before it searches. The second
 * test pins how TextMaskListener inserts the mask's literals while typing and leaves them out
 * after a deletion.
 */
package evmevo.core.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import evmevo.core.ui.autocompletetext.AutoCompleteTextWatcher;
import evmevo.core.ui.autocompletetext.OnWatchListener;

/** The input helpers on a field of a plain activity, typed into one key at a time. */
@RunWith(RobolectricTestRunner.class)
public class InputHelpersTest {
    final EditText campo = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
    final List<String> vistos = new ArrayList<>();

    /**
     * An interval of 0 still idles the looper, which runs any work posted with no delay.
     */
    void digitar(String teclas, long intervalo) {
        for (char tecla : teclas.toCharArray()) {
            campo.append(String.valueOf(tecla));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(intervalo));
        }
    }

    @Test
    public void autoCompleteBuscaDepoisDe300msParadoComTresLetras() {
        campo.addTextChangedListener(new AutoCompleteTextWatcher(new OnWatchListener() {
            @Override
            public void onTextChanged(String texto) {
                vistos.add("buscar " + texto);
            }

            @Override
            public void onBeforeTextChanged() {
                vistos.add("antes");
            }

            @Override
            public void cancelLastRequest() {
                vistos.add("cancelar");
            }
        }));
        digitar("ab", 400);
        digitar("cd", 250);
        // Trace: "a" and "b" each give only "cancelar", and the 400 ms waits bring no search
        // because the text has fewer than three letters. "c" and "d" each give "cancelar" then
        // "antes". "d" came 250 ms after "c", so the pending search for "abc" was cancelled before
        // it fired.
        assertEquals(List.of("cancelar", "cancelar", "cancelar", "antes", "cancelar", "antes"), vistos);
        // 250 + 49 = 299 ms since the last key, one short of the delay, so nothing new is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(49));
        assertEquals(6, vistos.size());
        // At exactly 300 ms the search runs once with the whole text "abcd".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("buscar abcd", vistos.get(6));
        assertEquals(7, vistos.size());
    }

    @Test
    public void textMaskListenerPoeAMascaraAoDigitarENaoAoApagar() {
        // In the mask each # is a digit slot, and the dot and dash are inserted as the typing
        // reaches them.
        campo.addTextChangedListener(new TextMaskListener("##.###-###", campo));
        digitar("12345678", 0);
        assertEquals("12.345-678", campo.getText().toString());
        // The cursor ends after the last character, at 10.
        assertEquals(10, campo.getSelectionEnd());

        // delete(5, 10) removes "5-678", leaving "12.34". The mask does not refill anything on
        // deletion.
        campo.getText().delete(5, 10);
        assertEquals("12.34", campo.getText().toString());
        digitar("5", 0);
        // Typing "5" puts back the digit and also the dash that follows it in the mask, giving
        // "12.345-".
        assertEquals("12.345-", campo.getText().toString());
    }
}
