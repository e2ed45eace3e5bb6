/*
 * Toast whose view is the inflated toast_hb layout, spanning the screen width at the bottom, with
 * an action line and an information line. The information line's text colour is a fixed value
 * chosen by the toast type, with white for INFORMACAO.
 */
package evmevo.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import evmevo.wms.ambev.R;

public class ToastHB extends Toast {
    View layoutToast;
    TextView tvMensagemInformacao;
    TextView tvMensagemAcao;

    public enum TipoToast {
        SUCESSO, ERRO, ALERTA, INFORMACAO
    }


    public ToastHB(Context context, String messageAction, String messageInformation, int duration, TipoToast tipoToast) {
        super(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutToast = inflater.inflate(R.layout.toast_hb, null);
        // FILL_HORIZONTAL with BOTTOM stretches the toast across the full width at the bottom
        // edge, with no offset.
        this.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        layoutToast.setLayoutParams(params);

        tvMensagemAcao = layoutToast.findViewById(R.id.mensagemAcao);
        tvMensagemAcao.setText(messageAction);

        tvMensagemInformacao = layoutToast.findViewById(R.id.mensagemInformacao);
        tvMensagemInformacao.setText(messageInformation);

        // A null tipoToast makes this switch throw NullPointerException, as switching on a null
        // enum always does.
        switch (tipoToast) {
            case SUCESSO: {
               tvMensagemInformacao.setTextColor(Color.parseColor("#00B97A"));
               break;
            }

            case ERRO: {
                tvMensagemInformacao.setTextColor(Color.parseColor("#CA1820"));
                break;
            }

            case ALERTA: {
                tvMensagemInformacao.setTextColor(Color.parseColor("#FECB00"));
                break;
            }

            case INFORMACAO: {
                tvMensagemInformacao.setTextColor(Color.WHITE);
                break;
            }
        }

        setDuration(duration);
        // setView replaces the platform's default toast view with the inflated layout, so show()
        // displays it.
        setView(layoutToast);

    }
}
