package evmevo.wms.ambev.fechar.carga.t2p.entidades;

/**
 * One item of a pallet, as the server sends it: code, description, quantity and unit.
 */
public class Item {
    private String codigoItem;
    private String descricaoItem;
    private int quantidade;
    private String unidadeMedida;

    public String getCodigoItem() {
        return codigoItem;
    }

    public String getDescricaoItem() {
        return descricaoItem;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }
}
