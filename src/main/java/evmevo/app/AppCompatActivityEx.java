/*
 * Abstract base activity that builds one Gson configured for the app's entity and Android types,
 * chooses a light or dark theme, and keeps a Session that survives recreation as JSON under the
 * "SESSION" key. It also swaps fragments into a single container under CURRENT_FRAGMENT_TAG.
 * Subclasses add Gson configuration and repository setup through abstract hooks. Both setTitle
 * overloads route through setTitulo, which writes to the custom toolbar when one exists and
 * otherwise to the titulo TextView. Progress display is delegated to the static ProgressDialog2,
 * which is bound to this activity in onCreate and again in onResume.
 */
package evmevo.app;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import evmevo.balanca.ModelosDeBalancas;
import evmevo.collections.SortedArrayList;
import evmevo.entities.BaiaVeiculoStatus;
import evmevo.entities.LadoVeiculo;
import evmevo.entities.Motivo;
import evmevo.entities.Reason;
import evmevo.entities.Session;
import evmevo.entities.TipoEquipamento;
import evmevo.mvp.View;
import evmevo.network.HttpStatus;
import evmevo.serializers.BaiaVeiculoStatusSerializer;
import evmevo.serializers.CalendarSerializer;
import evmevo.serializers.GenericListSerializer;
import evmevo.serializers.LadoVeiculoSerializer;
import evmevo.serializers.ListSerializer;
import evmevo.serializers.ModelosDeBalancasSerializer;
import evmevo.serializers.TipoEquipamentoSerializer;
import evmevo.serializers.URLSerializer;
import evmevo.serializers.UriSerializer;
import evmevo.wms.ambev.R;

import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import rx.functions.Action0;

public abstract class AppCompatActivityEx extends AppCompatActivity implements View {

    /**
     * Tag that activate gives the current fragment; onBackPressed and restart use it to find that
     * fragment again.
     */
    public final static String CURRENT_FRAGMENT_TAG = "TAG_FRAGMENTO_ATUAL";
    public static final String USE_ACCESSIBILITY_EXTRA = "USE_ACCESSIBILITY";
    private static final String TAG = "AppCompatActivityEx";
    /**
     * Not assigned in this class; subclasses set them. Every use here null-checks titulo, projeto
     * and toolbar, so a screen without them skips title or project-name display.
     */
    protected TextView titulo;
    protected TextView projeto;
    protected boolean useAccessibility;
    protected Toolbar toolbar;
    protected UI ui;
    protected Dialog dialog;
    private Session session;
    private final Gson gson;
    protected String SERVER_URL = "http://203.0.113.10:8001";

    protected int TEMA_SELECIONADO = AppCompatDelegate.MODE_NIGHT_YES;

    /**
     * onInitializeGson is called inside this constructor, before any subclass field initializer or
     * constructor body runs, so an override must not rely on subclass instance state.
     */
    protected AppCompatActivityEx() {
        final CalendarSerializer calendarSerializer = new CalendarSerializer();
        // Calendar and GregorianCalendar are registered separately because registerTypeAdapter
        // matches the exact declared type. The two List registrations need TypeTokens to carry
        // their generic element types.
        final GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(SortedArrayList.class, new GenericListSerializer())
                .registerTypeAdapter(URL.class, new URLSerializer())
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .registerTypeAdapter(Calendar.class, calendarSerializer)
                .registerTypeAdapter(GregorianCalendar.class, calendarSerializer)
                .registerTypeAdapter(new TypeToken<List<Reason>>() {
                }.getType(), new ListSerializer())
                .registerTypeAdapter(new TypeToken<List<Motivo>>() {
                }.getType(), new ListSerializer())
                .registerTypeAdapter(TipoEquipamento.class, new TipoEquipamentoSerializer())
                .registerTypeAdapter(LadoVeiculo.class, new LadoVeiculoSerializer())
                .registerTypeAdapter(BaiaVeiculoStatus.class, new BaiaVeiculoStatusSerializer())
                .registerTypeAdapter(ModelosDeBalancas.class, new ModelosDeBalancasSerializer());

        this.gson = onInitializeGson(builder).create();
    }

    protected abstract GsonBuilder onInitializeGson(final GsonBuilder builder);

    /**
     * Parses the JSON written by onSaveInstanceState back into a Session and stores it.
     */
    protected void setSession(final String session) {
        session(gson().fromJson(session, Session.class));
    }

    protected void onAfterExtras() {
        onInitializeRepositories();
    }

    protected abstract void onInitializeRepositories();

