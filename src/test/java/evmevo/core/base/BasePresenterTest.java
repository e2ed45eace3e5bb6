/*
 * Checks how a failed request becomes the text a user sees. The presenter's getErrorMessageModel
 * turns each Throwable into an ErrorMessageModel, and BaseCommonMethods.getErrorMessage resolves
 * that model to a string, with error_generic_message as the fallback. handleServerError hands the
 * model to the view. Here the view is an anonymous presenter's list, and the first model recorded
 * there is then shown in the default error dialog, whose positive button is clicked.
 */
package evmevo.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.net.ssl.SSLHandshakeException;

import evmevo.core.event.TryAgain;
import evmevo.core.model.ErrorMessageModel;
import evmevo.wms.ambev.R;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** Server error messages: a presenter's failure through getErrorMessageModel to its text. */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    /**
     * Builds a Retrofit HttpException from a status, a content type and a raw body, so each case
     * controls exactly what the body parser sees.
     */
    static HttpException http(int status, String tipo, String corpo) {
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.parse(tipo), corpo)));
    }

    @Test
    public void cadaFalhaDaRequisicaoDaSuaMensagem() {
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        BaseCommonMethods metodos = new BaseCommonMethods() {
        };
        List<ErrorMessageModel> mostrados = new ArrayList<>();
        // getView adapts mostrados::add into a BaseView, so every model the presenter shows is
        // appended to mostrados in order; setView is deliberately a no-op.
        BasePresenter<BaseView> presenter = new BasePresenter<BaseView>() {
            @Override
            public BaseView getView() {
                return mostrados::add;
            }

            @Override
            public void setView(BaseView view) {
            }
        };
        // Chains the two halves: the presenter builds the model and the common methods turn it
        // into text.
        Function<Throwable, String> mensagem = e -> metodos.getErrorMessage(tela, presenter.getErrorMessageModel(e), R.string.error_generic_message);
        Context c = tela;
        // A 404 maps to the fixed "service not found" text even when the JSON body carries a
        // message, while the 409 below shows the body's message, whatever charset parameter the
        // content type has.
        assertEquals(c.getString(R.string.error_service_not_found), mensagem.apply(http(404, "application/json", "{\"message\":\"Recurso não encontrado\"}")));
        assertEquals("Tarefa já finalizada", mensagem.apply(http(409, "application/json; charset=UTF-8", "{\"message\":\"Tarefa já finalizada\"}")));
        // When the body is a JSON array of strings, only the first element ("Primeira") is shown.
        assertEquals("Primeira", mensagem.apply(http(422, "application/json", "[\"Primeira\", \"Segunda\"]")));
        // A 400 falls back to the generic "bad request" text here whether the body is not declared
        // JSON, or is JSON holding a bare string.
        assertEquals(c.getString(R.string.error_bad_request), mensagem.apply(http(400, "text/plain", "{\"message\":\"x\"}")));
        assertEquals(c.getString(R.string.error_internal_server), mensagem.apply(http(500, "application/json", "{}")));
        assertEquals(c.getString(R.string.error_bad_request), mensagem.apply(http(400, "application/json", "\"Pedido inválido\"")));
        // A JSON body that is neither an object with a message nor an array of strings, here the
        // number 42, yields no body message at all.
        assertNull(presenter.getErrorBodyMessage(ResponseBody.create(MediaType.parse("application/json"), "42")));
        // A 503 shares the 404 text, while the unlisted status 418 falls through to the caller's
        // fallback resource.
        assertEquals(c.getString(R.string.error_service_not_found), mensagem.apply(http(503, "text/html", "")));
        assertEquals(c.getString(R.string.error_generic_message), mensagem.apply(http(418, "text/html", "")));
        // A ConnectException with no message gets "not connected", but one with a message shows
        // that message as is.
        assertEquals(c.getString(R.string.error_not_connected), mensagem.apply(new ConnectException()));
        assertEquals("Connection refused", mensagem.apply(new ConnectException("Connection refused")));
        assertEquals(c.getString(R.string.error_connectivity_problem_with_ipport, "127.0.0.1:8113"),
                mensagem.apply(new SocketTimeoutException("failed to connect to 127.0.0.1 (port 8113) from /127.0.0.1 (port 5050) after 10000ms")));
        assertEquals(c.getString(R.string.error_connectivity_problem), mensagem.apply(new SocketTimeoutException("timeout")));
        assertEquals(c.getString(R.string.error_handshake_message), mensagem.apply(new SSLHandshakeException("handshake")));

        // handleServerError goes through the same model building and delivers the result to the
        // view, so it lands at index 0 of mostrados.
        presenter.handleServerError(new ConnectException("Connection refused"));
        assertEquals("Connection refused", mostrados.get(0).getMessage());

        // the dialog, with "try again" and "back" when the caller can try again
        boolean[] tentou = {false};
        // tentou is a one-element array because the anonymous TryAgain can only capture
        // effectively final locals, yet it must report back that yes() ran.
        MaterialDialog dialogo = metodos.showDefaultErrorMessage(tela, mostrados.get(0), new TryAgain() {
            @Override
            public void yes() {
                tentou[0] = true;
            }

            @Override
            public void no() {
            }
        });
        assertEquals("Connection refused", dialogo.getContentView().getText().toString());
        // With a TryAgain given, the negative button reads "back" and the positive button calls
        // yes().
        assertEquals(c.getString(R.string.back), dialogo.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialogo.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(tentou[0]);
    }
}
