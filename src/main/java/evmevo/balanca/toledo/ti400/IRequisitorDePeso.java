/*
 * Callback that fetches a weight given an attempt number; RequisitorDePeso starts it at 0.
 */
package evmevo.balanca.toledo.ti400;

public interface IRequisitorDePeso {
    Double requisitarPeso(int tentativa);
}
