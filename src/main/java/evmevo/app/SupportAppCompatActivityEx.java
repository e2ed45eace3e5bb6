/*
 * Base activity that builds one Gson with custom type adapters, picks a light or dark theme in
 * onCreate, and registers itself with ProgressDialog2 and HttpStatus on create and resume. The
 * session is written as JSON in onSaveInstanceState and read back in onCreate. Fragments are
 * swapped into R.id.currentFragment under CURRENT_FRAGMENT_TAG, and restart and onBackPressed find
 * the current one by that tag. Titles go to the toolbar if one exists, otherwise to the titulo
 * TextView.
 */
package evmevo.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import evmevo.balanca.ModelosDeBalancas;
import evmevo.collections.SortedArrayList;
import evmevo.entities.BaiaVeiculoStatus;
import evmevo.entities.LadoVeiculo;
import evmevo.entities.Session;
import evmevo.entities.TipoEquipamento;
import evmevo.mvp.View;
import evmevo.network.HttpStatus;
import evmevo.serializers.BaiaVeiculoStatusSerializer;
import evmevo.serializers.CalendarSerializer;
import evmevo.serializers.GenericListSerializer;
import evmevo.serializers.LadoVeiculoSerializer;
import evmevo.serializers.ModelosDeBalancasSerializer;
import evmevo.serializers.TipoEquipamentoSerializer;
import evmevo.serializers.URLSerializer;
import evmevo.serializers.UriSerializer;
import evmevo.wms.ambev.R;

import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import rx.functions.Action0;

/**
 * Implementação de um android apcompatactivity<br/>
 */