    public Gson gson() {
        return this.gson;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than MODE_NIGHT_NO selects the dark theme. The base aoCarregarTema
        // returns MODE_NIGHT_NO, so only an override yields dark.
        if (aoCarregarTema() == AppCompatDelegate.MODE_NIGHT_NO) {
            this.setTheme(R.style.Tema_Claro);
        } else {
            this.setTheme(R.style.Tema_Escuro);
        }
        ProgressDialog2.initialize(this);
        HttpStatus.initialize(this);

        // The session is restored only when the saved state carries it; on a fresh start it stays
        // null until something calls session(...).
        if (savedInstanceState != null && savedInstanceState.containsKey("SESSION"))
            setSession(savedInstanceState.getString("SESSION"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        String versaoAtual;
        // If the package lookup fails, the title becomes the app name followed by a lone trailing
        // space.
        try {
            versaoAtual = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onStart: ", e);
            versaoAtual = "";
        }
        setTitle(getString(R.string.app_name) + " " + versaoAtual);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front, e.g. after another activity finished, this one hosts progress again.
        ProgressDialog2.initialize(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stored as a JSON String so it fits in the Bundle. A null session is written as the JSON
        // literal null, which setSession reads back as null.
        outState.putString("SESSION", gson().toJson(session()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the tagged fragment is a FragmentEx. Back reaches default handling only
        // when that fragment exists and its onBackPressed returns true; with no tagged fragment,
        // or a false return, the press is consumed here.
        final FragmentEx<AppCompatActivityEx> fragmentEx = ((FragmentEx<AppCompatActivityEx>) getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG));
        if (fragmentEx != null) {
            if (fragmentEx.onBackPressed())
                super.onBackPressed();
        }
    }

    @Override
    public final void setTitle(final CharSequence title) {
        setTitulo(title);
    }

    @Override
    public final void setTitle(final int title) {
        setTitulo(getString(title));
    }

    public UI ui() {
        return this.ui;
    }

    public Dialog dialog() {
        return this.dialog;
    }

    @Override
    public Action0 hideProgress() {
        return ProgressDialog2.hideAsAction();
    }

    @Override
    public Action0 showProgress() {
        return ProgressDialog2.showAsAction();
    }

    public Session session() {
        return session;
    }

    /**
     * Fluent setter that returns this so calls can be chained.
     */
    public AppCompatActivityEx session(final Session session) {
        this.session = session;
        return this;
    }

    /**
     * The fragment with CURRENT_FRAGMENT_TAG, if any, is removed first so that recreate() does
     * not restore it into the new activity.
     */
    public void restart() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        recreate();
    }

    /**
     * Leaves no back-stack entry, so the replaced fragment cannot be popped back to.
     */
    public void activate(final FragmentEx<AppCompatActivityEx> fragment) {
        activate(fragment, false);
    }

    public void activateWithBackStack(final FragmentEx<AppCompatActivityEx> fragment) {
        activate(fragment, true);
    }

    private void activate(final FragmentEx fragment, final boolean backStack) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The four animations are, in order, enter, exit, pop-enter and pop-exit. replace removes
        // whatever occupies currentFragment and gives the new fragment the shared tag.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setCustomAnimations(
                        R.animator.slide_in_right,
                        R.animator.slide_out_left,
                        R.animator.slide_in_left,
                        R.animator.slide_out_right).replace(R.id.currentFragment, fragment, CURRENT_FRAGMENT_TAG);

        // The entry name comes from Class.toString, i.e. "class " followed by the fragment's fully
        // qualified class name.
        if (backStack)
            transaction.addToBackStack(fragment.getClass().toString());

        transaction.commit();
    }

    public void setNomeProjeto(final int idTitulo) {
        setNomeProjeto(getString(idTitulo));
    }

    /**
     * Upper-cased using the default locale. A null name throws only when the projeto view exists.
     */
    public void setNomeProjeto(final String nomeProjeto) {
        if (projeto != null)
            projeto.setText(nomeProjeto.toUpperCase());
    }

    public void setTitulo(final CharSequence titulo) {
        if (toolbar != null)
            toolbar.title(titulo);
        else if (this.titulo != null)
            this.titulo.setText(titulo);
    }

    /**
     * Any selection other than MODE_NIGHT_NO is normalized to MODE_NIGHT_YES, so
     * MODE_NIGHT_FOLLOW_SYSTEM becomes dark. The guard compares the raw selection, so when the
     * default is already YES, passing FOLLOW_SYSTEM still sets YES again.
     */
    protected void iniciarTemaSelecionado(final int temaSelecionado) {
        final int modoTemaAtivo = AppCompatDelegate.getDefaultNightMode();
        if (modoTemaAtivo != temaSelecionado) {
            final int modoTemaSelecionado = temaSelecionado != AppCompatDelegate.MODE_NIGHT_NO ? AppCompatDelegate.MODE_NIGHT_YES :
                    AppCompatDelegate.MODE_NIGHT_NO;
            AppCompatDelegate.setDefaultNightMode(modoTemaSelecionado);
            Log.w("TEMA", String.format("Selecionando tema modo: %d", modoTemaSelecionado));
        }
    }

    /**
     * Consulted once in onCreate to pick the theme; the base returns the light mode.
     */
    protected int aoCarregarTema() {
        return AppCompatDelegate.MODE_NIGHT_NO;
    }
}
