/*
 * Builds each core.ui widget from code with a Robolectric attribute set, the way layout inflation
 * would, inside a plain activity. Each test drives its widget with clicks, touch events and
 * simulated looper time, then reads back views found by id. atributos turns alternating attribute
 * ids and values into an AttributeSet. esperar advances the main looper clock so delayed
 * runnables, such as repeat presses or layout passes, actually run.
 */
package evmevo.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import evmevo.core.ui.picker.NumberPicker;
import evmevo.core.ui.progressbar.RoundHorizontalProgressBar;
import evmevo.core.ui.ratingbar.CustomRatingBar;
import evmevo.core.ui.spinner.NiceSpinnerAdapter;
import evmevo.core.ui.spinner.NiceSpinnerAdapterWrapper;
import evmevo.wms.ambev.R;
import kotlin.Unit;

/** Each widget built as its layout would build it, in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Arguments alternate an Integer attribute id and its String value. An odd count reads past
     * the end of the array, and a swapped pair fails the casts.
     */
    static AttributeSet atributos(Object... pares) {
        AttributeSetBuilder construtor = Robolectric.buildAttributeSet();
        for (int i = 0; i < pares.length; i += 2)
            construtor.addAttribute((Integer) pares[i], (String) pares[i + 1]);
        return construtor.build();
    }

    void esperar(long ms) {
        // idleFor advances the paused main looper's clock by ms and runs everything that falls due
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void numberPickerSetasToqueLongoEEstadoSalvo() {
        NumberPicker picker = new NumberPicker(activity, atributos());
        // The id is required because saveHierarchyState stores state keyed by view id; the
        // restored picker below uses the same id 7 so the entry matches.
        picker.setId(7);
        picker.setMinValue(0);
        picker.setMaxValue(10);
        picker.setValue(9);
        View cima = picker.findViewById(R.id.ivNumberPickerArrowUp);
        // From 9 with a maximum of 10, two up clicks stop at 10, and typing 250 below neither
        // changes the value nor keeps the text.
        cima.performClick();
        cima.performClick();
        assertEquals(Integer.valueOf(10), picker.getValue());
        ((TextView) picker.findViewById(R.id.etNumberPickerValue)).setText("250");
        assertEquals(Integer.valueOf(10), picker.getValue());
        assertEquals("10", ((TextView) picker.findViewById(R.id.etNumberPickerValue)).getText().toString());

        View baixo = picker.findViewById(R.id.ivNumberPickerArrowDown);
        // After the long press is held for 100 ms, released, and the looper is drained for another
        // 200 ms, the value has gone from 10 to 7.
        baixo.performLongClick();
        esperar(100);
        long agora = SystemClock.uptimeMillis();
        baixo.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_UP, 0, 0, 0));
        esperar(200);
        assertEquals(Integer.valueOf(7), picker.getValue());

        // the state goes through a Parcel, as when the process is killed in the background
        SparseArray<Parcelable> estado = new SparseArray<>();
        picker.saveHierarchyState(estado);
        // Writing and re-reading a Parcel forces the saved state through real marshalling;
        // setDataPosition(0) rewinds before reading, and the test class loader resolves the
        // state's classes.
        Parcel parcel = Parcel.obtain();
        parcel.writeSparseArray((SparseArray) estado);
        parcel.setDataPosition(0);
        SparseArray lido = parcel.readSparseArray(getClass().getClassLoader());
        NumberPicker restaurado = new NumberPicker(activity, atributos());
        restaurado.setId(7);
        restaurado.restoreHierarchyState(lido);
        assertEquals(Integer.valueOf(7), restaurado.getValue());
    }

    @Test
    public void customRatingBarMarcaAteAEstrelaTocada() {
        // starLength "4" yields four star children.
        CustomRatingBar estrelas = new CustomRatingBar(activity, atributos(R.attr.starLength, "4"));
        List<Integer> valores = new ArrayList<>();
        // The listener is a Kotlin function type, so from Java it must return Unit.INSTANCE.
        estrelas.setOnValueChangedListener(valor -> {
            valores.add(valor);
            return Unit.INSTANCE;
        });
        assertEquals(4, estrelas.getChildCount());
        // Clicks on children 2, 1, 3 and 0 are recorded as the values 3, 1, 4 and 1.
        estrelas.getChildAt(2).performClick();
        estrelas.getChildAt(1).performClick();
        estrelas.getChildAt(3).performClick();
        estrelas.getChildAt(0).performClick();
        // While disabled, a click is neither reported nor changes the value, which stays at 1.
        estrelas.setEnabled(false);
        estrelas.getChildAt(3).performClick();
        assertEquals(List.of(3, 1, 4, 1), valores);
        assertEquals(Integer.valueOf(1), estrelas.getValue());
    }

    @Test
    public void roundHorizontalProgressBarPreencheAFracaoEMostraAMeta() {
        RoundHorizontalProgressBar barra = new RoundHorizontalProgressBar(activity, atributos());
        FrameLayout raiz = new FrameLayout(activity);
        // A fixed 400 px width makes the fill width predictable.
        raiz.addView(barra, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(raiz);
        barra.setMax(200f);
        barra.setProgress(50f);
        barra.setGoalPercentage(75f);
        esperar(10);
        // 50 of a max of 200 is 25%, so the fill is 0.25 × 400 = 100 px and the label shows "25".
        // The goal shows as "Meta: 75.0%" with its line visible.
        assertEquals(100, barra.findViewById(R.id.llRoundHorizontalProgressBarProgress).getLayoutParams().width);
        assertEquals("25", ((TextView) barra.findViewById(R.id.tvRoundHorizontalProgressBarProgressPercentage)).getText().toString());
        assertEquals("Meta: 75.0%", ((TextView) barra.findViewById(R.id.tvRoundHorizontalProgressBarGoal)).getText().toString());
        assertEquals(View.VISIBLE, barra.findViewById(R.id.llRoundHorizontalProgressBarGoalLine).getVisibility());

        // Progress above the max is clamped: 300 shows as "200" and fills the full 400 px.
        barra.setProgress(300f);
        assertEquals("200", ((TextView) barra.findViewById(R.id.tvRoundHorizontalProgressBarProgress)).getText().toString());
        assertEquals(400, barra.findViewById(R.id.llRoundHorizontalProgressBarProgress).getLayoutParams().width);
    }

    @Test
    public void verticalTextViewFicaEmPe() {
        // The gravity "bottom|right" given here comes back as TOP | RIGHT.
        VerticalTextView texto = new VerticalTextView(activity, atributos(android.R.attr.gravity, "bottom|right"));
        TextView deitado = new TextView(activity);
        for (TextView t : new TextView[]{texto, deitado}) {
            t.setText("Chapatex conferidos");
            t.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        // Measured width and height are those of a plain TextView with the same text, swapped.
        assertEquals(deitado.getMeasuredWidth(), texto.getMeasuredHeight());
        assertEquals(deitado.getMeasuredHeight(), texto.getMeasuredWidth());
        assertEquals(Gravity.TOP | Gravity.RIGHT, texto.getGravity());
        texto.setTextColor(0xff112233);
        texto.layout(0, 0, texto.getMeasuredWidth(), texto.getMeasuredHeight());
        // After drawing into a bitmap of its own measured size, the paint still holds the text
        // colour that was set.
        texto.draw(new Canvas(Bitmap.createBitmap(texto.getMeasuredWidth(), texto.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0xff112233, texto.getPaint().getColor());
    }

    @Test
    public void drawableCompatPoeODesenhoSoNoLadoPedido() {
        // getCompoundDrawables orders left, top, right, bottom, so each compat attribute fills
        // only its own index: 0 for left and 3 for bottom.
        Drawable[] texto = new DrawableCompatTextView(activity, atributos(R.attr.drawableLeftCompat, "@drawable/star")).getCompoundDrawables();
        assertNotNull(texto[0]);
        assertNull(texto[2]);
        Drawable[] campo = new DrawableCompatEditText(activity, atributos(R.attr.drawableBottomCompat, "@drawable/star")).getCompoundDrawables();
        assertNull(campo[0]);
        assertNotNull(campo[3]);
    }

    @Test
    public void customViewPagerTemAAlturaDaPaginaMaisAlta() {
        // With no attribute set, the pager is given pages with minimum heights of 30 and 80.
        CustomViewPager paginas = new CustomViewPager(activity, null);
        paginas.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pai, int posicao) {
                View pagina = new View(activity);
                pagina.setMinimumHeight(posicao == 0 ? 30 : 80);
                pai.addView(pagina);
                return pagina;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object objeto) {
                return view == objeto;
            }
        });
        LinearLayout raiz = new LinearLayout(activity);
        raiz.addView(paginas, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(raiz);
        esperar(10);
        // Under wrap_content, the pager takes the height of its tallest page, 80, not that of the
        // first.
        assertEquals(80, paginas.getHeight());
    }

    @Test
    public void niceSpinnerAdapterEscondeOItemEscolhido() throws Exception {
        NiceSpinnerAdapter<String> adaptador = new NiceSpinnerAdapter<>(List.of("CX", "UN", "PCT"), 0xff112233, R.drawable.item_lista_dual_selector);
        // Selecting index 1 hides "UN": the count drops to 2 and position 1 shows "PCT", while
        // getItemInDataset still indexes the full list.
        adaptador.setSelectedIndex(1);
        assertEquals(2, adaptador.getCount());
        TextView linha = (TextView) adaptador.getView(1, null, new FrameLayout(activity));
        assertEquals("PCT", linha.getText().toString());
        assertEquals(0xff112233, linha.getCurrentTextColor());
        assertEquals("UN", adaptador.getItemInDataset(1));
        // Integer.MIN_VALUE as the selection hides nothing, so all three items are counted and
        // indexed directly.
        adaptador.setSelectedIndex(Integer.MIN_VALUE);
        assertEquals(3, adaptador.getCount());
        assertEquals("UN", adaptador.getItem(1));
        // The wrapper's constructor is not public, so it is reached through reflection and
        // setAccessible; getView is never called, so the ArrayAdapter's layout id of 0 is not used
        // here.
        Constructor<NiceSpinnerAdapterWrapper> envoltorio = NiceSpinnerAdapterWrapper.class.getDeclaredConstructor(ListAdapter.class, int.class, int.class);
        envoltorio.setAccessible(true);
        NiceSpinnerAdapterWrapper envolto = envoltorio.newInstance(new ArrayAdapter<>(activity, 0, List.of("CX", "UN", "PCT")), 0, 0);
        envolto.setSelectedIndex(Integer.MIN_VALUE);
        assertEquals(3, envolto.getCount());
        assertEquals("CX", envolto.getItem(0));
    }
}