public abstract class SupportAppCompatActivityEx
        extends AppCompatActivity
        implements View {

    public final static String CURRENT_FRAGMENT_TAG = "TAG_FRAGMENTO_ATUAL";
    public final static String SESSION_TAG = "SESSION";
    /**
     * Created once in the constructor, then used by the session save and restore and by any gson()
     * caller.
     */
    private final Gson gson;
    private final SupportAppCompatActivityEx instance = this;
    protected String serverUrl = "http://0.0.0.0:8000";
    protected TextView titulo;
    protected Toolbar toolbar;
    /**
     * Nothing in this class assigns dialog or ui, so dialog() and ui() return null until something
     * else sets them.
     */
    protected SupportDialog dialog;
    protected SupportUI ui;
    protected TextView projeto;
    protected ImageView icone;
    protected int temaSelecionado;
    protected boolean useAccessibility;
    private Session session;

    public SupportAppCompatActivityEx() {
        // A single CalendarSerializer is registered for both Calendar and GregorianCalendar
        // because registerTypeAdapter matches exact types. Without the second entry, a
        // GregorianCalendar value would not use this serializer.
        CalendarSerializer calendarSerializer = new CalendarSerializer();
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(SortedArrayList.class, new GenericListSerializer())
                .registerTypeAdapter(URL.class, new URLSerializer())
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .registerTypeAdapter(Calendar.class, calendarSerializer)
                .registerTypeAdapter(GregorianCalendar.class, calendarSerializer)
                .registerTypeAdapter(TipoEquipamento.class, new TipoEquipamentoSerializer())
                .registerTypeAdapter(LadoVeiculo.class, new LadoVeiculoSerializer())
                .registerTypeAdapter(BaiaVeiculoStatus.class, new BaiaVeiculoStatusSerializer())
                .registerTypeAdapter(ModelosDeBalancas.class, new ModelosDeBalancasSerializer());

        // This runs inside the base constructor, so an overriding onInitializeGson executes before
        // the subclass's field initializers and must not rely on them.
        this.gson = onInitializeGson(gsonBuilder).create();
    }

    public SupportAppCompatActivityEx instance() {
        return this.instance;
    }

    protected void setSession(String session) {
        // Gson returns null for a null string, so a missing session string leaves the session
        // null.
        this.session(gson().fromJson(session, evmevo.entities.Session.class));
    }

    public void restart() {

        // Removing the fragment before recreate keeps it from being restored into the new
        // instance.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        recreate();
    }

    /**
     * Nothing in this class calls it. Whoever does triggers onInitializeRepositories.
     */
    protected void onAfterExtras() {

        onInitializeRepositories();
    }

    protected abstract void onInitializeRepositories();

    protected abstract GsonBuilder onInitializeGson(GsonBuilder gb);

    public Gson gson() {
        return this.gson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and before any content view is set. Returning Tema.CLARO
        // selects the light theme, and any other value the dark one.
        if (aoCarregarTema() == Tema.CLARO) {
            // Seta o Tema Claro do App
            setTheme(R.style.Tema_Claro);
        } else {
            // Seta o Tema Escuro do App
            setTheme(R.style.Tema_Escuro);
        }

        // ProgressDialog2 keeps only the most recently created or resumed activity.
        ProgressDialog2.initialize(this);
        HttpStatus.initialize(this);

        // On a first launch, or when the saved state lacks the key, the method returns here and
        // the session keeps its current value.
        if (savedInstanceState == null || !savedInstanceState.containsKey(SESSION_TAG)) {
            return;
        }

        this.setSession(savedInstanceState.getString(SESSION_TAG));
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Only a toolbar that a subclass sets before onStart becomes the action bar.
        if (toolbar != null) {

            setSupportActionBar(toolbar);
        }

        // Stays empty if the lookup fails, giving the app name followed by one trailing space.
        // With versionName 1.2 the title is the app name, a space, then 1.2. A null versionName
        // appends the text "null".
        String version = "";

        try {

            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {

            Log.e("AppCompatActivityEx", "onStart: ", e);
        }

        setTitle(getString(R.string.app_name) + " " + version);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Back in front, e.g. after another activity finished, this one hosts progress again.
        ProgressDialog2.initialize(this);
    }

    protected void onSaveInstanceState(Bundle outState) {

        // Gson writes a null session as the string "null", which setSession later parses back to
        // null.
        outState.putString(SESSION_TAG, gson().toJson(session()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the tagged fragment is a SupportFragmentEx. Any other fragment under
        // CURRENT_FRAGMENT_TAG throws ClassCastException here.
        SupportFragmentEx fragmento = (SupportFragmentEx) getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
        // Default back handling runs only when the fragment returns true. With no current
        // fragment, or with the default false, the back press does nothing.
        if (fragmento != null && fragmento.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public final void setTitle(CharSequence title) {

        // Both overloads are final, so every setTitle call ends in setTitulo.
        setTitulo(title);
    }

    @Override
    public final void setTitle(int titleId) {

        this.setTitulo(getString(titleId));
    }

    public SupportUI ui() {

        return ui;
    }

    public SupportDialog dialog() {

        return dialog;
    }

    @Override
    public Action0 hideProgress() {

        // Returns a method reference, so nothing hides until the caller invokes the action.
        return ProgressDialog2.hideAsAction();
    }

    @Override
    public Action0 showProgress() {

        return ProgressDialog2.showAsAction();
    }

    public Session session() {

        return session;
    }

    public void session(Session session) {

        this.session = session;
    }

    public void activate(SupportFragmentEx<SupportAppCompatActivityEx> fragment) {

        // Without a back-stack entry, popBackStack cannot bring back the fragment that was
        // replaced.
        activate(fragment, false);
    }

    public void activateWithBackStack(SupportFragmentEx<SupportAppCompatActivityEx> fragment) {

        activate(fragment, true);
    }

    private void activate(SupportFragmentEx<SupportAppCompatActivityEx> fragment, boolean addToBackStack) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever occupies R.id.currentFragment and tags the new fragment so that
        // restart and onBackPressed can find it.
        transaction.replace(R.id.currentFragment, fragment, CURRENT_FRAGMENT_TAG);

        if (addToBackStack) {

            // The entry is named with Class.toString, for example "class " followed by the
            // fragment's full class name.
            transaction.addToBackStack(fragment.getClass().toString());
        }
        // commit is asynchronous and throws IllegalStateException if called after the state has
        // been saved.
        transaction.commit();
    }

    public void setNomeProjeto(int resId) {

        setNomeProjeto(getString(resId));
    }

    public void setNomeProjeto(String nome) {

        if (projeto != null) {

            // Uppercases with the default locale. When projeto exists, a null name throws
            // NullPointerException.
            projeto.setText(nome.toUpperCase());
        }
    }

    public void setTitulo(CharSequence titulo) {

        // The toolbar wins. The TextView is written only when no toolbar exists, and with neither
        // one the title is dropped.
        if (toolbar != null) {

            toolbar.title(titulo);
        } else if (this.titulo != null) {

            this.titulo.setText(titulo);
        }
    }

    protected void iniciarTemaSelecionado(int tema) {
        // Acts only when the requested mode differs from the current default. For example, with
        // the default at MODE_NIGHT_YES and tema MODE_NIGHT_FOLLOW_SYSTEM, the values differ, so
        // YES is set again and logged.
        if (AppCompatDelegate.getDefaultNightMode() != tema) {
            // Applies and logs MODE_NIGHT_YES for any value other than MODE_NIGHT_NO, including
            // MODE_NIGHT_FOLLOW_SYSTEM, as onCreate picks the dark theme for them.
            int modo = tema != AppCompatDelegate.MODE_NIGHT_NO ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
            AppCompatDelegate.setDefaultNightMode(modo);
            Log.w("TEMA", String.format("Selecionando tema modo: %d", modo));
        }
    }

    protected int aoCarregarTema() {
        // Subclasses that don't override this get the light theme in onCreate.
        return Tema.CLARO;
    }
}
