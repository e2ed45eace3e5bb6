// Example of the Java UI kit (evmevo.app, evmevo.widget, evmevo.directory), the caller's part: an
// AppCompatActivityEx that activates one FragmentEx listing the app packages found in the session's
// apps repository (Session.appsRepositories()), read through Retrofit with
// ListAppInfoConverterFactory into a list bound by ListViewAdapterBase; a failed request shows with
// UI.showError. The launcher stand-in opens it: bash stubs/iniciar.sh 8114 sessao-1 kit.Aplicativos
package kit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import java.util.List;

import evmevo.app.AppCompatActivityEx;
import evmevo.app.AppInfo;
import evmevo.app.FragmentEx;
import evmevo.app.UI_;
import evmevo.directory.ListAppInfoConverterFactory;
import evmevo.entities.Session;
import evmevo.widget.IBindable;
import evmevo.widget.ListViewAdapterBase;
import evmevo.wms.ambev.R;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Aplicativos extends AppCompatActivityEx {

    interface Repositorio {
        @GET(".")
        Observable<List<AppInfo>> listar();
    }

    /**
     * Null until onInitializeRepositories runs. Lista reads it when its view is created.
     */
    Repositorio repositorio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process);
        toolbar = findViewById(R.id.toolbar);
        ui = UI_.getInstance_(this);
        // Gets the Session.UID extra of the launching intent, which is null if the launcher did
        // not send it.
        setSession(getIntent().getStringExtra(Session.UID));
        onAfterExtras();
        activate(new Lista());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title shows in the toolbar's toolbar_title, not as the action bar's own.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected GsonBuilder onInitializeGson(GsonBuilder builder) {
        // Returned unchanged, since this screen adds no Gson settings.
        return builder;
    }

    @Override
    protected void onInitializeRepositories() {
        repositorio = new Retrofit.Builder().baseUrl(session().appsRepositories()[0].toString())
                .addConverterFactory(ListAppInfoConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(Repositorio.class);
    }

    public static class Lista extends FragmentEx<AppCompatActivityEx> {
        /**
         * Created with the fragment rather than its view, so it outlives a recreated ListView.
         */
        final Adaptador adaptador = new Adaptador();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView lista = new ListView(getContext());
            lista.setAdapter(adaptador);
            return lista;
        }

        /**
         * Each new view starts a new request, which runs on the io scheduler and delivers on the
         * main thread. doOnTerminate hides the progress on success and on error alike. Errors go
         * to showError instead of adaptador.update.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            ((Aplicativos) activity()).repositorio.listar()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(showProgress())
                    .doOnTerminate(hideProgress())
                    .subscribe(adaptador::update, erro -> activity().ui().showError(erro));
        }
    }

    static class Adaptador extends ListViewAdapterBase<AppInfo, Linha> {
        @Override
        protected Linha onCreateItemView(int position, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when it is a Linha, and otherwise builds a new one.
            return view instanceof Linha ? (Linha) view : new Linha(viewGroup.getContext());
        }
    }

    static class Linha extends TextView implements IBindable<AppInfo> {
        Linha(Context context) {
            super(context);
        }

        @Override
        public void bind(AppInfo app, int position) {
            // Shows the package and version, for example "kit.demo 1.0".
            setText(app.getPackageName() + " " + app.getVersionName());
        }
    }
}
