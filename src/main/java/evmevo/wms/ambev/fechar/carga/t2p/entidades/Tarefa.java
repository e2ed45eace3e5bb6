/*
 * Mutable task record holding an id, a vehicle plate and a document number. The unassign request
 * sends only getIdTarefa, so the other two fields play no part in it. Every field stays null until
 * set.
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

public class Tarefa {
    private String idTarefa;
    private String placaVeiculo;
    private String numeroDocumento;

    public String getIdTarefa() {
        return idTarefa;
    }

    public void setIdTarefa(String idTarefa) {
        this.idTarefa = idTarefa;
    }

    public String getPlacaVeiculo() {
        return placaVeiculo;
    }

    public void setPlacaVeiculo(String placaVeiculo) {
        this.placaVeiculo = placaVeiculo;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }
}
