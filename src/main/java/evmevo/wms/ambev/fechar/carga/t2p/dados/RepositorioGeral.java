/*
 * Holds the current session, task, task pallets, pallet, mileage and pallet characteristics in one
 * process-wide object that screens share through instance(). The instance is created lazily on the
 * first call. Each setter returns the repository so calls can be chained.
 */
package evmevo.wms.ambev.fechar.carga.t2p.dados;

import evmevo.entities.Session;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.CaracteristicasPalete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Tarefa;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.TarefaPaletes;

public class RepositorioGeral {
	private static RepositorioGeral instance;
	private Session session;
	private Tarefa tarefa;
	private TarefaPaletes tarefaPaletes;

	private Palete palete;
	private int mileage;
	private CaracteristicasPalete caracteristicas;


	public static RepositorioGeral instance() {
		if (instance == null) {
			instance = new RepositorioGeral();
		}
		return instance;
	}

	public Session session() {
		return session;
	}
	public Tarefa tarefaAtual() {
		return tarefa;
	}

	public TarefaPaletes tarefaPaletesAtual() {
		return tarefaPaletes;
	}

	public Palete paleteAtual() {
		return palete;
	}

	public int mileage() {
		return mileage;
	}

	public CaracteristicasPalete caracteristicas() {
		// While unset, each call returns a fresh default CaracteristicasPalete. Changes made to
		// that object are kept only if it is passed to the setter.
		return caracteristicas == null ? new CaracteristicasPalete() : caracteristicas;

	}

	public RepositorioGeral tarefaAtual(Tarefa tarefa) {
		this.tarefa = tarefa;
		return this;
	}

	public RepositorioGeral tarefaPaletesAtual(TarefaPaletes tarefaPaletes) {
		this.tarefaPaletes = tarefaPaletes;
		return this;
	}

	public RepositorioGeral paleteAtual(Palete palete) {
		this.palete = palete;
		return this;
	}

	public RepositorioGeral mileage(int mileage) {
		this.mileage = mileage;
		return this;
	}

	public RepositorioGeral caracteristicas(CaracteristicasPalete caracteristicas) {
		this.caracteristicas = caracteristicas;
		return this;
	}

	public RepositorioGeral session(Session session) {
		this.session = session;
		return this;
	}

	/**
	 * Resets only the task, task pallets and mileage; session, current pallet and characteristics
	 * keep their values.
	 */
	public void limparValores(){
		tarefaAtual(null);
		tarefaPaletesAtual(null);
		mileage(0);
	}
}
