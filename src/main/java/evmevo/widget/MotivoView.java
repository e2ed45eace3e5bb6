/*
 * TextView row that shows a Motivo's descricao at full width with a selector background. Padding
 * and text size are set in onAfterViews, which runs after construction through MotivoView_.
 */
package evmevo.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EView;

import evmevo.entities.Motivo;
import evmevo.wms.ambev.R;

@EView
public class MotivoView extends TextView implements IBindable<Motivo> {
    public MotivoView(Context context) {
        super(context);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.item_lista_dual_selector);
    }

    @Override
    public void bind(Motivo motivo, int position) {
        setText(motivo.descricao);
    }

    @AfterViews
    void onAfterViews() {
        int padding = (int) getResources().getDimension(R.dimen.reason_view_padding);
        setPadding(padding, padding, padding, padding);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling it
        // again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.reason_view_text_size));
    }
}
