/*
 * Gives network access for closing T2P loads. Each public method calls one REST endpoint of the
 * API interface through Retrofit, sending the session id as the sessionId header. It returns an
 * RxJava Observable bound to the chosen schedulers. createInstance builds the shared instance that
 * instance() returns; instance() gives null until then. useMock routes later calls to APIMock,
 * which answers through retrofit-mock with data from JSON resources or empty bodies.
 */
package evmevo.wms.ambev.fechar.carga.t2p.dados;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import evmevo.entities.Motivo;
import evmevo.entities.ResponseModel;
import evmevo.entities.Session;
import evmevo.mvp.Repository;
import evmevo.network.OkHttpClientFactory;
import evmevo.utils.Mock;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.CaracteristicasPalete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Lacres;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Mileage;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Tarefa;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.TarefaPaletes;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepositorioRede extends Repository {
	/**
	 * Replaced on each createInstance call; references obtained earlier keep their own Retrofit
	 * and session.
	 */
	static protected RepositorioRede instance;

	public static RepositorioRede createInstance(String baseUrl, Gson gson, Session session) {
		return instance = new RepositorioRede(baseUrl, gson, session);
	}

	public static RepositorioRede instance() {
		return instance;
	}
	protected final API api;
	private final APIMock apiMock;
	protected final Retrofit retrofit;
	private boolean useMock;
	protected final Session session;

	/**
	 * The mock delegate is built from the same Retrofit, so it goes through the same RxJava call
	 * adapter and returns the same Observable types as the real API.
	 */
	RepositorioRede(String baseUrl, Gson gson, Session session) {
		this.useMock = false;
		this.session = session;

		OkHttpClient httpClient = OkHttpClientFactory.INSTANCE.instantiate(false);

		retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(httpClient).build();
		api = retrofit.create(API.class);

		// NetworkBehavior.create() applies retrofit-mock's default simulated latency and failure
		// settings to every mock call.
		BehaviorDelegate<API> delegate = new MockRetrofit.Builder(retrofit).networkBehavior(NetworkBehavior.create()).build().create(API.class);
		apiMock = new APIMock(delegate, gson);
	}

	/**
	 * Results are observed on the Android main thread and subscribed on the computation scheduler
	 * unless the inherited observeOnScheduler or subscribeOnScheduler is set. This lets callers
	 * substitute other schedulers, and the same choice repeats in every method below. The
	 * Observable is cold, so nothing is sent until subscription.
	 */
	public Observable<ResponseModel<List<Tarefa>>> requisitarTarefas() {
		return api()
				.requisitarTarefas(session.id())
				.observeOn(observeOnScheduler == null ? AndroidSchedulers.mainThread() : observeOnScheduler)
				.subscribeOn(subscribeOnScheduler == null ? Schedulers.computation() : subscribeOnScheduler);
	}

	/**
	 * Posts to the task's associar path; a successful reply carries a TarefaPaletes in the
	 * ResponseModel.
	 */
	public Observable<ResponseModel<TarefaPaletes>> associarTarefa(String idTarefa) {
		return api()
				.associarTarefa(session.id(), idTarefa)
				.observeOn(observeOnScheduler == null ? AndroidSchedulers.mainThread() : observeOnScheduler)
				.subscribeOn(subscribeOnScheduler == null ? Schedulers.computation() : subscribeOnScheduler);
	}

	public Observable<ResponseModel<List<Motivo>>> listarMotivosDeDesassociacao() {
		return api()
				.listarMotivosDeDesassociacao(session.id())
				.observeOn(observeOnScheduler == null ? AndroidSchedulers.mainThread() : observeOnScheduler)
				.subscribeOn(subscribeOnScheduler == null ? Schedulers.computation() : subscribeOnScheduler);
	}
	/**
	 * motivo fills the idMotivo path segment. For example, idTarefa "7" and motivo "3" post to
	 * .../tarefas/7/desassociar/motivo/3.
	 */
	public Observable<ResponseModel<Void>> desassociar(String idTarefa, String motivo) {
		return api()
				.desassociar(session.id(), idTarefa, motivo)
				.observeOn(observeOnScheduler == null ? AndroidSchedulers.mainThread() : observeOnScheduler)
				.subscribeOn(subscribeOnScheduler == null ? Schedulers.computation() : subscribeOnScheduler);
	}
	/**
	 * The characteristics go as the JSON request body, serialized with the Gson given to the
	 * constructor.
	 */
	public Observable<ResponseModel<Void>> salvarPalete(String idPalete, CaracteristicasPalete caracteristicas) {
		return api()
				.salvarPalete(session.id(), idPalete, caracteristicas)
				.observeOn(observeOnScheduler == null ? AndroidSchedulers.mainThread() : observeOnScheduler)
				.subscribeOn(subscribeOnScheduler == null ? Schedulers.computation() : subscribeOnScheduler);
	}

	/**
	 * Lacres goes as the JSON body to the task's lacre path.
	 */
	public Observable<ResponseModel<Void>> salvarLacres(String idTarefa, Lacres lacres) {
		return api()
				.salvarLacres(session.id(), idTarefa, lacres)
				.observeOn(observeOnScheduler == null ? AndroidSchedulers.mainThread() : observeOnScheduler)
				.subscribeOn(subscribeOnScheduler == null ? Schedulers.computation() : subscribeOnScheduler);
	}
	/**
	 * Mileage goes as the JSON body of the task's finalizar request.
	 */
	public Observable<ResponseModel<Void>> finalizar(String idTarefa, Mileage mileage) {
		return api()
				.finalizar(session.id(), idTarefa, mileage)
				.observeOn(observeOnScheduler == null ? AndroidSchedulers.mainThread() : observeOnScheduler)
				.subscribeOn(subscribeOnScheduler == null ? Schedulers.computation() : subscribeOnScheduler);
	}

	/**
	 * Takes effect on the next request, because api() picks the client per call. Observables
	 * already returned keep the client they were built with.
	 */
	public RepositorioRede useMock(boolean mock) {
		useMock = mock;
		return this;
	}

	/**
	 * Every public request method goes through here, so switching modes needs no other change.
	 */
	public API api() {
		return useMock ? apiMock : api;
	}

	/**
	 * Paths are relative to the base URL given to createInstance, and every endpoint takes the
	 * session id as the sessionId header.
	 */
	public interface API {
		@GET("wms/new/expedition/fechar-carga-t2p/tarefas") Observable<ResponseModel<List<Tarefa>>> requisitarTarefas(@Header("sessionId") String sessionId);
		@POST("wms/new/expedition/fechar-carga-t2p/tarefas/{idTarefa}/associar") Observable<ResponseModel<TarefaPaletes>> associarTarefa(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa);
		@GET("wms/new/expedition/fechar-carga-t2p/motivos/saida") Observable<ResponseModel<List<Motivo>>> listarMotivosDeDesassociacao(@Header("sessionId") String sessionId);
		@POST("wms/new/expedition/fechar-carga-t2p/tarefas/{idTarefa}/desassociar/motivo/{idMotivo}") Observable<ResponseModel<Void>> desassociar(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa, @Path("idMotivo") String idMotivo);
		@POST("wms/new/expedition/fechar-carga-t2p/palete/{idPalete}") Observable<ResponseModel<Void>> salvarPalete(@Header("sessionId") String sessionId, @Path("idPalete") String idPalete, @Body CaracteristicasPalete caracteristicas);
		@POST("wms/new/expedition/fechar-carga-t2p/tarefas/{idTarefa}/lacre") Observable<ResponseModel<Void>> salvarLacres(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa, @Body Lacres lacres);
		@POST("wms/new/expedition/fechar-carga-t2p/tarefas/{idTarefa}/finalizar") Observable<ResponseModel<Void>> finalizar(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa, @Body Mileage mileage);
	}

	/**
	 * Each method returns the delegate's call of the same method with a prepared response. Callers
	 * therefore get the Observable shape, scheduling and simulated network behavior of a real
	 * call.
	 */
	static class APIMock implements API {
		private final BehaviorDelegate<API> delegate;
		private final Gson gson;

		public APIMock(BehaviorDelegate<API> delegate, Gson gson) {
			this.delegate = delegate;
			this.gson = gson;
		}

		@Override
		public Observable<ResponseModel<List<Tarefa>>> requisitarTarefas(@Header("sessionId") String sessionId) {
			ResponseModel<List<Tarefa>> response = new ResponseModel<>();
			// Mock.load gets the resource path, the full generic type and Gson. The anonymous
			// TypeToken subclass captures List<Tarefa>, which a plain class literal cannot
			// express.
			response.data = Mock.load("res/raw/tarefas.json", new TypeToken<List<Tarefa>>() {}.getType(), gson);
			return delegate.returningResponse(response).requisitarTarefas(sessionId);
		}

		@Override
		public Observable<ResponseModel<TarefaPaletes>> associarTarefa(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa) {
			ResponseModel<TarefaPaletes> response = new ResponseModel<>();
			response.data = Mock.load("res/raw/tarefa_detalhes.json", new TypeToken<TarefaPaletes>() {}.getType(), gson);

			return delegate.returningResponse(response).associarTarefa(sessionId, idTarefa);
		}

		@Override
		public Observable<ResponseModel<List<Motivo>>> listarMotivosDeDesassociacao(@Header("sessionId") String sessionId) {
			ResponseModel<List<Motivo>> response = new ResponseModel<>();
			response.data = Mock.load("res/raw/motivos_desassociacao.json", new TypeToken<List<Motivo>>() {}.getType(), gson);

			return delegate.returningResponse(response).listarMotivosDeDesassociacao(sessionId);
		}

		@Override
		public Observable<ResponseModel<Void>> desassociar(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa, @Path("idMotivo") String idMotivo) {
			// Endpoints with a Void payload answer with an empty ResponseModel; the three save
			// methods below do the same.
			ResponseModel<Void> response = new ResponseModel<>();

			return delegate.returningResponse(response).desassociar(sessionId, idTarefa, idMotivo);
		}

		@Override
		public Observable<ResponseModel<Void>> salvarPalete(@Header("sessionId") String sessionId, @Path("idPalete") String idPalete, @Body CaracteristicasPalete caracteristicas) {
			ResponseModel<Void> response = new ResponseModel<>();

			return delegate.returningResponse(response).salvarPalete(sessionId, idPalete, caracteristicas);
		}

		@Override
		public Observable<ResponseModel<Void>> salvarLacres(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa, @Body Lacres lacres) {
			ResponseModel<Void> response = new ResponseModel<>();

			return delegate.returningResponse(response).salvarLacres(sessionId, idTarefa, lacres);
		}

		@Override
		public Observable<ResponseModel<Void>> finalizar(@Header("sessionId") String sessionId, @Path("idTarefa") String idTarefa, @Body Mileage mileage) {
			ResponseModel<Void> response = new ResponseModel<>();

			return delegate.returningResponse(response).finalizar(sessionId, idTarefa, mileage);
		}
	}
}
